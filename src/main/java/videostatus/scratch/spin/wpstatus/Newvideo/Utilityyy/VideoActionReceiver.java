/*
 * Reads the serialized model, the notification id and an action code from the tapped intent. It
 * resolves the saved file through AppUtils according to the model's type and starts a VIEW
 * activity whose MIME type depends on the action and the model. The notification is cancelled only
 * when a file was resolved.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.Serializable;

import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.ModelVideo;

/**
 * Handles taps on a finished download notification: opens the saved file (a video from
 * DownloadManager, a DP image from VideoDownloadManager) in an external app, then removes that
 * notification.
 */
public class VideoActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Collapses the notification shade so the launched viewer is visible.
        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        Serializable model = intent.getSerializableExtra("model_video");
        // Missing extras default to 0, so an intent without an id cancels notification 0, and an
        // absent action takes the video branch.
        int notificationId = intent.getIntExtra("id", 0);
        int actionType=intent.getIntExtra("action",0);
        // Any model that is not a DpItem is cast to ModelVideo.
        File file = model instanceof DpItem ? AppUtils.getDownloadFile((DpItem) model) : AppUtils.getVideoFile((ModelVideo) model);
        // When no file resolves, nothing is opened and the notification stays.
        if (file != null) {
            Uri fileUri = Uri.fromFile(file);
            // action 6 opens the file as audio, anything else as video
            if (actionType==6){
                Intent audioIntent=new Intent("android.intent.action.VIEW",fileUri);
                audioIntent.setDataAndType(fileUri, "audio/*");
                audioIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // NEW_TASK is needed because a receiver's context has no activity task to start
                // into.
                audioIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(audioIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            else {
                Intent videoIntent = new Intent("android.intent.action.VIEW", fileUri);
                // DP items open as images and everything else as MP4 video.
                videoIntent.setDataAndType(fileUri, model instanceof DpItem ? "image/*" : "video/mp4");
                videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(videoIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Runs after either launch attempt, whether it succeeded or not.
            NotificationManager notificationMgr = (NotificationManager) context.getSystemService("notification");
            notificationMgr.cancel(notificationId);
        }
    }
}
