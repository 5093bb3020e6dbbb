/*
 * Keeps a favourites list of Video objects as JSON in the "MY_FAVORITE_IMAGE" preferences file,
 * with separate landscape and portrait keys chosen by SettingsStore.getOrientation() at each call.
 * Callers read with getFavorites, change the list, and write it back whole with saveFavorites;
 * neither method adds or removes a single item.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;

public class FavoriteVideoStore {

    private Context context;
    private SharedPreferences preferences;

    public FavoriteVideoStore(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty list when nothing is stored for the current orientation or when the
     * orientation is neither "landscape" nor "portrait"; otherwise decodes the stored JSON array
     * through a TypeToken.
     */
    public ArrayList<Video> getFavorites() {
        ArrayList<Video> favorites = new ArrayList<>();

        if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
            // The preferences field is reassigned on every call instead of being opened once in
            // the constructor.
            preferences = context.getSharedPreferences("MY_FAVORITE_IMAGE", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String value = preferences.getString("favoritesListImageLandscape", "");
            if (value.isEmpty()) {
                return new ArrayList<>();
            }
            return gson.fromJson(value, new TypeToken<ArrayList<Video>>() {
            }.getType());
        } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
            preferences = context.getSharedPreferences("MY_FAVORITE_IMAGE", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String value = preferences.getString("favoritesListImagePortrait", "");
            if (value.isEmpty()) {
                return new ArrayList<>();
            }
            return gson.fromJson(value, new TypeToken<ArrayList<Video>>() {
            }.getType());
        }

        return favorites;
    }

    /**
     * Overwrites the whole list for the current orientation, and apply() writes asynchronously;
     * with any other orientation value nothing is saved.
     */
    public void saveFavorites(ArrayList<Video> favorites) {
        if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
            preferences = context.getSharedPreferences("MY_FAVORITE_IMAGE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(favorites);
            editor.putString("favoritesListImageLandscape", json);
            editor.apply();
        } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
            preferences = context.getSharedPreferences("MY_FAVORITE_IMAGE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(favorites);
            editor.putString("favoritesListImagePortrait", json);
            editor.apply();
        }
    }

}
