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
        // The result goes to the callback stored at the time the response arrives, so a newer load
        // call takes over older replies.
        ApiClient.getRetrofit().create(ApiService.class).getStatusDetail("E)[i;p9&PMpx", "YOUR_APP_ID", statusId).enqueue(new Callback<StatusDetailModel>() {
            @Override
            public void onFailure(Call<StatusDetailModel> call, Throwable t) {
                // Failures are only logged and the callback is not called, so the screen's loader
                // view stays visible.
                t.printStackTrace();

            }

            @Override
            public void onResponse(Call<StatusDetailModel> call, Response<StatusDetailModel> response) {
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
