/*
 * Shows one category's videos, with the category id and title taken from the launching intent, as
 * a paged list that is fetched in pages of 10 through Retrofit. Each request sends the current
 * page number, a flag of 0 for landscape or 1 for portrait, and the chosen sort type. loadVideos
 * fetches a page and replaces the list, and loadMore appends the next page when a downward scroll
 * reaches the end. Swipe-to-refresh and the sort menu reset the page number and reload. pageNumber
 * and hasMore are shared by all of these paths, and tapping a video opens a player whose result
 * (request 502) is merged back into the list.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.ui.adapter.VideoListAdapter;
import app.network.ApiClient;
import app.network.ItemClickListener;
import app.network.ResponseParser;
import app.network.VideoApi;

import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.MyTextView;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;

public class FindSAct extends BaseNetworkAct {
    private PrefStore preferences;
    private RelativeLayout loadMoreLayout, moveTopLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView emptyImage;
    private LinearLayout errorLayout;
    MyTextView sortText;
    private PeekAndPop peekAndPop;
    LinearLayout sortLayout;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    /**
     * One-based number of the next page to request; each successful non-empty load increments it.
     */
    private Integer pageNumber = 1;
    private int categoryId;
    private String title;
    private Integer offset = 0;
    private Boolean hasLoaded = false;
    /**
     * Gates scroll-triggered loading; it is false while a loadMore is in flight and after a page
     * came back empty, until refresh or a new sort sets it back.
     */
    private boolean hasMore = true;
    /**
     * Sort sent with every request; loadMore reads this field directly, while loadVideos receives
     * it as an argument.
     */
    int sortType = 1;
    /**
     * Backing list handed to the adapter; both load paths and the player result write into it.
     */
    private List<Video> videos = new ArrayList<>();
    /**
     * Empty until the first item tap sets it; the landscape result branch only updates counts once
     * it is non-empty.
     */
    String fromCategory = "";

    /**
     * Handles the player's result for request code 502, the code used when an item is tapped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 502) {
            if (resultCode == RESULT_OK) {
                if (data != null) {

                    // In landscape, the player returns a single video and its position, and only
                    // that row's counters are refreshed.
                    if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {

                        if (!fromCategory.isEmpty()) {

                            if (data.hasExtra("BACK_FRAGMENT")) {

                                adapter.loadLikedVideoIds();

                                // Without a position extra this falls back to row 0, so that row
                                // would receive the returned counts.
                                int position = data.getIntExtra("position", 0);
                                Video video = (Video) data.getSerializableExtra("MODEl");

                                videos.get(position).setViews(video.getViews());
                                videos.get(position).setDownloads(video.getDownloads());
                                videos.get(position).setShare(video.getShare());
                                videos.get(position).setLikes(video.getLikes());

                                adapter.notifyItemChanged(position);
                            }
                        }
                    } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {

                        // In portrait, the player returns the whole list, which replaces the field
                        // and is handed to the adapter.
                        videos = (List<Video>) data.getSerializableExtra("ArrayVideo");
                        adapter.loadLikedVideoIds();
                        adapter.setVideos(videos);
                    }
                }
            }
        }
    }

    /**
     * Back navigation plays the same exit animation pair that the toolbar's up button uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }

    /**
     * Reads the category id and title from the intent extras, so launching without extras fails at
     * the first getInt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_s);
        Bundle extras = getIntent().getExtras();
        categoryId = extras.getInt("id");
        title = extras.getString("title");
        String imageUrl = extras.getString("image");

        preferences = new PrefStore(getApplicationContext());
        preferences.getString("LANGUAGE_DEFAULT");
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // initViews must run before loadVideos and setupSwipeRefresh, because both use view fields
        // that are only assigned there; reversing the order would dereference null views.
        initViews();
        loadVideos(sortType);
        setupSwipeRefresh();

    }

    /**
     * Only the home button is handled, yet true is returned for every item, so no other menu item
     * reaches further handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
        }
        return true;
    }


    /**
     * Finds the views, builds the peek preview and adapter, and attaches the scroll, move-to-top
     * and sort listeners.
     */
    public void initViews() {
        emptyImage = findViewById(R.id.mIvEmptyCategory);
        loadMoreLayout = findViewById(R.id.mRelativeLayoutLoadMore);
        Button tryAgainBtn = findViewById(R.id.btn_try_again);
        swipeRefresh = findViewById(R.id._mSwipeAndRefresh);
        errorLayout = findViewById(R.id.lin_page_error);
        recyclerView = findViewById(R.id.mRecyclerListViewVideo);
        moveTopLayout = findViewById(R.id.mRelMoveTop);
        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);

            }
        });
        sortLayout = findViewById(R.id.mLinShorting);
        sortText = findViewById(R.id._mTvShortBy);
        layoutManager = AppUtils.createLinearLayoutManager(this);
        // While a peek preview is showing, the recycler view is told not to intercept touches, so
        // the press is not taken over as a scroll.
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);

        peekAndPop = builder.build();

        adapter = new VideoListAdapter(videos, FindSAct.this, peekAndPop, new ItemClickListener() {


            @Override
            public void onItemClick(View view, int position) {


                // Both orientations pass the full list and tapped position to the player and await
                // a result under 502, which onActivityResult matches.
                if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {

                    // The clicked video and its position go to the player.
                    Intent intent = ApiClient.createLandscapeIntent(FindSAct.this, videos, position);
                    fromCategory = getString(R.string.txt_category);
                    intent.putExtra("FROM", fromCategory);
                    startActivityForResult(intent, 502);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {

                    Intent intent = ApiClient.createPortraitIntent(FindSAct.this, videos, position);
                    fromCategory = getString(R.string.txt_category);
                    intent.putExtra("FROM", fromCategory);
                    startActivityForResult(intent, 502);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging only reacts to downward scrolling; upward scrolls never start a load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    if (hasMore) {
                        // Fires when the last visible row reaches the end. For example, with 10
                        // items, the first visible at 6 and 4 on screen, 6 + 4 = 10 >= 10, so
                        // loadMore runs.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // Clearing hasMore before the request stops further scroll events from
                            // starting duplicate loads while one is in flight. The request's end
                            // sets it back to true, except after an empty page.
                            hasMore = false;
                            loadMore();
                        }
                    }
                }


                // The button appears past position 3 and hides only at position 0, so positions 1
                // to 3 leave it as it is and it does not flicker near the top.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        moveTopLayout.startAnimation(showAnimation);
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {

                    if (moveTopLayout.getVisibility() == View.VISIBLE) {
                        moveTopLayout.startAnimation(hideAnimation);
                        moveTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopup(v);

            }
        });

    }


    /**
     * Pull-to-refresh discards the loaded items and restarts paging from page 1 with the current
     * sort.
     */
    public void setupSwipeRefresh() {

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The recycler view is not notified here; loadVideos hides it right away and
                // notifies the adapter only after a non-empty response.
                videos.clear();
                pageNumber = 1;
                offset = 0;
                hasMore = true;

                loadVideos(sortType);
            }
        });
    }


    /**
     * Requests page pageNumber with the footer spinner shown and appends the result; the scroll
     * listener clears hasMore before calling it.
     */
    public void loadMore() {

        loadMoreLayout.setVisibility(View.VISIBLE);
        VideoApi videoApi = ApiClient.getRetrofit().create(VideoApi.class);

        Call<JsonObject> call = null;
        if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
            call = videoApi.getRecentUploadsByCategoryId(pageNumber, 10, categoryId, 0, sortType);
        } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
            call = videoApi.getRecentUploadsByCategoryId(pageNumber, 10, categoryId, 1, sortType);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> categoryWiseVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    Collection<Video> newVideos = new ArrayList<Video>();
                    // A successful but empty page means the end of the category, so hasMore stays
                    // false and scrolling stops asking for more.
                    if (categoryWiseVideos.size() != 0) {
                        for (int i = 0; i < categoryWiseVideos.size(); i++) {
                            newVideos.add(categoryWiseVideos.get(i));
                        }

                        // The insert starts at the adapter's count before the append. For example,
                        // with 20 items and pageNumber 3, a page of 10 fills rows 20 to 29 and
                        // pageNumber becomes 4.
                        int startPosition = adapter.getItemCount();
                        videos.addAll(newVideos);
                        adapter.notifyItemRangeInserted(startPosition, newVideos.size());
                        pageNumber++;
                        hasMore = true;

                    } else {
                        hasMore = false;
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    hasMore = true;
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure likewise hides the footer and lets the next scroll retry the
                // same page.
                loadMoreLayout.setVisibility(View.GONE);
                hasMore = true;
            }
        });

    }

    /**
     * Shows the sort menu and puts the chosen title into the sort label before reloading: 1 newest
     * first, 2 oldest first, 3 most viewed.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.menu_filter, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                sortText.setText(menuItem.getTitle().toString());
                // Another order starts again from the first page.
                pageNumber = 1;
                hasMore = true;
                // Matches the menu item by its displayed title text, so any title other than these
                // three falls to the default branch.
                switch (menuItem.getTitle().toString()) {
                    case "Ascending":
                        sortType = 2;
                        loadVideos(sortType);
                        return true;

                    case "Descending":
                        sortType = 1;
                        loadVideos(sortType);
                        return true;

                    case "Most Viewed":
                        sortType = 3;
                        loadVideos(sortType);
                        return true;

                    // Unmatched titles reload page 1 with the sort left unchanged.
                    default:
                        loadVideos(sortType);
                        return true;
                }
            }
        });

        popup.show();
    }

    /**
     * Hides the list, empty image and error views behind the refresh spinner, then fetches page
     * pageNumber; callers reset pageNumber to 1 first, except on the first load where it already
     * starts at 1.
     */
    public void loadVideos(int sortType) {

        swipeRefresh.setRefreshing(true);
        emptyImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        VideoApi videoApi = ApiClient.getRetrofit().create(VideoApi.class);

        Call<JsonObject> call = null;
        if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
            call = videoApi.getRecentUploadsByCategoryId(pageNumber, 10, categoryId, 0, sortType);
        } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
            call = videoApi.getRecentUploadsByCategoryId(pageNumber, 10, categoryId, 1, sortType);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefresh.setRefreshing(false);
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> categoryWiseVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    if (categoryWiseVideos.size() != 0) {
                        // The list is cleared only once a non-empty page arrives, so the old items
                        // remain until the new ones are ready.
                        videos.clear();


                        for (int i = 0; i < (categoryWiseVideos.size()); i++) {
                            videos.add(categoryWiseVideos.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        // After page 1 loads, pageNumber becomes 2, so the first loadMore asks for
                        // the following page.
                        pageNumber++;
                        hasLoaded = true;

                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);

                    } else {
                        // A successful empty result shows the empty image instead of the error
                        // layout.
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A response that parses as unsuccessful shows the error layout and also hides
                    // the footer spinner.
                    loadMoreLayout.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure stops the spinner and shows the error layout; paging state
                // is left as it was.
                swipeRefresh.setRefreshing(false);
                emptyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

}
