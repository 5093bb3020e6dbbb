/*
 * Runs a prize-wheel screen that awards 1 to 12 points per spin. A tap on the spin button is
 * allowed only when the time-left label reads exactly "Time Left : 00" and at least one spin
 * remains. It then turns the wheel image to a random end angle between 7000 and 7359 degrees over
 * seven seconds, and maps the resting angle to one of twelve 30-degree sectors. The spin,
 * scratch-by-spin and spin-count values are stored as strings through AppUtils, and each finished
 * spin reads, changes and saves all three. When scratch-by-spin reaches zero, a congratulations
 * dialog leads to Scratch_Card; otherwise a plain points dialog is shown. The spinning flag and
 * targetAngle carry state between the tap handler and the animation listener.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.ads.NativeAdManager;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

public class LuckySpinner extends AppCompatActivity {
    /**
     * Shared generator; nextInt(360) supplies the random part of each spin's end angle.
     */
    public static final Random random = new Random();
    /**
     * Static and reassigned in every onCreate, so it refers to the view of the most recently
     * created instance.
     */
    public static LinearLayout videoAdLayout;
    /**
     * Static like videoAdLayout; the spin handler compares its text to decide whether a spin may
     * start.
     */
    public static TextView timeLeftText;
    /**
     * Sector labels scanned by getSectorLabel: index i covers angles from 30i+15 up to 30i+45, so
     * "02" covers 15–44 and "01" covers 345–374. The chosen label is parsed into the points
     * awarded.
     */
    private static final String[] sectorNumbers = new String[]{"02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "01"};
    public Activity activity;
    public TextView spinLeftText;
    public ImageView spinButton;
    public LinearLayout inviteLayout;
    public ImageView wheelImage;
    public Intent scratchCardIntent;
    /**
     * End angle of the last spin, 7000–7359 after the first spin; only its remainder mod 360 is
     * reused, as the next start angle.
     */
    public int targetAngle = 0;
    public int startAngle = 0;
    /**
     * True from the animation's start callback until the end callback has finished its work; taps
     * meanwhile return at once.
     */
    public boolean spinning;

    /**
     * Tries the sectors in order until one holds the angle, and returns null if none does. No
     * sector begins below 15, so angles 1–14 give null. Example: angle 100 fails 15–44 and 45–74,
     * fits 75–104 at index 2, and returns "04".
     */
    private String getSectorLabel(int angle) {
        int index = 0;
        String sectorLabel = null;

        do {
            // Bounds of sector index: for index 3 these are 105 and 135.
            int sectorStart = (index * 2 + 1) * 15;
            int sectorEnd = (index * 2 + 3) * 15;
            if ((float) angle >= (float) sectorStart && (float) angle < (float) sectorEnd) {
                try {
                    sectorLabel = sectorNumbers[index];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ++index;
        } while (sectorLabel == null && index < sectorNumbers.length);

        return sectorLabel;
    }

    @Override
    public void onBackPressed() {
        // The full-screen ad manager handles the back press before super finishes the activity.
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_lucky_spinner);
        this.activity = this;
        AppUtils.setupToolbar(this.activity, AppController.getInstance().getResources().getString(R.string.luckySpinner));

        LinearLayout adLayout = findViewById(R.id.ad_view);
        new BannerAdManager(this,adLayout);

        this.wheelImage = findViewById(R.id.imgWheel);
        videoAdLayout = findViewById(R.id.llVideoAd);
        spinButton = findViewById(R.id.imgSpin);
        spinLeftText = findViewById(R.id.tvSpinLeft);
        timeLeftText = findViewById(R.id.tvTimeLeft);
        inviteLayout = findViewById(R.id.llInviteFriend);
        AppUtils.animateContinue(spinButton);

        // The count is shown exactly as AppUtils stores it, as a string.
        spinLeftText.setText("Spin Left : " + AppUtils.getSpin());
        timeLeftText.setText("Time Left : 00");
        
        videoAdLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passes a null intent, unlike the invite button, which passes the InviteActivity
                // intent.
                new FullScreenAdManager(LuckySpinner.this,null);
            }
        });

        inviteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.animateClick(inviteLayout);
                Intent inviteIntent = new Intent(activity, InviteActivity.class);
                new FullScreenAdManager(LuckySpinner.this, inviteIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        // Set background and text color for spinLeftText based on current spin count
        if (AppUtils.getSpin().equals("0")) {
            spinLeftText.getBackground().setColorFilter(AppController.getInstance().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            spinLeftText.setTextColor(this.getResources().getColor(R.color.white));
        } else {
            spinLeftText.getBackground().setColorFilter(AppController.getInstance().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            spinLeftText.setTextColor(this.getResources().getColor(R.color.black));
        }

        spinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A tap while the wheel still turns is ignored: the cooldown starts only when it
                // stops.
                if (spinning) {
                    return;
                }
                // matches() takes a regex, but this pattern has no special characters, so it acts
                // as an exact match with the text set in onCreate. Any other text blocks the spin
                // with a wait dialog.
                if (!timeLeftText.getText().toString().matches("Time Left : 00")) {
                    AppUtils.showCommonDialog(activity, "Wait", "Please wait until 30 seconds to finish.");
                } else {
                    // The stored count is compared as the string "0"; at zero the out-of-spins
                    // dialog appears instead of a spin.
                    if (AppUtils.getSpin().equals("0")) {
                        // Inflate the custom dialog layout
                        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_out_of_spin, (ViewGroup) activity.findViewById(android.R.id.content), false);

                        // Create the dialog using the view
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(dialogView);
                        AlertDialog dialog = builder.create();
                        // Not cancelable, so only the two buttons can close it.
                        dialog.setCancelable(false);
                        dialog.show();

                        // Get references to the views
                        Button btnWatch = dialogView.findViewById(R.id.btnWatch);
                        Button btnLater = dialogView.findViewById(R.id.btnLetter);

                        // Set up click listeners
                        btnWatch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Restore the default spin count
                                AppUtils.saveString("spin", AppUtils.defaultSpin);
                                // Read back from storage so the label shows the value as saved.
                                String spinLeft = AppUtils.getSpin();

                                spinLeftText.setText("Spin Left : " + spinLeft);
                                // Same gray background and black text as the non-zero branch in
                                // onCreate, undoing the red set at zero.
                                spinLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                                spinLeftText.setTextColor(getResources().getColor(R.color.black));
                                dialog.dismiss();
                            }
                        });

                        btnLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Dismiss dialog
                                dialog.dismiss();
                            }
                        });

                    } else {
                        // Starts where the last spin left the wheel: a previous target of 7100
                        // gives 7100 % 360 = 260. The first spin starts at 0.
                        startAngle = targetAngle % 360;
                        // 7000 degrees is about nineteen full turns, plus a random 0–359 that
                        // decides the sector.
                        targetAngle = random.nextInt(360) + 7000;
                        // Both pivots at 0.5 of the view's own size, so the wheel turns about its
                        // centre.
                        Animation animation = new RotateAnimation(startAngle, targetAngle, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        animation.setDuration(7000L);
                        // Keeps the wheel at its end angle after the animation; the next spin's
                        // startAngle assumes this pose.
                        animation.setFillAfter(true);
                        // Fast start that slows to a stop over the seven seconds.
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationStart(Animation animation) {
                                spinning = true;
                                AppUtils.playSound(R.raw.spin_wheel);
                            }

                            public void onAnimationEnd(Animation animation) {
                                int addPoint = 1;
                                // Turns the end angle into the 1–360 range getSectorLabel scans.
                                // Example: target 7100 leaves 260, giving 360 − 260 = 100, label
                                // "04" and 4 points.
                                String selectedNumber = getSectorLabel(360 - targetAngle % 360);

                                try {
                                    // For angles 1–14 the label is null, so parseInt throws and
                                    // addPoint keeps its default of 1.
                                    addPoint = Integer.parseInt(selectedNumber);
                                } catch (NumberFormatException e) {
                                }

                                // Decrement spin count after each spin
                                int currentSpins = Integer.parseInt(AppUtils.getSpin()) - 1;
                                // Counts down the spins left before a free scratch card; the zero
                                // check below reads it back after saving.
                                int scratchBySpin = Integer.parseInt(AppUtils.getScratchBySpin()) - 1;
                                // Running total of spins, incremented once per finished spin.
                                int spinCount = Integer.parseInt(AppUtils.getSpinCount()) + 1;
                                AppUtils.addPoints(addPoint);

                                AppUtils.saveString("spin", String.valueOf(currentSpins));
                                AppUtils.saveString("scratchBySpin", String.valueOf(scratchBySpin));
                                AppUtils.saveString("spinCount", String.valueOf(spinCount));
                                // Toolbar set up again after the points and counts have been
                                // saved.
                                AppUtils.setupToolbar(activity, getResources().getString(R.string.luckySpinner));

                                String spinLeft = AppUtils.getSpin();

                                spinLeftText.setText("Spin Left : " + spinLeft);

                                // Change background and text color if spin count is 0
                                if (AppUtils.getSpin().equals("0")) {
                                    spinLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                                    spinLeftText.setTextColor(getResources().getColor(R.color.white));
                                }

                                // Zero means this spin earned a scratch card, so that dialog
                                // replaces the plain points message.
                                if (AppUtils.getScratchBySpin().equals("0")) {

                                    showCongratulationsDialog(String.valueOf(addPoint));
                                } else {
                                    showMessageDialog(activity,"Congratulations", "You got " + addPoint + " points!");
                                }


                                // Cooldown starts only after the result dialog is shown; clearing
                                // spinning last keeps taps blocked until all saves are done.
                                AppController.createSpinCountdown().start();
                                spinning = false;
                            }
                        });
                        wheelImage.startAnimation(animation);
                    }
                }
            }
        });
    }

    /**
     * Shows a cancelable themed dialog with a native ad loaded into its ad_view before it appears.
     * OK animates, requests a full-screen ad with no follow-up intent, and dismisses. Any
     * exception is printed and swallowed, so the spin result already saved is unaffected.
     */
    public void showMessageDialog(final Activity activity, String title, String message) {
        try {
            AppUtils.playSound(R.raw.dialog);
            final Dialog dialog = new Dialog(this, R.style.custom_dialog_theme);
            dialog.setContentView(R.layout.layout_dialog_common);
            dialog.setCancelable(true);

            LinearLayout adLayout = dialog.findViewById(R.id.ad_view);
            new NativeAdManager(this, adLayout); // Show Native ad in the dialog

            dialog.show();

            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            TextView tvMessage = dialog.findViewById(R.id.tvDescription);
            final TextView tvOk = dialog.findViewById(R.id.btnOk);

            tvTitle.setText(title);
            tvMessage.setText(message);

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.animateClick(tvOk);
                    new FullScreenAdManager(LuckySpinner.this,null);
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so OK is the only way out, and it dismisses the dialog before opening
     * Scratch_Card. Errors are printed and swallowed like in showMessageDialog.
     */
    public void showCongratulationsDialog(final String winScore) {

        try {
            AppUtils.playSound(R.raw.dialog);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_common, (ViewGroup) activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupDialog);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();

            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            TextView tvMessage = dialogView.findViewById(R.id.tvDescription);
            final TextView tvOk = dialogView.findViewById(R.id.btnOk);

            tvTitle.setText("Congratulations");
            tvMessage.setText("You got " + winScore + " points! and got 1 free scratch card.");

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.animateClick(tvOk);
                    dialog.dismiss();
                    scratchCardIntent = new Intent(activity, Scratch_Card.class);
                    startActivity(scratchCardIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the toolbar up again after resume completes, in addition to the call in onResume.
     */
    protected void onPostResume() {
        super.onPostResume();
        AppUtils.setupToolbar(this.activity, this.getResources().getString(R.string.luckySpinner));
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the toolbar is set up before the resume proceeds.
        AppUtils.setupToolbar(this.activity, AppController.getInstance().getResources().getString(R.string.luckySpinner));
        super.onResume();
    }

}
