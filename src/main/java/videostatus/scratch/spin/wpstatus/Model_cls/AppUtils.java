/*
 * Keeps the app's counters and points as strings in the private "UserData" preferences file, and
 * bundles shared UI helpers: click sounds and bounce animations, two modal dialogs, a network
 * check and toolbar setup. Every getter goes through getPrefs, which reassigns the static prefs
 * field, and the save methods write through that same field, so getPrefs or a getter must run
 * before the first save. addPoints ties these together by reading, adding to and saving both the
 * total and the temp total. The save, sound, animation, dialog, network and toolbar helpers wrap
 * their work in try/catch blocks that only print the stack trace.
 */
package videostatus.scratch.spin.wpstatus.Model_cls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import videostatus.scratch.spin.wpstatus.Callback_cls.SpringInterpolator;
import videostatus.scratch.spin.wpstatus.R;

public class AppUtils {
    public static  String defaultSlot="10";
    public static String defaultScratch="10";
    public static  String defaultSpin="10";
    public static  String scratchLimit="3";

    /**
     * Shared by both save methods; it stays null until getPrefs has run once.
     */
    public static SharedPreferences prefs;

    /**
     * Looks the preferences file up again on every call and stores it in prefs before returning
     * it.
     */
    public static SharedPreferences getPrefs(){
        prefs = AppController.getAppContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Writes synchronously with commit, so the value is on disk when this returns; if prefs is
     * still null the exception is caught and printed and null is returned.
     */
    public static SharedPreferences.Editor saveString(String key, String value){
        SharedPreferences.Editor editor = null;
        try {
            editor = prefs.edit();
            editor.putString(key,value).commit();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return editor;
    }
    public static SharedPreferences.Editor saveBoolean(String key, boolean value){
        SharedPreferences.Editor editor = null;
        try {
            editor = prefs.edit();
            editor.putBoolean(key,value).commit();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return editor;
    }

//============== counts ==========================
public static String getScratchBySpin() {
    // Each counter and point getter returns the stored string, or "0" when the key has never been
    // written, so callers parse it as an integer, as addPoints does.
    return getPrefs().getString("scratchBySpin","0");
}

    public static String getScratchCount() {
        return getPrefs().getString("scratchCount","0");
    }
    public static String getSlotCount() {
        return getPrefs().getString("slotCount","0");
    }
    public static String getSpinCount() {
        return getPrefs().getString("spinCount","0");
    }
    public static String getVideoCount() {
        return getPrefs().getString("videoCount","0");
    }



    //===========points ==================================
    public static String getPoint() {
        return getPrefs().getString("point","0");
    }
public static String getSpin() {
    return getPrefs().getString("spin","0");
}

    public static String getSlot() {
        return getPrefs().getString("slot","0");
    }
    public static String getScratch() {
        return getPrefs().getString("scratch","0");
    }
    public static String getTempPoint() {
        return getPrefs().getString("tempPoint","0");
    }
    public static void addPoints(int point){
        int newPoints;
        try {
            // Adds to the stored total first, e.g. a stored "40" plus 10 saves "50"; the same
            // amount is then added to tempPoint.
            newPoints=Integer.parseInt(AppUtils.getPoint())+point;
            AppUtils.saveString("point",String.valueOf(newPoints));
            int newTempPoints=Integer.parseInt(AppUtils.getTempPoint())+point;
            AppUtils.saveString("tempPoint",String.valueOf(newTempPoints));
        }
        catch (NumberFormatException e) {
            // A stored value that is not an integer stops the method here: if point fails nothing
            // is saved, while if tempPoint fails the new point total has already been saved.
            e.printStackTrace();
        }
    }

    public static void playSound(int soundId) {
        try {
            // A new player is created for each call, so overlapping sounds can play at the same
            // time.
            final MediaPlayer mediaPlayer= MediaPlayer.create(AppController.getAppContext(), soundId);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(100f, 100f);
            mediaPlayer.start();
            // Stops and releases the player once its clip finishes playing.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            });
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }



    public static void animateClick(View view) {
        try {
            Animation animation= AnimationUtils.loadAnimation(AppController.getAppContext(), R.anim.bounce_click);
            // Replaces the interpolator from the animation resource with a SpringInterpolator
            // built from 0.1 and 10.
            animation.setInterpolator(new SpringInterpolator(.1,10));
            view.startAnimation(animation);
            playSound(R.raw.click);
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    public static void animateContinue(View view) {
        try {
            view.startAnimation(AnimationUtils.loadAnimation(AppController.getAppContext(), R.anim.bounce_click_continue));

        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void showCommonDialog(Activity activity, String title, String description){
        try {
            playSound(R.raw.dialog);
            // The content view is passed only so the layout's root parameters can be resolved;
            // with attachToRoot false nothing is added to the activity.
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_common, (ViewGroup) activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);

            final AlertDialog dialog = builder.create();
            // Not cancelable, so the back button and outside touches do nothing and only the OK
            // button closes it.
            dialog.setCancelable(false);
            dialog.show();

            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            TextView tvDescription = dialogView.findViewById(R.id.tvDescription);
            TextView btnOk = dialogView.findViewById(R.id.btnOk);

            tvTitle.setText(title);
            tvDescription.setText(description);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showNoInternetDialog(Activity activity) {
        try {
            playSound(R.raw.error);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_no_internet, (ViewGroup) activity.findViewById(android.R.id.content), false);


            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);

            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();

            Button okButton = dialogView.findViewById(R.id.bt_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when there is an active, connected network of Wi-Fi or mobile type; no
     * network, any other type or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                        activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    public static void setupToolbar(final Activity activity, String title) {
        try {
            // The cast fails for an activity that is not an AppCompatActivity; that and any
            // missing view are caught and printed, ending setup at that step.
            final AppCompatActivity compatActivity = (AppCompatActivity) activity;
            Toolbar toolbar = compatActivity.findViewById(R.id.toolbar_main);
            TextView tvPoints = toolbar.findViewById(R.id.tv_point_toolbar);
            TextView tvTitle = toolbar.findViewById(R.id.tv_title_toolbar);
            tvTitle.setText(title);

                // Shows the stored point string with a trailing space, so calling this again
                // refreshes the count.
                tvPoints.setText(AppUtils.getPoint() + " ");


            // The toolbar must be installed as the action bar before getSupportActionBar can
            // return it for the home-as-up flags.
            compatActivity.setSupportActionBar(toolbar);
            compatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            compatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation arrow behaves like the device back button.
                    activity.onBackPressed();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
