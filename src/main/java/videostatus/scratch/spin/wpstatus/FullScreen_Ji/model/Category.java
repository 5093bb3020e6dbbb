package videostatus.scratch.spin.wpstatus.FullScreen_Ji.model;

import java.io.Serializable;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.RecentVideo.Media_Table;

/**
 * A video category with its picture; the title "com.facebook.katana" marks an ad tile.
 */
public class Category implements Serializable {

    private int id;
    private String title;
    private Media_Table mediaTable;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setting the title to the ad marker turns this entry into an ad tile.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public Media_Table getMediaTable() {
        return mediaTable;
    }
}
