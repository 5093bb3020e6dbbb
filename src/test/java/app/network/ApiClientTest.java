/*
 * Checks the caching of ApiClient's Retrofit client against the local server. After a first call
 * fills the cache, the server data is edited. While offline, the old answer is still returned
 * after the two-second online limit has passed. Once the network is back, the edited answer is
 * returned.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J53: answers are cached; offline the cache serves them however old, online only for 2 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void offlineTheCacheAnswersOnlineTheServerDoes() throws Exception {
        ApiServer server = Harness.prepare();
        VideoApi api = ApiClient.getRetrofit().create(VideoApi.class);
        JsonObject english = server.data.getAsJsonArray("hubLanguages").get(1).getAsJsonObject();
        assertEquals("English", language(api));

        english.addProperty("language", "Angrezi");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the client treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Sleeping 2.5 s takes the cached answer past the online limit, so only the offline rule
        // can still return the old value.
        Thread.sleep(2500);
        assertEquals("English", language(api));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, the stale entry is not used and the server's edited name comes through.
        assertEquals("Angrezi", language(api));
    }

    private static String language(VideoApi api) throws Exception {
        JsonObject body = api.getAllLanguages().execute().body();
        return ResponseParser.parseLanguages(body).get(1).getLanguage();
    }
}
