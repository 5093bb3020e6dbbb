package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.jzvideo_custom.CustomVideoPlayer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the video hub's player tests share: the hub opened in an orientation, its first list item
 * tapped, app time passing while ExoPlayer plays on its own thread, and the server's counters.
 */
public final class PlayerSteps {

    private PlayerSteps() {
    }

    /**
     * The hub, opened from the home screen in the given orientation, once its first list, the
     * Trending one, shows (the Popular page's answer may come first).
     */
    public static ActivityController<FirstAct> open(String orientation) {
        SettingsStore.setOrientation(orientation);
        ActivityController<FirstAct> hub = Hub.open();
        // Waiting on the first row's image, not on any answer, keeps an earlier Popular answer
        // from ending the wait.
        Harness.waitFor(() -> firstItem(hub) != null);
        return hub;
    }

    static View firstItem(ActivityController<FirstAct> hub) {
        return Harness.view(hub.get(), "recycler_fragment").findViewById(R.id.mImageViewImageItemImage);
    }

    /**
     * Taps the first video of the Trending list and returns the player's Intent as Android
     * delivers it, a copy through a Parcel (so the player holds its own copy of the list); the hub
     * goes to the background as it does when the player opens.
     */
    public static Intent tapFirstItem(ActivityController<FirstAct> hub) {
        firstItem(hub).performClick();
        Harness.drain();
        Intent intent = Harness.nextStarted(hub.get());
        // The hub is paused and stopped only after its Intent is taken; a test that returns to the
        // hub must call restart() and resume() first.
        hub.pause().stop();
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read starts where writing left off unless the parcel is rewound, so createFromParcel
        // would read past the data.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return delivered;
    }

    /**
     * Lets app time pass in small steps, with real time for the player's thread, until the
     * condition holds (10 s of real time at most).
     */
    public static boolean play(BooleanSupplier until) {
        // The deadline is in real time because the loop itself moves app time, which therefore
        // cannot end it.
        long end = System.currentTimeMillis() + 10000;
        while (!until.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each round gives 50 ms of app time and 20 ms of real time to ExoPlayer's thread;
            // within the 10 s cap that is at most about 500 rounds, about 25 s of app time.
            Harness.advance(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * The ExoPlayer a list player plays through.
     */
    public static SimpleExoPlayer exo(CustomVideoPlayer player) {
        try {
            // This reads the private field named "player"; if that field is renamed or removed,
            // every caller fails with IllegalStateException.
            java.lang.reflect.Field field = CustomVideoPlayer.class.getDeclaredField("player");
            field.setAccessible(true);
            return (SimpleExoPlayer) field.get(player);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the given app time pass, as Harness.advance does, while a list player plays. In each
     * frame the player's own thread first does the work that is due, then the main looper runs, so
     * the player keeps pace with the app's clock however fast the machine is.
     */
    public static void playFor(CustomVideoPlayer player, long millis) {
        // The playback looper is idled once per frame, before the main looper, so player events
        // keep step with the advanced clock.
        Harness.advance(millis, shadowOf(exo(player).getPlaybackLooper())::idle);
    }

    /**
     * Reads the counter from the server's own record of the video, so it shows what the app
     * actually posted.
     */
    public static int count(ApiServer server, int id, String field) {
        return Hub.video(server, id).get(field).getAsInt();
    }
}
