package videostatus.scratch.spin.wpstatus.Newvideo.model.video_list;

import java.io.Serializable;

/**
 * One status video with absolute video and thumbnail URLs; an item named "AD" stands for an ad
 * row.
 */
public class ModelVideo implements Serializable {

    private int id;
    private String name;
    private String video;
    private String thumb;
    /**
     * A long, so sizes past 2 GB do not overflow as an int would.
     */
    private long fileSize;
    private int viewCounter;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Setting the name to "AD" turns this item into an ad row; its other fields keep their values.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getVideo() {
        return video;
    }

    public String getThumb() {
        return thumb;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getViewCounter() {
        return viewCounter;
    }
}
