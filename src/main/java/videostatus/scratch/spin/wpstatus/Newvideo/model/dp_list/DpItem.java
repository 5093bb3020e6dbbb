/*
 * Holds one profile picture's id, name, image, download count and file size. name is the only
 * field with a setter.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list;

import java.io.Serializable;

/**
 * One profile picture; an item named "AD" stands for an ad row.
 */
public class DpItem implements Serializable {

    private int id;
    private String name;
    private String image;
    private int downloadCounter;
    /**
     * A long, so it holds sizes past the int range; it stays 0 if never assigned.
     */
    private long fileSize;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public int getDownloadCounter() {
        return downloadCounter;
    }

    public long getFileSize() {
        return fileSize;
    }
}
