package videostatus.scratch.spin.wpstatus.Newvideo.model.category_model;

import java.util.List;

/**
 * A page of categories as the server sends it under "data".
 */
public class CategoryModel {

    /**
     * There is no setter; it is filled only from the server's response.
     */
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
