/*
 * Fills a LinearLayout with a banner ad. It tries a Facebook native banner first and, if that
 * fails to load, puts a StartApp banner in its place. Construction starts the load at once, and
 * the result arrives later through listener callbacks. Each callback clears the container before
 * adding its view, so only one banner is left in it.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.startapp.android.publish.ads.banner.Banner;

import videostatus.scratch.spin.wpstatus.R;

public class BannerAdManager {
    NativeBannerAd nativeBannerAd;
    Banner banner;
    Activity activity;

    public BannerAdManager(Activity activity, LinearLayout adContainer) {
        this.activity = activity;
        loadNativeBannerAd(activity, adContainer);
    }

    public void loadNativeBannerAd(Activity activity, LinearLayout bannerAdContainer) {


        // Clearing here removes any earlier banner while the new request is pending.
        bannerAdContainer.removeAllViews();


        nativeBannerAd = new NativeBannerAd(activity, activity.getResources().getString(R.string.fb_native_banner_ad_id));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Any load error falls back to StartApp, and the Facebook request is not retried.
                showStartAppBanner(bannerAdContainer);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Renders the loaded ad with the SDK's HEIGHT_120 template, then replaces the
                // container's contents with that view.
                View nativeBannerAdView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                bannerAdContainer.removeAllViews();
                bannerAdContainer.addView(nativeBannerAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });

        nativeBannerAd.loadAd();

    }

    private void showStartAppBanner(LinearLayout adContainer) {
        adContainer.removeAllViews();

        // Uses the activity stored by the constructor, not the one passed to loadNativeBannerAd.
        banner = new Banner(activity);

        // Adding Banner to Layout
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        adContainer.addView(banner, bannerParameters);
    }
}
