package core.app.video.status.landscape.data;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.network.ApiClient;
import core.app.video.status.landscape.database.VideoDatabase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads landscape-hub videos from the server: one page of a list, sorted and filtered as the
 * identifier asks, or the whole set of one type for the local search store.
 * Identifiers: 10 titles containing the search value, 17 the exact title, 12 the category whose
 * id is the search value; any other identifier lists every video of the type.
 */
public class VideoLoader {

    static VideoLoader instance;

    public static VideoLoader getInstance() {
        if (instance == null) {
            instance = new VideoLoader();
        }
        return instance;
    }

    public interface LoadCallback<T> {
        void onError(String message);

        void onSuccess(ArrayList<T> items, int total);
    }

    public void load(int videoType, int identifier, String sortField, String sortOrder, String searchValue,
                     int page, int pageSize, final LoadCallback<SuggestionItem> callback) {
        // Only the filter that the identifier names is filled. The two others stay null and are
        // dropped from the query. With any other identifier none is sent and the whole type is
        // listed.
        String search = identifier == 10 ? searchValue : null;
        String title = identifier == 17 ? searchValue : null;
        String categoryId = identifier == 12 ? searchValue : null;

        ApiClient.getRetrofit().create(LandscapeApi.class)
                .getVideos(videoType, search, title, categoryId, sortField, sortOrder, page, pageSize)
                .enqueue(new Callback<LandscapeResponse<SuggestionItem>>() {
                    @Override
                    public void onResponse(Call<LandscapeResponse<SuggestionItem>> call, Response<LandscapeResponse<SuggestionItem>> response) {
                        // body() is also null on an HTTP error status, which then ends as "No
                        // videos found".
                        LandscapeResponse<SuggestionItem> body = response.body();
                        // An answer without videos counts as an error, so the screen shows its
                        // message instead of an empty list.
                        if (body != null && body.isSuccess() && body.getData() != null && body.getData().size() > 0)
                            callback.onSuccess(body.getData(), body.getTotal());
                        else
                            callback.onError("No videos found");
                    }

                    @Override
                    public void onFailure(Call<LandscapeResponse<SuggestionItem>> call, Throwable t) {
                        // This runs when no usable answer came at all, such as a lost connection
                        // or a body that could not be converted.
                        t.printStackTrace();
                        callback.onError("Something went wrong, please try again");
                    }
                });
    }

    /**
     * Asks the server for the data version of one type and, when it differs from the stored one,
     * downloads every video of that type and replaces the stored ones with them.
     */
    public void sync(final VideoDatabase database, final int type, final String version) {
        final LandscapeApi api = ApiClient.getRetrofit().create(LandscapeApi.class);
        // The version is checked first, so the full list is only downloaded when the stored
        // version differs.
        api.getVersion(type).enqueue(new Callback<LandscapeResponse<SuggestionItem>>() {
            @Override
            public void onResponse(Call<LandscapeResponse<SuggestionItem>> call, Response<LandscapeResponse<SuggestionItem>> response) {
                LandscapeResponse<SuggestionItem> body = response.body();
                // Nothing is downloaded when the server sends no version or the one already
                // stored.
                if (body == null || !body.isSuccess() || body.getVersion() == null || body.getVersion().equals(version))
                    return;
                // The version checked here is stored with the list. If the list is in fact newer,
                // the next sync just downloads it again.
                final String serverVersion = body.getVersion();
                api.getAllVideos(type).enqueue(new Callback<LandscapeResponse<SuggestionItem>>() {
                    @Override
                    public void onResponse(Call<LandscapeResponse<SuggestionItem>> call, Response<LandscapeResponse<SuggestionItem>> response) {
                        final LandscapeResponse<SuggestionItem> videos = response.body();
                        // A failed or bodiless answer leaves the stored videos and their version
                        // unchanged, so the next sync tries again.
                        if (videos == null || !videos.isSuccess() || videos.getData() == null)
                            return;
                        // Stored off the main thread, together with the version that was asked for.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                database.saveVideos(type, serverVersion, videos.getData());
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<LandscapeResponse<SuggestionItem>> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
            }

            @Override
            public void onFailure(Call<LandscapeResponse<SuggestionItem>> call, Throwable t) {
                // Failures are only logged, and the stored set stays as it was.
                t.printStackTrace();
            }
        });
    }
}
