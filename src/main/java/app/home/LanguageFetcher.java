package app.home;

import j.b;
import j.d_2;
import j.r;

import app.network2.ApiClient;
import app.network2.ApiService;

import videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage.LangResponse;

/**
 * Process-wide holder of one LanguageCallback; each new setCallback replaces the previous one and
 * triggers a fresh request.
 */
public class LanguageFetcher {
    static LanguageFetcher instance;
    public LanguageCallback callback;
    public static LanguageFetcher getInstance() {
        // Lazy creation without locking, so it is meant to be reached from one thread.
        if(instance == null) {
            instance = new LanguageFetcher();
        }
        return instance;
    }

    public void setCallback(LanguageCallback callback) {
        this.callback = callback;
        // Fetching right after assignment means the listener is set before any response can
        // arrive.
        fetchLanguages();
    }

    public void fetchLanguages() {
        ApiClient.getRetrofit().a(ApiService.class)
                .getLanguages("E)[i;p9&PMpx",
                        "YOUR_APP_ID")
                .a(new d_2<LangResponse>() {
                    @Override
                    public void onFailure(b<LangResponse> call, Throwable t) {
                        // Failures are only logged; the callback never hears about them.
                        t.printStackTrace();
                    }

                    @Override
                    public void onResponse(b<LangResponse> call, r<LangResponse> response) {
                        // A missing body or a null callback throws here and is only logged, so the
                        // callback is simply not called.
                        try {
                            callback.onLanguagesLoaded(response.a().getData());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
