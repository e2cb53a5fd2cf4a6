package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit = null;

    /**
     * Built lazily on first call and then reused.
     */
    public static Retrofit getRetrofit() {
        if (retrofit==null) {
            // Retrofit requires the base URL to end with "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://www.appserver.example/appmanager/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
