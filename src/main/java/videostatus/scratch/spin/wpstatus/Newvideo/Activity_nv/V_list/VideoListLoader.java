package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_list;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient;
import app.network2.ApiService;

import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.VideoListModel;

/**
 * Shared singleton that sends a video list request and passes the result to the listener that
 * asked for it.
 */
public class VideoListLoader {

    static VideoListLoader instance;
    public VideoListListener listener;

    private String sortType;
    private String keyword;
    private String tagId;
    private int page;
    private int categoryId;

    public static VideoListLoader getInstance() {
        if (instance == null) {
            instance = new VideoListLoader();
            return instance;
        }
        return instance;
    }

    public void load(VideoListListener listener, int categoryId, String orderBy, String keyword, int page, String tagId) {
        // The listener is replaced on every call; fetchVideos keeps the one of its own request.
        this.listener = listener;
        this.categoryId = categoryId;
        this.sortType = orderBy;
        this.keyword = keyword;
        this.page = page;
        this.tagId = tagId;

        fetchVideos();
    }

    public void fetchVideos() {
        final VideoListListener listener = this.listener;
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        Call<VideoListModel> call = apiService.getVideos("E)[i;p9&PMpx", "com.way2status.allstatus", categoryId, page, keyword, sortType, tagId);
        call.enqueue(new Callback<VideoListModel>() {
            @Override
            public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {
                try {
                    // The body can be null on an HTTP error; anything the listener throws is
                    // caught and only logged.
                    listener.onVideoListLoaded(response.body());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VideoListModel> call, Throwable t) {
                t.printStackTrace();
                // No list came: the listener gets null, as for an HTTP error.
                listener.onVideoListLoaded(null);
            }
        });
    }

}
