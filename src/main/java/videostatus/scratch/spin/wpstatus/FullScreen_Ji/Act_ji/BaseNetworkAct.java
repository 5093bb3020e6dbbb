package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

/**
 * Shared base of the hub's list and player screens: preloads the slide animations of the
 * move-to-top buttons and tells the user when a request failed for want of a connection.
 */
public class BaseNetworkAct extends AppCompatActivity {

    /**
     * These are ready only after onCreate, so subclasses use them after calling super.onCreate.
     */
    protected Animation showAnimation, hideAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded once here, the same pair BaseFragment gives the fragments.
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.fun_app_s_up);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.fun_app_s_down);
    }

    /**
     * Shows the no-internet dialog when the device is offline; a failure with a connection is left
     * to the caller.
     */
    public void checkConnection() {
        // This reads the device's state now, not the cause of the failed request. If the
        // connection came back since the failure, nothing is shown.
        if (!AppController.isNetworkAvailable()) {
            AppUtils.showNoInternetDialog(this);
        }
    }
}
