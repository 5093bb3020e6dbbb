package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;

/**
 * The way into the games: a tile of the home screen goes through the ad manager, whose stand-ins
 * answer no fill, and starts the game with the Intent it was given.
 */
final class HomeTiles {

    private HomeTiles() {
    }

    static <T extends Activity> T open(String tile, Class<T> game) {
        OneActivity home = Robolectric.buildActivity(OneActivity.class).setup().get();
        Harness.click(home, tile);
        // Gives the ad manager's no-fill answer time to arrive before the started Intent is read.
        Harness.advance(100);
        Intent next = Harness.nextStarted(home);
        assertEquals(game.getName(), next.getComponent().getClassName());
        // The game is built from the very Intent the tile started, extras included.
        return Robolectric.buildActivity(game, next).setup().get();
    }

    /**
     * The title and message of the dialog on top (the games' layout_dialog_common).
     */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Joined as "title: message" so that tests compare one string.
        return ((TextView) dialog.findViewById(R.id.tvTitle)).getText() + ": "
                + ((TextView) dialog.findViewById(R.id.tvDescription)).getText();
    }
}
