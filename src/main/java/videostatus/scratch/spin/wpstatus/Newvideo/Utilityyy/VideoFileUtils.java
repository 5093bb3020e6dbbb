package videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy;

import android.app.Activity;
import android.content.res.TypedArray;

import java.io.File;

import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.ModelVideo;

/**
 * The video detail screen's file and share helpers; all but the button background hand on to
 * AppUtils.
 */
public class VideoFileUtils {

    public static File getVideoFile(ModelVideo video) {
        return AppUtils.getVideoFile(video);
    }

    /**
     * The theme's borderless touch feedback, used as the background of the round action buttons.
     */
    public static int getBackgroundRes(Activity activity) {
        TypedArray attributes = activity.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
        // The result is 0 when the theme does not define the attribute.
        int resId = attributes.getResourceId(0, 0);
        // The TypedArray must be recycled once the value is read.
        attributes.recycle();
        return resId;
    }

    public static boolean checkDownloadAllowed(Activity activity, int action) {
        return AppUtils.isAppAvailable(activity, action);
    }

    public static void openDownloadedVideo(Activity activity, int action, ModelVideo video) {
        AppUtils.handleBroadcastAction(activity, action, video);
    }

    public static void prepareDownload(Activity activity) {
        AppUtils.prepareDownload(activity);
    }
}
