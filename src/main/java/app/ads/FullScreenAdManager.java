/*
 * Shows one full-screen ad before optionally starting an activity, walking a fallback chain: a
 * Facebook interstitial, then a Facebook native ad drawn in a full-screen dialog, then a StartApp
 * interstitial. The two-argument constructor shows a blocking progress dialog and starts the
 * chain, and each failure callback starts the next network's load. The shared intent field is the
 * hand-off: whichever path ends the ad starts it and sets it to null, so it is started once. The
 * one-argument constructor loads nothing and creates no progress dialog.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

import videostatus.scratch.spin.wpstatus.R;

public class FullScreenAdManager {
    // Context reference
    Activity activity;
    ImageView closeButton;
    NativeAd nativeAd;
    NativeAdLayout nativeAdLayout;
    LinearLayout adContainer;
    StartAppAd startAppAd;
    /**
     * Activity to open once the ad is gone. Null means nothing is pending, and each close path
     * sets it back to null after starting it.
     */
    Intent intent;
    private InterstitialAd interstitialAd;
    /**
     * Created and shown only by the two-argument constructor. The load callbacks and
     * DelayedShowTask dismiss it when an ad is about to appear or the chain ends.
     */
    ProgressDialog progressDialog;


    /**
     * Leaves intent and progressDialog null and starts no load.
     */
    public FullScreenAdManager(Activity activity) {
        startAppAd = new StartAppAd(activity);
        this.activity = activity;
    }

    public FullScreenAdManager(Activity activity, Intent intent) {
        startAppAd = new StartAppAd(activity);
        this.activity = activity;
        this.intent = intent;
        //Create and show progress dialog
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait");
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user waits until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        //Load facebook's full-screen add
        loadInterstitialAd(activity);

    }

    // Load startapp's full-screen add
    private void loadStartAppAd(Activity context) {
        // Last step of the chain. On success the dialog is dismissed and the ad is shown at once.
        // On failure the pending intent is started directly, so navigation still happens with no
        // ad.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                progressDialog.dismiss();
                Log.e("FullScreenClass", "onReceiveAd: adloaded");
                showStartAppAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.e("FullScreenClass", "onReceiveAd: adfailed");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (intent != null) {
                    context.startActivity(intent);
                    intent = null;
                }
            }
        });
    }


    // Custom Facebook's NativeAd as full-screen ad
    private void showNativeAdDialog(Activity activity) {
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.fullscreen_ad);

        populateNativeAdView(nativeAd, dialog);

        // The dialog is built and filled now but shown 1500 ms later by DelayedShowTask, which
        // also dismisses the progress dialog. The Handler is bound to the calling thread's Looper.
        new Handler().postDelayed(new DelayedShowTask(this, dialog, activity), 1500);
    }

    // Load full-screen ad from Facebook
    public void loadInterstitialAd(Activity activity) {
        // First step of the chain. A load error moves on to loadNativeAd rather than ending the
        // chain.
        interstitialAd = new InterstitialAd(activity,
                activity.getResources().getString(R.string.fb_fullscreen));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                Log.e("FullScreenClass", "Interstitial ad failed to load: " + adError.getErrorMessage());
                //Load native add if interstitial add not available
                loadNativeAd(activity);
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                Log.e("FullScreenClass", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                Log.e("FullScreenClass", "Interstitial ad dismissed.");
                if (intent != null) {
                    activity.startActivity(intent);
                    intent = null;
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                //Interstitial ad is loaded and ready to be displayed
                Log.d("FullScreenClass", "Interstitial ad is loaded and ready to be displayed!");
                // The interstitial is shown as soon as it loads. Its dismissal callback, not this
                // one, starts the intent.
                progressDialog.dismiss();
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
                Log.d("FullScreenClass", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
                Log.d("FullScreenClass", "Interstitial ad impression logged!");
            }
        });

        interstitialAd.loadAd();

    }

    // Load NativeAds from Facebook
    public void loadNativeAd(Activity activity) {

        // Assigns the field that showNativeAdDialog later checks, so a new call replaces the
        // previous ad.
        nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebook_native_custom));

        // Registers the device id from the fbaddtestdevice resource with the Facebook SDK as a
        // test device before the request.
        AdSettings.addTestDevice(activity.getResources().getString(R.string.fbaddtestdevice));

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Ad error callback
                //Failed to Load Facebook's Add,Load full screen add from StartApp
                loadStartAppAd(activity);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Ad loaded callback
                Log.e("FBINterNative", "Add Loaded");
                showNativeAdDialog(activity);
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

    /**
     * Forwards back presses to the StartApp ad object. The host activity calls this from its own
     * back handling.
     */
    public void handleBackPress() {
        startAppAd.onBackPressed();
    }

    // Show StartApp's full screen Ad
    public void showStartAppAd() {
        // Both adHidden and adNotDisplayed start the pending intent, so navigation proceeds
        // whether or not the ad appeared.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                if (intent != null) {
                    activity.startActivity(intent);
                    intent = null;
                }
            }

            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {
                if (intent != null) {
                    activity.startActivity(intent);
                    intent = null;
                }
            }
        });
    }

    /**
     * Expects the dialog to already hold the fullscreen_ad layout, because native_ad_container is
     * looked up inside it. Inflates facebook_ad_view into that container and wires the close
     * button. It then adds the AdChoices view, copies the ad's text fields, and finally registers
     * the views for interaction.
     */
    private void populateNativeAdView(NativeAd nativeAd, final Dialog dialog) {
        // Unregister last ad
        nativeAd.unregisterView();


        nativeAdLayout = dialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Add the Ad view into the ad container.
        adContainer = (LinearLayout) inflater.inflate(R.layout.facebook_ad_view, nativeAdLayout, false);
        nativeAdLayout.addView(adContainer);

        // Setting Close Button
        closeButton = adContainer.findViewById(R.id.close);

        // The close button is the way out of the dialog other than the back key, and it starts the
        // pending intent like the other close paths.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (intent != null) {
                    activity.startActivity(intent);
                    intent = null;
                }

            }
        });

        // Create a AdOptionsView
        LinearLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // Clearing first keeps a single options view in the container, and index 0 puts it first.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Setting the values of the ad in the dialog
        AdIconView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // We will create a list that contains the clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action are clickable. The media and icon views are passed
        // separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }


}
