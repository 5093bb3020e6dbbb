package app.category.callback;

import videostatus.scratch.spin.wpstatus.Newvideo.model.category_model.CategoryModel;

/**
 * Receiver of the category list produced by the category loaders.
 */
public interface CategoryCallback {
    /**
     * Implementations get the whole model; GeneralCategoryFragment reads its data list.
     */
    public void onCategoriesLoaded(CategoryModel categoryModel);
}
