/*
 * Declares the server endpoints as Retrofit calls resolved against the base URL set in ApiClient;
 * each method returns a Call that the caller must enqueue or execute. All but one are GET requests
 * whose arguments become query parameters, and several methods share the GetRecentUploads path,
 * differing only in which filters they send. Because every parameter is a boxed type, passing null
 * drops that parameter from the request, since Retrofit omits null query values.
 */
package app.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoints return a raw JsonObject, which the ResponseParser methods then unpack.
 */
public interface VideoApi {

    @GET("MobileAPI/GetAllCategories")
    Call<JsonObject> getAllCategories();

    /**
     * Takes language_id as an Integer, while the other GetRecentUploads variants take it as a
     * String; both end up as text in the query.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploads(@Query("pageNo") Integer pageNo, @Query("size") Integer size,
                                   @Query("language_id") Integer language_id, @Query("orientation") Integer orientation,
                                   @Query("sort") Integer sort);

    @GET("MobileAPI/GetVideoById")
    Call<JsonObject> getVideoById(@Query("id") Integer id);

    @GET("MobileAPI/GetRelatedVideoById")
    Call<JsonObject> getRelatedVideos(@Query("pageNo") Integer pageNumber, @Query("size") Integer size,
                                   @Query("language_id") String language_id, @Query("id") Integer id,
                                   @Query("category_id") String category_id, @Query("orientation") Integer orientation);

    /**
     * The only POST: id, operaction and field go in a form-encoded body rather than the query, and
     * the Java parameter operation is sent under the wire name operaction.
     */
    @FormUrlEncoded
    @POST("MobileAPI/AddLikes")
    Call<JsonObject> addLikes(@Field("id") Integer id, @Field("operaction") Integer operation, @Field("field") String field);

    @GET("MobileAPI/GetAllLanguages")
    Call<JsonObject> getAllLanguages();

    @GET("MobileAPI/GetAppVersion")
    Call<JsonObject> getAppVersion();

    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploadsByLanguage(@Query("pageNo") Integer pageNumber, @Query("size") Integer size,
                                   @Query("orientation") Integer orientation, @Query("language_id") String language_id);
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploadsByCategory(@Query("pageNo") Integer pageNumber, @Query("size") Integer size,
                                   @Query("category_id") String category_id,  @Query("language_id") String language_id,
                                   @Query("orientation") Integer orientation, @Query("sort") Integer sort);
    /**
     * Filters by a numeric category_id and sends no language_id at all, unlike
     * getRecentUploadsByCategory.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploadsByCategoryId(@Query("pageNo") Integer pageNumber, @Query("size") Integer size,
                                   @Query("category_id") Integer category_id,
                                   @Query("orientation") Integer orientation, @Query("sort") Integer sort);
    @GET("MobileAPI/GetPopularUploads")
    Call<JsonObject> getPopularUploads(@Query("pageNo") Integer pageNumber, @Query("size") Integer size,
                                   @Query("orientation") Integer orientation, @Query("language_id") String language_id);
    /**
     * The search text goes in the search query parameter and is URL-encoded by Retrofit.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> searchRecentUploads(@Query("pageNo") Integer pageNumber, @Query("size") Integer size,
                                    @Query("search") String search, @Query("language_id") String language_id,
                                   @Query("orientation") Integer orientation, @Query("sort") Integer sort);
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploadsSorted(@Query("pageNo") Integer pageNumber, @Query("size") Integer size,
                                   @Query("language_id") String language_id, @Query("orientation") Integer orientation,
                                      @Query("sort") Integer sort);
}
