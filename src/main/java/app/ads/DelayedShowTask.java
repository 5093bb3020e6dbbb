/*
 * Runnable that FullScreenAdManager posts with a delay to put its native-ad dialog on screen. It
 * dismisses the manager's progress dialog, shows the ad dialog, and makes the back key close the
 * dialog and start the manager's pending intent, if there is one.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

class DelayedShowTask implements Runnable {
    final Dialog dialog;
    final Activity activity;
    final FullScreenAdManager adManager;

    DelayedShowTask(FullScreenAdManager adManager, Dialog dialog, Activity activity) {
        this.adManager = adManager;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        adManager.progressDialog.dismiss();

        dialog.show();

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) { // back key closes the ad dialog
                    dialogInterface.dismiss();
                    if (adManager.intent != null) { // just open an activity if there is an intent
                        activity.startActivity(adManager.intent);
                        // Clearing the shared intent keeps the other close paths from starting the
                        // same activity a second time.
                        adManager.intent = null;
                    }
                }
                return false;
            }
        });
    }
}
