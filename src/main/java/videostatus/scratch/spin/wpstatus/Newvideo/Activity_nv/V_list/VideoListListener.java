/*
 * Callback through which a video list request returns its response, or null.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_list;

import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.VideoListModel;

public interface VideoListListener {
    public void onVideoListLoaded(VideoListModel response);
}
