package videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Newvideo.model.JokesListModel.JokesItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.ModelVideo;
import videostatus.scratch.spin.wpstatus.R;

/**
 * Static helpers of the status hub: network checks, the file each downloaded video, DP and meme is
 * kept in, and handing such a file on by action code: 0 opens it, 1 WhatsApp, 2 Instagram,
 * 3 Facebook, any other code (6) the share chooser.
 */
public class AppUtils {

    /**
     * Indexed by action code; only codes 1 to 3 name an app.
     */
    private static final String[] SHARE_APPS = {null, "com.whatsapp", "com.instagram.android", "com.facebook.katana"};
    /**
     * Indexed the same way as SHARE_APPS.
     */
    private static final String[] SHARE_APP_NAMES = {null, "WhatsApp", "Instagram", "Facebook"};
    /**
     * The getters below depend on this order: 0 is videos, 1 is DP, 2 is memes.
     */
    private static final String[] DOWNLOAD_FOLDERS = {"Videos", "DP", "Memes"};
    private static final String SHARE_SUBJECT = "Download Videos for WhatsApp status";
    private static final String SHARE_LINK = "\n\nhttps://play.google.com/store/apps/details?id=videostatus.scratch.spin.wpstatus";

    public static boolean isNetworkAvailable(Context context) {
        return videostatus.scratch.spin.wpstatus.Model_cls.AppUtils.isNetworkConnected(context);
    }

    /**
     * <external storage>/<app name>/<folder>, the same app folder AppController clears at start.
     */
    private static File getDownloadDir(String folder) {
        return new File(Environment.getExternalStorageDirectory() + File.separator
                + AppController.getAppContext().getString(R.string.app_name) + File.separator + folder);
    }

    public static File getVideoFile(ModelVideo video) {
        // Named name_id.mp4, so a video "Rain" with id 42 becomes Rain_42.mp4. The same video
        // always maps to the same file.
        return new File(getDownloadDir(DOWNLOAD_FOLDERS[0]), video.getName() + "_" + video.getId() + ".mp4");
    }

    public static File getDownloadFile(DpItem dpItem) {
        return new File(getDownloadDir(DOWNLOAD_FOLDERS[1]), dpItem.getName() + "_" + dpItem.getId() + ".jpg");
    }

    public static File getDownloadFile(JokesItem joke) {
        return new File(getDownloadDir(DOWNLOAD_FOLDERS[2]), joke.getName() + "_" + joke.getId() + ".jpg");
    }

    /**
     * Creates the download folders, so a download can write its file straight away.
     */
    public static void prepareDownload(Activity activity) {
        for (String folder : DOWNLOAD_FOLDERS) {
            // The result of mkdirs is not checked; folders that already exist are left as they
            // are.
            getDownloadDir(folder).mkdirs();
        }
    }

    /**
     * Lets the media scanner pick up a finished download, so galleries list it.
     */
    public static void handleDownloadedFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * True for actions that need no app, or when the action's app is installed; otherwise a toast
     * asks to install it.
     */
    public static boolean isAppAvailable(Activity activity, int action) {
        // Returning here also keeps codes outside 1 to 3 from indexing SHARE_APPS.
        if (action < 1 || action > 3) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo(SHARE_APPS[action], 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, "Install " + SHARE_APP_NAMES[action] + " first", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static void shareToFacebook(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(SHARE_APPS[3]);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The store link is appended after the caller's text.
        intent.putExtra(Intent.EXTRA_TEXT, text + SHARE_LINK);
        startAction(activity, intent, 3);
    }

    public static void handleBroadcastAction(Activity activity, int action, ModelVideo video) {
        shareFile(activity, action, getVideoFile(video), "video/*", video.getName());
    }

    public static void handleBroadcastAction(Activity activity, int action, DpItem dpItem) {
        shareFile(activity, action, getDownloadFile(dpItem), "image/*", dpItem.getName());
    }

    public static void handleBroadcastAction(Activity activity, int action, JokesItem joke) {
        shareFile(activity, action, getDownloadFile(joke), "image/*", joke.getName());
    }

    /**
     * The file goes out as a content Uri of the "<package>.provider" FileProvider, with read access
     * granted to the receiving app.
     */
    private static void shareFile(Activity activity, int action, File file, String type, String title) {
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent;
        if (action == 0) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_SUBJECT, SHARE_SUBJECT);
            intent.putExtra(Intent.EXTRA_TEXT, title + SHARE_LINK);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Codes 1 to 3 pin the intent to their app. Higher codes set no package, so
            // startAction wraps them in a chooser.
            if (action <= 3) {
                intent.setPackage(SHARE_APPS[action]);
            }
        }
        // Without this grant the receiving app cannot read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startAction(activity, intent, action);
    }

    private static void startAction(Activity activity, Intent intent, int action) {
        try {
            // Only codes above 3 get the chooser; code 0 and codes 1 to 3 start directly.
            if (action > 3) {
                activity.startActivity(Intent.createChooser(intent, "Share to...!"));
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // For codes 1 to 3 the message names the missing app; for other codes it is generic.
            Toast.makeText(activity, action >= 1 && action <= 3 ? "Install " + SHARE_APP_NAMES[action] + " first"
                    : "No app found to open this file", Toast.LENGTH_SHORT).show();
        }
    }
}
