package core.app.video.status.landscape.data;

import app.data.CategoryItem;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Endpoints of the landscape hub. "type" is one of the VideoTypes values; a null query value
 * is left out of the request.
 */
public interface LandscapeApi {

    /**
     * VideoLoader fills at most one of search, title and category_id. The others are null, and
     * Retrofit leaves them out, so the server sees one filter or none.
     */
    @GET("LandscapeAPI/GetVideos")
    Call<LandscapeResponse<SuggestionItem>> getVideos(@Query("type") int type, @Query("search") String search,
                                                      @Query("title") String title, @Query("category_id") String categoryId,
                                                      @Query("sort") String sort, @Query("order") String order,
                                                      @Query("page") int page, @Query("size") int size);

    @GET("LandscapeAPI/GetVersion")
    Call<LandscapeResponse<SuggestionItem>> getVersion(@Query("type") int type);

    /**
     * This returns every video of one type in a single answer, with no paging. sync stores all of
     * it as the local set.
     */
    @GET("LandscapeAPI/GetAllVideos")
    Call<LandscapeResponse<SuggestionItem>> getAllVideos(@Query("type") int type);

    @GET("LandscapeAPI/GetCategories")
    Call<LandscapeResponse<CategoryItem>> getCategories(@Query("type") int type);
}
