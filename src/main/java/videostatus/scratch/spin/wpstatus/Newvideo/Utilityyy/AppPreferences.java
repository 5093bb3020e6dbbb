/*
 * Wraps a private preferences file that holds boolean flags and a version date string. Every
 * instance reads and writes the same static store.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * Static, so the first constructed instance opens the store, and later instances reuse it
     * whatever context they are given.
     */
    private static SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;

    public AppPreferences(Context context) {

        if (sharedPrefs == null) {
            String SHARED_PREFS_NAME = "app_pref";
            sharedPrefs = context.getSharedPreferences(SHARED_PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
    }

    public void saveBoolean(String key, boolean data) {
        editor = sharedPrefs.edit();
        editor.putBoolean(key, data);
        // commit writes synchronously before the method returns.
        editor.commit();
    }

    public void saveVersionDate(String data) {
        editor = sharedPrefs.edit();
        editor.putString("version_date", data);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return sharedPrefs.getBoolean(key, false);
    }

    public String getVersionDate() {
        // Returns an empty string when no date was ever saved.
        return sharedPrefs.getString("version_date", "");
    }

}
