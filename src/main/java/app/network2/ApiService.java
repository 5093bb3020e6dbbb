/*
 * Declares the Retrofit endpoints of the status hub: languages, video and status categories, paged
 * lists of videos, display pictures, texts and jokes, the detail of one display picture or status,
 * and a feedback post. Retrofit builds the implementation from these annotations, and the relative
 * paths are resolved against the base URL the Retrofit instance was built with. Each method only
 * returns a Call, so nothing is sent until the caller executes or enqueues it. The GET methods put
 * their arguments in the query string, while the feedback post puts them in a form-encoded body.
 */
package app.network2;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import videostatus.scratch.spin.wpstatus.Newvideo.model.JokesListModel.JokesListResponse;
import videostatus.scratch.spin.wpstatus.Newvideo.model.category_model.CategoryModel;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_detail.DpDetailModel;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpListModel;
import videostatus.scratch.spin.wpstatus.Newvideo.model.feedback.FeedResponse;
import videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage.LangResponse;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_detail.StatusDetailModel;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.StatusListlModel;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.VideoListModel;

/**
 * Endpoints of the status hub. Every call carries the app's key and identifier first; the list
 * calls page through 15 items at a time.
 */
public interface ApiService {

    /**
     * Sends only the two common parameters.
     */
    @GET("StatusAPI/GetLanguages")
    Call<LangResponse> getLanguages(@Query("key") String key, @Query("app_id") String appId);

    /**
     * Takes the same parameters and returns the same CategoryModel as getStatusCategories; only
     * the path differs, so one model class reads both answers.
     */
    @GET("StatusAPI/GetVideoCategories")
    Call<CategoryModel> getVideoCategories(@Query("key") String key, @Query("app_id") String appId,
                                           @Query("type") String type, @Query("category") String category);

    @GET("StatusAPI/GetStatusCategories")
    Call<CategoryModel> getStatusCategories(@Query("key") String key, @Query("app_id") String appId,
                                            @Query("type") String type, @Query("category") String category);

    /**
     * A null String argument is left out of the query, but int arguments are always sent, so page
     * 0 still goes out as page=0. No page size is sent, so the server decides how many items come
     * back.
     */
    @GET("StatusAPI/GetVideos")
    Call<VideoListModel> getVideos(@Query("key") String key, @Query("app_id") String appId,
                                   @Query("category_id") int categoryId, @Query("page") int page,
                                   @Query("keyword") String keyword, @Query("sort") String sort,
                                   @Query("tag_id") String tagId);

    /**
     * Sends exactly the same query as getVideos, on another path, and reads the answer as a
     * DpListModel.
     */
    @GET("StatusAPI/GetDpList")
    Call<DpListModel> getDpList(@Query("key") String key, @Query("app_id") String appId,
                                @Query("category_id") int categoryId, @Query("page") int page,
                                @Query("keyword") String keyword, @Query("sort") String sort,
                                @Query("tag_id") String tagId);

    /**
     * Detail calls take one item id, sent as the "id" query parameter.
     */
    @GET("StatusAPI/GetDpDetail")
    Call<DpDetailModel> getDpDetail(@Query("key") String key, @Query("app_id") String appId,
                                    @Query("id") int dpId);

    /**
     * The search argument goes out under the query name "keyword", the same name the other list
     * calls use.
     */
    @GET("StatusAPI/GetTexts")
    Call<StatusListlModel> getTexts(@Query("key") String key, @Query("app_id") String appId,
                                    @Query("category_id") int categoryId, @Query("page") int page,
                                    @Query("keyword") String search, @Query("sort") String sort,
                                    @Query("tag_id") String tagId);

    @GET("StatusAPI/GetStatusDetail")
    Call<StatusDetailModel> getStatusDetail(@Query("key") String key, @Query("app_id") String appId,
                                            @Query("id") int statusId);

    /**
     * The only call that sends its own page size; pageIndex and pageSize go out unchanged, so the
     * caller does any offset arithmetic.
     */
    @GET("StatusAPI/GetJokes")
    Call<JokesListResponse> getJokesList(@Query("key") String key, @Query("app_id") String appId,
                                         @Query("page") int pageIndex, @Query("size") int pageSize,
                                         @Query("keyword") String keyword, @Query("language") String language,
                                         @Query("category") String category);

    /**
     * Unlike the GET calls, key and app_id travel in the request body here as percent-escaped
     * name=value pairs rather than in the URL; Retrofit leaves out a field whose value is null.
     */
    @FormUrlEncoded
    @POST("StatusAPI/AddFeedback")
    Call<FeedResponse> addFeedback(@Field("key") String key, @Field("app_id") String appId,
                                   @Field("name") String name, @Field("email") String email,
                                   @Field("message") String message, @Field("app_version") String appVersion);
}
