/*
 * Shows a paged, sortable list of statuses for the category passed in the launching intent, with a
 * row of tag filters above it. Each sort button, tag click, pull-to-refresh and scroll to the last
 * row goes through loadStatuses, which shows the loader and asks the shared StatusListFetcher for
 * the current page. The fetcher's answer comes back to onStatusListLoaded, which hides the loader,
 * sets reachedEnd, appends rows to statuses and creates or refreshes the adapter. The visible
 * loader works as the in-flight flag, so every other trigger returns early while it shows. Any
 * change of sort or tag resets page to 1 and clears statuses before loading.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.status_list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.home.BaseActivity;
import app.adapter.StatusListAdapter;
import app.adapter.TagAdapter;

import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.s_detail.ActivityStatusDetail;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.TextViewCustom;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.AppUtils;
import videostatus.scratch.spin.wpstatus.Newvideo.model.Tagitems;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.StatusListlModel;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.Statusitem;
import videostatus.scratch.spin.wpstatus.R;

public class ActivityStatusList extends BaseActivity implements StatusListCallback, StatusListAdapter.ActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * 1-based number of the page to ask for next; onLastItemBound raises it before a load and a
     * failed load lowers it again.
     */
    public int page;
    /**
     * Set from the size of the last loaded page; once true, onLastItemBound stops asking for more
     * pages.
     */
    public boolean reachedEnd;
    Toolbar toolbar;
    String categoryName;
    int categoryId;
    SwipeRefreshLayout refreshLayout;
    LinearLayout latestButton, loaderLayout, popularButton, randomButton, adView;
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    RecyclerView statusRecycler, tagRecycler;
    ArrayList<Statusitem> statuses = new ArrayList<>();
    TextViewCustom messageText, latestText, popularText, randomText;
    /**
     * Exactly one of these is true at a time; random starts selected to match the default
     * sortOrder, so a first tap on Random does nothing.
     */
    private boolean latestSelected, popularSelected, randomSelected;
    ArrayList<Tagitems> tags = new ArrayList<>();
    StatusListAdapter statusAdapter;
    TagAdapter tagAdapter;
    /**
     * An empty string means no tag filter; it is sent to the fetcher as is.
     */
    public String tagId = "";
    public String sortOrder = "random";
    /**
     * Mirrors tagId after a tag click and is what a later click compares against to ignore the tag
     * already chosen.
     */
    public String selectedTagId = "";
    private FavoriteDatabase favoriteStore;

    public ActivityStatusList() {
        page = 1;
        reachedEnd = false;
        latestSelected = false;
        popularSelected = false;
        randomSelected = true;
    }

    /**
     * Only reloads when the network is up and no load is running; without network the gesture just
     * ends, with no dialog.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(false);
        if (!AppUtils.isNetworkAvailable(this)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // A load still running would append its page to the new list, so it is waited for.
        if (loaderLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Resetting the page and clearing the list before the load keeps the new first page from
        // being appended to old rows. The adapter exists only once a first page has arrived.
        page = 1;
        statuses.clear();
        if (statusAdapter != null) {
            statusAdapter.notifyDataSetChanged();
        }
        loadStatuses(sortOrder);

    }

    /**
     * The parameter is the sort order sent to the server; the page, category and tag come from
     * fields and the search query is always empty. The loader made visible here is hidden in
     * onStatusListLoaded.
     */
    public void loadStatuses(String sortOrder) {
        if (isNetworkAvailable()) {
            messageText.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.VISIBLE);
            StatusListFetcher.getInstance().load(this, categoryId, sortOrder, "", page, tagId);
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Hands the back press to FullScreenAdManager before the normal back handling runs.
     */
    @Override
    public void onBackPressed() {

        new FullScreenAdManager(this).handleBackPress();

        super.onBackPressed();
    }

    @Override

    public void onClick(View v) {

        // The three cases share one pattern: ignore the tap while a load runs or when that order
        // is already chosen, switch the flags, reset page and list, load, then recolour the three
        // labels so only the chosen one uses colorPrimary.
        switch (v.getId()) {
            case R.id.btnLatest:
                if (loaderLayout != null) {
                    if (loaderLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }
                if (latestSelected) {
                    return;
                }
                latestSelected = true;
                popularSelected = false;
                randomSelected = false;
                // Without this reset the new order would start at whatever page the old one had
                // reached.
                page = 1;
                sortOrder = "latest";
                statuses.clear();
                if (statusAdapter != null) {
                    statusAdapter.notifyDataSetChanged();
                }
                loadStatuses(sortOrder);
                latestText.setTextColor(getResources().getColor(R.color.colorPrimary));
                popularText.setTextColor(getResources().getColor(R.color.black));
                randomText.setTextColor(getResources().getColor(R.color.black));
                return;
            case R.id.btnPopular:
                if (loaderLayout != null) {
                    if (loaderLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }
                if (popularSelected) {
                    return;
                }
                popularSelected = true;
                latestSelected = false;
                randomSelected = false;
                page = 1;
                sortOrder = "popular";
                statuses.clear();
                if (statusAdapter != null) {
                    statusAdapter.notifyDataSetChanged();
                }
                loadStatuses(sortOrder);
                latestText.setTextColor(getResources().getColor(R.color.black));
                popularText.setTextColor(getResources().getColor(R.color.colorPrimary));
                randomText.setTextColor(getResources().getColor(R.color.black));
                return;
            case R.id.btnRandom:
                if (loaderLayout != null) {
                    if (loaderLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }
                if (randomSelected) {
                    return;
                }
                randomSelected = true;
                latestSelected = false;
                popularSelected = false;
                page = 1;
                sortOrder = "random";
                statuses.clear();
                if (statusAdapter != null) {
                    statusAdapter.notifyDataSetChanged();
                }
                loadStatuses(sortOrder);
                latestText.setTextColor(getResources().getColor(R.color.black));
                popularText.setTextColor(getResources().getColor(R.color.black));
                randomText.setTextColor(getResources().getColor(R.color.colorPrimary));
                return;
            default:
                return;
        }
    }

    /**
     * The order matters: setupRefresh reads the category id and name from the intent, so it must
     * run before setupToolbar uses the name and before the first loadStatuses sends the id. The
     * status adapter is not made here but on the first loaded page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);
        latestButton = findViewById(R.id.btnLatest);
        adView = findViewById(R.id.ad_view);
        new BannerAdManager(this, adView);
        popularButton = findViewById(R.id.btnPopular);
        randomButton = findViewById(R.id.btnRandom);
        loaderLayout = findViewById(R.id.loader_layout);
        toolbar = findViewById(R.id.toolbar);
        statusRecycler = findViewById(R.id.rcvListStatus);
        messageText = findViewById(R.id.txtMessage);
        latestText = findViewById(R.id.txtLatest);
        popularText = findViewById(R.id.txtPopular);
        randomText = findViewById(R.id.txtRandom);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.main_content);
        tagRecycler = findViewById(R.id.trending_tags);
        refreshLayout = findViewById(R.id.refresh_layout);

        latestButton.setOnClickListener(this);
        popularButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        favoriteStore = new FavoriteDatabase(this);
        setupTags();
        setupStatusRecycler();
        setupRefresh();
        setupToolbar();
        loadStatuses(sortOrder);
    }


    /**
     * The toolbar's up arrow takes the same path as the back button; super is still called
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }


    public void setupRefresh() {
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorAccent), ContextCompat.getColor(this, R.color.colorPrimaryDark));
        refreshLayout.setOnRefreshListener(this);

        // A missing extra gives category 0.
        categoryId = getIntent().getIntExtra("CategoryId", 0);

        categoryName = getIntent().getStringExtra("CategoryName");

    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds the adapter once, over the statuses list that later loads append to; later calls only
     * notify it. The click listener is set again on every call.
     */
    public void setupStatusAdapter() {
        if (statusAdapter == null) {
            statusAdapter = new StatusListAdapter(statuses, this, favoriteStore, this) {
                @Override
                public void onLastItemBound() {
                    // Pages are requested only while the last page was full, and not again while
                    // that page is on its way (the last row is bound again on every scroll past
                    // it); a "no more" toast is shown only past the first page.
                    if (loaderLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // Example: a full page of 15 at page 2 leaves reachedEnd false, so binding the
                    // last row moves page to 3 and loads it.
                    if (!reachedEnd) {
                        page+=1;
                        loadStatuses(sortOrder);
                    } else {
                        if (page > 1) {
                            showToast("No More Status !!");
                        }
                    }
                }
            };
            statusRecycler.setAdapter(statusAdapter);
        } else {
            statusAdapter.notifyDataSetChanged();
        }

        // The position counts the AD rows too, since it indexes statuses directly.
        statusAdapter.setItemClickListener(new StatusListAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(ActivityStatusList.this, ActivityStatusDetail.class);
                intent.putExtra("CategoryId", statuses.get(position).getId());
                intent.putExtra("CategoryName", categoryName);
                intent.putExtra("StatusListData", statuses.get(position));
                // The detail intent is handed to FullScreenAdManager rather than started here.
                new FullScreenAdManager(ActivityStatusList.this,intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });


    }

    /**
     * Picking a new tag marks only that tag selected, turns its id into the tagId filter and
     * reloads from page 1 with the current sort order.
     */
    public void setupTagClicks() {
        tagAdapter.setOnTagClickListener(new TagAdapter.TagClickListener() {
            @Override
            public void onTagClick(View v, int position) {
                if (loaderLayout != null) {
                    if (loaderLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }

                // Skips a tap on the first tag, which setupTags marks selected, while no filter is
                // set.
                if (!(tagId.equals("") && position == 0)) {


                    // Skips a tap on the tag already chosen.
                    if (!selectedTagId.equals(String.valueOf(tags.get(position).getmTagId()))) {
                        for (int i = 0; i < tags.size(); i++) {
                            if (i == position) {
                                tags.get(i).setSelected(true);

                            } else {
                                tags.get(i).setSelected(false);
                            }
                        }
                        tagAdapter.setTags(tags);

                        // a tag id of 0 means no tag filter
                        if (tags.get(position).getmTagId() == 0) {
                            tagId = "";
                        } else {
                            tagId = String.valueOf(tags.get(position).getmTagId());
                        }
                        selectedTagId = tagId;
                        page = 1;
                        statuses.clear();
                        if (statusAdapter != null) {
                            statusAdapter.notifyDataSetChanged();
                        }
                        loadStatuses(sortOrder);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds tags from the app's text categories, one Tagitems per category, with only the first
     * selected. It then wires the horizontal tag row and its click handler.
     */
    public void setupTags() {

        if (tags != null) {
            if (tags.size() > 0) {

                tags.clear();
            }
        }

        for (int i = 0; i < AppController.getInstance().getTextCategories().size(); i++) {
            Tagitems tag = new Tagitems();
            if (i == 0) {
                tag.setSelected(true);
            } else {
                tag.setSelected(false);
            }
            tag.setmTagId(AppController.getInstance().getTextCategories().get(i).getId());
            tag.setmTagName(AppController.getInstance().getTextCategories().get(i).getName());
            this.tags.add(tag);
        }
        Log.d("tag", "size :: " + this.tags.size());

        tagAdapter = new TagAdapter(tags, this);
        tagRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagRecycler.setAdapter(tagAdapter);
        setupTagClicks();
    }

    /**
     * A grid with a span of 1 lays the statuses out in a single column.
     */
    public void setupStatusRecycler() {
        statusRecycler.setHasFixedSize(true);
        statusRecycler.setDrawingCacheEnabled(true);
        statusRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        statusRecycler.setItemAnimator(itemAnimator);
        statusRecycler.setLayoutManager(new GridLayoutManager(this, 1));
    }


    /**
     * Runs for every answer from StatusListFetcher, including failures, so the loader is hidden
     * first and the page can be loaded again.
     */
    @Override
    public void onStatusListLoaded(StatusListlModel response) {
        if (loaderLayout != null) {
            if (loaderLayout.getVisibility() == View.VISIBLE) {
                loaderLayout.setVisibility(View.GONE);
            }
        }
        // A failed request or an error status gives no response: the page asked for was not
        // added, so the next one asked for is this page again.
        if (response == null) {
            // Example: a failed request for page 3 sets page back to 2, and the next bind of the
            // last row raises it to 3 again. Page 1 is never lowered.
            if (page > 1) {
                page -= 1;
            }
            return;
        }
        // a page with fewer than 15 items is the last one
        if (response.getData() != null && response.getData().size() > 0) {
            // Example: a page of 15 keeps loading going, a page of 14 ends it; an empty or missing
            // list ends it too.
            if (response.getData().size() < 15) {
                reachedEnd = true;
            } else {
                reachedEnd = false;
            }
        } else {
            reachedEnd = true;
        }

        // The counter restarts on each page, so placeholders are placed per page: with 15 items
        // they go before items 3, 6, 9 and 12, giving 19 rows.
        for (int i = 0; response.getData() != null && i < response.getData().size(); i++) {

            // an "AD" placeholder item goes before every third status
            if ((i % 3 == 0) && (i != 0)){
                Statusitem status = new Statusitem();
                status.setText("AD");
                statuses.add(status);

            }

            statuses.add(response.getData().get(i));
        }

        // The adapter is created on the first page that comes back, even an empty one.
        setupStatusAdapter();
        // The empty message is only for the first page; a later empty page just sets reachedEnd.
        // loadStatuses hides the message again on the next load.
        if (page == 1) {
            if (statuses != null && statuses.size() <= 0) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("No Status Found !!");
            } else {
                if (statuses == null) {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText("No Status Found !!");
                }
            }
        }
    }


    /**
     * Maps the adapter's action strings onto the favorite store: ADD and REMOVE act on favorites,
     * ADD-D and REMOVE-D on downloads, each keyed by the status id. Any other string is logged and
     * ignored.
     */
    @Override
    public void onActionClicked(Statusitem status, String action) {
        Log.d("tag", "what::" + action);
        if (action.equals("ADD")) {

            this.favoriteStore.addFavoriteStatus(status);
            return;
        }
        if (action.equals("REMOVE")) {
            this.favoriteStore.deleteRow(String.valueOf(status.getId()), "Favorite_Status", "status_id");
            return;
        }
        if (action.equals("ADD-D")) {

            this.favoriteStore.addStatusDownload(status);
            return;
        }
        if (action.equals("REMOVE-D")) {
            this.favoriteStore.deleteRow(String.valueOf(status.getId()), "Favorite_Status_Download", "status_id");
        }
    }
}
