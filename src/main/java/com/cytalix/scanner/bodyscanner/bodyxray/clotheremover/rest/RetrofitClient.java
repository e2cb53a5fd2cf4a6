package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit = null;

    /**
     * Built lazily on first call and then reused while the system property appserver.url, which
     * points the app at another server, stays the same.
     */
    public static Retrofit getRetrofit() {
        // Retrofit requires the base URL to end with "/".
        String baseUrl = System.getProperty("appserver.url", "https://www.appserver.example/appmanager/");
        if (retrofit==null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
