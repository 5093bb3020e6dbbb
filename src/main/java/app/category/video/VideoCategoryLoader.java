/*
 * Fetches video categories through Retrofit and passes the parsed CategoryModel to a
 * CategoryCallback. load keeps the callback and the slug on the single shared instance and then
 * calls fetchCategories, which builds the request from those fields and enqueues it. Replies
 * arrive asynchronously, and any exception thrown by the callback is caught and printed rather
 * than passed to Retrofit.
 */
package app.category.video;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.category.callback.CategoryCallback;
import app.network.ApiClient;
import app.network2.ApiService;
import videostatus.scratch.spin.wpstatus.Newvideo.model.category_model.CategoryModel;

public class VideoCategoryLoader {

    /**
     * This field is read when the reply comes in, so a later load replaces the target of any reply
     * still pending.
     */
    public CategoryCallback callback;
    static VideoCategoryLoader instance;

    private String category;

    public static VideoCategoryLoader getInstance() {
        if (instance == null) {
            instance = new VideoCategoryLoader();
        }
        return instance;
    }

    /**
     * The callback and the slug are stored first, because fetchCategories takes both from fields
     * rather than from parameters.
     */
    public void load(CategoryCallback callback, String categorySlug) {
        this.callback = callback;
        category = categorySlug;
        fetchCategories();
    }

    public void fetchCategories() {
        ApiClient.getRetrofit().create(ApiService.class)
                .getVideoCategories("E)[i;p9&PMpx",
                        "com.example.app",
                        "general",
                        category
                )
                .enqueue(new Callback<CategoryModel>() {
                    @Override
                    public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                        try {
                            // body() is null when the server answers with an error status, so the
                            // callback can receive null on this path too.
                            callback.onCategoriesLoaded(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CategoryModel> call, Throwable t) {
                        t.printStackTrace();
                        // Handed on as an empty answer, like a reply without a body, so the screen
                        // drops its loader.
                        try {
                            callback.onCategoriesLoaded(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
