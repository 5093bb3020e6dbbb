/*
 * One GET request, resolved against ApiClient's base URL, that returns the app list.
 */
package app.applist;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppListService {
    @GET("Our_Application.php")
    Call<AppListResponse> fetchApps();
}
