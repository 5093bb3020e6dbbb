package videostatus.scratch.spin.wpstatus.FullScreen_Ji.model;

import java.util.List;

/**
 * A video list kept in the local cache.
 */
public class VideoListModel {

    /**
     * setVideos keeps the given list itself, so later changes to that list show here too.
     */
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
