/*
 * Declares Retrofit calls to the app server; each returns a raw ResponseBody, so no Gson
 * conversion is applied and callers read the body themselves.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET("appServices/getAppsHub.php")
    Call<ResponseBody> getStoreAdsData();

    @FormUrlEncoded
    @POST("appServices/getQuckcodeAds.php")
    Call<ResponseBody> getHomeAdsData(
            @Field("pkgname") String pkgname
    );

    @GET
    Call<ResponseBody> getVersionDataFromServer(@Url String url);

    @POST
    Call<ResponseBody> getUrlData(@Url String url);

}
