/*
 * Lazily created singleton that asks for the language list through Retrofit and passes the
 * response data to the stored LanguageCallback. Setting a callback starts a request at once.
 */
package app.home;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient;
import app.network2.ApiService;

import videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage.LangResponse;

public class LanguageFetcher {
    static LanguageFetcher instance;
    public LanguageCallback callback;
    public static LanguageFetcher getInstance() {
        if(instance == null) {
            instance = new LanguageFetcher();
        }
        return instance;
    }

    /**
     * Each call starts a new request, and the reply goes to whichever callback is stored when it
     * arrives.
     */
    public void setCallback(LanguageCallback callback) {
        this.callback = callback;
        fetchLanguages();
    }

    public void fetchLanguages() {
        ApiClient.getRetrofit().create(ApiService.class)
                .getLanguages("E)[i;p9&PMpx",
                        "YOUR_APP_ID")
                .enqueue(new Callback<LangResponse>() {
                    @Override
                    public void onFailure(Call<LangResponse> call, Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call<LangResponse> call, Response<LangResponse> response) {
                        // If the body is null, the resulting exception is caught here and the
                        // callback is not called.
                        try {
                            callback.onLanguagesLoaded(response.body().getData());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
