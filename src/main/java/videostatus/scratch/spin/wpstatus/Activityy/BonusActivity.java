/*
 * Shows a list of apps fetched over the network and grants 50 coins once per app after the user
 * installs it from the store. onCreate builds the Retrofit service and starts loadApps, whose
 * callback fills the RecyclerView; tapping a row records selectedPosition and opens that app's
 * store page. On resume, onResume checks whether the tapped app is now installed and compares its
 * package with the JSON list saved under the "install" key, adding it and awarding points only if
 * it is absent. appData, selectedPosition and rewardedPackages carry this state between the
 * callback and onResume.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.applist.ApiClient;
import app.applist.AppListAdapter;
import app.applist.AppListResponse;
import app.applist.AppListService;
import app.network.ItemClickListener;

import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

public class BonusActivity extends BaseActivity {
    AppListService apiService;
    AppListAdapter appAdapter;
    AppListResponse appData;
    /**
     * Packages already paid for, read from and written back to the "install" preference as JSON on
     * each resume.
     */
    ArrayList<String> rewardedPackages = new ArrayList<>();
    LinearLayout adContainer;
    RecyclerView recycler;

    ProgressDialog progressDialog;
    /**
     * The tapped row; -1 until a row is tapped, so a resume before any tap checks no app.
     */
    int selectedPosition = -1;
    /**
     * Set by the scan in onResume: true when the tapped package was not found in rewardedPackages,
     * false when it was.
     */
    Boolean notYetRewarded = false;

    /**
     * Asks the PackageManager for the package: a successful lookup means installed, and
     * NameNotFoundException, the only signal of absence, is mapped to false.
     */
    private boolean isAppInstalled(final String packageName) {
        final PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then fetches the app list asynchronously; both
     * callbacks dismiss the dialog first, so it does not stay up after the call ends.
     */
    private void loadApps() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.apiService.fetchApps().enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                progressDialog.dismiss();
                // An error status or a body without its list leaves the screen empty, as a
                // failure does.
                if (response.body() == null || response.body().getApps() == null) {
                    return;
                }
                // Kept as a field so onResume can map selectedPosition back to a package name; it
                // stays null until a usable response arrives, which onResume checks.
                appData = response.body();
                appAdapter = new AppListAdapter(BonusActivity.this, appData, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedPosition = position;
                        String appPackageName = appData.getApps().get(position).getAppPackage();
                        // Tries the store's web URL first; NO_HISTORY keeps the launched activity
                        // out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a
                        // separate task.
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
                        }
                    }
                });
                recycler.setLayoutManager(new LinearLayoutManager(BonusActivity.this, RecyclerView.VERTICAL, false));
                recycler.setAdapter(appAdapter);
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                progressDialog.dismiss();
                // On failure the screen stays empty and no retry is made.
                call.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The ad manager handles the back press before the normal back navigation finishes the
        // activity.
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        AppUtils.setupToolbar(this, getResources().getString(R.string.title9));
        this.adContainer = findViewById(R.id.ad_view);
        new BannerAdManager(this, adContainer);

        // The service must exist before loadApps runs, since loadApps calls fetchApps on it right
        // away; recycler is also assigned before that call because the callback uses it.
        this.apiService = ApiClient.createRetrofit().create(AppListService.class);
        this.recycler = findViewById(R.id.app_list);
        loadApps();
    }

    @Override
    protected void onResume() {
        // Reloads the saved list on each resume; the cast relies on Gson building an ArrayList for
        // a List type, and a null result sends control to the else branch below, which starts a
        // fresh list.
        this.rewardedPackages = (ArrayList<String>) new Gson().fromJson(prefs.getString("install"), new TypeToken<List<String>>() {
        }.getType());
        // Three guards: a response has arrived, a row has been tapped, and that row's package is
        // now installed; otherwise the resume grants nothing. selectedPosition is not reset
        // afterwards, so each later resume checks the same app again and, with it now saved,
        // reaches the already-earned message.
        if (this.appData != null && this.selectedPosition >= 0 && isAppInstalled(this.appData.getApps().get(this.selectedPosition).getAppPackage())) {
            if (this.rewardedPackages != null) {
                String packageName = "";
                // Any match clears the flag and stops; every mismatch before it sets the flag and
                // records the package. Example: saved [a, b] with b tapped gives a mismatch at a
                // (flag true), then a match at b (flag false), so no coins; with c tapped, both
                // entries mismatch, so c is added and 50 coins are paid.
                for (int i = 0; i < this.rewardedPackages.size(); i++) {
                    if (this.rewardedPackages.get(i).equals(this.appData.getApps().get(this.selectedPosition).getAppPackage())) {
                        this.notYetRewarded = false;
                        break;
                    } else {
                        packageName = this.appData.getApps().get(this.selectedPosition).getAppPackage();
                        this.notYetRewarded = true;
                    }
                }
                if (this.notYetRewarded.booleanValue()) {
                    // The list is saved in the same step that adds the points, so the package
                    // counts as paid from then on.
                    this.rewardedPackages.add(packageName);
                    String json = new Gson().toJson(this.rewardedPackages);
                    prefs.putString("install", json);
                    AppUtils.addPoints(50);

                    Toast.makeText(this, "You earned 50 Coin", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "You have already earned coin", Toast.LENGTH_SHORT).show();
                }
            } else {
                // With no saved list, starts one with the tapped package and pays 50 coins, just
                // as a first-time reward above does.
                this.rewardedPackages = new ArrayList<>();
                this.rewardedPackages.add(this.appData.getApps().get(this.selectedPosition).getAppPackage());
                String json = new Gson().toJson(this.rewardedPackages);
                prefs.putString("install", json);
                AppUtils.addPoints(50);

                Toast.makeText(this, "You earned 50 Coin", Toast.LENGTH_SHORT).show();
            }

        }
        // Re-applies the toolbar title on every resume, as onCreate did.
        AppUtils.setupToolbar(this, getResources().getString(R.string.title9));
        super.onResume();
    }
}
