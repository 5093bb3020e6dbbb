/*
 * Downloads a DP item's image to a local file in the background and shows its progress in a system
 * notification. startDownload asks AppUtils for the target file, then builds a DownloadTask. The
 * task's start posts the notification and issues an HTTP GET through the shared AsyncHttpClient,
 * and the task is then recorded in downloadTasks under the item id as text. The response handler
 * updates the notification, records the item through favoriteDb on success, and removes the task
 * when it finishes or is cancelled. All state is static and shared, and cancelTask must run on a
 * thread with a Looper because it creates a Handler.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_detail.ActivityDpDetail;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;
import videostatus.scratch.spin.wpstatus.R;

public final class VideoDownloadManager {


    /**
     * One client serves every download.
     */
    public static final com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
    /**
     * Keyed by String.valueOf of the item id. An entry is added after start and removed by
     * onFinish, onCancel or cancelTask, so hasTask tells whether a download for that id is still
     * running.
     */
    public static final HashMap<String, DownloadTask> downloadTasks = new HashMap<>();
    /**
     * Only one callback is kept; setListener replaces it, and null turns onStart notices off.
     */
    private static DownloadCallback listener;

    /**
     * Set from the first non-null database passed to startDownload and never replaced; onSuccess
     * reads it to record finished downloads.
     */
    public static FavoriteDatabase favoriteDb;

    /**
     * start download
     */
    public static void startDownload(DpItem dpItem, int action, FavoriteDatabase favoriteDatabase) {

        // The field is filled only after the request has been issued; the HTTP callbacks that read
        // it arrive asynchronously.
        beginDownload(dpItem, action);
        if (favoriteDb == null) {
            favoriteDb = favoriteDatabase;
        }
    }

    public static DownloadTask getTask(String id) {
        return downloadTasks.get(id);
    }

    public static boolean hasTask(String id) {
        return downloadTasks.containsKey(id);
    }

    /**
     * listener downloader callback
     */
    public static void setListener(DownloadCallback callback) {
        listener = callback;
    }

    /**
     * begin download
     */
    private static void beginDownload(DpItem dpItem, int action) {
        final File outputFile = AppUtils.getDownloadFile(dpItem);

        // Nothing starts, and the listener is not told, when no output file can be chosen.
        if (null == outputFile) {
            return;
        }
        Log.d("myVideo", dpItem.getImage());
        DownloadTask downloadTask = new DownloadTask(dpItem, outputFile, action);
        downloadTask.start();
        Log.d("myVideo", " key :: " + dpItem.getId());
        // Starting a second download for the same id replaces the earlier map entry, while the
        // earlier request keeps running.
        downloadTasks.put(String.valueOf(dpItem.getId()), downloadTask);
        if (listener != null) {
            listener.onStart(dpItem);
        }
    }

    public static HashMap<String, DownloadTask> getTasks() {
        return downloadTasks;
    }

    public interface DownloadCallback {
        void onStart(DpItem dpItem);
    }

    public static void createChannel(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create the NotificationChannel.
            CharSequence name = "Download";
            String description = "Video Download";
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The id "default" matches the channel the builder uses in start. Low importance, with
            // sound and vibration off, keeps repeated progress updates silent.
            NotificationChannel mChannel = new NotificationChannel("default", name, importance);
            mChannel.setDescription(description);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            // Register the channel with the system.
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * The id must be a key currently in downloadTasks. The request is cancelled and any partial
     * file is deleted at once. One second later the notification is cancelled and the file deleted
     * again, clearing anything the handler posted or wrote after the first pass.
     */
    public static void cancelTask(final String id) {
        final DownloadTask task = downloadTasks.remove(id);
        task.cancel(true);
        if (task.getFile().exists()) {
            task.getFile().delete();
        }
        // new Handler() binds to the current thread's Looper and throws on a thread that has none.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int notificationId = 0;
                try {
                    // The key was built from the integer item id, so "42" parses back to
                    // notification 42; a non-numeric key falls back to 0.
                    notificationId = Integer.parseInt(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                task.getNotificationManager().cancel(notificationId);
                if (task.getFile().exists()) {
                    task.getFile().delete();
                }
            }
        }, 1000);
    }

    /**
     * Holds one download: its target file, the item, an action code passed on to broadcasts, and
     * the notification manager and builder set up in start. The response handler reads and changes
     * these fields directly.
     */
    public static class DownloadTask {
        public NotificationManager notificationManager;
        public Notification.Builder builder;
        public Context context;
        /**
         * Set on the first progress callback for an item without a known size, and never cleared.
         */
        public boolean indeterminate = false;
        ActionCallback progressListener;
        int notificationId = 0;
        com.loopj.android.http.RequestHandle request;
        final File file;
        DpItem item;

        int action;

        public void setProgressListener(final ActionCallback listener) {
            progressListener = listener;
        }

        public File getFile() {
            return file;
        }

        public NotificationManager getNotificationManager() {
            return notificationManager;
        }

        /**
         * Uses the application context from AppController rather than a caller's context.
         */
        private DownloadTask(DpItem item, File outputFile, int action) {
            final String fileName = item.getImage().substring(item.getImage().lastIndexOf('/') + 1);
            this.file = outputFile;
            this.item = item;
            this.action = action;
            this.context = AppController.getAppContext();
        }

        /**
         * Must follow start, which assigns request.
         */
        public void cancel(boolean mayInterruptIfRunning) {
            request.cancel(mayInterruptIfRunning);
        }

        public void start() {
            try {
                // Using the item id as the notification id lets cancelTask find the notification
                // from the map key. If reading the id throws, the clock truncated to int is used
                // instead.
                notificationId = item.getId();
            } catch (Exception e) {
                notificationId = (int) System.currentTimeMillis();
            }
            notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            // Registering the same channel id again on each download does not create a second
            // channel.
            createChannel(notificationManager);
            // The channel's Builder constructor exists from API 26, as the channel itself does.
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, "default")
                    : new Notification.Builder(context);
            builder.setContentTitle(file.getName())
                    .setContentText("Download in progress")
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.noti_icon_small);

            final Intent detailIntent = new Intent(context, ActivityDpDetail.class);
            // CLEAR_TOP reuses an existing ActivityDpDetail instead of stacking another copy.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("DpListData", item);


            // A fresh request code on each call keeps Android from matching this PendingIntent to
            // an earlier one with different extras, since extras are not part of PendingIntent
            // matching.
            builder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    detailIntent, 0));

            // Issue the initial notification with zero progress
            builder.setProgress(100, 0, false);
            // Ongoing stops the user from swiping the notification away during the download;
            // onFinish clears it.
            builder.setOngoing(true);
            builder.setSound(null);
            // No default sound, vibration or lights on each update.
            builder.setDefaults(0);
            notificationManager.notify(notificationId, builder.build());
            Log.d("myVideo", "id :: " + notificationId);
            // The response body streams into file, and the callbacks below arrive asynchronously
            // as the request progresses.
            request = httpClient.get(item.getImage(),
                    new com.loopj.android.http.FileAsyncHttpResponseHandler(file) {


                        // Highest percent reported so far, so reported progress only moves
                        // forward.
                        private int lastPercent = 0;

                        @Override
                        public void onFailure(final int statusCode, final cz.msebera.android.httpclient.Header[] headers, final Throwable
                                throwable, final File file) {
                            // Only the builder changes here; onFinish, which follows, reposts the
                            // notification with this text.
                            builder.setContentText("Failed Download");
                            if (file.exists()) {
                                file.delete();
                            }
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            // Removes the map entry and the notification; either may already be
                            // gone after cancelTask, and removing them again has no effect.
                            downloadTasks.remove(String.valueOf(item.getId()));
                            notificationManager.cancel(notificationId);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // A max of 0 removes the bar, and the notification is reissued as
                            // dismissible with whatever text onSuccess or onFailure set.
                            builder.setProgress(0, 0, false);
                            builder.setOngoing(false);
                            notificationManager.notify(notificationId, builder.build());
                            downloadTasks.remove(String.valueOf(item.getId()));
                            if (null != progressListener) {
                                progressListener.onFinished();
                            }
                        }


                        @Override
                        public void onSuccess(final int statusCode, final cz.msebera.android.httpclient.Header[] headers, final File file) {
                            // Adds a row to Favorite_DP_Download; favoriteDb must have been set by
                            // startDownload.
                            favoriteDb.addDpDownload(item);

                            builder.setContentText("Download complete");
                            // Tapping the finished notification now sends a broadcast to
                            // VideoActionReceiver carrying the action, notification id and item,
                            // instead of opening ActivityDpDetail.
                            final Intent intent = new Intent(context, VideoActionReceiver.class);
                            intent.putExtra("action", action);
                            intent.putExtra("id", notificationId);
                            intent.putExtra("model_video", item);


                            builder.setContentIntent(
                                    PendingIntent.getBroadcast(context,
                                            (int) System.currentTimeMillis(), intent, 0));


                            AppUtils.handleDownloadedFile(context, file);
                            // An action of 0 sends no completion broadcast; any other value is
                            // sent along with the item.
                            if (action != 0) {
                                Intent completeIntent = new Intent("com.hk.allstatus2018.dp.complete");
                                completeIntent.putExtra("action", action);
                                completeIntent.putExtra("model_dp", item);
                                context.sendBroadcast(completeIntent);
                            }


                        }


                        @Override
                        public void onProgress(final long bytesWritten, final long totalSize) {
                            super.onProgress(bytesWritten, totalSize);

                            // The expected size comes from the item's own field, not from
                            // totalSize in the response.
                            long itemSize = item.getFileSize();


                            // Example: with a size of 0, the first call sets indeterminate and
                            // posts one notification with no bar; every later call returns early.
                            if (itemSize <= 0) {
                                // Unknown size: show an indeterminate notification only once
                                if (indeterminate) {
                                    return;
                                }
                                indeterminate = true;
                            }
                            if (indeterminate) {
                                builder.setProgress(0, 0, false);
                                notificationManager.notify(notificationId, builder.build());
                            } else {

                                // Example: 2,560,000 of 5,120,000 bytes gives 50. The
                                // multiplication is done in long, so large files do not overflow.
                                int progress = (int) (bytesWritten * 100 / itemSize);
                                if (lastPercent < progress) {
                                    lastPercent = progress;
                                    // The notification changes only at multiples of 10, which
                                    // limits how often it is posted. A multiple skipped between
                                    // two callbacks, such as 39 to 41, is never shown, while the
                                    // listener still gets every new percent.
                                    if (progress % 10 == 0) {
                                        builder.setProgress(100, progress, false);
                                        notificationManager.notify(notificationId, builder.build());

                                    }
                                    if (progressListener != null) {
                                        progressListener.onProgress(progress);
                                    }

                                }
                            }
                        }

                    }

            );
        }


    }


}
