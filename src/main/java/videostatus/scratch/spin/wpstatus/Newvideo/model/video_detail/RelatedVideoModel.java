/*
 * Carries only the name, thumbnail and view count a related-video row shows; it has no id or video
 * URL.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.model.video_detail;

/**
 * A video shown in a related list.
 */
public class RelatedVideoModel {

    private String name;
    private String thumb;
    private int viewCounter;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public int getViewCounter() {
        return viewCounter;
    }
}
