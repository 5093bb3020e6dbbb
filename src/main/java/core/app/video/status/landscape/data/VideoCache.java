package core.app.video.status.landscape.data;

import java.util.ArrayList;

/**
 * Keeps the list of the last search in memory for the whole app.
 */
public class VideoCache {

    private static VideoCache instance;

    private ArrayList<SuggestionItem> videos = new ArrayList<>();

    public static VideoCache getInstance() {
        if (instance == null) {
            instance = new VideoCache();
        }
        return instance;
    }

    /**
     * The caller's list itself is kept, not a copy. Later changes to that list show here too.
     */
    public void setVideos(ArrayList<SuggestionItem> videos) {
        this.videos = videos;
    }
}
