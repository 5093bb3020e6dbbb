package videostatus.scratch.spin.wpstatus.LandScape_Video.Util_l;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import videostatus.scratch.spin.wpstatus.Model_cls.AppController;

/**
 * App-wide counters kept in the "AppSettings" preferences file. The values are held in memory:
 * putInt changes them there and save writes them out; load reads the file, refresh reads it anew.
 * The public key fields name the counters.
 */
public class PrefsHelper {

    private static PrefsHelper instance;

    public String rate_notification_count = "rate_notification_count";
    public String home_api_calling = "home_api_calling";

    private SharedPreferences preferences;
    private final Map<String, Integer> values = new HashMap<>();

    /**
     * Lazily created and not synchronized. init must run before load, refresh or save, which all
     * use preferences.
     */
    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public void init() {
        preferences = AppController.getAppContext().getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        load();
    }

    public void load() {
        // Only Integer entries are copied; values of any other type in the file are skipped.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                values.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
    }

    public void refresh() {
        // Cleared first so that keys no longer in the file do not linger in memory.
        values.clear();
        load();
    }

    public void save() {
        SharedPreferences.Editor editor = preferences.edit();
        // Every held value is written back, and no key is ever removed from the file.
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            editor.putInt(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * A counter never stored reads as 0.
     */
    public int getInt(String key) {
        Integer value = values.get(key);
        return value == null ? 0 : value;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }
}
