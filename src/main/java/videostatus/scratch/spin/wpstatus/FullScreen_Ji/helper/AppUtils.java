/*
 * Static helpers for device and version text, Gson conversion of video, category and language
 * lists to and from JSON, screen-size-based column counts, RecyclerView layout managers and a
 * capped watch history. Several methods branch on SettingsStore.getOrientation(), matching
 * "landscape" and "portrait" case-insensitively and doing nothing or returning null for any other
 * value. Lists go to default SharedPreferences as JSON under a key the caller gives, while watch
 * history goes through PrefStore under one key per orientation. getColumnCount builds on
 * getSmallestScreenWidthDp, and the staggered layout manager uses that column count in portrait.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Category;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.CategoryHomeListModel;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Language;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.VideoListModel;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;

public class AppUtils {

    /**
     * Builds a display name from Build.MANUFACTURER and Build.MODEL, dropping the manufacturer
     * when the model already begins with it, ignoring case; manufacturer "maker" with model "X1"
     * gives "Maker X1", and model "maker X1" gives "Maker X1" alone.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged; a string that already
     * starts with an uppercase letter comes back as is, and null or empty input gives "".
     */
    private static String capitalize(String s) {
        if (s != null && s.length() != 0) {
            char first = s.charAt(0);
            return Character.isUpperCase(first) ? s : Character.toUpperCase(first) + s.substring(1);
        } else {
            return "";
        }
    }

    /**
     * Returns the versionName of the calling package, or "" if the package manager cannot find it.
     */
    public static String getAppVersion(Activity activity) {
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Joins device name, app version, OS release and SDK level into four newline-separated "label
     * : value" lines.
     */
    public static String getDeviceInfo(Activity activity) {
        return "Device : " + AppUtils.getDeviceName() + "\n" + "MyAppClass version : "
                + AppUtils.getAppVersion(activity) + "\n" + "Device OS : " + Build.VERSION.RELEASE + "\n"
                + "SDK version : " + Build.VERSION.SDK_INT;
    }

    /**
     * The JSON is read as a VideoListModel wrapper object, not a bare array, and its videos list
     * is returned.
     */
    public static List<Video> parseVideoList(String videoList) {
        VideoListModel videoListModel = new Gson().fromJson(videoList, VideoListModel.class);

        return videoListModel.getVideos();
    }

    /**
     * The JSON is read as a CategoryHomeListModel and its category list is returned.
     */
    public static List<Category> parseCategoryList(String categoryList) {
        CategoryHomeListModel categoryListModel = new Gson().fromJson(categoryList,
                CategoryHomeListModel.class);

        return categoryListModel.getCategoryList();
    }


    /**
     * Serialises the list as a JSON array into default SharedPreferences under key, replacing any
     * earlier value; apply() writes asynchronously.
     */
    public static void saveCategories(Context context, List<Category> categories, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = new Gson();
        String json = gson.toJson(categories);

        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Stores languages the same way as saveCategories; loadLanguages reads the result back with
     * the same key.
     */
    public static void saveLanguages(Context context, List<Language> languages, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = new Gson();
        String json = gson.toJson(languages);

        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Behaves the same as saveLanguages.
     */
    public static void saveLanguages2(Context context, List<Language> languages, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = new Gson();
        String json = gson.toJson(languages);

        editor.putString(key, json);
        editor.apply();
    }


    /**
     * Reads the JSON array under key back into a List<Language>, using a TypeToken so Gson keeps
     * the element type; when nothing is stored the string is null and Gson returns null, so
     * callers get a null list.
     */
    public static List<Language> loadLanguages(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String json = prefs.getString(key, null);
        Type type = new TypeToken<List<Language>>() {
        }.getType();

        return new Gson().fromJson(json, type);
    }

    /**
     * Get smallest screen width
     */
    public static float getSmallestScreenWidthDp(Context context) {
        // Metrics come from the AppController window service, not from the passed context. Both
        // pixel sizes are converted to dp and the smaller is returned, so rotation does not change
        // the result; 1080 x 1920 px at density 3.0 is 360 x 640 dp, giving 360.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppController.getInstance().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float density = metrics.density;
        float widthDp = widthPixels / density;
        float heightDp = heightPixels / density;
        return Math.min(widthDp, heightDp);
    }

    /**
     * Get no of column
     */
    public static int getColumnCount(Context context) {
        float smallestScreenWidth = getSmallestScreenWidthDp(context);
        // Two columns is the default below 600 dp, so 360 gives 2, 600 gives 3 and 720 or more
        // gives 4.
        int column = 2;
        if (smallestScreenWidth >= 720) {
            // Device's Smallest Width is ≥ 720;
            column = 4;
        } else if (smallestScreenWidth >= 600) {
            // Device's Smallest Width is ≥ 600;
            column = 3;
        }
        return column;
    }


    public static LinearLayoutManager createLinearLayoutManager(Context context) {



        // Landscape gives a single vertical list; portrait gives a two-column grid, which is a
        // LinearLayoutManager subclass; any other orientation value returns null.
        if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
            return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
            return new GridLayoutManager(context, 2);
        } else return null;

    }

    public static GridLayoutManager createGridLayoutManager(Context context) {

        // One vertical column in landscape, two in portrait, null otherwise.
        if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
            return new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL,false );
        } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
            return new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        }else return null;

    }

    public static StaggeredGridLayoutManager createStaggeredGridLayoutManager(Context context) {

        // Landscape uses one span; portrait takes its span count from getColumnCount, so 2 to 4
        // columns by smallest screen width; null otherwise.
        if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
            return new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
            return new StaggeredGridLayoutManager(getColumnCount(context), StaggeredGridLayoutManager.VERTICAL);
        } else return null;

    }

    /**
     * Records a watched video in the current orientation's history, stored as VideoListModel JSON
     * under "LandscapeWatchHistory" or "PortraitWatchHistory"; nothing is written when the
     * orientation is neither value.
     */
    public static void addToWatchHistory(Context context, Video video) {
        PrefStore prefStore = new PrefStore(context);
        List<Video> videos = new ArrayList<>();
        VideoListModel videoListModel = new VideoListModel();
        List<Integer> videoIds = new ArrayList<>();

        if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
            String storedHistory = prefStore.getString("LandscapeWatchHistory");
            // An empty stored string starts a new history that holds only this video.
            if (storedHistory.isEmpty()) {
                videos.clear();
                videos.add(video);
                videoListModel.setVideos(videos);
                String watchHistory = new Gson().toJson(videoListModel);

                // Orientation is checked again before writing; inside this branch it is landscape,
                // so the landscape key is written.
                if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
                    prefStore.putString("LandscapeWatchHistory", watchHistory);
                } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
                    prefStore.putString("PortraitWatchHistory", watchHistory);
                }
            } else if (!storedHistory.isEmpty()) {

                // For an existing history, the ids already stored are collected so that a video
                // already present is not added twice.
                List<Video> videoList = AppUtils.parseVideoList(storedHistory);

                if (videoList != null)
                    for (int i = 0; i < videoList.size(); i++) {
                        if (!videoIds.contains(videoList.get(i).getId())) {
                            videoIds.add(videoList.get(i).getId());
                        }
                    }
                // A video whose id is already stored leaves the history untouched, so entries keep
                // the order in which they were first watched and repeats are not moved to the end.
                if (!videoIds.contains(video.getId())) {
                    videoList.add(video);
                    // New entries go at the end, and past 50 the oldest at index 0 is dropped;
                    // with 50 stored, adding a 51st removes the first and keeps 50.
                    if (videoList.size() > 50) {
                        videoList.remove(0);
                    }
                    videoListModel.setVideos(videoList);

                    String watchHistory = new Gson().toJson(videoListModel);

                    if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
                        prefStore.putString("LandscapeWatchHistory", watchHistory);
                    } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
                        prefStore.putString("PortraitWatchHistory", watchHistory);
                    }
                }
            }

        } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
            // Mirrors the landscape branch, using "PortraitWatchHistory".
            String storedHistory = prefStore.getString("PortraitWatchHistory");
            if (storedHistory.isEmpty()) {
                videos.clear();
                videos.add(video);
                videoListModel.setVideos(videos);
                String watchHistory = new Gson().toJson(videoListModel);

                if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
                    prefStore.putString("LandscapeWatchHistory", watchHistory);
                } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
                    prefStore.putString("PortraitWatchHistory", watchHistory);
                }
            } else if (!storedHistory.isEmpty()) {

                List<Video> videoList = AppUtils.parseVideoList(storedHistory);

                if (videoList != null)
                    for (int i = 0; i < videoList.size(); i++) {
                        if (!videoIds.contains(videoList.get(i).getId())) {
                            videoIds.add(videoList.get(i).getId());
                        }
                    }
                if (!videoIds.contains(video.getId())) {
                    videoList.add(video);
                    if (videoList.size() > 50) {
                        videoList.remove(0);
                    }
                    videoListModel.setVideos(videoList);

                    String watchHistory = new Gson().toJson(videoListModel);

                    if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
                        prefStore.putString("LandscapeWatchHistory", watchHistory);
                    } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
                        prefStore.putString("PortraitWatchHistory", watchHistory);
                    }
                }
            }

        }

    }
}
