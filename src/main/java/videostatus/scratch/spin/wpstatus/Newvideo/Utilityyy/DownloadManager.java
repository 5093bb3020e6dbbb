/*
 * Keeps a process-wide map from the video id string to its running Task, plus listeners that are
 * told when a download is queued. enqueueDownload builds a Task and starts it: start posts a
 * progress notification and launches an HTTP GET that streams the video into its file. It then
 * registers the Task under the id. The handler's onFinish and onCancel remove that entry again.
 * Progress goes to the notification in ten-percent steps and to an optional ActionCallback on
 * every rise of a percent. On success the video is written to favoriteDb, and a tap on the
 * notification is routed to VideoActionReceiver.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_detail.ActivityVideoDetail;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.ModelVideo;
import videostatus.scratch.spin.wpstatus.R;

/**
 * Static registry of running video downloads keyed by the video id as a string; the ModelVideo
 * twin of VideoDownloadManager, with whose HTTP client and notification channel it shares.
 */
public final class DownloadManager {

    /**
     * Keys are String.valueOf of the video id, the same form the handler uses when it removes an
     * entry, so callers must pass ids in that form.
     */
    private static final HashMap<String, Task> downloads = new HashMap<>();
    /**
     * Listeners are called only when a download is queued; nothing in this class calls them when a
     * download finishes or is cancelled.
     */
    private static final ArrayList<Listener> listeners = new ArrayList<>();

    /**
     * Set by the first enqueueDownload call and kept; completion records the video there.
     */
    public static FavoriteDatabase favoriteDb;

