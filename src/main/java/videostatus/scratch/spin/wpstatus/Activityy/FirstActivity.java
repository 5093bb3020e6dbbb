/*
 * Full-screen start screen that shows a splash ad, a banner and a native ad, then waits for a tap
 * on the start image. The tap proceeds only when both storage-write and camera permissions are
 * granted; otherwise it asks for them and stays on this screen. openNextScreen reads the "active"
 * flag from the "MyPref" preferences, which LoginActivity sets after a confirmed login, and opens
 * OneActivity if it is true or LoginActivity if not.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;

import app.ads.BannerAdManager;
import app.ads.NativeAdManager;

import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

public class FirstActivity extends AppCompatActivity {

    public Activity activity;
    ImageView startImage;
    /**
     * The "MyPref" preferences shared with LoginActivity; assigned in onCreate and read only from
     * the click path.
     */
    SharedPreferences prefs;

    private boolean hasStoragePermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.CAMERA")
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below API 21 nothing is requested; the request code 2001 identifies this request in any
     * permission result callback.
     */
    private void requestPermissions() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (hasStoragePermission() && hasCameraPermission()) {
            return;
        }
        // Both permissions are asked for together, even if one is already granted.
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA

                }, 2001);
    }

    private void openNextScreen() {
        AppUtils.animateClick(startImage);
        // A missing flag defaults to false, so a first launch goes to LoginActivity.
        boolean isLoggedIn = prefs.getBoolean("active", false);
        if (isLoggedIn) {
            startActivity(new Intent(activity, OneActivity.class));
            SharedPreferences.Editor editor = prefs.edit();
            // Copies image_new and name onto themselves and key_mobile into mbl_new; apply writes
            // in the background, after the new activity has already been started.
            editor.putString("image_new", (prefs.getString("image_new", "")));
            editor.putString("name", prefs.getString("name", ""));
            editor.putString("mbl_new", prefs.getString("key_mobile", ""));
            editor.apply();
            // overridePendingTransition follows startActivity so the slide animation applies to
            // that transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else {
            startActivity(new Intent(activity, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);
        activity = this;

        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(getResources().getString(R.string.app_name))
                        .setLogo(R.drawable.logo)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
        );

        startImage = findViewById(R.id.start_iv);
        LinearLayout adContainer = findViewById(R.id.ad_view);
        LinearLayout nativeAdContainer = findViewById(R.id.ad_view1);
        new BannerAdManager(this, adContainer);
        new NativeAdManager(this, nativeAdContainer);
        // prefs is assigned before any click can reach openNextScreen, which reads it.
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);


        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasStoragePermission() && hasCameraPermission()) {
                    openNextScreen();
                } else {
                    // This path does not navigate; once the permissions are granted, the user taps
                    // again to go on.
                    requestPermissions();
                }
            }
        });

    }
}
