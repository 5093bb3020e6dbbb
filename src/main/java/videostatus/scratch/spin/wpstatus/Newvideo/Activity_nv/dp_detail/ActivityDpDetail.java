/*
 * Shows one item passed in the intent, loads its related items into a two-column grid and runs its
 * download, share and favorite actions. onCreate binds the views and calls bindDpItem, which fills
 * the screen from dpItem and sets dpId and categoryId; loadDetail then sends those to
 * DpDetailLoader, which answers through onDetailLoaded. Every share or download button goes
 * through startDownload. That method checks the storage permission, the target app and any running
 * task, then either acts on the existing file or starts a download whose progress
 * observeDownloadProgress draws. Tapping a related item swaps dpItem and runs the same bind and
 * load steps again.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_detail;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.home.BaseActivity;
import app.adapter.RelatedVideoAdapter;

import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.ActionCallback;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.AppUtils;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.TextViewCustom;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.VideoDownloadManager;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_detail.DpDetailModel;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;

/**
 * Implements DpDetailListener so that DpDetailLoader can hand the loaded model straight back to
 * this screen.
 */
public class ActivityDpDetail extends BaseActivity implements DpDetailListener, View.OnClickListener {

    /**
     * The item on screen. It is replaced when a related item is tapped, and every action and
     * progress callback reads it at the moment it runs.
     */
    public DpItem dpItem;
    ImageView ivCancelDownload;
    /**
     * Copied from dpItem in bindDpItem and sent to the loader by loadDetail.
     */
    int dpId;
    ImageView ivImage;
    FrameLayout progressLayout;
    LinearLayout loaderLayout;
    CircularProgressBar progressBar;
    LinearLayout adViewContainer;
    RecyclerView recyclerView;
    Toolbar toolbar;
    ImageView ivDownload, ivFav, ivShare, ivWhatsapp , ivFacebook ,ivInstagram ;
    TextViewCustom tvName, tvViewCount;
    TextViewCustom messageText;
    RelatedVideoAdapter adapter;
    /**
     * Read from the "CategoryId" extra on each bind, defaulting to 0, so related items keep the
     * category of the first item opened.
     */
    int categoryId;
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    /**
     * One lock shared by the download, share, WhatsApp, Instagram and Facebook buttons, so a tap
     * on any of them blocks all of them until resetDownloadLock clears it.
     */
    public boolean clickLocked = false;
    /**
     * The adapter holds this same list, so clearing it or adding to it and then notifying the
     * adapter changes the grid.
     */
    ArrayList<DpItem> relatedItems = new ArrayList<>();
    /**
     * Created again on every bind, so it exists whenever onClick runs after onCreate.
     */
    private FavoriteDatabase favoriteDb;


