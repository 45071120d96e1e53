/*
 * Lazily builds one shared ApiService proxy on top of an OkHttp client that is created once when
 * the class loads. The Gson converter turns response bodies into beans, and the RxJava2 adapter
 * lets service methods return Observable.
 */
package com.renlevo.appupdate.data;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    private static ApiService sInstance = null;

    private static OkHttpClient sOkHttpClient = getOkHttpClient();

    public static ApiService getInstance() {
        if (sInstance == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiService.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(sOkHttpClient)
                    .build();
            sInstance = retrofit.create(ApiService.class);
        }
        return sInstance;
    }

    private static OkHttpClient getOkHttpClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every request and response.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // A connect attempt gives up after 20 seconds, and reads and writes give up after 25
        // seconds of inactivity.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .addInterceptor(logInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS);
        return builder.build();
    }

}
