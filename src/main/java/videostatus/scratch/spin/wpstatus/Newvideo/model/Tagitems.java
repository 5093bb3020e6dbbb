/*
 * Mutable tag entry that pairs an id and a name with a selection flag, read and changed through
 * plain getters and setters.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.model;

public class Tagitems {

    private int mTagId;
    private String mTagName;
    /**
     * Package-private, so code in this package can also set it directly.
     */
    boolean isSelected;

    public int getmTagId() {
        return mTagId;
    }

    public void setmTagId(int mTagId) {
        this.mTagId = mTagId;
    }

    public String getmTagName() {
        return mTagName;
    }

    public void setmTagName(String mTagName) {
        this.mTagName = mTagName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
