/*
 * Reads and writes integer settings in the app's default shared preferences, with the caller
 * supplying the fallback value.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsPreferences {
    private SharedPreferences prefs;

     public SettingsPreferences(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getIntPref(String key, int defaultValue) {

        return prefs.getInt(key,defaultValue);
    }

    public void putIntPref(String key, int value) {
         // apply saves asynchronously, so the method returns before the write reaches disk.
         prefs.edit().putInt(key,value).apply();
    }
}
