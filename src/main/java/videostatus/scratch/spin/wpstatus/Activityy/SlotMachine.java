/*
 * Runs a three-reel slot game that awards points and tracks how many spins are left. onCreate
 * colours the "Slot Left" label from the stored count and prepares the three wheels. The spin
 * button first checks the cooldown label and the remaining count, then starts all three wheels.
 * The stop listener sits on the third wheel only, so it scores each spin once: it adds points,
 * starts the cooldown, decrements the stored "slot" string and increments "slotCount". The
 * spinning flag, set by the same listener, blocks back navigation while the reels turn.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.ads.NativeAdManager;
import videostatus.scratch.spin.wpstatus.Callback_cls.OnWheelScrollListener;
import videostatus.scratch.spin.wpstatus.Callback_cls.OnWheelStopListener;
import videostatus.scratch.spin.wpstatus.Callback_cls.WheelView;
import videostatus.scratch.spin.wpstatus.Callback_cls.WheelViewAdapter;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

public class SlotMachine extends AppCompatActivity{
    /**
     * Holds this activity so the anonymous listeners and dialogs can pass it to AppUtils helpers
     * that take an Activity.
     */
    public Activity activity;

    private WheelView findWheel(int id) {
        return findViewById(id);
    }
    /**
     * Registered on every wheel but does nothing on a change; scoring waits for the stop callback.
     */
    public OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

        }
    };
    /**
     * Attached only to the third wheel, so its start and finish fire once per spin rather than
     * once per reel.
     */
    OnWheelStopListener stopListener = new OnWheelStopListener() {
        public void onScrollingFinished(WheelView wheel) {
            spinning = false;
            spinButton.setEnabled(true);
            // Reads the final item index of each reel; equal indexes mean the same image, because
            // all three share one adapter layout of five drawables.
            int position1 = findWheel(R.id.wheelView1).getCurrentItem();
            int position2 = findWheel(R.id.wheelView2).getCurrentItem();
            int position3 = findWheel(R.id.wheelView3).getCurrentItem();
            // Three matching reels pay 10 points and any matching pair pays 5. For example,
            // positions 3,3,3 give 10, while 2,2,4 or 1,4,1 give 5. Each win also starts the
            // cooldown that the spin button checks.
            if (position1 == position2 && position1 == position3) {
                AppUtils.addPoints(10);
                AppController.createSlotCountdown().start();
                showMessage(activity, "Congratulations", "You got 10 points!");
            } else if (position1 == position2) {
                AppUtils.addPoints(5);
                AppController.createSlotCountdown().start();
                showMessage(activity, "Congratulations", "You got 5 points!");
            } else if (position1 == position3) {
                AppUtils.addPoints(5);
                AppController.createSlotCountdown().start();
                showMessage(activity, "Congratulations", "You got 5 points!");
            } else if (position2 == position3) {
                AppUtils.addPoints(5);
                AppController.createSlotCountdown().start();
                showMessage(activity, "Congratulations", "You got 5 points!");
            } else {
                AppUtils.showCommonDialog(activity, "Ooops", "Better luck next time!");
            }

            // Runs on every finished spin, win or loss. Both counters are stored as strings and go
            // through Integer.parseInt, which throws NumberFormatException if a stored value is
            // not a whole number. A stored "slot" of "3" becomes "2".
            int slotCount = Integer.parseInt(AppUtils.getSlotCount()) + 1;
            AppUtils.saveString("slot", String.valueOf(Integer.parseInt(AppUtils.getSlot()) - 1));
            AppUtils.saveString("slotCount", String.valueOf(slotCount));
            slotLeftText.setText("Slot Left : " + AppUtils.getSlot());
            AppUtils.setupToolbar(activity, getResources().getString(R.string.slotMachine));

            // Only the out-of-spins case is recoloured here; the gray reset happens in onCreate
            // and in the watch-button handler.
            if(AppUtils.getSlot().equals("0")) {
                slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                slotLeftText.setTextColor(getResources().getColor(R.color.white));
            }
        }
        // Sets the flag that onBackPressed checks, and plays the reel sound once per spin because
        // only the third wheel carries this listener.
        public void onScrollingStarted(WheelView wheel) {
            spinning = true;
            AppUtils.playSound(R.raw.slot_machine);
        }
    };

    /**
     * Gives each reel its own adapter instance, which decodes its own copies of the five bitmaps,
     * and a random starting item.
     */
    private void setupWheel(int id) {
        WheelView wheel = findWheel(id);
        wheel.setViewAdapter(new WheelAdapter(this));
        wheel.setCurrentItem((int) (Math.random() * 10));

        wheel.addScrollListener(scrollListener);
        if (id == R.id.wheelView3) {
            wheel.addStopListener(stopListener);
        }

        wheel.setCyclic(true);
        // Disabled so the user cannot drag the reels; they move only through spinWheel's
        // programmatic scroll.
        wheel.setEnabled(false);
        wheel.setVisibleItems(5);

    }

    /**
     * Picks a scroll count of -400 + 50 + r, where r is 0 to 49, so between -350 and -301 items,
     * over 7000 ms. Every reel gets the same duration but its own random distance, which is what
     * makes the reels land on different items.
     */
    private void spinWheel(int id) {
        WheelView wheel = findWheel(id);
        final int minSpins = -400;
        final int addSpins = 50;
        int itemsToScroll = minSpins + addSpins + (int) (Math.random() * addSpins);
        wheel.scroll(itemsToScroll, 7000);
    }
    @Override
    public void onBackPressed() {
        // While a spin is running, back presses are ignored so the stop listener can still score
        // and update the counters.
        if(!spinning) {
            new FullScreenAdManager(this).handleBackPress();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }
    private TextView slotLeftText;
    /**
     * Static and public, so code outside this activity can update the cooldown label without an
     * instance; the spin button reads its text as the cooldown state.
     */
    public static TextView timeLeftText;
    public TextView spinButton;
    private boolean spinning = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slot_machine);
        activity = this;
        AppUtils.setupToolbar(activity, getResources().getString(R.string.slotMachine));
        LinearLayout adView = findViewById(R.id.ad_view);
        new BannerAdManager(this, adView);

        slotLeftText = findViewById(R.id.tvSlotLeft);
        timeLeftText = findViewById(R.id.tvTimeLeft);
        spinButton = findViewById(R.id.btnSpin);

        slotLeftText.setText("Slot Left : " + AppUtils.getSlot());
        timeLeftText.setText("Time Left : 00");

        if(AppUtils.getSlot().equals("0")) {
            slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            slotLeftText.setTextColor(getResources().getColor(R.color.white));
        } else {
            slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            slotLeftText.setTextColor(getResources().getColor(R.color.black));
        }

        setupWheel(R.id.wheelView1);
        setupWheel(R.id.wheelView2);
        setupWheel(R.id.wheelView3);
        spinButton.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                // matches takes a regex, but this pattern has no special characters, so it only
                // accepts the exact text "Time Left : 00", the value set in onCreate.
                if(!timeLeftText.getText().toString().matches("Time Left : 00")) {
                    AppUtils.showCommonDialog(activity, "Wait", "Please wait until 30 seconds to finish.");
                } else {
                    // With zero spins left, an uncancellable dialog offers either a refill (watch)
                    // or a plain dismissal (later).
                    if(AppUtils.getSlot().equals("0")) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View view = inflater.inflate(R.layout.layout_dialog_out_of_spin,
                                (ViewGroup) activity.findViewById(android.R.id.content), false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupDialog);
                        builder.setView(view);
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();

                        Button btnWatch = view.findViewById(R.id.btnWatch);
                        Button btnLater = view.findViewById(R.id.btnLetter);

                        btnWatch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "watch" button resets the slot count to
                                // AppUtils.defaultSlot and restores the normal gray label.
                                AppUtils.saveString("slot", AppUtils.defaultSlot);
                                String count = AppUtils.getSlot();
                                slotLeftText.setText("Slot Left : " + count);
                                slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                                slotLeftText.setTextColor(getResources().getColor(R.color.black));
                                dialog.dismiss();
                            }
                        });
                        btnLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // The button stays disabled until the stop listener re-enables it, which
                        // prevents a second spin from being stacked on the running one.
                        spinButton.setEnabled(false);
                        spinWheel(R.id.wheelView1);
                        spinWheel(R.id.wheelView2);
                        spinWheel(R.id.wheelView3);
                    }
                }
            }
        }));

    }

    @Override
    protected void onResume() {
        // Sets the toolbar again on every return to the screen, before the superclass call.
        AppUtils.setupToolbar(activity, getResources().getString(R.string.slotMachine));
        super.onResume();
    }

    /**
     * Supplies the five reel images. Bitmaps are decoded once into SoftReferences so the garbage
     * collector may free them under memory pressure, and getView decodes again whenever a
     * reference has been cleared.
     */
    private class WheelAdapter extends WheelViewAdapter {
        private final int images[] = new int[]{R.drawable.ic_layer1, R.drawable.ic_layer2, R.drawable.ic_layer3, R.drawable.ic_layer4, R.drawable.ic_layer5};
        private Context context;
        /**
         * One LayoutParams object is shared by every reel cell; getView sets its gravity to CENTER
         * on each call.
         */
        final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(130, 130);

        private List<SoftReference<Bitmap>> bitmapCache;

        public WheelAdapter(Context context) {
            this.context = context;
            bitmapCache = new ArrayList<SoftReference<Bitmap>>(images.length);
            for (int i = 0; i < images.length; i++) {
                bitmapCache.add(new SoftReference<Bitmap>(loadBitmap(images[i])));
            }
        }

        /**
         * Decodes the resource, scales it to 130 by 130 pixels with filtering, and recycles the
         * decoded bitmap, keeping only the scaled result.
         */
        private Bitmap loadBitmap(int resId) {
            Resources res = context.getResources();
            Bitmap img = BitmapFactory.decodeResource(res, resId);
            Bitmap scaled = Bitmap.createScaledBitmap(img, 130, 130, true);
            img.recycle();
            return scaled;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            imageParams.gravity = Gravity.CENTER;
            View view;
            // Reuses the view the wheel hands back; the cast below relies on it being an
            // ImageView, which is the only kind this adapter creates.
            if (cachedView != null) {
                view = cachedView;
            } else {
                view = new ImageView(context);
            }

            view.setLayoutParams(imageParams);

            Bitmap img = bitmapCache.get(index).get();
            if (img == null) {
                img = loadBitmap(images[index]);
                bitmapCache.set(index, new SoftReference<Bitmap>(img));
            }
            ((ImageView) view).setImageBitmap(img);
            return view;
        }
    }
    /**
     * Shows the win dialog with a native ad slot. Any exception is caught and printed, so a dialog
     * that cannot be shown does not escape into the wheel's stop callback.
     */
    public void showMessage(final Activity activity, final String title, final String description) {
        try {
            AppUtils.playSound(R.raw.dialog);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.layout_dialog_common,
                    (ViewGroup) activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            LinearLayout adView = view.findViewById(R.id.ad_view);
            new NativeAdManager(SlotMachine.this, adView);
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            TextView tvDescription = view.findViewById(R.id.tvDescription);
            final TextView btnOk = view.findViewById(R.id.btnOk);

            tvTitle.setText(title);
            tvDescription.setText(description);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.animateClick(btnOk);
                    // Creates a full-screen ad manager before dismissing; the dialog closes either
                    // way.
                    new FullScreenAdManager(SlotMachine.this, null);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
