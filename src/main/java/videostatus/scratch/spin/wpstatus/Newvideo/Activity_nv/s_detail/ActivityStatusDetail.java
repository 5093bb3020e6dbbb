/*
 * Shows one status text passed in through intent extras, lets the user share, copy or favourite
 * it, and lists related statuses fetched through StatusDetailLoader. onCreate binds the views,
 * reads the extras, shows the status and then requests its detail. The reply arrives in
 * onStatusDetailLoaded, which appends the related items to relatedStatuses, and showRelated
 * displays them. Tapping a related item makes it the current status, and the load is repeated for
 * it. Favourite and download state is kept in FavoriteDatabase, in the tables Favorite_Status and
 * Favorite_Status_Download, keyed by status_id.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.s_detail;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.home.BaseActivity;
import app.adapter.StatusAdapter;

import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.AppUtils;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.TextViewCustom;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_detail.StatusDetailModel;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.Statusitem;
import videostatus.scratch.spin.wpstatus.R;

public class ActivityStatusDetail extends BaseActivity implements StatusDetailCallback, StatusAdapter.StatusActionListener {
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    LinearLayout loaderLayout;
    LinearLayout adLayout;
    RecyclerView relatedList;
    /**
     * The status currently shown. It is set from the intent extra and replaced when a related item
     * is tapped, and it is read by bindStatus and the favourite button.
     */
    public Statusitem status;
    /**
     * Handed by reference to the adapter in showRelated, so additions and clears made here show in
     * the list once the adapter is notified.
     */
    ArrayList<Statusitem> relatedStatuses = new ArrayList<>();
    ImageView shareButton, copyButton, favButton, whatsappButton, facebookButton, instaButton;
    TextViewCustom statusText, downloadCountText, messageText;
    /**
     * Defaults to 0 when the extra is absent; it is passed to the loader together with statusId.
     */
    int categoryId;
    /**
     * Taken from status in bindStatus and sent by loadStatus. It stays 0 if no status was bound.
     */
    int statusId;
    String categoryName;
    Toolbar toolbar;
    StatusAdapter relatedAdapter;
    private FavoriteDatabase favoritesManager;

    @Override
    public void onBackPressed() {
        // Gives the back press to the full-screen ad manager first; the default handling then
        // finishes the activity.
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_detail);

        //Loader
        loaderLayout = findViewById(R.id.loader_layout);

        //Toolbar
        toolbar = findViewById(R.id.toolbar);

        //Banner Ad
        adLayout = findViewById(R.id.ad_view);
        new BannerAdManager(this, adLayout);

        relatedList = findViewById(R.id.related_data);
        shareButton = findViewById(R.id.status_detail_iv_share);
        copyButton = findViewById(R.id.status_detail_iv_copy);
        statusText = findViewById(R.id.txt_data_detail);
        downloadCountText = findViewById(R.id.txtDownloadCount);
        favButton = findViewById(R.id.status_detail_iv_fav);
        whatsappButton = findViewById(R.id.status_detail_iv_whatsapp);
        facebookButton = findViewById(R.id.status_detail_iv_fb);
        instaButton = findViewById(R.id.status_detail_iv_insta);
        messageText = findViewById(R.id.txtMessage);
        // Must exist before bindStatus and showRelated, which both query it.
        favoritesManager = new FavoriteDatabase(this);

        // Sets the layout manager before showRelated attaches any adapter.
        setupRecyclerView();

        // get all intent data and bind it on UI
        readIntentExtras();
        // Runs after readIntentExtras, which fills status, and before loadStatus, which sends the
        // statusId that this call sets.
        bindStatus();

        // load status detail data from API
        loadStatus();

        //Action on buttons
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is the status text, a blank line, then the app's store link. The
                // WhatsApp and Instagram buttons build the same text.
                intent.putExtra(Intent.EXTRA_TEXT, statusText.getText().toString() + "\n\n" + "https://play.google.com/store/apps/details?id=videostatus.scratch.spin.wpstatus");
                startActivity(Intent.createChooser(intent, "Share to...!"));
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Status", statusText.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sharing goes ahead only when isAppAvailable returns true for the given argument;
                // otherwise the tap does nothing. Setting the package makes only that app handle
                // the intent, and a missing handler turns into a toast.
                if (AppUtils.isAppAvailable(ActivityStatusDetail.this, 1)) {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, statusText.getText().toString() + "\n\n" + "https://play.google.com/store/apps/details?id=videostatus.scratch.spin.wpstatus");
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        showToast("Install WhatsApp first");
                    }
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.isAppAvailable(ActivityStatusDetail.this, 3)) {
                    Log.d("xxxxxxx", "share data:" + statusText.getText().toString());
                    // Unlike the other two buttons, this one goes through AppUtils.shareToFacebook
                    // with a fixed title and the plain status text, without the store link.
                    AppUtils.shareToFacebook(ActivityStatusDetail.this, "Download Videos for WhatsApp status", statusText.getText().toString());

                }
            }
        });


        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.isAppAvailable(ActivityStatusDetail.this, 2)) {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setPackage("com.instagram.android");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Videos for WhatsApp status");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, statusText.getText().toString() + "\n\n" + "https://play.google.com/store/apps/details?id=videostatus.scratch.spin.wpstatus");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        showToast("Install Instagram first");
                    }
                }
            }
        });

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A row for this id in Favorite_Status means the status is a favourite, so the tap
                // deletes it; otherwise the tap adds it. The icon is switched to match the new
                // state.
                if (favoritesManager.hasRow(String.valueOf(status.getId()), "Favorite_Status", "status_id")) {
                    favoritesManager.deleteRow(String.valueOf(status.getId()), "Favorite_Status", "status_id");
                    showToast("Removed From Favorite !!");
                    favButton.setImageResource(R.drawable.ic_fav_blank);
                } else {
                    favoritesManager.addFavoriteStatus(status);
                    favButton.setImageResource(R.drawable.ic_fav_fill);
                    showToast("Added To Favorite !!");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up arrow goes through onBackPressed, so it takes the same ad path as the
        // back key; super still runs afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the loader before the request; it is hidden only in onStatusDetailLoaded, which is
     * also told of a failure, so only when offline it stays visible.
     */
    public void loadStatus() {
        loaderLayout.setVisibility(View.VISIBLE);

        if (isNetworkAvailable()) {
            StatusDetailLoader.getInstance().load(this, categoryId, statusId);
        } else {
            showNoInternetDialog();
        }
    }

    public void bindStatus() {

        // Does nothing when no status came with the intent, leaving statusId at 0 and the text
        // empty. The favourite icon is read from the database so it matches state saved earlier.
        if (status != null) {
            statusText.setText(status.getText());
            downloadCountText.setText(status.getDownloadCounter() + " Views");
            statusId = status.getId();

            if (favoritesManager.hasRow(String.valueOf(status.getId()), "Favorite_Status", "status_id")) {
                favButton.setImageResource(R.drawable.ic_fav_fill);
            } else {
                favButton.setImageResource(R.drawable.ic_fav_blank);
            }
        }
    }

    public void readIntentExtras() {
        categoryName = getIntent().getStringExtra("CategoryName");
        // When the extras are missing, the category name is null and the id is 0.
        categoryId = getIntent().getIntExtra("CategoryId", 0);
        status = (Statusitem) getIntent().getSerializableExtra("StatusListData");
        // Installs the toolbar as the action bar before it is styled and titled through
        // getSupportActionBar().
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void showRelated() {
        // The first call creates the adapter over relatedStatuses. Later calls only notify it,
        // because it already holds the same list.
        if (relatedAdapter == null) {

            relatedAdapter = new StatusAdapter(relatedStatuses, this, favoritesManager, this);
            relatedList.setAdapter(relatedAdapter);

        } else {
            relatedAdapter.notifyDataSetChanged();
        }

        // For example, a reply with three related items hides the message, while an empty list
        // shows it.
        if (relatedStatuses.size() > 0) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("No Related Status Found !!");
        }

        // The listener is set again on every call, replacing the previous one.
        relatedAdapter.setOnItemClickListener(new StatusAdapter.StatusItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped item becomes the current status. bindStatus then takes statusId and
                // the favourite icon from it, before loadStatus sends that id.
                status = relatedStatuses.get(position);
                statusText.setText(status.getText());
                downloadCountText.setText(status.getDownloadCounter() + " Views");
                categoryId = status.getId();
                bindStatus();
                // The list is emptied before reloading because onStatusDetailLoaded appends with
                // addAll; without this the old related items would stay in front of the new ones.
                relatedStatuses.clear();
                relatedAdapter.notifyDataSetChanged();
                //Reload related statuses for the selected one
                loadStatus();
            }
        });

    }

    public void setupRecyclerView() {
        // Initialize the recyclerview here
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Together with the vertical layout manager, this sets how the related list is laid out
        // and animated before any adapter is attached.
        relatedList.setHasFixedSize(true);
        relatedList.setDrawingCacheEnabled(true);
        relatedList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        relatedList.setItemAnimator(itemAnimator);
        relatedList.setLayoutManager(layoutManager);
    }

    @Override
    public void onStatusAction(Statusitem status, String action) {
        // Action strings from the adapter map to database calls: ADD and REMOVE work on
        // Favorite_Status, and ADD-D and REMOVE-D work on Favorite_Status_Download. Any other
        // string is ignored.
        if (action.equals("ADD")) {
            favoritesManager.addFavoriteStatus(status);
        } else if (action.equals("REMOVE")) {
            favoritesManager.deleteRow(String.valueOf(status.getId()), "Favorite_Status", "status_id");
        } else if (action.equals("ADD-D")) {
            favoritesManager.addStatusDownload(status);
        } else if (action.equals("REMOVE-D")) {
            favoritesManager.deleteRow(String.valueOf(status.getId()), "Favorite_Status_Download", "status_id");
        }
    }

    @Override
    public void onStatusDetailLoaded(StatusDetailModel detail) {
        // Hidden before the null check, so the loader ends on both a failed and a successful
        // reply.
        loaderLayout.setVisibility(View.GONE);
        if (detail == null) {
            showToast("Something wrong happen !! please try again later !");
            return;
        }
        // Appends rather than replaces, so a fresh set needs the list cleared first, as the
        // related-item click does.
        relatedStatuses.addAll(detail.getData().getRelated());
        showRelated();
    }

}
