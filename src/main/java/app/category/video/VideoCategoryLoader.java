package app.category.video;

import j.b;
import j.d_2;
import j.r;

import app.category.callback.CategoryCallback;
import app.network2.ApiClient;
import app.network2.ApiService;
import videostatus.scratch.spin.wpstatus.Newvideo.model.category_model.CategoryModel;

public class VideoCategoryLoader {

    public CategoryCallback callback;
    static VideoCategoryLoader instance;

    private String category;

    public static VideoCategoryLoader getInstance() {
        if (instance == null) {
            instance = new VideoCategoryLoader();
        }
        return instance;
    }

    public void load(CategoryCallback callback, String data) {
        this.callback = callback;
        category = data;
        fetchCategories();
    }

    public void fetchCategories() {
        ApiClient.getRetrofit().a(ApiService.class)
                .getVideoCategories("E)[i;p9&PMpx",
                        "com.example.app",
                        "general",
                        category
                )
                .a(new d_2<CategoryModel>() {
                    @Override
                    public void onResponse(b<CategoryModel> call, r<CategoryModel> response) {
                        try {
                            callback.onCategoriesLoaded(response.a());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(b<CategoryModel> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }
}
