package videostatus.scratch.spin.wpstatus.Model_cls;

import java.io.Serializable;

/**
 * Serializable pair of title and path, both defaulting to empty strings. The size, tag and note
 * setters keep nothing.
 */
public class Record implements Serializable {

    String title="";
    String path="";

    public Record() {
    }

    public void setSize(String s) {
    }
    public void setTag(String s1) {
    }
    public void setNote(String s2) {

    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
