package core.app.video.status.landscape.data;

/**
 * One landscape-hub video as the server sends it and the local store keeps it. The same item
 * also stands for the rows a list shows without a video: viewType 4 is an ad row, 5 the loading
 * row; a video has viewType 0. The field names are the JSON names.
 */
public class SuggestionItem {

    private int id;
    private String title;
    private String video;
    private String image;
    private String created_at;
    private int downloads;
    private int category_id;
    private int type;
    /**
     * transient keeps viewType out of JSON conversion. Every item from the server therefore
     * arrives with viewType 0, a video row.
     */
    private transient int viewType;

    public SuggestionItem() {
    }

    /**
     * This builds ad and loading rows. Every video field stays 0 or null.
     */
    public SuggestionItem(int viewType) {
        this.viewType = viewType;
    }

    /**
     * This builds an item from a stored row. viewType stays 0, so the item is a video row.
     */
    public SuggestionItem(int id, String title, String video, String image, String createdAt,
                          int downloads, int categoryId, int type) {
        this.id = id;
        this.title = title;
        this.video = video;
        this.image = image;
        this.created_at = createdAt;
        this.downloads = downloads;
        this.category_id = categoryId;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The suggestion list shows the title as the name.
     */
    public String getName() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getImage() {
        return image;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getCategoryId() {
        return category_id;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
