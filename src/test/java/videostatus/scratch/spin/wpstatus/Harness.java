package videostatus.scratch.spin.wpstatus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: the stub server, started once, with the app's base-URL
 * settings pointed at it, and ways to let the main looper and the network run.
 */
public final class Harness {

    private static ApiServer server;
    private static JsonObject served;

    private Harness() {
    }

    /**
     * Starts the server if needed and writes the settings the app reads its hosts from. The
     * process-wide singletons that hold the previous test's application are dropped first.
     */
    public static ApiServer prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // Static holders that keep objects of the previous test's application. Each name is a
        // class and a field, split at the last dot, and the field is set to null.
        for (String singleton : new String[]{"app.network.ApiClient.retrofitInstance",
                "videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.PrefsHelper.instance",
                "videostatus.scratch.spin.wpstatus.LandScape_Video.Util_l.PrefsHelper.instance",
                "videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase.database",
                "videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.AppPreferences.sharedPrefs",
                "app.home.BaseActivity.prefs", "app.category.video.VideoListFragment.instance",
                "app.category.list.CategoryListFragment.instance", "app.category.general.GeneralCategoryFragment.instance",
                "app.category.jokes.JokesCategoryFragment.instance"}) {
            clearStatic(singleton);
        }
        AppController.timerRunning = false;
        // FileProvider keeps each authority's roots, which lie in the previous test's folders.
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            // Retrofit takes its Android platform, which answers on the main looper as on a
            // device, by the VM's name.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            // Loading the class runs Retrofit's platform choice now, while the name reads Dalvik.
            // If it had been loaded before, this has no effect.
            Class.forName("retrofit2.Platform");
            System.setProperty("java.vm.name", vm);
            if (server == null) {
                server = ApiServer.start();
                // A deep copy, so changes tests make to server.data never reach this snapshot.
                served = server.data.deepCopy();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Each test starts from the data as served, whatever the previous test changed.
        synchronized (server) {
            // Keys from the snapshot are replaced. A key a test added that is not in the snapshot
            // stays.
            for (String key : served.keySet()) {
                server.data.add(key, served.get(key).deepCopy());
            }
            server.feedback.clear();
        }
        // The host's media player plays any sound the app names, for 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // commit writes synchronously, so the hosts are in place before any activity of the test
        // reads them.
        app.getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", server.baseUrl)
                .putString("baseUrlImage", server.baseUrl)
                .putString("baseUrlVideo", server.baseUrl)
                .putString("appListBaseUrl", server.baseUrl + "Web-services/")
                .commit();
        return server;
    }

    private static void clearStatic(String field) {
        int dot = field.lastIndexOf('.');
        try {
            Field f = Class.forName(field.substring(0, dot)).getDeclaredField(field.substring(dot + 1));
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, letting server answers arrive, until the condition holds (10 s at
     * most).
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline is in real time, since server answers come on real threads, not on the
        // app's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            drain();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Runs the work that is due on the main looper. Work that posts itself again at once (a
     * scroller's frames) is cut off after a while, as a frame would end.
     */
    public static void drain() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 1000 tasks per call, so work that posts itself again cannot hold the loop
        // forever.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /**
     * Lets the given time of the app's clock pass in frames of 16 ms, running what falls due. Each
     * frame that a view asks for moves the clock on too (Robolectric's vsync), so the frames end
     * when the clock reads the time asked for, not after a count of them.
     */
    public static void advance(long millis) {
        advance(millis, () -> {
        });
    }

    /**
     * As advance(millis), with the given work done at the start of each frame, before the main
     * looper runs.
     */
    public static void advance(long millis, Runnable eachFrame) {
        // The end is measured on the app's clock. The last step is the remainder, so 40 ms gives
        // steps of 16, 16 and 8.
        long end = SystemClock.uptimeMillis() + millis;
        drain();
        while (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(16, end - SystemClock.uptimeMillis())));
            eachFrame.run();
            drain();
        }
    }

    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    public static void click(Activity activity, String idName) {
        View view = view(activity, idName);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        view.performClick();
        drain();
    }

    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent started from the application context is not recorded on the activity.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
