/*
 * Static getters and setters that keep app settings in the shared instance returned by
 * PrefsHelper.getInstance(), one key per setting. Getters supply fixed defaults for unset keys.
 * Orientation defaults to portrait, and that value also decides which download list
 * DownloadListStore reads and writes.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper;

public class SettingsStore {

    /**
     * DownloadListStore compares this value case-insensitively with "landscape" and "portrait";
     * any other value makes it skip saving and return an empty list.
     */
    public static void setOrientation(String orientation) {
        PrefsHelper.getInstance().putString("orientation", orientation);
    }

    public static String getOrientation() {
        return PrefsHelper.getInstance().getString("orientation", "portrait");
    }

    public static void setEducatedUser(boolean educatedUser) {
        PrefsHelper.getInstance().putBoolean("educatedUser", educatedUser);
    }

    public static boolean isEducatedUser() {
        return PrefsHelper.getInstance().getBoolean("educatedUser", false);
    }

    public static void setYoutubeChannel(String channel) {
        PrefsHelper.getInstance().putString("youtubeChannel", channel);
    }

    public static void setAppVersion(String version) {
        PrefsHelper.getInstance().putString("AppVersion", version);
    }

    public static String getAppVersion() {
        return PrefsHelper.getInstance().getString("AppVersion", "0.0");
    }

    /**
     * The enable flags are stored as ints and read as 0 until they are set.
     */
    public static int getPortraitVideoEnable() {
        return PrefsHelper.getInstance().getInt("portraitVideoEnable", 0);
    }

    public static int getLandscapeVideoEnable() {
        return PrefsHelper.getInstance().getInt("landscapeVideoEnable", 0);
    }

    public static void setPortraitVideoEnable(int enable) {
        PrefsHelper.getInstance().putInt("portraitVideoEnable", enable);
    }

    public static void setLandscapeVideoEnable(int enable) {
        PrefsHelper.getInstance().putInt("landscapeVideoEnable", enable);
    }
}
