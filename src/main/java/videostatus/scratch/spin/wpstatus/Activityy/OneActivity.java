/*
 * Serves as the home screen. onCreate goes full screen, loads the bundled paid_user.json asset
 * into paidUsers, reads the saved name, mobile number and Base64 profile image from the "MyPref"
 * preferences, and wires each menu icon to open another screen through FullScreenAdManager. Each
 * resume starts a new Timer whose task picks a random entry of paidUsers and passes its name and
 * amount to showWinnerMessage, which switches to the UI thread to update broadcastText. The timer
 * is shared between onResume, which replaces it, and onDestroy, which cancels it. A back press
 * opens an exit dialog instead of leaving at once.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.ads.NativeAdManager;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FirstAct;
import videostatus.scratch.spin.wpstatus.LandScape_Video.Activity_l.Screen_Selact;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.Model_cls.Extras;
import videostatus.scratch.spin.wpstatus.Model_cls.Record;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.MainAct;
import videostatus.scratch.spin.wpstatus.R;

public class OneActivity extends AppCompatActivity{

    ImageView rateIcon,telegramIcon,scratchIcon,spinnerIcon,slotIcon,trendingIcon,videoIcon,popularIcon,walletIcon,inviteIcon,extraIcon;
    Animation blinkAnimation;
    CircleImageView photoView;
    TextView nameText,numberText;
    SharedPreferences prefs;
    /**
     * Starts as Extras.profileBitmap. onCreate replaces it with the decoded stored image, then
     * falls back to the ic_user drawable if decoding gave null.
     */
    Bitmap photoBitmap = Extras.profileBitmap;
    TextView pointsText;
    /**
     * Shared field reused by the telegram, trending and popular handlers; the other handlers build
     * a local Intent instead.
     */
    Intent intent;

    TextView broadcastText;
    /**
     * Null until the first onResume; replaced on every resume and cancelled in onDestroy.
     */
    Timer timer;
    TimerTask tickerTask;
    /**
     * Filled once by loadPaidUsers in onCreate, then read by the ticker task on the timer's
     * thread.
     */
    public ArrayList<Record> paidUsers = new ArrayList<>();

    /**
     * Builds a cancelable dialog with a native ad slot. Yes ends every activity of this task
     * through finishAffinity and then dismisses; No only dismisses.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(OneActivity.this,R.style.custom_dialog_theme);
        dialog.setContentView(R.layout.exit_app_dialog);
        dialog.setCancelable(true);
        LinearLayout adContainer = dialog.findViewById(R.id.ad_view);
        new NativeAdManager(OneActivity.this, adContainer);
        ImageView exit = dialog.findViewById(R.id.bt_yes);
        ImageView cancel = dialog.findViewById(R.id.bt_no);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity exists from API 16 on; below that, Yes only closes the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                dialog.dismiss();


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Turns the "payed_user" array into Record objects. A missing key or malformed JSON raises
     * JSONException, which ends the loop but keeps the records already added.
     */
    private void loadPaidUsers() {
        try {
            JSONArray items = new JSONObject(readPaidUserJson()).getJSONArray("payed_user");
            for (int i = 0; i < items.length(); i++) {
                Record paidUser = new Record();
                JSONObject userJson = items.getJSONObject(i);
                paidUser.setName(userJson.getString("name"));
                paidUser.setMobileNumber(userJson.getString("mobile_number"));
                paidUser.setAmount(userJson.getString("amount"));
                paidUser.setUserImage(userJson.getString("user_image"));
                paidUser.setTransactionId(userJson.getString("transaction_id"));
                paidUsers.add(paidUser);
                // Runs after every add, so the final list is in random order rather than file
                // order.
                Collections.shuffle(paidUsers);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the buffer from available(), reads the asset with a single read and decodes it as
     * UTF-8. Returns null when the asset cannot be opened or read.
     */
    public String readPaidUserJson() {
        try {
            InputStream is = getAssets().open("paid_user.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * A back press never finishes the screen directly; the exit dialog makes that choice.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_one);

        telegramIcon = findViewById(R.id.telegram);


        telegramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(OneActivity.this, Telegram_Activity.class);
                new FullScreenAdManager(OneActivity.this, intent);
            }
        });

        blinkAnimation = AnimationUtils.loadAnimation(
                this, R.anim.blink
        );
        // Only the telegram icon gets the blink animation.
        telegramIcon.startAnimation(blinkAnimation);

        broadcastText = findViewById(R.id.broadcast_txt);
        LinearLayout adContainer = findViewById(R.id.ad_view);
        new BannerAdManager(OneActivity.this, adContainer);

        // Runs in onCreate, before onResume schedules the ticker, so the list is filled before the
        // first tick reads it 5 s later.
        loadPaidUsers();

        // The same file holds image_new, name and mbl_new, which are read below.
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            String image = prefs.getString("image_new", "");
            // result unused: the stored image is decoded even when empty, which yields no bitmap
            image.equalsIgnoreCase("");
            // Invalid Base64 throws IllegalArgumentException, which the catch absorbs; photoBitmap
            // then keeps its initial value.
            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
            photoBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            e.printStackTrace();

        }

        nameText = findViewById(R.id.tv_name);
        numberText = findViewById(R.id.tv_num);
        pointsText = findViewById(R.id.tv_point_toolbar);
        pointsText.setText(AppUtils.getPoint());
        photoView = findViewById(R.id.img_photo);

        if (photoBitmap == null) {
            photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user);
        }
        Glide.with(OneActivity.this).load(photoBitmap).into(photoView);
        nameText.setText(prefs.getString("name", ""));

        // The shown number comes from mbl_new, a different key from the key_mobile that
        // PayuserActivity displays.
        String mobile = prefs.getString("mbl_new", "");
        numberText.setText(mobile);
        trendingIcon = findViewById(R.id.iv_trending);
        videoIcon = findViewById(R.id.iv_video);
        popularIcon = findViewById(R.id.iv_popular);
        walletIcon = findViewById(R.id.iv_wallet);
        inviteIcon = findViewById(R.id.iv_invite);
        extraIcon = findViewById(R.id.iv_extra);
        spinnerIcon = findViewById(R.id.iv_spinner);
        slotIcon = findViewById(R.id.iv_sloat);
        scratchIcon = findViewById(R.id.iv_scrach);
        rateIcon = findViewById(R.id.iv_rate);









        rateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tries the store app through the market: scheme first. If no app handles it,
                    // ActivityNotFoundException switches to the web URL for the same package id.
                    Uri url = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });


        trendingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu handler below plays AppUtils.animateClick on its own icon and then
                // hands the target Intent to FullScreenAdManager instead of calling startActivity
                // itself.
                AppUtils.animateClick(trendingIcon);
                intent = new Intent(OneActivity.this, Screen_Selact.class);
                new FullScreenAdManager(OneActivity.this, intent);

            }
        });

        videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.animateClick(videoIcon);
                Intent intent = new Intent(OneActivity.this, MainAct.class);
                new FullScreenAdManager(OneActivity.this, intent);

            }
        });

        popularIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.animateClick(popularIcon);
                intent = new Intent(OneActivity.this, FirstAct.class);
                new FullScreenAdManager(OneActivity.this, intent);

            }
        });

        walletIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.animateClick(walletIcon);
                Intent intent = new Intent(OneActivity.this, WalletActivity.class);
                new FullScreenAdManager(OneActivity.this, intent);

            }
        });

        inviteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.animateClick(inviteIcon);
                Intent intent = new Intent(OneActivity.this, InviteActivity.class);
                new FullScreenAdManager(OneActivity.this, intent);

            }
        });

        extraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.animateClick(extraIcon);
                Intent intent = new Intent(OneActivity.this, BonusActivity.class);
                new FullScreenAdManager(OneActivity.this, intent);

            }
        });

        spinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.animateClick(spinnerIcon);
                Intent intent = new Intent(OneActivity.this, LuckySpinner.class);
                new FullScreenAdManager(OneActivity.this, intent);

            }
        });

        scratchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.animateClick(scratchIcon);
                Intent intent = new Intent(OneActivity.this, Scratch_Card.class);
                new FullScreenAdManager(OneActivity.this, intent);

            }
        });

        slotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.animateClick(slotIcon);
                Intent intent = new Intent(OneActivity.this, SlotMachine.class);
                new FullScreenAdManager(OneActivity.this, intent);

            }
        });


    }



    /**
     * Cancelling stops the timer thread, so no further ticks post text to a destroyed activity.
     * Setting the field to null marks that no timer is left.
     */
    @Override
    protected void onDestroy() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        try {
            // The previous resume's ticker is cancelled, so only one runs. The TimerTask runs on
            // the Timer's own background thread, not the UI thread.
            if (this.timer != null) {
                this.timer.cancel();
            }
            // A cancelled Timer cannot schedule again, so each resume needs a new one.
            this.timer = new Timer();
            // shows a random paid user in the broadcast line, first after 5 s, then every 10 s
            this.tickerTask = new TimerTask() {
                @Override
                public void run() {
                    int min = 0;
                    int max = paidUsers.size() - 1;
                    // Gives a uniform index from 0 to size-1. For example, with 4 users max is 3
                    // and nextInt(4) yields 0 to 3.
                    int i = new Random().nextInt((max - min) + 1) + min;
                    if (broadcastText == null || paidUsers == null)
                        return;
                    // For example, a record with name N and amount 50 produces "N won 50 today".
                    String msg = paidUsers.get(i).getName() + " won " + paidUsers.get(i).getAmount() + " today";
                    showWinnerMessage(msg);
                }
            };
            // schedule throws IllegalStateException if the timer is cancelled or the task was
            // already scheduled. The catch swallows it, and that resume then has no ticker.
            this.timer.schedule(this.tickerTask, 5000L, 10000L);
        } catch (IllegalStateException ignored) {

        }
        // Refreshed on every resume, so points changed on other screens show on return.
        pointsText.setText(AppUtils.getPoint());
        super.onResume();
    }

    /**
     * Called from the timer thread. runOnUiThread moves setText to the main thread, where views
     * must be changed.
     */
    private void showWinnerMessage(String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                broadcastText.setText(msg);
            }
        });
    }







}
