package com.brabevel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit 接口：所有请求都以 JSON body POST 到 path（相对 ApiConfig.BASE_URL）。
 */
public interface ApiService {

    @POST
    Call<ResponseBody> post(@Url String path, @Body RequestBody body);
}
