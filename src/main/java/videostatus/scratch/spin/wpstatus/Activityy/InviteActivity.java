/*
 * Invite screen with banner and native ads. Once read and write storage permissions are granted,
 * its button saves a bundled banner image to the device's image store and opens a share chooser
 * with that image and a fixed message. Permission prompts, rationale and settings dialogs come
 * from the Permissions library; only onGranted is overridden, so sharing happens only after a
 * grant.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.ads.NativeAdManager;

import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

public class InviteActivity extends AppCompatActivity {
    public Activity activity;
    Button inviteButton;
    /**
     * Rebuilt on every granted click; kept as a field only because the anonymous handler assigns
     * it.
     */
    Intent shareIntent;

    @Override
    public void onBackPressed() {
        // The ad manager sees the back press first; the slide-right animation is set after super
        // so it applies to the closing transition.
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        this.activity = this;
        AppUtils.setupToolbar(this.activity, getResources().getString(R.string.inviteFriends));
        LinearLayout adContainer = findViewById(R.id.ad_view);
        new BannerAdManager(this, adContainer);
        LinearLayout nativeAdContainer = findViewById(R.id.ad_view1);
        new NativeAdManager(this, nativeAdContainer);
        this.inviteButton = findViewById(R.id.bt_invitefrd);
        this.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.animateClick(inviteButton);
                String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                Permissions.Options options = new Permissions.Options();
                options.setSettingsDialogTitle("Warning!");
                options.setRationaleDialogTitle("Info");
                // The rationale string is passed to the library as is; the options object only
                // sets the dialog titles.
                Permissions.check(activity, permissions, "storage permissions are required because...", options, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // insertImage stores a new copy of the drawable in the image store on
                        // every share, and the content URI string it returns becomes the stream
                        // attached below.
                        Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_shared_banner), null, null));
                        shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("image/*");
                        shareIntent.putExtra("android.intent.extra.STREAM", imageUri);
                        shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                        shareIntent.putExtra("android.intent.extra.TEXT", "\u00f0\u0178\u00a4\u2018 *Hi,* *get* *100* *Rs* *Paytm* *cash.*\n*Why* *not* *take* *15* *seconds* *to* *get* *it?*\n\u00f0\u0178\u2018\u2021\u00f0\u0178\u2019\u00b0\u00f0\u0178\u2019\u00b0 *click* *here* *to* *get* \u00f0\u0178\u2019\u00b0\u00f0\u0178\u2019\u00b0\u00f0\u0178\u2018\u2021\n\u00f0\u0178\u2018\u2030 https://play.google.com/store/apps/details?id=earnvideo.popularvideo.trendingvideo.scratchmoney.videostatus \u00e2\u00ac\u2021");
                        // Lets the receiving app read the content URI passed in EXTRA_STREAM.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The chooser lets the user pick a target even when a default share app is
                        // set.
                        startActivity(Intent.createChooser(shareIntent, "Share with..."));
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // Restores the toolbar title when returning to this screen.
        AppUtils.setupToolbar(this.activity, getResources().getString(R.string.inviteFriends));
        super.onResume();
    }
}
