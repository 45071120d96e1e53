/*
 * Declares one Retrofit GET endpoint whose relative URL is passed whole per call and resolved
 * against BASE_URL.
 */
package com.renlevo.appupdate.data;

import io.reactivex.Observable;

import com.renlevo.appupdate.bean.GetFirAppUpdateResult;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
    String BASE_URL = "http://127.0.0.1:8078/";

    @GET()
    Observable<GetFirAppUpdateResult> checkAppUpdateFromFIR(@Url String url);

}
