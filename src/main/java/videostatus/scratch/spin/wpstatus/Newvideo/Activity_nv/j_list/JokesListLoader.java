/*
 * Requests a page of jokes through the Retrofit ApiService and hands the parsed response to a
 * JokesListCallback. Callers get the shared instance from getInstance and call load, which stores
 * the paging and filter values in fields and then starts fetch. The reply arrives asynchronously
 * on the callback.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.j_list;

import app.network.ApiClient;
import app.network2.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import videostatus.scratch.spin.wpstatus.Newvideo.model.JokesListModel.JokesListResponse;

public class JokesListLoader {
    /**
     * Created lazily by getInstance and shared by all callers, so the stored query values are
     * always those of the most recent load call.
     */
    static JokesListLoader instance;
    public JokesListCallback callback;
    private int pageIndex;
    private String category;
    private int pageSize;
    private String language;
    private String keyword;

    public JokesListLoader() {
    }

    public static JokesListLoader getInstance() {
        if (instance == null) {
            instance = new JokesListLoader();
        }
        return instance;
    }

    public void load(JokesListCallback callback, int pageIndex, String language, String keyword, int pageSize, String category) {
        this.callback = callback;
        this.pageIndex = pageIndex;
        this.language = language;
        this.keyword = keyword;
        this.pageSize = pageSize;
        this.category = category;
        fetch();
    }

    public void fetch() {
        // enqueue sends the request asynchronously. The body is passed on as is, so on an error
        // status the callback receives null.
        ApiClient.getRetrofit().create(ApiService.class).getJokesList("E)[i;p9&PMpx", "YOUR_APP_ID", pageIndex, pageSize, keyword, language, category).enqueue(new Callback<JokesListResponse>() {
            @Override
            public void onFailure(Call<JokesListResponse> call, Throwable t) {
                t.printStackTrace();

            }

            @Override
            public void onResponse(Call<JokesListResponse> call, Response<JokesListResponse> response) {
                // Exceptions thrown by the callback are caught and logged here.
                try {
                    callback.onJokesListLoaded(response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
