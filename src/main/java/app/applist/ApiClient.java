/*
 * Builds a Retrofit client for the app-list service, with OkHttp logging of full request and
 * response bodies.
 */
package app.applist;

import retrofit2.Retrofit;
import app.network.converter.GsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.PrefsHelper;

public class ApiClient {
    private static Retrofit retrofitInstance;

    public static Retrofit createRetrofit() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL comes from the appListBaseUrl preference and falls back to the built-in
        // default. Retrofit rejects a base URL without a trailing slash, so a stored value needs
        // one.
        retrofitBuilder.baseUrl(PrefsHelper.getInstance().getString("appListBaseUrl", "https://api.example/Web-services/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(httpClient);
        // Each call builds a new client and overwrites the static field.
        retrofitInstance = retrofitBuilder.build();

        return retrofitInstance;
    }
}
