package com.renlevo.appupdate.data;

import a.a.Observable;

import com.renlevo.appupdate.bean.GetFirAppUpdateResult;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
    String BASE_URL = "http://203.0.113.88/";

    @GET()
    Observable<GetFirAppUpdateResult> checkAppUpdateFromFIR(@Url String url);

}
