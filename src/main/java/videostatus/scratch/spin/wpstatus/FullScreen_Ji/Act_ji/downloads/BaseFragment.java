/*
 * Base for the download-area fragments. It keeps the host Activity from onAttach, hides the soft
 * keyboard for the fragment's view once the activity is created, and loads slide-up and slide-down
 * animations for subclasses to play. onAttach runs before onCreate, so activity is already set
 * when the animations load.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import videostatus.scratch.spin.wpstatus.R;

public class BaseFragment extends Fragment {

    /**
     * Stays null unless onAttach receives a context that is an Activity.
     */
    public Activity activity;
    Animation slideUpAnimation, slideDownAnimation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        slideUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.fun_app_s_up);
        slideDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.fun_app_s_down);

    }
}
