/*
 * Shows a channel-subscription screen with a native ad. The back icon calls onBackPressed, so it
 * goes through the full-screen ad manager's back handling just like the system back key. Tapping
 * the subscribe text sends a fixed channel link to whatever app handles ACTION_VIEW.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.FullScreenAdManager;
import app.ads.NativeAdManager;

import videostatus.scratch.spin.wpstatus.R;

public class Telegram_Activity extends AppCompatActivity {
    ImageView backButton;
    TextView subscribeText;
    LinearLayout adContainer;
    @Override
    public void onBackPressed() {
        // Runs the ad manager's back handling before the superclass finishes the activity.
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telegram_);
        backButton=findViewById(R.id.back);
        subscribeText=findViewById(R.id.subscribe);
        adContainer=findViewById(R.id.ad_view);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        new NativeAdManager(this, adContainer);
        subscribeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No check is made that an app can handle the link; startActivity is called
                // directly.
                Uri uri = Uri.parse("https://t.me/SampleChannel");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
}
