/*
 * Fills a LinearLayout with a native ad. It tries Facebook's templated NativeAdView first and, on
 * any load error, a StartApp native ad laid out by hand. Loading starts in the constructor, and
 * the result lands in the container from the listener callbacks. Nothing is added if both networks
 * fail to deliver an ad.
 */
package app.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

import videostatus.scratch.spin.wpstatus.R;

public class NativeAdManager {
    NativeAd nativeAd;

    public NativeAdManager(Activity activity, LinearLayout adContainer) {

        loadFacebookNativeAd(activity, adContainer);
    }

    private void loadStartAppNativeAd(Activity activity, LinearLayout adContainer) {

        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(activity);

        // Asks StartApp for two ads with bitmaps downloaded automatically, but only the first one
        // returned is displayed.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(2)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();

                NativeAdDetails nativeAdDetails = null;
                if (nativeAds.size() > 0) {
                    nativeAdDetails = nativeAds.get(0);
                }

                // Inflated with no parent. Unlike the Facebook path, the container is not cleared
                // first, so the layout is appended to whatever it already holds.
                LinearLayout nativeAdLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.sp_native_ad_layout, null, false);

                adContainer.addView(nativeAdLayout);
                // The layout is added before this check, so an empty ad list still leaves the
                // unfilled layout in the container.
                if (nativeAdDetails == null) {
                    return;
                }
                ImageView imgFreeApp = nativeAdLayout.findViewById(R.id.imgFreeApp);
                TextView txtFreeApp = nativeAdLayout.findViewById(R.id.txtFreeApp);
                TextView txtFreeAppDesc = nativeAdLayout.findViewById(R.id.txtDesc);


                imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                txtFreeApp.setText(nativeAdDetails.getTitle());
                txtFreeAppDesc.setText(nativeAdDetails.getDescription());

                // Registers the whole container, not just the inflated layout, for StartApp's
                // interaction tracking.
                nativeAdDetails.registerViewForInteraction(adContainer);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });

    }

    public void loadFacebookNativeAd(Activity activity, LinearLayout adContainer) {

        // The field keeps the ad referenced while it loads, and onAdLoaded reads it from there.
        nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebook_native_ads_id));

        AdSettings.addTestDevice(activity.getResources().getString(R.string.fbaddtestdevice));

        // Set a listener to get notified on changes or
        // when the user interact with the ad.
        nativeAd.setAdListener(new NativeAdListener() {


            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Ad failed to load

                loadStartAppNativeAd(activity, adContainer);


            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                // Renders with the SDK's HEIGHT_300 template and replaces whatever the container
                // holds.
                View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);

                adContainer.removeAllViews();
                adContainer.addView(adView);


            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        nativeAd.loadAd();


    }

}
