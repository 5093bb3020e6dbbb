/*
 * Persists the downloaded-video list as Gson JSON in the MY_Download_IMAGE preferences file, with
 * one key per orientation. Both methods pick the key from SettingsStore.getOrientation() on every
 * call. A list saved under one orientation is therefore read back only while that setting still
 * holds.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;

public class DownloadListStore {

    private Context context;
    /**
     * Reassigned on every save and load, it only keeps the last preferences handle.
     */
    private SharedPreferences preferences;

    public DownloadListStore(Context context) {
        this.context = context;
    }


    public void saveDownloads(ArrayList<Video> videos) {

        // Landscape and portrait write separate keys in the same file, and any other orientation
        // value saves nothing. apply() writes to disk asynchronously, but later reads in this
        // process already see the new value.
        if(SettingsStore.getOrientation().equalsIgnoreCase("landscape")){
            preferences = context.getSharedPreferences("MY_Download_IMAGE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(videos);
            editor.putString("DownloadsListImageLandscape", json);
            editor.apply();
        }else if(SettingsStore.getOrientation().equalsIgnoreCase("portrait")){
            preferences = context.getSharedPreferences("MY_Download_IMAGE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(videos);
            editor.putString("DownloadsListImagePortrait", json);
            editor.apply();
        }

    }


    /**
     * Returns null rather than an empty list when the key was never written, because Gson maps a
     * null string to null, so callers must check. The empty list comes back only for an
     * orientation other than landscape or portrait.
     */
    public ArrayList<Video> loadDownloads() {

        ArrayList<Video> downloads = new ArrayList<>();

        if(SettingsStore.getOrientation().equalsIgnoreCase("landscape")){
            preferences = context.getSharedPreferences("MY_Download_IMAGE", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = preferences.getString("DownloadsListImageLandscape", null);
            Type type = new TypeToken<ArrayList<Video>>() {}.getType();
            return gson.fromJson(json, type);
        }else if(SettingsStore.getOrientation().equalsIgnoreCase("portrait")){
            preferences = context.getSharedPreferences("MY_Download_IMAGE", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = preferences.getString("DownloadsListImagePortrait", null);
            Type type = new TypeToken<ArrayList<Video>>() {}.getType();
            return gson.fromJson(json, type);
        }else{
            return downloads;
        }
    }
}
