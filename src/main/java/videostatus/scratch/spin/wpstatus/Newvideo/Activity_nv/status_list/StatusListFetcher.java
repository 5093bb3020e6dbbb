package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.status_list;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient;
import app.network2.ApiService;

import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.StatusListlModel;

/**
 * Shared singleton that keeps the last request parameters and passes the result to the most recent
 * listener.
 */
public class StatusListFetcher {
    static StatusListFetcher instance;
    private int categoryId;
    private int page;
    private String searchQuery;
    private String sortOrder;
    public StatusListCallback listener;
    private String tagId;

    public static StatusListFetcher getInstance() {
        if (instance == null) {
            instance = new StatusListFetcher();
        }
        return instance;
    }

    /**
     * Replaces the listener and all parameters on each call, so only the latest caller gets later
     * responses.
     */
    public void load(StatusListCallback listener, int categoryId, String sortOrder, String searchQuery, int page, String tagId) {
        this.listener = listener;
        this.categoryId = categoryId;
        this.sortOrder = sortOrder;
        this.searchQuery = searchQuery;
        this.page = page;
        this.tagId = tagId;
        requestStatuses();
    }

    public void requestStatuses() {


        ApiClient.getRetrofit().create(ApiService.class).getTexts("E)[i;p9&PMpx", "YOUR_APP_PACKAGE", this.categoryId, this.page, this.searchQuery, this.sortOrder, this.tagId).enqueue(new Callback<StatusListlModel>() {
            @Override
            public void onFailure(Call<StatusListlModel> call, Throwable t) {
                t.printStackTrace();
                // The listener is told with no model, as for an error status, so its loader ends.
                listener.onStatusListLoaded(null);
            }

            @Override
            public void onResponse(Call<StatusListlModel> call, Response<StatusListlModel> response) {
                try {
                    // An error status gives a null body, which the listener takes as a failure;
                    // any exception in the listener is caught and logged here.
                    listener.onStatusListLoaded(response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