    @Override
    public void onBackPressed() {
        // The ad manager's back handling runs before the default back behavior finishes the
        // activity.
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dp_detail_iv_download:
                // A download tap at 0 ms locks the buttons, a second tap at 300 ms is ignored, and
                // the buttons unlock at 500 ms. The other action buttons wait 2000 ms.
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(0);
                    resetDownloadLock(500);
                }
                break;
            case R.id.dp_detail_iv_fav:
                // Toggles by checking the "Favorite_DP" table keyed on the "dp_id" column, then
                // sets the icon and toast to match the new state. This button has no lock.
                if (favoriteDb.hasRow(String.valueOf(dpItem.getId()), "Favorite_DP", "dp_id")) {
                    favoriteDb.deleteRow(String.valueOf(dpItem.getId()), "Favorite_DP", "dp_id");
                    showToast("Removed From Favorite !!");
                    ivFav.setImageResource(R.drawable.ic_fav_blank);
                } else {
                    favoriteDb.addFavoriteDp(dpItem);
                    ivFav.setImageResource(R.drawable.ic_fav_fill);
                    showToast("Added To Favorite !!");
                }
                break;
            case R.id.dp_detail_iv_share:
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(6);
                    resetDownloadLock(2000);
                }
                break;
            case R.id.dp_detail_iv_whatsapp:
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(1);
                    resetDownloadLock(2000);
                }
                break;

            case R.id.status_detail_iv_insta:
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(2);
                    resetDownloadLock(2000);
                }
                break;

            case R.id.status_detail_iv_fb:
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(3);
                    resetDownloadLock(2000);
                }
                break;

            case R.id.imgCancelDownload:
                // Acts only while a task for this id is running. It deletes the partly written
                // file and rebinds so the download icon and progress view go back to their idle
                // state.
                if (VideoDownloadManager.hasTask(String.valueOf(dpItem.getId()))) {
                    VideoDownloadManager.cancelTask(String.valueOf(dpItem.getId()));
                    progressLayout.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    File file = AppUtils.getDownloadFile(dpItem);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    bindDpItem();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each button passes its own type. The same number is handed to the download manager and
     * AppUtils, and is also used as the permission request code.
     */
    private void startDownload(int type) {


        // When the permission is missing this returns false after starting a request or dialog,
        // and onRequestPermissionsResult calls this method again with the same type.
        if (checkStoragePermission(this, type)) {


            if (AppUtils.isAppAvailable(this, type)) {

                // Only one task per item id. A tap during a running download shows a toast instead
                // of starting a second download.
                if (VideoDownloadManager.hasTask(String.valueOf(dpItem.getId()))) {
                    showToast("Please wait until Dp download");
                } else {

                    File file = AppUtils.getDownloadFile(dpItem);
                    // A file already on disk is used directly for the chosen action, with no new
                    // download.
                    if (file != null && file.exists()) {
                        AppUtils.handleBroadcastAction(this, type, dpItem);
                    } else {
                        // The manager's onStart callback, registered in bindDpItem, calls
                        // observeDownloadProgress, which attaches the progress listener to the new
                        // task.
                        AppUtils.prepareDownload(this);
                        VideoDownloadManager.startDownload(dpItem, type, favoriteDb);
                        progressLayout.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                    }
                }

            }
        }
    }

    /**
     * The Handler is created on the main thread, so the unlock runs there after the given delay.
     */
    private void resetDownloadLock(int delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, delayMillis);
    }

    @Override
    public void onDetailLoaded(DpDetailModel detailModel) {
        // The loader is hidden both on success and on failure.
        loaderLayout.setVisibility(View.GONE);
        if (detailModel == null) {
            showToast("Something wrong happen !! please try again later !");
            return;
        }
        // Appends to the list, which is empty at this point on the first load and after a
        // related-item tap clears it.
        relatedItems.addAll(detailModel.getData().getRelated());
        setupRelatedList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_detail);

        toolbar = findViewById(R.id.toolbar);
        adViewContainer = findViewById(R.id.ad_view);
        // The banner manager fills the ad container given to it.
        new BannerAdManager(this, adViewContainer);

        recyclerView = findViewById(R.id.related_data);
        ivDownload = findViewById(R.id.dp_detail_iv_download);
        ivImage = findViewById(R.id.iv_dp_detail);
        progressLayout = findViewById(R.id.layoutProgress);
        ivFav = findViewById(R.id.dp_detail_iv_fav);
        ivShare = findViewById(R.id.dp_detail_iv_share);
        ivWhatsapp = findViewById(R.id.dp_detail_iv_whatsapp);
        tvName = findViewById(R.id.dp_detail_tv_name);
        tvViewCount = findViewById(R.id.dp_detail_tv_viewcount);
        ivCancelDownload = findViewById(R.id.imgCancelDownload);
        progressBar = findViewById(R.id.progressBarDownload);
        loaderLayout = findViewById(R.id.loader_layout);

        ivFacebook = findViewById(R.id.status_detail_iv_fb);
        ivInstagram = findViewById(R.id.status_detail_iv_insta);

        messageText = findViewById(R.id.txtMessage);
        // All seven buttons go to onClick, which tells them apart by view id.
        ivCancelDownload.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        ivFav.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);

        ivFacebook.setOnClickListener(this);
        ivInstagram.setOnClickListener(this);

        setupRecyclerView();
        setupToolbar();

        // Read before bindDpItem, which needs dpItem and sets dpId and categoryId. loadDetail must
        // therefore come after it. A missing extra makes bindDpItem finish the screen.
        dpItem = (DpItem) getIntent().getSerializableExtra("DpListData");
        bindDpItem();
        loadDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow behaves like back, ad handling included.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is the button type, so granting resumes that action. For example, a
        // WhatsApp tap uses type 1, the request code is 1, and startDownload(1) runs. This checks
        // the current permission state rather than grantResults.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            startDownload(requestCode);
        }
    }

    /**
     * Without a network only the dialog is shown, and the loader view stays visible.
     */
    public void loadDetail() {
        loaderLayout.setVisibility(View.VISIBLE);
        if (isNetworkAvailable()) {
            // The loader is a single shared instance. Each call stores this activity as its
            // listener, replacing the previous one.
            DpDetailLoader.getInstance().load(this, categoryId, dpId);
        } else {
            showNoInternetDialog();
        }
    }

    public void bindDpItem() {


        favoriteDb = new FavoriteDatabase(this);
        // Toasts and finishes the screen, returning before any field of the missing item is read.
        if (dpItem == null) {
            showToast("Something wrong happen !! please try again later !");
            finish();
            return;
        }
        categoryId = getIntent().getIntExtra("CategoryId", 0);
        String categoryName   = getIntent().getStringExtra("CategoryName");

        dpId = dpItem.getId();

        com.bumptech.glide.Glide.with(getApplicationContext()).load(dpItem.getImage()).into(ivImage);
        tvName.setText("" + dpItem.getName());
        tvViewCount.setText(dpItem.getDownloadCounter() + " Views");

        String saveName     = dpItem.getName()+dpItem.getId()+ ".jpg";

        // The manager keeps one listener, so each bind replaces it. onStart then attaches progress
        // drawing to the task that just began.
        VideoDownloadManager.setListener(new VideoDownloadManager.DownloadCallback() {
            @Override
            public void onStart(DpItem dpItem) {
                observeDownloadProgress();
            }
        });


        // The complete icon needs both the file on disk and a row in "Favorite_DP_Download". A
        // file alone shows the plain icon.
        File file = AppUtils.getDownloadFile(dpItem);
        if (file != null && file.exists()) {
            Log.d("tag", "on finish called 1 ");
            if (favoriteDb.hasRow(String.valueOf(dpItem.getId()), "Favorite_DP_Download", "dp_id")) {
                ivDownload.setImageResource(R.mipmap.ic_download_complete);
            } else {
                ivDownload.setImageResource(R.mipmap.ic_download);
            }
        } else {
            Log.d("tag", "on finish called 2 ");
            ivDownload.setImageResource(R.mipmap.ic_download);
        }

        if (favoriteDb.hasRow(String.valueOf(dpItem.getId()), "Favorite_DP", "dp_id")) {
            ivFav.setImageResource(R.drawable.ic_fav_fill);
        } else {
            ivFav.setImageResource(R.drawable.ic_fav_blank);
        }
        // Reattaches progress when returning to an item whose download is still running.
        observeDownloadProgress();
    }

    /**
     * Attaches progress only when a task for this item id is already running; with no task the
     * progress layout is hidden, since it may still show another item's download.
     */
    public void observeDownloadProgress() {
        // The task map is keyed by the item id as a string, the same key hasTask and cancelTask
        // use.
        if (VideoDownloadManager.getTasks() != null && VideoDownloadManager.getTasks().size() > 0 && VideoDownloadManager.getTasks().containsKey(String.valueOf(dpItem.getId()))) {

            progressLayout.setVisibility(View.VISIBLE);
            // The task keeps this listener after a related item is bound; its calls then no longer
            // belong to the item shown.
            final int id = dpItem.getId();

            VideoDownloadManager.getTask(String.valueOf(dpItem.getId())).setProgressListener(new ActionCallback() {
                @Override
                public void onProgress(int progress) {
                    // Progress is drawn only while the layout is shown, so updates arriving after
                    // a cancel has hidden it are ignored.
                    if (progressLayout.getVisibility() == View.VISIBLE && id == dpItem.getId()) {
                        progressBar.setProgress(progress);
                    }
                }

                @Override
                public void onFinished() {
                    Log.d("tag", "on finish called" + progressLayout.getVisibility());
                    // A finish for another item leaves the shown item's progress view and icon
                    // unchanged.
                    if (id != dpItem.getId()) {
                        return;
                    }

                    progressLayout.setVisibility(View.GONE);
                    // Here file existence alone sets the complete icon, without the table check
                    // used in bindDpItem.
                    File file = AppUtils.getDownloadFile(dpItem);
                    if (file != null && file.exists()) {
                        Log.d("tag", "on finish called 1 ");
                        ivDownload.setImageResource(R.mipmap.ic_download_complete);
                    } else {
                        Log.d("tag", "on finish called 2 ");
                        ivDownload.setImageResource(R.mipmap.ic_download);
                    }
                }
            });

        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        // An empty title leaves only the up arrow; the item name is shown in tvName.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupRelatedList() {
        // The adapter is made once over relatedItems. Later loads only notify it.
        if (adapter == null) {
            adapter = new RelatedVideoAdapter(relatedItems, this, 1);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // An empty related list shows the message in place of the grid.
        if (relatedItems.size() <= 0) {
            loaderLayout.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("No Related Dp Found !!");
        } else {
            messageText.setVisibility(View.GONE);
        }


        // Set on every call, replacing the previous click listener.
        adapter.setItemClickListener(new RelatedVideoAdapter.RelatedClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.d("tag", "click :: layout :: ");
                // Rebinds in place rather than opening a new screen. Clearing and notifying
                // empties the grid until the next onDetailLoaded refills it for the new dpId.
                dpId = relatedItems.get(position).getId();
                dpItem = relatedItems.get(position);
                bindDpItem();
                relatedItems.clear();
                adapter.notifyDataSetChanged();
                loadDetail();
            }
        });
    }

    public void setupRecyclerView() {
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setItemAnimator(itemAnimator);
    }

    /**
     * Returns true only when the permission is already held or the API level is below 23, which
     * has no runtime permissions. Every other path starts a request or dialog and returns false.
     */
    private boolean checkStoragePermission(final Activity activity, final int type) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // True when the user denied before without choosing not to be asked again, so an
                // explanation dialog comes before the request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // The type travels as the request code so that
                            // onRequestPermissionsResult can resume the right action.
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    type);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
                    builder.show();
                } else if (BaseActivity.prefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // The prefs flag is saved after the first request. Because the rationale check
                    // is false both before any request and after a permanent denial, the flag
                    // tells those cases apart and sends the user to settings here.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Opens this app's details page in system settings, where the
                            // permission can be turned on by hand.
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            showToast("Go to Permissions to Grant Storage");
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    // The first request, made with no dialog because neither the rationale nor the
                    // saved flag applies.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            type);
                }
                // Saved on every branch that is not granted, so later denials without a rationale
                // reach the settings dialog.
                BaseActivity.prefs.saveBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            }
        } else {
            return true;
        }
        return false;
    }

}
