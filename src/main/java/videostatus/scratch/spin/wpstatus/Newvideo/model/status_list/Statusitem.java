package videostatus.scratch.spin.wpstatus.Newvideo.model.status_list;

import java.io.Serializable;

/**
 * One text status; an item whose text is "AD" stands for an ad row.
 */
public class Statusitem implements Serializable {

    private int id;
    private String text;
    private int downloadCounter;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    /**
     * Setting the text to "AD" turns this item into an ad row, by the rule in the class comment.
     */
    public void setText(String text) {
        this.text = text;
    }

    public int getDownloadCounter() {
        return downloadCounter;
    }
}
