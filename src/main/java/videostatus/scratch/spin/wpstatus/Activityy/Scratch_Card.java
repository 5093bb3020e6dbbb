/*
 * Runs a scratch card: a ScratchView overlay covers a random point value, and scratching past the
 * threshold awards those points and uses up one scratch. The counts are kept as strings through
 * AppUtils, so each reveal parses them, adjusts them and saves them back. updateScratchState then
 * either adds a new overlay or, at zero, hides the card. A watch button refills the count to
 * AppUtils.defaultScratch, and an AppController countdown starts after each reveal. The points
 * field links generatePoints, the reveal handler and the dialog text.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Random;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.ads.NativeAdManager;
import app.scratch.ScratchView;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

public class Scratch_Card extends AppCompatActivity {
    Activity activity;
    TextView pointsText;
    /**
     * Value shown on the card and awarded on reveal. Only generatePoints sets it, always to a
     * number from 1 to 20.
     */
    int points;
    /**
     * These public static views are reassigned on every onCreate, so they point at the views of
     * the newest instance and can be reached without a reference to an instance.
     */
    public static Button watchButton;
    public static LinearLayout messageLayout,videoAdLayout;
    LinearLayout inviteLayout;
    public static TextView messageText,timeLeftText;
    TextView scratchLeftText;
    Intent intent;
    public static RelativeLayout mainLayout;

    /**
     * Adds a fresh ScratchView on top of mainLayout on each call. Earlier overlays remain children
     * of mainLayout, hidden after their reveal. It runs from onCreate, and from updateScratchState
     * whenever scratches remain.
     */
    private void setupScratchView() {
        mainLayout = findViewById(R.id.mainreal);
        final ScratchView scratchView = new ScratchView(this);
        mainLayout.addView(scratchView);
        scratchView.setVisibility(View.VISIBLE);
        scratchView.setScratchDrawable(ContextCompat.getDrawable(this, R.drawable.ic_scratch_drawable));
        scratchView.setOnScratchListener(new ScratchView.OnScratchListener() {

            @Override
            public void onScratch(ScratchView view, float percent) {
                // Reveal the card once more than 30% has been scratched
                if (percent > 0.3) {
                    scratchView.setVisibility(View.GONE);
                    // Example: stored scratch "5" and scratchCount "2" become 4 and 3. Both
                    // strings must parse as integers, or parseInt throws NumberFormatException
                    // inside this listener.
                    int scratchesLeft = Integer.parseInt(AppUtils.getScratch()) - 1;
                    int scratchCount = Integer.parseInt(AppUtils.getScratchCount()) + 1;
                    // points still holds the number shown on the card here. The next value is
                    // drawn only after the 2-second delay below, so the added points and the
                    // dialog text match.
                    AppUtils.addPoints(points);

                    AppUtils.saveString("scratch", scratchesLeft + "");
                    AppUtils.saveString("scratchCount", scratchCount + "");
                    // The label takes the value AppUtils returns after the save, not the local
                    // scratchesLeft.
                    String scratches = AppUtils.getScratch();
                    scratchLeftText.setText("Scratch Left : "+scratches);
                    AppUtils.setupToolbar(activity, getResources().getString(R.string.scratchCard));
                    updateScratchState();
                    showDialog(activity, "Congratulations", "You got " + points + " points!");
                    // Draws the next card value 2 seconds after the reveal; until then pointsText
                    // still shows the awarded number.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String newPoints = generatePoints();
                            pointsText.setText(newPoints + " Pt");
                        }
                    }, 2000);
                    // Starts the 30-second cooldown that hides the card. The reveal is already
                    // recorded before this call runs.
                    AppController.createScratchCountdown().start();
                }
            }
        });
    }

    /**
     * Shows a non-cancelable dialog holding a native ad, and only the OK button closes it. The OK
     * tap also creates a FullScreenAdManager with no Intent. Any exception while inflating or
     * showing is printed and swallowed, so the rest of the reveal handler still runs.
     */
    public void showDialog(Activity activity, String title, String message) {

        try {
            AppUtils.playSound(R.raw.dialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_common,
                    (ViewGroup) activity.findViewById(android.R.id.content), false);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);

            LinearLayout adContainer = view.findViewById(R.id.ad_view);
            new NativeAdManager(this, adContainer);

            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();

            TextView titleText = view.findViewById(R.id.tvTitle);
            TextView msgText = view.findViewById(R.id.tvDescription);
            final TextView okButton = view.findViewById(R.id.btnOk);

            titleText.setText(title);
            msgText.setText(message);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.animateClick(okButton);
                    new FullScreenAdManager(Scratch_Card.this, null);
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At zero scratches left the label turns red with white text and the card is hidden, with no
     * new overlay; otherwise the label is light gray with black text and a new overlay is shown.
     */
    public void updateScratchState(){
        // Only the exact string "0" counts as empty. Any other stored value, including a negative
        // count, takes the else branch and gets a new overlay.
        if (AppUtils.getScratch().equals("0")) {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.white));
            mainLayout.setVisibility(View.GONE);
        } else {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.black));
            setupScratchView();
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Ad back handling, then the default back behavior, then a right-slide transition that
        // mirrors the left slide used when opening InviteActivity.
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch__card);
        activity = Scratch_Card.this;
        LinearLayout banner = findViewById(R.id.ad_view);
        new BannerAdManager(this, banner);
        AppUtils.setupToolbar(activity, getResources().getString(R.string.scratchCard));
        pointsText = findViewById(R.id.tvPoint);
        watchButton = findViewById(R.id.btnWatch);
        messageLayout = findViewById(R.id.llMessage);
        messageText = findViewById(R.id.tvMessage);
        scratchLeftText = findViewById(R.id.tvScratchLeft);
        timeLeftText = findViewById(R.id.tvTimeLeft);
        videoAdLayout = findViewById(R.id.llVideoAd);
        inviteLayout = findViewById(R.id.llInviteFriend);
        setupScratchView();
        // The first card value is drawn here, so points is set before any reveal can fire.
        pointsText.setText(generatePoints() + " Pt");
        scratchLeftText.setText("Scratch Left : "+AppUtils.getScratch());
        timeLeftText.setText("Time Left : 00");
        // Same check as updateScratchState but without adding an overlay, because setupScratchView
        // already ran above. At zero, that overlay is hidden along with mainLayout.
        if (AppUtils.getScratch().equals("0")) {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.white));
            // With none left the card stays hidden until the watch button refills. The watch
            // prompt appears only when no cooldown is running (AppController.timerRunning).
            mainLayout.setVisibility(View.GONE);
            if (!AppController.timerRunning) {
                messageText.setText("Please watch video ad to get more scratch.");
                watchButton.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
            }
        } else {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.black));
        }

        videoAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.animateClick(videoAdLayout);
                // The video ad row only creates an ad manager; it changes no counts.
                new FullScreenAdManager(Scratch_Card.this, null);
            }
        });

        // Resets the remaining scratches to AppUtils.defaultScratch as soon as the ad is requested,
        // without waiting for the ad to finish. It then rebuilds the overlay and hides the prompt.
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FullScreenAdManager(Scratch_Card.this, null);
                AppUtils.saveString("scratch", AppUtils.defaultScratch);
                String scratches = AppUtils.getScratch();
                scratchLeftText.setText("Scratch Left : "+scratches);
                // If AppUtils.defaultScratch is "0", this takes the hidden branch. Otherwise it
                // adds another overlay on top of any existing one and shows the card.
                updateScratchState();
                watchButton.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
            }
        });

        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.animateClick(inviteLayout);
                // Opens InviteActivity with a left-slide transition; this activity stays on the
                // back stack.
                intent = new Intent(activity, InviteActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

    }

    @Override
    protected void onResume() {
        // Sets the scratch card toolbar again before super.onResume each time the activity
        // returns, for example from InviteActivity.
        AppUtils.setupToolbar(activity, getResources().getString(R.string.scratchCard));
        super.onResume();
    }

    /**
     * nextInt(20) yields 0 to 19, so the result is 1 to 20; for example, a draw of 7 sets points
     * to 8 and returns "8". It both sets the field and returns the label text, so every call
     * changes the amount a later reveal awards.
     */
    public String generatePoints() {
        points = new Random().nextInt(20) + 1;
        return points + "";
    }

}
