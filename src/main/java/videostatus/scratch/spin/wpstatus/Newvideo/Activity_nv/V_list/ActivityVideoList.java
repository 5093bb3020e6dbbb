/*
 * Shows a paged, single-column list of videos for one category, with sort tabs (latest, popular,
 * random) and a horizontal row of tag chips. loadVideos sends the current page, sort and tag
 * filter to the shared VideoListLoader, and the result comes back through onVideoListLoaded. That
 * method appends to the shared videos list, sets lastPage and creates or refreshes the adapter;
 * the adapter's loadMore then asks for the next page. Changing the sort, tag or refresh resets
 * page to 1 and clears videos before loading. onCreate must read the category extras before the
 * toolbar and first load use them.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_list;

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

import app.adapter.TagAdapter;
import app.adapter.VideoAdapter;
import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.home.BaseActivity;

import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_detail.ActivityVideoDetail;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.AppUtils;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.TextViewCustom;
import videostatus.scratch.spin.wpstatus.Newvideo.model.Tagitems;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.ModelVideo;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.VideoListModel;

/**
 * Gets list results through VideoListListener, favorite toggles from VideoAdapter, pull-to-refresh
 * from SwipeRefreshLayout and taps on the three sort tabs through onClick.
 */
public class ActivityVideoList extends BaseActivity implements VideoListListener, VideoAdapter.FavoriteListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    VideoAdapter videoAdapter;
    RecyclerView videoRecycler;
    LinearLayout loaderLayout;
    int categoryId;
    String categoryName;
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    /**
     * The adapter is built on this same list object, so it is cleared in place rather than
     * replaced; it holds videos mixed with "AD" placeholder items.
     */
    ArrayList<ModelVideo> videos = new ArrayList<>();
    ArrayList<Tagitems> tags = new ArrayList<>();
    Toolbar toolbar;
    LinearLayout layoutLatest, layoutPopular, layoutRandom;
    TextViewCustom textPopular, textLatest, messageText, textRandom;
    SwipeRefreshLayout swipeRefresh;
    TagAdapter tagAdapter;
    LinearLayout adLayout;
    RecyclerView tagsRecycler;
    /**
     * Empty means no tag filter; otherwise it holds the selected tag's id as text and is sent with
     * every request.
     */
    public String tagFilter = "";
    public String sortType = "latest";
    /**
     * 1-based page sent with each request; lastPage becomes true once a response brings fewer than
     * 15 items, which stops loadMore.
     */
    public int page = 1;
    public boolean lastPage = false;
    /**
     * The three flags mark which sort tab is active; latest starts true to match the initial
     * sortType.
     */
    private boolean latestSelected = true;
    private boolean popularSelected = false;
    private boolean randomSelected = false;
    private FavoriteDatabase favoriteDb;
    /**
     * Holds the tagFilter of the last tag tap, so a second tap on the same tag is ignored.
     */
    public String lastTagId = "";

    /**
     * Appends to videos instead of replacing them, so every caller that starts over clears the
     * list first.
     */
    @Override
    public void onVideoListLoaded(VideoListModel response) {
        if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
            loaderLayout.setVisibility(View.GONE);
        }
        // null: the request failed or the server sent no list, as when loadVideos finds no network
        if (response == null) {
            showNoInternetDialog();
            return;
        }

        // an "AD" placeholder item goes in after every third video
        for (int i = 0; response.getData() != null && i < response.getData().size(); i++) {
            // The index restarts at 0 for each page, so no placeholder goes at a page's start; 15
            // items get placeholders before items 3, 6, 9 and 12, giving 19 entries.
            if (i % 3 == 0 && i != 0) {
                ModelVideo adItem = new ModelVideo();
                adItem.setName("AD");
                videos.add(adItem);
            }
            videos.add(response.getData().get(i));
        }

        // 15 acts as the page size: 15 items means more may follow, while 14 or none marks the
        // last page; a final page of exactly 15 leads to one more request that returns empty.
        if (response.getData() != null && response.getData().size() > 0) {
            if (response.getData().size() < 15) {
                lastPage = true;
            } else {
                lastPage = false;
            }
        } else {
            lastPage = true;
        }

        setupAdapter();

        // Show "No Video Found" only when the first page has no videos
        if (page == 1) {
            // videos also holds placeholders, but they only go in between real items, so an empty
            // list here means page 1 had no videos.
            if (videos != null && videos.size() <= 0) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("No Video Found !!");
            } else if (videos == null) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("No Video Found !!");
            }
        }
    }

    /**
     * Uses the page and tagFilter fields as they stand and always sends an empty keyword; the
     * visible loader doubles as the busy flag that the tab and tag handlers check.
     */
    public void loadVideos(String sortType) {
        if (isNetworkAvailable()) {
            messageText.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.VISIBLE);
            VideoListLoader.getInstance().load(this, categoryId, sortType, "", page, tagFilter);
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onBackPressed() {
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLatest:
                // While a request is in flight, taps are ignored, so results for two sorts never
                // append into the same list.
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Tapping the tab that is already active does nothing.
                if (latestSelected) {
                    return;
                }

                latestSelected = true;
                popularSelected = false;
                randomSelected = false;

                // The page is reset and the list cleared before loading, because onVideoListLoaded
                // appends to whatever videos already holds.
                page = 1;
                sortType = "latest";
                videos.clear();
                loadVideos(sortType);
                // The active tab's label is coloured with the primary colour and the other two are
                // set to black.
                textLatest.setTextColor(getResources().getColor(R.color.colorPrimary));
                textPopular.setTextColor(getResources().getColor(R.color.black));
                textRandom.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.btnPopular:
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (popularSelected) {
                    return;
                }

                popularSelected = true;
                latestSelected = false;
                randomSelected = false;
                page = 1;
                sortType = "popular";
                videos.clear();
                loadVideos(sortType);
                textLatest.setTextColor(getResources().getColor(R.color.black));
                textPopular.setTextColor(getResources().getColor(R.color.colorPrimary));
                textRandom.setTextColor(getResources().getColor(R.color.black));

                break;

            case R.id.btnRandom:
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (randomSelected) {
                    return;
                }

                randomSelected = true;
                latestSelected = false;
                popularSelected = false;

                page = 1;
                sortType = "random";
                videos.clear();
                loadVideos(sortType);
                textLatest.setTextColor(getResources().getColor(R.color.black));
                textPopular.setTextColor(getResources().getColor(R.color.black));
                textRandom.setTextColor(getResources().getColor(R.color.colorPrimary));


                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        toolbar = findViewById(R.id.toolbar);

        adLayout = findViewById(R.id.ad_view);
        // Banner ads go into the ad_view container.
        new BannerAdManager(this, adLayout);

        videoRecycler = findViewById(R.id.rcvList);
        loaderLayout = findViewById(R.id.loader_layout);
        layoutLatest = findViewById(R.id.btnLatest);

        layoutPopular = findViewById(R.id.btnPopular);

        layoutRandom = findViewById(R.id.btnRandom);

        LinearLayout tabLayout = findViewById(R.id.tab_list);
        textPopular = findViewById(R.id.txtPopular);
        textLatest = findViewById(R.id.txtLatest);
        CoordinatorLayout coordinateLayout = findViewById(R.id.main_content);
        textRandom = findViewById(R.id.txtRandom);
        messageText = findViewById(R.id.txtMessage);
        tagsRecycler = findViewById(R.id.trending_tags);
        swipeRefresh = findViewById(R.id.refresh_layout);


        // All three tabs share this activity's onClick, which tells them apart by view id.
        layoutLatest.setOnClickListener(this);
        layoutPopular.setOnClickListener(this);
        layoutRandom.setOnClickListener(this);
        favoriteDb = new FavoriteDatabase(this);
        // setupRefreshAndExtras reads categoryId and categoryName from the intent, so it has to
        // run before setupToolbar sets the title and loadVideos sends the id.
        setupTags();
        setupVideoRecycler();
        setupRefreshAndExtras();
        setupToolbar();
        loadVideos(sortType);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupRefreshAndExtras() {
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorAccent), ContextCompat.getColor(this, R.color.colorPrimaryDark));
        swipeRefresh.setOnRefreshListener(this);

        // categoryId is 0 when the launching intent has no "CategoryId" extra.
        categoryId = this.getIntent().getIntExtra("CategoryId", 0);
        categoryName = this.getIntent().getStringExtra("CategoryName");

    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The first call builds the adapter over the shared videos list; later calls only notify it,
     * since it already sees the appended items.
     */
    public void setupAdapter() {
        if (videoAdapter == null) {
            videoAdapter = new VideoAdapter(videos, this, this, this.favoriteDb) {
                @Override
                public void loadMore() {
                    Log.d("tag", "isLastpage : " + lastPage);
                    // The page number only advances while more pages are expected; the "No More
                    // Videos" toast is skipped when a single page held everything.
                    if (!lastPage) {
                        page++;
                        loadVideos(sortType);
                    } else {
                        if (page > 1) {
                            showToast("No More Videos !!");
                        }
                    }
                }
            };
            videoRecycler.setAdapter(videoAdapter);
        } else {
            videoAdapter.notifyDataSetChanged();
        }
        // The click listener is set again on every call, replacing the previous one.
        videoAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent(ActivityVideoList.this, ActivityVideoDetail.class);
                // position indexes videos as shown, placeholders included, so it matches the
                // adapter's rows.
                intent.putExtra("ItemId", videos.get(position).getId());
                intent.putExtra("CategoryId", categoryId);
                intent.putExtra("CategoryName", videos.get(position).getName());
                intent.putExtra("VideoListData", videos.get(position));
                // The detail intent is handed to FullScreenAdManager rather than started here.
                new FullScreenAdManager(ActivityVideoList.this, intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });
    }

    public void setupTagListener() {
        tagAdapter.setOnTagClickListener(new TagAdapter.TagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                // Tag taps are ignored while a request is loading.
                if ((loaderLayout == null || loaderLayout.getVisibility() != View.VISIBLE)) {
                    // Tapping the first tag while no filter is set is ignored, because the list is
                    // already unfiltered.
                    if (!tagFilter.equals("") || position != 0) {
                        // Re-tapping the current tag is skipped; for example, with lastTagId "7",
                        // a tap on the tag with id 7 does nothing.
                        if (!lastTagId.equals(String.valueOf(tags.get(position).getmTagId()))) {
                            for (int i = 0; i < tags.size(); i++) {
                                if (i == position) {
                                    tags.get(i).setSelected(true);
                                } else {
                                    tags.get(i).setSelected(false);
                                }
                            }
                            tagAdapter.setTags(tags);
                            // A tag id of 0 clears the filter; any other id becomes the filter
                            // text.
                            if (tags.get(position).getmTagId() == 0) {
                                tagFilter = "";
                            } else {
                                tagFilter = String.valueOf(tags.get(position).getmTagId());
                            }
                            lastTagId = tagFilter;
                            // A new filter starts over from page 1 with an empty list.
                            page = 1;
                            videos.clear();
                            videoAdapter.notifyDataSetChanged();
                            loadVideos(sortType);
                        }
                    }
                }
            }
        });
    }

    public void setupTags() {
        // Clearing first lets the chips be rebuilt without duplicating earlier ones.
        if (tags != null && tags.size() > 0) {
            tags.clear();
        }
        // One chip is made per category held by AppController, with only the first one selected at
        // the start.
        for (int i = 0; i < AppController.getInstance().getVideoCategories().size(); i++) {
            Tagitems tag = new Tagitems();
            tag.setSelected(i == 0);
            tag.setmTagId(AppController.getInstance().getVideoCategories().get(i).getId());
            tag.setmTagName(AppController.getInstance().getVideoCategories().get(i).getName());
            tags.add(tag);
        }
        Log.d("tag", "size :: " + tags.size());
        tagAdapter = new TagAdapter(tags, this);
        tagsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagsRecycler.setAdapter(tagAdapter);
        setupTagListener();
    }

    public void setupVideoRecycler() {
        videoRecycler.setHasFixedSize(true);
        videoRecycler.setDrawingCacheEnabled(true);
        videoRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        videoRecycler.setItemAnimator(itemAnimator);
        // A grid with a span of 1 lays the videos out in a single column.
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once; progress is shown by loaderLayout instead.
        swipeRefresh.setRefreshing(false);
        // Without a network the refresh stops here, before anything is cleared, so the current
        // list stays on screen.
        if (!AppUtils.isNetworkAvailable(this)) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        // Refresh keeps the current sort and tag filter and reloads from page 1.
        page = 1;
        videos.clear();
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        loadVideos(sortType);
    }

    @Override
    public void onFavoriteClick(ModelVideo item, String type) {
        // "ADD" stores the video; any other type deletes its row from Favorite_Video by video_id.
        if (type.equals("ADD")) {
            favoriteDb.addFavoriteVideo(item);
        } else {
            favoriteDb.deleteRow(item.getId() + "", "Favorite_Video", "video_id");
        }
    }
}
