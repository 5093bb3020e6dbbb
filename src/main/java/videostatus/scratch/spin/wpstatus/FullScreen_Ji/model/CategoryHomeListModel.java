package videostatus.scratch.spin.wpstatus.FullScreen_Ji.model;

import java.util.List;

/**
 * The category strip kept in the local cache.
 */
public class CategoryHomeListModel {

    /**
     * Null until it is set.
     */
    private List<Category> categoryList;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }
}
