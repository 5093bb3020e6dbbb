package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_detail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient;
import app.network2.ApiService;

import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_detail.DpDetailModel;

/**
 * Process-wide singleton; only the last listener passed to load gets results.
 */
public class DpDetailLoader {

    public DpDetailListener listener;
    static DpDetailLoader instance;
    private int dpId;

    public static DpDetailLoader getInstance() {
        if (instance == null) {
            instance = new DpDetailLoader();
        }
        return instance;
    }

    public void load(DpDetailListener listener, int categoryId, int dpId) {

        this.listener = listener;
        this.dpId = dpId;
        requestDetail();
    }

    public void requestDetail() {
        // Each call builds a fresh Retrofit service before it sends dpId.
        Call<DpDetailModel> call = ApiClient.getRetrofit().create(ApiService.class).getDpDetail("E)[i;p9&PMpx", "com.example.videoapp", dpId);
        call.enqueue(new Callback<DpDetailModel>() {
            @Override
            public void onFailure(Call<DpDetailModel> call, Throwable t) {
                t.printStackTrace();
                // The listener is told with no model, as for an error status, so its loader ends.
                listener.onDetailLoaded(null);
            }

            @Override
            public void onResponse(Call<DpDetailModel> call, Response<DpDetailModel> response) {

                try {
                    // An error status gives a null body, which the listener takes as a failure; a
                    // listener error is caught and only logged.
                    listener.onDetailLoaded(response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
