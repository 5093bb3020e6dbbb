/*
 * Base activity that gives screens shared helpers and broadcast handling. While it is resumed it
 * listens for three broadcasts, one each for video, DP and jokes items, and passes the action code
 * and the serialized model to AppUtils.handleBroadcastAction. onCreate sets up the static
 * AppPreferences once and records a first-run date. The other methods show toasts, hide the
 * keyboard, check connectivity and show a dialog that closes the activity.
 */
package app.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.AppPreferences;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.AppUtils;
import videostatus.scratch.spin.wpstatus.Newvideo.model.JokesListModel.JokesItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.ModelVideo;
import videostatus.scratch.spin.wpstatus.R;

public class BaseActivity extends AppCompatActivity {

    private BroadcastReceiver dpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("myReceiver", "myreceivercalled");
            // A missing action extra reads as 0, and the model is null if the sender left that
            // extra out.
            int action = intent.getIntExtra("action", 0);
            DpItem model = (DpItem) intent.getSerializableExtra("model_dp");
            AppUtils.handleBroadcastAction(BaseActivity.this, action, model);
        }
    };
    private BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("myReceiver", "myreceivercalled");
            int action = intent.getIntExtra("action", 0);
            ModelVideo model = (ModelVideo) intent.getSerializableExtra("model_video");
            AppUtils.handleBroadcastAction(BaseActivity.this, action, model);
        }
    };

    private BroadcastReceiver jokesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("myReceiver", "myreceivercalled");
            int action = intent.getIntExtra("action", 0);
            JokesItem model = (JokesItem) intent.getSerializableExtra("model_jokes");
            AppUtils.handleBroadcastAction(BaseActivity.this, action, model);
        }
    };

    /**
     * Static and built from the application context, so one instance serves every activity.
     */
    protected static AppPreferences prefs;

    public static String getTodayDate() {
        // Day, month and four-digit year joined by dashes, using the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(new Date());
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no view given, the window's currently focused view supplies the token, so something
        // must have focus.
        if (view == null) {
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                    .getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isNetworkAvailable() {
        boolean connected = false;
        // Any exception, such as a SecurityException when network-state access is denied, leaves
        // the result false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                connected = true;
            }
        } catch (Exception e) {
        }
        return connected;

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (prefs == null) {
            prefs = new AppPreferences(getApplicationContext());
        }

        // Saved only when no date is stored yet, so later launches keep the first one.
        if (prefs.getVersionDate().equals("")) {
            prefs.saveVersionDate(getTodayDate());
        }

    }

    /**
     * Must mirror onResume, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public void onPause() {
        super.onPause();
        unregisterReceiver(videoReceiver);
        unregisterReceiver(dpReceiver);
        unregisterReceiver(jokesReceiver);
    }

    public void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        registerReceiver(videoReceiver, new IntentFilter("com.hk.allstatus2018.video.complete"), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(dpReceiver, new IntentFilter("com.hk.allstatus2018.dp.complete"), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(jokesReceiver, new IntentFilter("com.hk.allstatus2018.jokes.complete"), Context.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Pressing OK finishes the activity; any exception while the dialog is shown, such as a stale
     * window token, is only logged.
     */
    public void showNoInternetDialog() {
        try {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.check_internet)
                    .setPositiveButton(
                            R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    dialog.dismiss();
                                }
                            }
                    ).show();
        } catch (Exception e) {
            Log.d("BadTokenException:::", "" + e.getMessage());
        }
    }
}
