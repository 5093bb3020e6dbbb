package videostatus.scratch.spin.wpstatus.Newvideo.model.video_list;

import java.util.List;

/**
 * A page of videos as the server sends it under "data".
 */
public class VideoListModel {

    /**
     * Has no initializer, so it is null until filled; check it before iterating.
     */
    private List<ModelVideo> data;

    public List<ModelVideo> getData() {
        return data;
    }
}
