package app.network;

import e.d.b.m;

import app.network.annotation.e_2;
import app.network.annotation.l;
import app.network.annotation.q;

/**
 * Endpoints return a raw m object, which the ResponseParser methods then unpack.
 */
public interface VideoApi {

    @e_2("MobileAPI/GetAllCategories")
    j.b<m> getAllCategories();

    /**
     * Several methods below call this same path and differ only in which query parameters they
     * send.
     */
    @e_2("MobileAPI/GetRecentUploads")
    j.b<m> getRecentUploads(@q("pageNo") Integer pageNo, @q("size") Integer size,
                                   @q("language_id") Integer language_id, @q("orientation") Integer orientation,
                                   @q("sort") Integer sort);

    @e_2("MobileAPI/GetVideoById")
    j.b<m> getVideoById(@q("id") Integer id);

    /**
     * language_id and category_id are sent as Strings here, while other calls send some ids as
     * Integers.
     */
    @e_2("MobileAPI/GetRelatedVideoById")
    j.b<m> getRelatedVideos(@q("pageNo") Integer pageNumber, @q("size") Integer size,
                                   @q("language_id") String language_id, @q("id") Integer id,
                                   @q("category_id") String category_id, @q("orientation") Integer orientation);

    /**
     * Form-encoded POST request. The field names, including "operaction", have to match the
     * server's spelling.
     */
    @j.w.d_2
    @l("MobileAPI/AddLikes")
    j.b<m> addLikes(@j.w.b("id") Integer Id, @j.w.b("operaction") Integer operaction, @j.w.b("field") String field);

    @e_2("MobileAPI/GetAllLanguages")
    j.b<m> getAllLanguages();

    @e_2("MobileAPI/GetAppVersion")
    j.b<m> getAppVersion();

    @e_2("MobileAPI/GetRecentUploads")
    j.b<m> getRecentUploadsByLanguage(@q("pageNo") Integer pageNumber, @q("size") Integer size,
                                   @q("orientation") Integer orientation, @q("language_id") String language_id);
    @e_2("MobileAPI/GetRecentUploads")
    j.b<m> getRecentUploadsByCategory(@q("pageNo") Integer pageNumber, @q("size") Integer size,
                                   @q("category_id") String category_id,  @q("language_id") String language_id,
                                   @q("orientation") Integer orientation, @q("sort") Integer sort);
    @e_2("MobileAPI/GetRecentUploads")
    j.b<m> getRecentUploadsByCategoryId(@q("pageNo") Integer pageNumber, @q("size") Integer size,
                                   @q("category_id") Integer category_id,
                                   @q("orientation") Integer orientation, @q("sort") Integer sort);
    @e_2("MobileAPI/GetPopularUploads")
    j.b<m> getPopularUploads(@q("pageNo") Integer pageNumber, @q("size") Integer size,
                                   @q("orientation") Integer orientation, @q("language_id") String language_id);
    @e_2("MobileAPI/GetRecentUploads")
    j.b<m> searchRecentUploads(@q("pageNo") Integer pageNumber, @q("size") Integer size,
                                    @q("search") String search, @q("language_id") String language_id,
                                   @q("orientation") Integer orientation, @q("sort") Integer sort);
    @e_2("MobileAPI/GetRecentUploads")
    j.b<m> getRecentUploadsSorted(@q("pageNo") Integer pageNumber, @q("size") Integer size,
                                   @q("language_id") String language_id, @q("orientation") Integer orientation,
                                      @q("sort") Integer sort);
}