    /**
     * Starts the download, registers it and tells every listener.
     */
    public static void enqueueDownload(ModelVideo video, int action, FavoriteDatabase favoriteDatabase) {
        // Only the first database passed in is kept and later arguments are ignored, so every
        // task's onSuccess writes to that same instance.
        if (favoriteDb == null) {
            favoriteDb = favoriteDatabase;
        }
        Task task = new Task(video, AppUtils.getVideoFile(video), action);
        // The request is launched before the put; queuing the same id twice replaces the earlier
        // Task in the map while its request keeps running.
        task.start();
        downloads.put(String.valueOf(video.getId()), task);
        // The loop runs over a copy, so a listener may add or remove itself inside
        // onDownloadChanged without a ConcurrentModificationException.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onDownloadChanged(video);
        }
    }

    public static boolean isDownloading(String id) {
        return downloads.containsKey(id);
    }

    public static HashMap<String, Task> getDownloads() {
        return downloads;
    }

    public static Task getDownload(String id) {
        return downloads.get(id);
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Callers check isDownloading first. As in VideoDownloadManager.cancelTask, the notification
     * and the partial file are removed once more a second later.
     */
    public static void cancelDownload(String id) {
        final Task task = downloads.remove(id);
        // The handler's onCancel also removes the key and clears the notification; the delayed
        // pass below repeats the notification and file cleanup.
        task.request.cancel(true);
        // new Handler() binds to the calling thread's looper, so this method must be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                task.notificationManager.cancel(task.notificationId);
                if (task.file.exists()) {
                    task.file.delete();
                }
            }
        }, 1000);
    }

    public interface Listener {
        void onDownloadChanged(ModelVideo video);
    }

    /**
     * One download of a video to its file, with its own progress notification.
     */
    public static class Task {
        final ModelVideo video;
        final File file;
        final int action;
        final Context context;
        NotificationManager notificationManager;
        Notification.Builder builder;
        RequestHandle request;
        ActionCallback callback;
        /**
         * This equals the video id, so there is one notification per video, and a second download
         * of the same video overwrites it.
         */
        int notificationId;
        /**
         * Set at most once, in onProgress, when the video has no stated size, so the bar is
         * swapped to the no-progress form only once per task.
         */
        boolean indeterminate = false;

        Task(ModelVideo video, File file, int action) {
            this.video = video;
            this.file = file;
            this.action = action;
            // The application context is used, so the Task holds no reference to an Activity.
            this.context = AppController.getAppContext();
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }

        void start() {
            notificationId = video.getId();
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            VideoDownloadManager.createChannel(notificationManager);
            // On Android O and later a notification must name a channel; "default" is the id given
            // here, and createChannel runs just before this.
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, "default")
                    : new Notification.Builder(context);
            builder.setContentTitle(file.getName())
                    .setContentText("Download in progress")
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.noti_icon_small);

            // A tap while downloading opens the video's detail screen, which reads "VideoListData".
            Intent detailIntent = new Intent(context, ActivityVideoDetail.class);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("VideoListData", video);
            // A time-based request code makes this PendingIntent distinct from those of other
            // downloads, so their extras are not replaced.
            builder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    detailIntent, 0));
            // The bar starts determinate at 0 of 100; onProgress either advances it or swaps it
            // for the sizeless form.
            builder.setProgress(100, 0, false);
            // Ongoing keeps the notification from being swiped away while the download runs; the
            // null sound and zero defaults keep each progress update silent.
            builder.setOngoing(true);
            builder.setSound(null);
            builder.setDefaults(0);
            notificationManager.notify(notificationId, builder.build());

            // The body is streamed into file, and the handle is kept so that cancelDownload can
            // stop the request.
            request = VideoDownloadManager.httpClient.get(video.getVideo(), new FileAsyncHttpResponseHandler(file) {

                // The highest percent reported so far; nothing is reported unless the percent
                // rises above it.
                private int lastPercent = 0;

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    // Only the text is changed here; onFinish, which the library runs after a
                    // failure, reposts the notification with it.
                    builder.setContentText("Failed Download");
                    if (file.exists()) {
                        file.delete();
                    }
                    throwable.printStackTrace();
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    downloads.remove(String.valueOf(video.getId()));
                    notificationManager.cancel(notificationId);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // A maximum of 0 removes the bar, and clearing ongoing lets the user dismiss
                    // the finished notification.
                    builder.setProgress(0, 0, false);
                    builder.setOngoing(false);
                    notificationManager.notify(notificationId, builder.build());
                    // Unregistering here lets isDownloading report false after a success or a
                    // failure.
                    downloads.remove(String.valueOf(video.getId()));
                    if (callback != null) {
                        callback.onFinished();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    // favoriteDb was assigned in enqueueDownload before any Task started, so it is
                    // set unless the first call passed null.
                    favoriteDb.addFavVideo(video);

                    // A tap on the finished notification plays the file through VideoActionReceiver.
                    builder.setContentText("Download complete");
                    Intent intent = new Intent(context, VideoActionReceiver.class);
                    intent.putExtra("action", action);
                    intent.putExtra("id", notificationId);
                    intent.putExtra("model_video", video);
                    builder.setContentIntent(PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                            intent, 0));

                    // This runs for every action, including the plain download, before the action
                    // broadcast below.
                    AppUtils.handleDownloadedFile(context, file);
                    // Action 0 is a plain download; any other action is carried out by the screen
                    // in front (app.home.BaseActivity's receiver).
                    if (action != 0) {
                        Intent completeIntent = new Intent("com.hk.allstatus2018.video.complete");
                        completeIntent.putExtra("action", action);
                        completeIntent.putExtra("model_video", video);
                        context.sendBroadcast(completeIntent);
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // The percent is based on the size the server listed for the video, not on
                    // totalSize from the response.
                    long size = video.getFileSize();
                    // Without a stated size the bar is switched once to a bar with no progress.
                    if (size <= 0) {
                        if (!indeterminate) {
                            indeterminate = true;
                            builder.setProgress(0, 0, false);
                            notificationManager.notify(notificationId, builder.build());
                        }
                        return;
                    }
                    // For example, 3,500,000 bytes written of a listed size of 10,000,000 gives
                    // 35. The product is a long, so the multiplication does not overflow for
                    // ordinary sizes.
                    int progress = (int) (bytesWritten * 100 / size);
                    if (lastPercent < progress) {
                        lastPercent = progress;
                        // A jump from 29 straight to 31 skips the redraw at 30, so the bar stays
                        // at 20 until 40; the callback still receives every rise.
                        if (progress % 10 == 0) {
                            builder.setProgress(100, progress, false);
                            notificationManager.notify(notificationId, builder.build());
                        }
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                    }
                }
            });
        }
    }
}
