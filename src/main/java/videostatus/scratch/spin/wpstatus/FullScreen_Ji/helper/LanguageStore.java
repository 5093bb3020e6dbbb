/*
 * Writes a language list as JSON under "LANG_LIST" in the "MY_LANG" preferences file, replacing
 * whatever was there; apply() completes the write asynchronously.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Language;

public class LanguageStore {

    private Context context;
    private SharedPreferences preferences;

    public LanguageStore(Context context) {
        this.context = context;
    }

    public void saveLanguages(ArrayList<Language> languageList) {

        preferences = context.getSharedPreferences("MY_LANG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(languageList);
        editor.putString("LANG_LIST", json);
        editor.apply();

    }


}
