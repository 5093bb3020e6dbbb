/*
 * A lazily created single instance wrapping the "VideoStatus" preferences file, with string, int
 * and boolean reads that fall back to caller defaults. Its fields are set when the instance is
 * first built, so AppController.getInstance() must already return the application before the first
 * getInstance() call.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper;

import android.content.Context;
import android.content.SharedPreferences;

import videostatus.scratch.spin.wpstatus.Model_cls.AppController;

public class PrefsHelper {
    
    private static PrefsHelper instance;
    
    private  SharedPreferences preferences = AppController.getInstance().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE);
    /**
     * One editor is shared by every put method; each put commits synchronously and returns this,
     * so writes can be chained.
     */
    private  SharedPreferences.Editor editor = preferences.edit();
    
    private PrefsHelper() {
    
    }
    
   public static PrefsHelper getInstance()
    {
        if (instance == null)
        {
            instance = new PrefsHelper();
        }
        
        return instance;
    }
    
    public PrefsHelper putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
        return this;
    }
    public PrefsHelper putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
        return this;
    }
    public String getString(String key, String  defValue) {
        return preferences.getString(key, defValue);
    }
    public int getInt(String key, int  defValue) {
        return preferences.getInt(key, defValue);
    }
    public PrefsHelper putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
        return this;
    }
    public boolean getBoolean(String key, boolean  defValue) {
        return preferences.getBoolean(key, defValue);
    }
    
}
