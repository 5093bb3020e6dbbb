/*
 * Startup screen that checks connectivity, resets cached home data and routes the user onward once
 * language and category data arrive. When a network is present it registers itself with
 * LanguageFetcher, whose callback fills the shared AppController category lists and then runs the
 * version check. checkVersion returns true when it has shown an update dialog, which then owns
 * navigation; otherwise onLanguagesLoaded opens FirstActivity. With no network, a dialog closes
 * the activity.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import app.home.LanguageCallback;
import app.home.LanguageFetcher;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.PrefsHelper;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.MainAct;
import videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage.LangData;
import videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage.LangItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage.VersionResponse;
import videostatus.scratch.spin.wpstatus.R;

public class SplashActivity extends Activity implements LanguageCallback{

    PrefStore preferences;
    /**
     * Opens the store page through the market scheme. API 21 and up add NEW_DOCUMENT, and older
     * versions use NEW_TASK with CLEAR_TASK. If no app handles the market scheme, the catch opens
     * the web store page for the same package instead.
     */
    public static void openPlayStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (Build.VERSION.SDK_INT >= 21)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        else
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try { context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("tag", "onGetLanguages onGetLanguages");
            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
    private String getAppVersionName() {
        try {
            // Returns "" if the package lookup fails, and checkVersion then compares that as text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Any exception while querying ConnectivityManager leaves the result false, so a failure is
     * treated as offline.
     */
    public boolean isNetworkAvailable() {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isConnected = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
        }
        return isConnected;
    }

    public void showNoInternetDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.check_internet);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing the activity ends startup, because nothing else is loaded in the
                    // offline path.
                    finish();
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            Log.d("BadTokenException:::", ""+e.getMessage());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Runs before preferences is assigned, so the callback path must not depend on that field
        // being set.
        checkConnectionAndLoad();
        preferences = new PrefStore(getApplicationContext());
        // Stores a default base URL only when none is saved; an existing value is kept.
        if(PrefsHelper.getInstance().getString("baseUrl","").isEmpty()){
            PrefsHelper.getInstance().putString("baseUrl","https://api.clipfeed.example");
        }

        // Empties the cached home feeds on every launch so they are fetched fresh, and sets the
        // orientation setting back to portrait.
        preferences.putString("homeCategory","");
        preferences.putString("homeLatestDataLandscape","");
        preferences.putString("homeLatestDataPortrait","");
        SettingsStore.setOrientation("portrait");
        preferences.putString("homePopularDataLandscape","");
        preferences.putString("homePopularDataPortrait","");

        AppUtils.saveCategories(this, null,"CategoryCategory");
        AppUtils.saveLanguages2(this, null,"CategoryLanguage");


    }
    /**
     * Registering as the callback is what leads to onLanguagesLoaded; offline, the dialog is shown
     * instead.
     */
    public void checkConnectionAndLoad() {
        if (isNetworkAvailable()) {
            LanguageFetcher.getInstance().setCallback(this);
        } else {
            // Handle the case where there's no internet connection
            showNoInternetDialog();
        }
    }

    @Override
    public void onLanguagesLoaded(LangData langData) {

        // A single "All" item is inserted at index 0 of all four lists, so the lists share that
        // one object.
        LangItem allItem = new LangItem();
        allItem.setName("All");

        ArrayList<LangItem> videoCategories = langData.getVideoCategories();
        ArrayList<LangItem> dpCategories = langData.getDpCategories();
        ArrayList<LangItem> jokeCategories = langData.getJokeCategories();
        ArrayList<LangItem> textCategories = langData.getTextCategories();

        // The shared lists are cleared before refilling, so a repeated callback does not append
        // duplicates.
        AppController.getInstance().dpCategories.clear();
        AppController.getInstance().jokeCategories.clear();
        AppController.getInstance().textCategories.clear();
        AppController.getInstance().videoCategories.clear();

        videoCategories.add(0, allItem);
        dpCategories.add(0, allItem);
        jokeCategories.add(0, allItem);
        textCategories.add(0, allItem);

        AppController.getInstance().videoCategories.addAll(videoCategories);
        AppController.getInstance().textCategories.addAll(textCategories);
        AppController.getInstance().dpCategories.addAll(dpCategories);
        AppController.getInstance().jokeCategories.addAll(jokeCategories);



        // Navigation happens here only when no update dialog was shown. That covers a null
        // version, equal versions, or a type that is neither "force" nor "normal".
        if (!checkVersion(langData.getVersion()))
        {
            startActivity(new Intent(SplashActivity.this, FirstActivity.class));
            finish();
        }

    }
    /**
     * Returns true only when an update dialog is displayed.
     */
    private boolean checkVersion(VersionResponse versionResponse)
    {
        if (versionResponse == null) {
            return false;
        }
        // The server version code and the app's version name are both parsed as floats; a name
        // that is no float, such as "1.2.3", is compared as text instead. Any difference, higher
        // or lower, counts as needing an update.
        String apiVersion = String.valueOf(versionResponse.getVersionCode());
        String appVersion = getAppVersionName();
        Log.e("tag", "apiVersion" + apiVersion );
        Log.e("tag", "app version" + appVersion );
        int versionComparison;
        try {
            // Convert versions to float for comparison
            float apiVersionf = Float.parseFloat(apiVersion);
            float appVersionf = Float.parseFloat(appVersion);
            Log.e("tag", "apiVersionf" + apiVersionf );
            Log.e("tag", "app appVersionf" + appVersionf );
            versionComparison = Float.compare(apiVersionf, appVersionf);
        } catch (NumberFormatException e) {
            versionComparison = apiVersion.equals(appVersion) ? 0 : 1;
        }
        if (versionComparison != 0) {
            // A forced update cannot be dismissed, and both buttons call finishAffinity; Update
            // opens the store first.
            if(versionResponse.getType().equalsIgnoreCase("force"))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Update");
                builder.setMessage("New version of aap available on play store please update for more interesting features.!");
                builder.setPositiveButton("Update", (dialogInterface, i) -> {
                    openPlayStore(SplashActivity.this,getApplicationContext().getPackageName());
                    finishAffinity();
                });
                builder.setNegativeButton("Exit", (dialog, which) -> {
                    dialog.dismiss();
                    finishAffinity();
                });
                builder.show();
                return true;
            }
            else if (versionResponse.getType().equalsIgnoreCase("normal")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                builder.setCancelable(true);
                builder.setTitle("Update");
                builder.setMessage("New version of aap available on play store please update for more interesting features.!");
                builder.setPositiveButton("Update", (dialogInterface, i) -> {
                    openPlayStore(SplashActivity.this,getApplicationContext().getPackageName());
                    finishAffinity();
                });
                // Skip continues to MainAct, unlike the no-dialog path, which goes to
                // FirstActivity.
                builder.setNegativeButton("Skip", (dialog, which) -> {
                    dialog.dismiss();
                    startActivity(new Intent(SplashActivity.this, MainAct.class));
                    finish();
                });
                builder.show();
                return true;
            }
        } else {
            Log.e("tag", "apiVersionf is equal to appVersionf " );
            // Versions are equal
            System.out.println("apiVersionf is equal to appVersionf");
        }

        return false;
    }

}
