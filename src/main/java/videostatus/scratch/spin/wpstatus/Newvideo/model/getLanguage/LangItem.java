package videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage;

/**
 * One tag of a status section; id 0 stands for all.
 */
public class LangItem {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Renaming changes the label shown for the tag; the id stays the same.
     */
    public void setName(String name) {
        this.name = name;
    }
}
