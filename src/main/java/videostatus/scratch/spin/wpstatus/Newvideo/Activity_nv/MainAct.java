/*
 * Hosts the main screen: a toolbar showing the stored points and a tab bar bound to a ViewPager of
 * pages supplied by TabsPagerAdapter. onCreate inflates the layout, sets up the toolbar, pager and
 * tabs, then asks for storage write permission when it is not yet granted. The activity field
 * holds this instance for the toolbar helper, and onResume rebuilds the toolbar so the points
 * shown follow the stored value. Selecting a tab makes its label bold and unselecting it returns
 * the label to normal, and a back press runs the default handling before the full-screen ad
 * manager's handleBackPress.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ads.FullScreenAdManager;
import app.home.BaseActivity;
import app.adapter.TabsPagerAdapter;

import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

public class MainAct extends BaseActivity {

    /**
     * Set to this in onCreate and passed to AppUtils.setupToolbar in onResume.
     */
    public MainAct activity;
    TabLayout tabLayout;
    ViewPager viewPager;

    public MainAct() {
        // Created but never stored or scheduled
        new Handler();
        new Runnable() {
            @Override
            public void run() {
                showToast("Press again to exit");
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new FullScreenAdManager(this).handleBackPress();



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        AppUtils.setupToolbar(activity, AppController.getAppContext().getResources().getString(R.string.main));
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        activity = this;
        setupViewPager();
        // The boolean result is ignored; if a request is started, its answer arrives later in
        // onRequestPermissionsResult.
        checkStoragePermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The array is empty when the request is interrupted, so it is read only when it has a
        // result; the value is never used.
        int result = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume every time the screen returns, reloading the points text from
        // preferences.
        AppUtils.setupToolbar(activity, getResources().getString(R.string.main));
        super.onResume();
    }

    /**
     * Below Android 6.0 permissions are granted at install, so it returns true; otherwise it
     * returns false after starting a request with code 1.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    public void setupViewPager() {
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabsPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps every page alive, using the count from the adapter's getCount(), so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d("tag", "welcome to font");
                // Reaches into TabLayout's own view tree: its first child is taken as the strip of
                // tab views in tab order, and each tab view's second child as its label.
                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout tabView = (LinearLayout) tabStrip.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) tabView.getChildAt(1);
                // A null typeface with NORMAL resets the label to the default font, dropping the
                // bold applied on selection.
                tabTextView.setTypeface(null, Typeface.NORMAL);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout tabView = (LinearLayout) tabStrip.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) tabView.getChildAt(1);
                // Keeps the label's current font and adds bold.
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);
            }
        });
    }
}
