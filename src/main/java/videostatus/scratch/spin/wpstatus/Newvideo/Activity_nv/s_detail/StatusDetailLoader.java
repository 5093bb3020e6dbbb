package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.s_detail;

import app.network.ApiClient;
import app.network2.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import videostatus.scratch.spin.wpstatus.Newvideo.model.status_detail.StatusDetailModel;

/**
 * Process-wide loader for a single status detail; each load replaces the stored callback and
 * status id.
 */
public class StatusDetailLoader {
    static StatusDetailLoader instance;
    public StatusDetailCallback callback;
    private int statusId;

    public StatusDetailLoader() {
    }

    public static StatusDetailLoader getInstance() {
        if (instance == null) {
            instance = new StatusDetailLoader();
        }
        return instance;
    }

    /**
     * catId is accepted but not stored or sent; only statusId goes into the request.
     */
    public void load(StatusDetailCallback callback, int catId, int statusId) {
        this.callback = callback;
        this.statusId = statusId;
        fetch();
    }

    public void fetch() {
        // The result goes to the callback stored when this request is sent, so a newer load call
        // does not receive an older reply.
        final StatusDetailCallback callback = this.callback;
        ApiClient.getRetrofit().create(ApiService.class).getStatusDetail("E)[i;p9&PMpx", "YOUR_APP_ID", statusId).enqueue(new Callback<StatusDetailModel>() {
            @Override
            public void onFailure(Call<StatusDetailModel> call, Throwable t) {
                // The callback is told with no model, as for an error status, so the screen's
                // loader view ends.
                t.printStackTrace();
                callback.onStatusDetailLoaded(null);

            }

            @Override
            public void onResponse(Call<StatusDetailModel> call, Response<StatusDetailModel> response) {
                // An error status gives a null body, which the callback takes as a failure.
                // Exceptions raised by the callback are caught and logged here.
                try {
                    callback.onStatusDetailLoaded(response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
