package videostatus.scratch.spin.wpstatus.Newvideo.model.category_model;

/**
 * One category of the grid; an item named "AD" stands for an ad row.
 */
public class DataItem {

    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Setting the name to "AD" turns this item into an ad row.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }
}
