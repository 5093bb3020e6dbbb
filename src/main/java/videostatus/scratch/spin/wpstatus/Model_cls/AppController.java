/*
 * Starts up the app process and holds state that screens reach through static members. onCreate
 * stores the application context and instance, starts the ad SDK, builds the Fetch download
 * manager, updates PrefsHelper values and writes AppUtils defaults for keys not yet stored. Three
 * factory methods build 30-second countdowns that drive the timer views of the scratch card, slot
 * machine and spinner screens through those activities' static fields. Of the three, only the
 * scratch countdown changes timerRunning. The category lists live here so every screen shares the
 * same lists through the single instance.
 */
package videostatus.scratch.spin.wpstatus.Model_cls;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;

import com.startapp.android.publish.adsCommon.StartAppSDK;

import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;

import java.io.File;
import java.util.ArrayList;

import videostatus.scratch.spin.wpstatus.Activityy.LuckySpinner;
import videostatus.scratch.spin.wpstatus.Activityy.Scratch_Card;
import videostatus.scratch.spin.wpstatus.Activityy.SlotMachine;
import videostatus.scratch.spin.wpstatus.LandScape_Video.Util_l.PrefsHelper;
import videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage.LangItem;
import videostatus.scratch.spin.wpstatus.R;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate, so every static accessor that goes through it, such as isNetworkAvailable,
     * must not be called before the Application has been created.
     */
    public static AppController instance;
    private static com.google.android.gms.analytics.Tracker analyticsTracker;
    /**
     * Held statically so the countdown callbacks, which have no Context of their own, can read
     * colors from resources.
     */
    private static Context appContext;

    /**
     * Becomes true on the scratch countdown's first tick and false again when it finishes; the
     * slot and spin countdowns never change it.
     */
    public static boolean timerRunning = false;

    public static Context getAppContext() {
        return appContext;
    }


    public static synchronized AppController getInstance() {

        return instance;
    }



    /**
     * Static shortcut to isNetworkConnected on the stored instance, so it needs onCreate to have
     * run first.
     */
    public static boolean isNetworkAvailable() {
        return instance.isNetworkConnected();
    }




    /**
     * Group id for Fetch downloads, taken from the String hash of "listGroup", so it is the same
     * number on every launch; onCreate deletes this group at startup.
     */
    public static final int listGroupKey = "listGroup".hashCode();


    /**
     * Both are built once in onCreate; fetch is the shared download client for the configuration
     * kept beside it.
     */
    public FetchConfiguration fetchConfiguration;
    public Fetch fetch;

    /**
     * Gives true only when an active network exists and reports itself connected; with no active
     * network at all the result is false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * The four lists start empty and are filled elsewhere. The getters return these same list
     * objects, so a change made through one getter is seen by every caller.
     */
    public ArrayList<LangItem> videoCategories = new ArrayList<>();
    public ArrayList<LangItem> dpCategories = new ArrayList<>();
    public ArrayList<LangItem> jokeCategories = new ArrayList<>();
    public ArrayList<LangItem> textCategories = new ArrayList<>();

    public ArrayList<LangItem> getVideoCategories() {
        return videoCategories;
    }

    public ArrayList<LangItem> getDpCategories() {
        return dpCategories;
    }

    public ArrayList<LangItem> getTextCategories() {
        return textCategories;
    }

    public ArrayList<LangItem> getJokeCategories() {
        return jokeCategories;
    }


    /**
     * Builds, but does not start, a 30-second countdown that ticks about once a second; the caller
     * must call start(). Each tick hides the card, shows the waiting message and paints the timer
     * red. Scratch_Card's static views must already be set whenever a tick or the finish runs.
     */
    public static CountDownTimer createScratchCountdown() {
        return new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

                timerRunning = true;
                Scratch_Card.mainLayout.setVisibility(View.GONE);
                Scratch_Card.messageLayout.setVisibility(View.VISIBLE);
                Scratch_Card.timeLeftText.getBackground().setColorFilter(AppController.getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                Scratch_Card.timeLeftText.setTextColor(AppController.getAppContext().getResources().getColor(R.color.white));

                // Seconds left within the current minute: for 29400 ms toSeconds gives 29 and
                // toMinutes 0, so time is "29", and %02d pads 5 to "05". A tick at 30000 ms gives
                // "30".
                String time = String.format("%02d", java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        java.util.concurrent.TimeUnit.MINUTES.toSeconds(java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                Scratch_Card.timeLeftText.setText("Time Left : " + time);
                Scratch_Card.messageText.setText("Please wait until " + time + " seconds to finish.");


            }

            // The timer goes back to gray with black text and shows 00; which layout appears next
            // depends on the stored scratch count checked below.
            public void onFinish() {

                timerRunning = false;
                Scratch_Card.timeLeftText.getBackground().setColorFilter(AppController.getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                Scratch_Card.timeLeftText.setTextColor(AppController.getAppContext().getResources().getColor(R.color.black));

                Scratch_Card.timeLeftText.setText("Time Left : " + "00");

                // The scratch count is kept as a string, so "0" is compared as text. With none
                // left, the watch button is shown and the card stays hidden.
                if (AppUtils.getScratch().equals("0")) {
                    Scratch_Card.messageText.setText("Please watch video ad to get more scratch.");
                    Scratch_Card.mainLayout.setVisibility(View.GONE);
                    Scratch_Card.watchButton.setVisibility(View.VISIBLE);
                } else {
                    Scratch_Card.messageLayout.setVisibility(View.GONE);
                    Scratch_Card.mainLayout.setVisibility(View.VISIBLE);

                }
            }
        };
    }

    /**
     * Same 30-second countdown for the slot machine, but it only restyles and updates the timer
     * text; it changes no other view and leaves timerRunning alone.
     */
    public static CountDownTimer createSlotCountdown() {
        return new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

                SlotMachine.timeLeftText.getBackground().setColorFilter(AppController.getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                SlotMachine.timeLeftText.setTextColor(AppController.getAppContext().getResources().getColor(R.color.white));


                String time = String.format("%02d", java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        java.util.concurrent.TimeUnit.MINUTES.toSeconds(java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                SlotMachine.timeLeftText.setText("Time Left : " + time);


            }

            public void onFinish() {

                SlotMachine.timeLeftText.getBackground().setColorFilter(AppController.getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                SlotMachine.timeLeftText.setTextColor(AppController.getAppContext().getResources().getColor(R.color.black));

                SlotMachine.timeLeftText.setText("Time Left : " + "00");

            }
        };
    }

    /**
     * Spinner version of createSlotCountdown, writing only to LuckySpinner's static timer text.
     */
    public static CountDownTimer createSpinCountdown() {
        return new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

                LuckySpinner.timeLeftText.getBackground().setColorFilter(AppController.getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                LuckySpinner.timeLeftText.setTextColor(AppController.getAppContext().getResources().getColor(R.color.white));


                String time = String.format("%02d", java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        java.util.concurrent.TimeUnit.MINUTES.toSeconds(java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                LuckySpinner.timeLeftText.setText("Time Left : " + time);


            }

            public void onFinish() {

                LuckySpinner.timeLeftText.getBackground().setColorFilter(AppController.getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                LuckySpinner.timeLeftText.setTextColor(AppController.getAppContext().getResources().getColor(R.color.black));

                LuckySpinner.timeLeftText.setText("Time Left : " + "00");


            }
        };
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other step because the StartApp init below reads its id string through
        // appContext.
        appContext = this;
        if (appContext == null) {
            appContext = this;
        }
        instance = this;

        androidx.multidex.MultiDex.install(this);

        // Starts the StartApp ad SDK with the app id kept in the StartApp string resource.
        StartAppSDK.init(this, appContext.getResources().getString(R.string.StartApp), false);


        // Download settings: at most two downloads at once, up to three automatic retries, retry
        // when the network comes back, progress reports every 50 ms, active-download checks every
        // 30 seconds, a parallel OkHttp downloader and any network type.
        FetchConfiguration.Builder builder = new FetchConfiguration.Builder(this);
        builder.enableLogging(true);
        builder.enableHashCheck(false);
        builder.enableRetryOnNetworkGain(true);
        builder.setDownloadConcurrentLimit(2);
        builder.setAutoRetryMaxAttempts(3);
        builder.setHasActiveDownloadsCheckInterval(30000L);
        builder.setProgressReportingInterval(50L);
        builder.setHttpDownloader(new com.tonyodev.fetch2okhttp.OkHttpDownloader(com.tonyodev.fetch2core.Downloader.FileDownloaderType.PARALLEL));
        builder.setNamespace("ApplicationClass");
        builder.setNotificationManager(new com.tonyodev.fetch2.DefaultFetchNotificationManager(this) {
            @Override
            public Fetch getFetchInstanceForNamespace(String url) {
                return null;
            }
        });
        builder.setGlobalNetworkType(NetworkType.ALL);

        // Both Fetch.Impl calls take the configuration, so the builder must be finished before them.
        fetchConfiguration = builder.build();
        // Makes this configuration the default for Fetch.Impl, then the next line gets the client
        // for it and keeps it in the public field.
        Fetch.Impl.setDefaultInstanceConfiguration(fetchConfiguration);
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // Any exception from deleteGroup is printed and startup goes on.
        try {

            // Clears whatever downloads sit in the fixed list group, so each launch starts with
            // that group empty.
            fetch.deleteGroup(listGroupKey);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // PrefsHelper must be initialized before any of the getInt and putInt calls below.
        PrefsHelper.getInstance().init();


        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);


        // Counts launches up to five: below 5 the stored value is raised by one and saved, so 3
        // becomes 4, while 5 is left unchanged on every later launch.
        if (PrefsHelper.getInstance().getInt(PrefsHelper.getInstance().rate_notification_count) < 5) {
            PrefsHelper.getInstance().putInt(PrefsHelper.getInstance().rate_notification_count,
                    PrefsHelper.getInstance().getInt(PrefsHelper.getInstance().rate_notification_count) + 1);
            PrefsHelper.getInstance().save();
        }


        PrefsHelper.getInstance().load();

        PrefsHelper.getInstance().refresh();

        // home_api_calling is reset to 1 and saved on every launch.
        PrefsHelper.getInstance().putInt(PrefsHelper.getInstance().home_api_calling, 1);
        PrefsHelper.getInstance().save();

        File myFilesDir = null;
        // The temporary entry is only looked for when write access to external storage is granted;
        // without it this whole step is skipped.
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // The path is the external storage root plus the app name from resources; the "tenp"
            // entry inside it is deleted only when both the folder and the entry exist.
            myFilesDir = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + getResources().getString(R.string.app_name) + "/");
            if (myFilesDir.exists()) {
                myFilesDir = new File(myFilesDir + "/tenp");
                if (myFilesDir.exists()) {
                    myFilesDir.delete();
                }

            }
        }

        AppUtils.getPrefs();

        // Each default is written only when its key is absent, so values already stored are kept
        // on later launches. Counts are stored as strings, matching the text comparison in the
        // scratch countdown.
        if (!AppUtils.getPrefs().contains("isAppOpenDemo_clsTime")) {
            AppUtils.saveBoolean("isAppOpenDemo_clsTime", true);
        }

        if (!AppUtils.getPrefs().contains("spin")) {
            AppUtils.saveString("spin", AppUtils.defaultSpin);
        }

        if (!AppUtils.getPrefs().contains("scratch")) {
            AppUtils.saveString("scratch", AppUtils.defaultScratch);
        }

        if (!AppUtils.getPrefs().contains("scratchBySpin")) {
            // Unlike the other counts, this one is seeded from AppUtils.scratchLimit.
            AppUtils.saveString("scratchBySpin", AppUtils.scratchLimit);
        }

        if (!AppUtils.getPrefs().contains("slot")) {
            AppUtils.saveString("slot", AppUtils.defaultSlot);
        }

        if (!AppUtils.getPrefs().contains("tempPoint")) {
            AppUtils.saveString("tempPoint", "0");
        }

        // Registers this object for lifecycle events of every activity in the app; it runs last,
        // after all defaults are written.
        registerActivityLifecycleCallbacks(this);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    public static com.google.android.gms.analytics.Tracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }




}
