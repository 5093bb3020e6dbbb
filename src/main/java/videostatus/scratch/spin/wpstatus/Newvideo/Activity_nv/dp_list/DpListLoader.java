/*
 * Sends one request for a page of the DP list through Retrofit and hands the parsed result, or
 * null on failure, to a DpListCallback. A single shared instance keeps the last request's
 * parameters and listener in fields. request stores them and then calls fetch, which reads them to
 * build the call, so calling fetch alone repeats the last request.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_list;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient;
import app.network2.ApiService;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpListModel;

public class DpListLoader {
    /**
     * Created on first use by getInstance.
     */
    static DpListLoader instance;
    /**
     * Read only when the answer arrives, so each response goes to whichever listener the latest
     * request set.
     */
    public DpListCallback listener;


    private int categoryId;
    private String sortOrder;
    private String keyword;
    private int page;
    private String tagId;


    public static DpListLoader getInstance() {
        if (instance == null) {
            instance = new DpListLoader();
        }
        return instance;
    }
    public void request(DpListCallback listener, int categoryId,
                        String sortOrder,String keyword,
                        int page,String tagId){
        this.listener = listener;
        this.categoryId = categoryId;
        this.sortOrder = sortOrder;
        this.keyword = keyword;
        this.page = page;
        this.tagId = tagId;
        fetch();

    }

    /**
     * The call runs asynchronously through enqueue, and either onFailure or onResponse reports
     * back, never both.
     */
    public void fetch() {
        ApiClient.getRetrofit().create(ApiService.class)
                .getDpList("E)[i;p9&PMpx", "com.example.app",categoryId, page,keyword,sortOrder,tagId)
                .enqueue(new Callback<DpListModel>() {

                    @Override
                    public void onFailure(Call<DpListModel> call, Throwable t) {
                        // The listener is told with no model, as for an error status, so its
                        // loader ends.
                        t.printStackTrace();
                        listener.onDpListLoaded(null);

                    }

                    @Override
                    public void onResponse(Call<DpListModel> call, Response<DpListModel> response) {
                        try {
                            // A body is null on an unsuccessful response, which the listener takes
                            // as a failure. Exceptions thrown by the listener are swallowed here.
                            listener.onDpListLoaded(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
