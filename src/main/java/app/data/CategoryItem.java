package app.data;

/**
 * One category of the landscape hub as the server sends it. The type tells the grid how to draw
 * the entry: 0 for a category, CategoryAdapter.AD_TYPE for an ad row, which has no other values.
 */
public class CategoryItem {

    private int id;
    private String name;
    private String image;
    /**
     * Transient and 0 by default, which marks a plain category; only setType makes an entry an ad
     * row.
     */
    private transient int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
