/*
 * Builds one shared Retrofit instance backed by an OkHttp client with a disk cache and two
 * cache-header interceptors, and packs Intents that open the landscape and portrait video screens.
 * getRetrofit assembles everything on its first call from the private factory methods and returns
 * the same object afterwards. The interceptors work as a pair: responses from the network are
 * stored as fresh for two seconds, and requests made while offline may be answered from much older
 * stored entries.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import retrofit2.Retrofit;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.LandscapeVideoAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.PrefsHelper;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;

public class ApiClient {

    private static Retrofit retrofitInstance;


    public static Retrofit getRetrofit() {

        if (retrofitInstance == null) {
            Retrofit.Builder builder = new Retrofit.Builder();

            // The base URL is read only on this first build, so a value saved to preferences later
            // never reaches the existing instance.
            builder.baseUrl(PrefsHelper.getInstance().getString("baseUrl", ""));

            // Application interceptors run ahead of the cache, so the offline request rewrite
            // changes the cache lookup; the network interceptor runs only for requests that reach
            // the server, and the response it rewrites is the one the cache stores.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .addInterceptor(createLoggingInterceptor())
                    .addInterceptor(createOfflineCacheInterceptor())
                    .addNetworkInterceptor(createNetworkCacheInterceptor())
                    .cache(createCache())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();

            builder.client(client);

            builder.addConverterFactory(app.network.converter.GsonConverterFactory.create());
            retrofitInstance = builder.build();
        }
        return retrofitInstance;
    }



    private static Cache createCache() {
        Cache cache = null;
        try {
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes in a "wallpaper-cache" folder; if
            // construction throws, null is returned and passed to the client as is.
            cache = new Cache(new File(AppController.getInstance().getCacheDir(), "wallpaper-cache"), 10 * 1024 * 1024);
        } catch (Exception e) {
        }
        return cache;
    }

    public static Interceptor createNetworkCacheInterceptor() {

        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());

                // This replaces the server's own caching header, so an entry stored at time T is
                // served from cache until T+2s, and online requests after that go back to the
                // network.
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxAge(2, TimeUnit.SECONDS)
                        .build();

                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });

        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    public static Interceptor createOfflineCacheInterceptor() {
        return new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // Without a connection, allow cached responses up to 30 days old
                if (!AppController.isNetworkAvailable())
                    request = request.newBuilder()
                            .cacheControl(new CacheControl.Builder()
                                    .maxStale(30, TimeUnit.DAYS)
                                    .build())
                            .build();

                // Example: an entry stored ten days ago is about ten days stale, within the
                // thirty-day allowance, so it is served offline; one stored forty days ago is not.
                return chain.proceed(request);
            }
        };
    }

    public static Intent createLandscapeIntent(Activity context, List<Video> data, int position) {
        Intent intent = new Intent(context, LandscapeVideoAct.class);
        intent.putExtra("position", position);
        intent.putExtra("VIDEO", data.get(position));
        return intent;
    }

    /**
     * Sends the first index whose id equals that of the item at position, so an earlier item with
     * the same id wins; if none matches, no position extra is put.
     */
    public static Intent createPortraitIntent(Context context, List<Video> data, int position) {
        Intent intent = new Intent(context, PortraitsVideoAct.class);
        for (int i = 0; i < data.size(); i++) {
            if (data.get(position).getId() == data.get(i).getId()) {
                intent.putExtra("position", i);
                break;
            }
        }

        // The cast throws ClassCastException when the list's class is not Serializable.
        intent.putExtra("VideoList", (Serializable) data);
        return intent;
    }


}
