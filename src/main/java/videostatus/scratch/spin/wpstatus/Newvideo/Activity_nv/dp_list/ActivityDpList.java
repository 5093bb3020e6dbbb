/*
 * Shows a two-column grid of DP items for the category passed in the intent, loaded page by page
 * from DpListLoader and filtered by a sort mode ("latest", "popular" or "random") and an optional
 * tag picked from a horizontal tag strip. Every filter change, pull-to-refresh and end-of-list
 * scroll resets or advances page and calls loadDpList, which shows loaderLayout and sends the
 * request. onDpListLoaded hides the loader again and appends the page to dpItems, the list the
 * adapter shares. The loader's visibility works as the in-flight flag: the refresh, sort, tag and
 * loadMore handlers check it first so that a second load does not start while one is running.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.adapter.BaseDpAdapter;
import app.adapter.TagAdapter;
import app.home.BaseActivity;
import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_detail.ActivityDpDetail;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.AppUtils;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.TextViewCustom;
import videostatus.scratch.spin.wpstatus.Newvideo.model.Tagitems;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpListModel;

public class ActivityDpList extends BaseActivity implements
        DpListCallback,
        BaseDpAdapter.DpAdapterListener,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener{


    /**
     * Tag filter sent with every request, set from the tag strip; empty means no tag.
     */
    public String tagId = "";
    /**
     * One of "latest", "popular" or "random", set by the sort buttons and reused by refresh and
     * loadMore.
     */
    public String sortMode = "latest";

    /**
     * Read from the intent extras in setupSwipeRefresh; categoryName also becomes the toolbar
     * title and is passed on to the detail screen.
     */
    int categoryId;
    String categoryName;

    RecyclerView dpRecycler;
    Toolbar toolbar;
    SwipeRefreshLayout refreshLayout;
    LinearLayout loaderLayout;
    LinearLayout popularButton;
    LinearLayout latestButton;
    LinearLayout randomButton;

    TextViewCustom messageText;
    TextViewCustom latestText;
    TextViewCustom popularText;
    TextViewCustom randomText;

    /**
     * 1-based page of the current or next request: reset to 1 on every filter change or refresh,
     * raised by loadMore, and lowered again when a load fails.
     */
    public int page = 1;

    /**
     * Set after each page arrives: true when that page held fewer than 15 items, which stops
     * loadMore from asking for more.
     */
    public boolean noMorePages = false;
    GridLayoutManager gridManager;
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    BaseDpAdapter dpAdapter;
    /**
     * Backing list of the adapter, shared by reference: it is cleared and appended in place, so
     * each change must be followed by a notify on dpAdapter.
     */
    ArrayList<DpItem> dpItems = new ArrayList<>();
    ArrayList<Tagitems> tagItems = new ArrayList<>();
    RecyclerView tagRecycler;

    LinearLayout adContainer;


    TagAdapter tagAdapter;
    /**
     * Which sort button is active, so a tap on the one already chosen does nothing.
     */
    private boolean latestSelected = true;
    private boolean popularSelected = false;
    private boolean randomSelected = false;
    /**
     * Tag id of the last tag picked, compared with each tapped tag so that repeat taps are
     * ignored.
     */
    public String selectedTag ="";

    private FavoriteDatabase favoriteDb;
    /**
     * Pull-to-refresh restarts at page 1 with an emptied list; without a connection, or while a
     * load is running (its page would be added to the new list), it only stops the spinner.
     */
    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; during the reload, loaderLayout shows progress
        // instead.
        refreshLayout.setRefreshing(false);
        if (!AppUtils.isNetworkAvailable(this)){
            refreshLayout.setRefreshing(false);
        }else if (loaderLayout.getVisibility() != View.VISIBLE) {
            page = 1;
            dpItems.clear();
            // The adapter exists only once a first page has arrived.
            if (dpAdapter != null) {
                dpAdapter.notifyDataSetChanged();
            }
            loadDpList(sortMode);
        }
    }

    /**
     * Appends the page after the items already in dpItems, so any caller that starts over must
     * have cleared the list first.
     */
    @Override
    public void onDpListLoaded(DpListModel model) {

        if (loaderLayout != null && loaderLayout.getVisibility()== View.VISIBLE){
            loaderLayout.setVisibility(View.GONE);
        }
        // A failed request or an error status gives no model: the page asked for was not added,
        // so the next one asked for is this page again.
        if (model == null) {
            if (page > 1) {
                page = page - 1;
            }
            return;
        }
        // Placeholders are counted per page: for a page of 15 items, i = 4, 8 and 12 each add an
        // "AD" entry before that item, so 18 entries are appended. None goes between two pages,
        // because i restarts at 0.
        for (int i = 0; model.getData() != null && i < model.getData().size(); i++) {


                // an ad placeholder goes after every four items
                if (i % 4 == 0) {
                    if (i != 0) {
                        DpItem dpItem = new DpItem();
                        dpItem.setName("AD");
                        dpItems.add(dpItem);
                    }
                }

                dpItems.add(model.getData().get(i));
        }



        // a page with fewer than 15 items is the last one
        if (model.getData() != null && model.getData().size() > 0) {
            // For example, 15 items leave noMorePages false, while 9 items, or an empty or missing
            // data list, set it true.
            if (model.getData().size() < 15) {
                noMorePages = true;
            } else {
                noMorePages = false;
            }
        } else {
            noMorePages = true;
        }
            // Creates the adapter on the first page, or refreshes the existing one on later pages.
            setupAdapter();



        // The empty message is shown only when the first page brought nothing; an empty later page
        // just ends paging.
        if (page == 1) {
            if (dpItems != null && dpItems.size() <= 0) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("No Dp Found !!");
            } else if (dpItems == null) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("No Dp Found !!");

            }
        }
    }

    /**
     * Showing the loader before sending marks a load as running until onDpListLoaded hides it. The
     * result comes back through onDpListLoaded, since this activity is the callback. Without a
     * network, the dialog is shown and nothing is requested.
     */
    public void loadDpList(String sortMode) {
        if (isNetworkAvailable()) {
            messageText.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.VISIBLE);
            DpListLoader.getInstance().request(this, categoryId, sortMode, "", page,tagId);
        } else {
            showNoInternetDialog();
        }
    }



    @Override
    public void onBackPressed() {
        // The ad manager's back handling runs before the activity finishes.
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();


    }

    @Override
    public void onClick(View view) {
        // Each sort button follows the same steps, skipped while a load runs or when that button
        // is already active: mark it selected, go back to page 1, empty the list and notify the
        // adapter so old items vanish, request the new sort, then color its label with the primary
        // color and turn the other two black.
        switch (view.getId()) {
            case R.id.btnLatest:
                // Check if the loaderLayout is visible or if the Latest button is already selected, and return early
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    break;
                } else if (!latestSelected) {
                    // Update selected button logic
                    latestSelected = true;
                    popularSelected = false;
                    randomSelected = false;

                    // Reset necessary properties
                    page = 1;
                    sortMode = "latest";
                    dpItems.clear();
                    if (dpAdapter != null) {
                        dpAdapter.notifyDataSetChanged();
                    }

                    loadDpList(sortMode);

                    // Change color logic
                    latestText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    popularText.setTextColor(getResources().getColor(R.color.black));
                    randomText.setTextColor(getResources().getColor(R.color.black));
                }
                break;

            case R.id.btnPopular:
                // Check if the loaderLayout is visible or if the Popular button is already selected, and return early
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                } else if (!popularSelected) {
                    // Update selected button logic
                    popularSelected = true;
                    latestSelected = false;
                    randomSelected = false;

                    // Reset necessary properties
                    page = 1;
                    sortMode = "popular";
                    dpItems.clear();
                    if (dpAdapter != null) {
                        dpAdapter.notifyDataSetChanged();
                    }

                    loadDpList(sortMode);

                    // Change color logic
                    latestText.setTextColor(getResources().getColor(R.color.black));
                    popularText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    randomText.setTextColor(getResources().getColor(R.color.black));
                }
                break;

            case R.id.btnRandom:
                // Check if the loaderLayout is visible or if the Random button is already selected, and return early
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                } else if (!randomSelected) {
                    // Update selected button logic
                    randomSelected = true;
                    latestSelected = false;
                    popularSelected = false;

                    // Reset necessary properties
                    page = 1;
                    sortMode = "random";
                    dpItems.clear();
                    if (dpAdapter != null) {
                        dpAdapter.notifyDataSetChanged();
                    }

                    loadDpList(sortMode);

                    // Change color logic
                    latestText.setTextColor(getResources().getColor(R.color.black));
                    popularText.setTextColor(getResources().getColor(R.color.black));
                    randomText.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_list);
        latestButton = findViewById(R.id.btnLatest);
        adContainer = findViewById(R.id.ad_view);
        new BannerAdManager(this, adContainer);
        popularButton = findViewById(R.id.btnPopular);
        randomButton = findViewById(R.id.btnRandom);

        loaderLayout = findViewById(R.id.loader_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        toolbar = findViewById(R.id.toolbar);
        dpRecycler = findViewById(R.id.rcvListDp);
        messageText = findViewById(R.id.txtMessage);
        latestText = findViewById(R.id.txtLatest);
        popularText = findViewById(R.id.txtPopular);
        randomText = findViewById(R.id.txtRandom);
        tagRecycler = findViewById(R.id.trending_tags);

        favoriteDb = new FavoriteDatabase(this);

        // setupSwipeRefresh reads CategoryId and CategoryName from the intent, and both
        // setupToolbar (for the title) and the first loadDpList use them, so it must run before
        // those two.
        setupTags();
        setupGridLayout();
        setupSwipeRefresh();
        setupToolbar();

        // First request: page 1 in the default "latest" order with no tag.
        loadDpList(sortMode);

        latestButton.setOnClickListener(this);
        popularButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button, including the ad handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    public void setupSwipeRefresh() {
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.colorAccent),
                ContextCompat.getColor(this, R.color.colorPrimaryDark));
        refreshLayout.setOnRefreshListener(this);

        // CategoryId falls back to 0 when the extra is absent.
        categoryId = getIntent().getIntExtra("CategoryId", 0);
        categoryName =getIntent().getStringExtra("CategoryName");
    }

    public void setupToolbar(){
        setSupportActionBar(toolbar);
        // The title is the CategoryName extra, so this works only after setupSwipeRefresh has read
        // it.
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The adapter is built on the first loaded page with dpItems as its data, and its loadMore
     * override drives paging.
     */
    public void setupAdapter() {
        if (dpAdapter == null) {
            dpAdapter = new BaseDpAdapter(dpItems, this, this,favoriteDb) {
                @Override
                public void loadMore() {
                    // loadMore asks for the next page only while the last page was full, and not
                    // again while that page is on its way (the last row is bound again on every
                    // scroll past it). The toast is skipped when the first page was already the
                    // last one.
                    if (loaderLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (!noMorePages) {
                        page = page + 1;
                        loadDpList(sortMode);
                    } else {
                        if (page > 1) {
                            showToast("No More Dp !!");
                        }
                    }
                }
            };
            dpRecycler.setAdapter(dpAdapter);
        } else {
            dpAdapter.notifyDataSetChanged();
        }

        // The click listener is set again on every call. It builds an intent for the detail screen
        // with the tapped entry's id, the category name and the item itself, and hands it to
        // FullScreenAdManager instead of starting it here.
        dpAdapter.setOnDpClickListener((index) -> {
            Intent intent = new Intent(ActivityDpList.this, ActivityDpDetail.class);
            intent.putExtra("CategoryId", dpItems.get(index).getId());
            intent.putExtra("CategoryName",categoryName);
            intent.putExtra("DpListData", dpItems.get(index));

            new FullScreenAdManager(ActivityDpList.this,intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        });
    }

    public void setupTagClicks() {
        tagAdapter.setOnTagClickListener(new TagAdapter.TagClickListener() {
            @Override
            public void onTagClick(View view, int position) {

                // A tap changes the filter only when no load is running, when it is not the first
                // tag while no tag is set (the list already shows that case), and when its id
                // differs from selectedTag.
                if (loaderLayout == null || loaderLayout.getVisibility() != View.VISIBLE){
                    if (!(tagId.equals("") && position == 0)) {
                        if (!selectedTag.equals(String.valueOf(tagItems.get(position).getmTagId()))) {
                            // Only the tapped tag ends up selected; the whole list is then given
                            // back to the adapter so it redraws the highlight.
                            for (int i=0; i<tagItems.size(); i++) {
                                if (i == position) {
                                    tagItems.get(i).setSelected(true);
                                }else{
                                    tagItems.get(i).setSelected(false);
                                }
                            }

                            tagAdapter.setTags(tagItems);

                            // A tag id of 0 clears the filter: tagId becomes empty, as it is at
                            // start.
                            if (tagItems.get(position).getmTagId() == 0) {
                                tagId ="";
                            }else {
                                tagId = String.valueOf(tagItems.get(position).getmTagId());
                            }
                            selectedTag = tagId;
                            // Same reset as a sort change: page 1, an emptied list, and a new
                            // request in the current sort mode.
                            page = 1;
                            dpItems.clear();
                            if (dpAdapter != null) {
                                dpAdapter.notifyDataSetChanged();
                            }
                            loadDpList(sortMode);

                        }

                    }
                }


            }
        });
    }
    /**
     * Builds one tag per DP category held by AppController, in that order, with the first one
     * selected. Calling it again rebuilds the strip from scratch. The click listener is attached
     * last because it needs tagAdapter to exist.
     */
    public void setupTags() {
        // Check if tagItems list is not null or empty, and then clear it
        if (tagItems != null && tagItems.size() > 0) {
            tagItems.clear();
        }

        // Loop through the language items from the AppController and create corresponding tag items
        for (int i = 0; i < AppController.getInstance().getDpCategories().size(); i++) {
            Tagitems tag = new Tagitems();
            tag.setSelected(i == 0);
            tag.setmTagId(AppController.getInstance().getDpCategories().get(i).getId());
            tag.setmTagName(AppController.getInstance().getDpCategories().get(i).getName());
            tagItems.add(tag);
        }

        // Log the size of the tagItems list
        Log.d("tag", "size :: " + tagItems.size());

        // Create and set up the TagAdapter
        tagAdapter = new TagAdapter(tagItems, this);
        tagRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagRecycler.setAdapter(tagAdapter);

        // Set up tag click listeners
        setupTagClicks();
    }



    public void setupGridLayout() {
        dpRecycler.setHasFixedSize(true);
        dpRecycler.setDrawingCacheEnabled(true);
        dpRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        dpRecycler.setItemAnimator(itemAnimator);

        // Two-column grid whose span sizes come from the adapter's view types.
        gridManager = new GridLayoutManager(this, 2);
        dpRecycler.setLayoutManager(gridManager);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 fills both columns and type 2 takes one. dpAdapter is only read here
                // when items are laid out, and items exist only after setupAdapter has created it.
                int viewType = dpAdapter.getItemViewType(position);
                int spanCount = -1;
                switch (viewType) {
                    case 1:
                        spanCount = 2;
                        break;
                    case  2:
                        spanCount = 1;
                        break;
                }
                return spanCount;
            }
        });
    }

}
