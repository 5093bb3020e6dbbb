/*
 * Receives the language data from a successful LanguageFetcher request.
 */
package app.home;

import videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage.LangData;

public interface LanguageCallback {
    public void onLanguagesLoaded(LangData data);
}
