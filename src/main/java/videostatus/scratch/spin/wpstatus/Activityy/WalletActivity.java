/*
 * Wallet screen: shows a banner ad, the saved name, mobile number and profile picture from the
 * MyPref preferences, and point and activity counts from AppUtils. The edit and withdraw buttons
 * hand an intent for MainActivity or RedeemActivity to FullScreenAdManager instead of starting it
 * here, and the edit path also stores the shown bitmap in Extras. On resume only the point total
 * and toolbar are refreshed.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.Model_cls.Extras;
import videostatus.scratch.spin.wpstatus.R;

public class WalletActivity extends AppCompatActivity {

    public Activity activity;
    SharedPreferences prefs;
    Bitmap profileBitmap;
    Intent intent;
    ImageView editButton;
    CircleImageView profileImage;
    TextView spinText, scratchText, nameText, mobileText, pointTotalText, videoText, slotText;
    Button withdrawButton;

    @Override
    public void onBackPressed() {
        // The ad manager's back handling is invoked before the default back behaviour finishes the
        // activity.
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        activity = this;
        AppUtils.setupToolbar(activity, AppController.getAppContext().getResources().getString(R.string.wallet));

        LinearLayout adContainer = findViewById(R.id.ad_view);
        new BannerAdManager(this, adContainer);

        // The same "MyPref" file holds the name, mobile number and profile image.
        prefs = this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        profileImage = findViewById(R.id.profile);
        nameText = findViewById(R.id.tvname);
        mobileText = findViewById(R.id.tvmobb);


        // The profile picture is stored as a Base64 string; fall back to the default icon
        try {
            String image = prefs.getString("image_new", "");
            image.equalsIgnoreCase("");
            byte[] decodedByte = Base64.decode(image, Base64.DEFAULT);
            profileBitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bad Base64 or undecodable bytes leave profileBitmap null, because the exception is
        // caught and only printed, so the bundled ic_user drawable is used instead.
        if (profileBitmap == null) {
            profileBitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_user);
        }

        Glide.with(this)
                .load(profileBitmap)
                .into(profileImage);

        String name = prefs.getString("name", "");
        nameText.setText(name);

        String mobile = prefs.getString("mbl_new", "");
        mobileText.setText(mobile);

        pointTotalText = findViewById(R.id.point_total);
        videoText = findViewById(R.id.video_tv);
        slotText = findViewById(R.id.slot_tv);
        scratchText = findViewById(R.id.scratch_tv);
        spinText = findViewById(R.id.spin_tv);
        editButton = findViewById(R.id.bt_edit);
        withdrawButton = findViewById(R.id.bt_Withdraw);

        // These counts are read once; of them only the point total is reread in onResume.
        pointTotalText.setText(AppUtils.getPoint());
        videoText.setText(AppUtils.getVideoCount());
        slotText.setText(AppUtils.getSlotCount());
        scratchText.setText(AppUtils.getScratchCount());
        spinText.setText(AppUtils.getSpinCount());

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(WalletActivity.this, MainActivity.class);
                // The bitmap travels through the static Extras field, not the intent, so the next
                // screen sees exactly the picture shown here, including the default icon.
                Extras.profileBitmap = profileBitmap;

                // Launching is delegated: the intent goes to FullScreenAdManager and nothing in
                // this class calls startActivity.
                new FullScreenAdManager(WalletActivity.this, intent);
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(WalletActivity.this, RedeemActivity.class);
                new FullScreenAdManager(WalletActivity.this, intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Points may change while another screen is in front, so the total is reread on every
        // resume; the other counts keep their onCreate values.
        if (pointTotalText != null) {
            pointTotalText.setText(AppUtils.getPoint());
        }
        // The toolbar is set up again on each resume, this time with the activity's own resources.
        AppUtils.setupToolbar(activity, getResources().getString(R.string.wallet));
        super.onResume();
    }
}
