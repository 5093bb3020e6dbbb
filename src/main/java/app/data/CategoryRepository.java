/*
 * Fetches the categories for one video type through the Retrofit LandscapeApi and reports the
 * outcome to a CategoryCallback. fetch builds the API from ApiClient on each call and enqueues the
 * request. onResponse calls onSuccess only for a successful body with a non-empty list. Every
 * other case, including an empty list, a missing body or a network failure, ends in onError.
 */
package app.data;

import java.util.ArrayList;

import app.network.ApiClient;
import core.app.video.status.landscape.data.LandscapeApi;
import core.app.video.status.landscape.data.LandscapeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the categories of one video type from the server and hands them to the caller's
 * callback.
 */
public class CategoryRepository {

    /**
     * Created on first use by getInstance and shared after that; it holds no state between
     * fetches.
     */
    static CategoryRepository instance;

    public static CategoryRepository getInstance() {
        if (instance == null) {
            instance = new CategoryRepository();
        }
        return instance;
    }

    public interface CategoryCallback {
        void onError(String message);

        void onSuccess(ArrayList<CategoryItem> items);
    }

    public void fetch(int videoType, final CategoryCallback callback) {
        ApiClient.getRetrofit().create(LandscapeApi.class).getCategories(videoType)
                .enqueue(new Callback<LandscapeResponse<CategoryItem>>() {
                    @Override
                    public void onResponse(Call<LandscapeResponse<CategoryItem>> call, Response<LandscapeResponse<CategoryItem>> response) {
                        LandscapeResponse<CategoryItem> body = response.body();
                        // An empty list is reported as an error, so onSuccess always receives at
                        // least one item.
                        if (body != null && body.isSuccess() && body.getData() != null && body.getData().size() > 0)
                            callback.onSuccess(body.getData());
                        else
                            callback.onError("No categories found");
                    }

                    @Override
                    public void onFailure(Call<LandscapeResponse<CategoryItem>> call, Throwable t) {
                        t.printStackTrace();
                        // The throwable's detail goes only to the stack trace, and the caller gets
                        // a fixed message.
                        callback.onError("Something went wrong, please try again");
                    }
                });
    }
}
