/*
 * Shows a paged list of videos for a query passed by the launching intent, along with a title and
 * a source value (Search, Language or Category) that picks which of three API calls to use.
 * onCreate reads those extras and the stored default language, builds the views and sends the
 * first request through loadVideos. After that, loadMore adds pages when the list is scrolled to
 * its end, pull-to-refresh starts again at page one, and the sort menu reloads with a new order.
 * All of these share the videos list handed to the adapter, the next page number and the
 * canLoadMore flag. The orientation setting decides which flag value the calls carry and which
 * player screen a tapped item opens, and onActivityResult merges back what that screen returns.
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

import app.ui.adapter.VideoListAdapter;
import app.network.ApiClient;
import app.network.ItemClickListener;
import app.network.ResponseParser;
import app.network.VideoApi;

import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.MyTextView;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;

/**
 * showAnimation and hideAnimation, used by the scroll listener, are not declared in this class, so
 * they come from BaseNetworkAct or one of its supertypes.
 */
public class FindVAct extends BaseNetworkAct {
    private VideoListAdapter adapter;
    /**
     * Guards loadMore. It is cleared before each request so further scrolling cannot start a
     * second one. It is set again on failure, on a non-success reply and after a non-empty page.
     * After an empty page it stays false, which ends paging until a refresh or a sort choice sets
     * it back.
     */
    private boolean canLoadMore = true;
    private ImageView emptyImage;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private RelativeLayout moveTopLayout;
    private RelativeLayout loadMoreLayout;
    private SwipeRefreshLayout swipeRefresh;
    private PrefStore preferences;
    /**
     * Backing list given to the adapter when it is built; loadVideos and loadMore change it in
     * place, while a portrait player result replaces the field with the list that screen returns.
     */
    private List<Video> videos = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it goes up by one only after a non-empty page arrives,
     * and both refresh and a sort choice set it back to 1.
     */
    private Integer page = 1;
    /**
     * languageId starts as "0", but onCreate overwrites it with the stored LANGUAGE_DEFAULT value
     * before any request is sent.
     */
    private String searchQuery, languageId = "0";
    private LinearLayoutManager layoutManager;
    private int visibleItemCount;
    private int firstVisibleItem;
    private int totalItemCount;
    private Boolean hasData;
    private Integer startIndex;
    private PeekAndPop peekAndPop;
    MyTextView sortLabel;
    LinearLayout sortLayout;
    String title, searchFrom;
    /**
     * Sort code sent with every request from loadMore; it stays 1 until the sort menu picks
     * another.
     */
    int sortOrder = 1;
    /**
     * Stays empty until an item is tapped in landscape, and the landscape branch of
     * onActivityResult only merges results once it has been set.
     */
    String backFragment = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 501 is the request code both item-tap branches use to start the player; results with
        // another code, a cancel or no data intent are ignored.
        if (requestCode == 501 && resultCode == RESULT_OK && intent != null) {

            if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {

                // In landscape only the counters of the one tapped row are copied back. The Video
                // in the MODEl extra supplies views, downloads, shares and likes for the row at
                // the returned position, which defaults to 0, and only that row is redrawn.
                if (!backFragment.isEmpty()) {
                    if (intent.hasExtra("BACK_FRAGMENT")) {
                        // The adapter's liked ids are reloaded before the row is redrawn, so its
                        // like state is read afresh.
                        adapter.loadLikedVideoIds();
                        int pos = intent.getIntExtra("position", 0);
                        Video video = (Video) intent.getSerializableExtra("MODEl");
                        videos.get(pos).setViews(video.getViews());
                        videos.get(pos).setDownloads(video.getDownloads());
                        videos.get(pos).setShare(video.getShare());
                        videos.get(pos).setLikes(video.getLikes());
                        adapter.notifyItemChanged(pos);
                    }
                }
            } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {

                // In portrait the player sends the whole list back, so the field is replaced by it
                // and passed to the adapter; later loads and refreshes then work on this returned
                // list, not the one the activity started with.
                videos = (List<Video>) intent.getSerializableExtra("ArrayVideo");
                adapter.loadLikedVideoIds();
                adapter.setVideos(videos);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first so the activity finishes, then the custom exit transition is set in
        // place of the default one.
        super.onBackPressed();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_v);
        // getExtras is used directly, so the intent must carry extras. SearchFrom must be Search,
        // Language or Category (case ignored) for loadVideos and loadMore to build a request.
        Bundle extras = getIntent().getExtras();
        searchQuery = extras.getString("query");
        title = extras.getString("title");
        searchFrom = extras.getString("SearchFrom");
        preferences = new PrefStore(getApplicationContext());
        languageId = preferences.getString("LANGUAGE_DEFAULT");

        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initViews must run before loadVideos, which uses the views and adapter it creates, and
        // setupRefresh needs the swipe layout that initViews finds.
        initViews();
        loadVideos(sortOrder);
        setupRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back button and plays the same exit animation.
            super.onBackPressed();
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Finds the views, builds the peek helper and the adapter, and wires the item tap, scroll
     * paging, the move-to-top button and the sort selector.
     */
    public void initViews() {
        emptyImage = findViewById(R.id.mImageViewEmptyFavorite);
        loadMoreLayout = findViewById(R.id.mRelativeLayoutLoadMore);
        Button tryAgainBtn = findViewById(R.id.btn_try_again);
        swipeRefresh = findViewById(R.id._mSwipeAndRefresh);
        errorLayout = findViewById(R.id.lin_page_error);
        recyclerView = findViewById(R.id.mRecyclerView);
        moveTopLayout = findViewById(R.id.mRelMoveTop);
        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        layoutManager = AppUtils.createLinearLayoutManager(this);
        sortLayout = findViewById(R.id.mLinShorting);
        sortLabel = findViewById(R.id._mTvShortBy);

        // The RecyclerView is set as the parent view group whose touch events are disallowed
        // during a peek, and app_pop_view is the peek layout; the built helper goes to the
        // adapter.
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        peekAndPop = builder.build();

        adapter = new VideoListAdapter(videos, this, peekAndPop, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both branches pass the current list and the tapped position to the player and
                // start it with code 501. Only landscape records backFragment, which later lets
                // onActivityResult copy counters back.
                if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.createLandscapeIntent(FindVAct.this, videos, position);
                    backFragment = getString(R.string.txt_search);
                    intent.putExtra("FROM", getString(R.string.txt_search));
                    startActivityForResult(intent, 501);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
                    Intent intent = ApiClient.createPortraitIntent(FindVAct.this, videos, position);
                    intent.putExtra("FROM", getString(R.string.txt_search));
                    startActivityForResult(intent, 501);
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
                // Only downward scrolls check for paging. With 5 rows on screen, the first at
                // position 15 and 20 items in all, 5 + 15 >= 20 triggers loadMore, and canLoadMore
                // is cleared first so later scroll events wait for that request.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore && visibleItemCount + firstVisibleItem >= totalItemCount) {
                        canLoadMore = false;
                        loadMore();
                    }
                }
                // The move-to-top button appears once the first fully visible row is past position
                // 3 and hides only when row 0 is fully visible again, so positions 1 to 3 leave it
                // as it was.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        moveTopLayout.startAnimation(showAnimation);
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && moveTopLayout.getVisibility() == View.VISIBLE) {
                    moveTopLayout.startAnimation(hideAnimation);
                    moveTopLayout.setVisibility(View.GONE);
                }
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });

    }


    public void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets paging to page 1 and re-arms loadMore before reloading with the
                // current sort. loadVideos tells the adapter about the change only once it has
                // refilled the cleared list from a non-empty reply.
                videos.clear();
                page = 1;
                startIndex = 0;
                canLoadMore = true;
                loadVideos(sortOrder);
            }
        });
    }

    /**
     * Fetches the next page with the same source, query, language and sortOrder as the first load,
     * ten items at a time, and appends it below the current rows while the load-more layout shows.
     */
    public void loadMore() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        VideoApi apiService = ApiClient.getRetrofit().create(VideoApi.class);

        // Landscape requests pass 0 as the flag before the sort and portrait requests pass 1;
        // otherwise the two branches build the same calls and handle replies the same way.
        // Language requests omit languageId.
        if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
            Call<JsonObject> call;
            if (searchFrom.equalsIgnoreCase("Search")) {
                call = apiService.searchRecentUploads(page, 10, searchQuery, languageId, 0, sortOrder);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = apiService.getRecentUploadsSorted(page, 10, searchQuery, 0, sortOrder);
            } else if (searchFrom.equalsIgnoreCase("Category")) {
                call = apiService.getRecentUploadsByCategory(page, 10, searchQuery, languageId, 0, sortOrder);
            } else {
                call = null;
            }

            // The load-more footer is hidden on every outcome (failure, non-success and success)
            // so it never stays on screen, and paging is re-armed on each but an empty page.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadMoreLayout.setVisibility(View.GONE);
                    canLoadMore = true;
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // parseResponse reads the status from the reply body, and the videos are
                    // parsed from that same body only when it reports success.
                    if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                        List<Video> videoList = ResponseParser.parseVideos(response.body().getAsJsonObject());

                        // An empty page leaves canLoadMore false, so scrolling stops asking for
                        // more until a refresh or a sort choice sets it back.
                        if (videoList.size() == 0) {
                            canLoadMore = false;
                        } else {
                            List<Video> newVideos = new ArrayList<>();
                            for (int i = 0; i < videoList.size(); i++) {
                                newVideos.add(videoList.get(i));
                            }
                            // The adapter count is read before the new items are appended, so the
                            // insert starts exactly at the old end. For example, with 20 rows and
                            // 10 new ones, the insert starts at 20, and the second argument is the
                            // 10 added.
                            int size = adapter.getItemCount();
                            videos.addAll(newVideos);
                            adapter.notifyItemRangeInserted(size, newVideos.size());
                            // The page only advances after a non-empty page has been appended. A
                            // failed response therefore asks for the same page at the next scroll.
                            page = page + 1;
                            canLoadMore = true;
                        }
                        loadMoreLayout.setVisibility(View.GONE);
                    } else {
                        // A non-success status re-arms paging without moving page forward, like a
                        // network failure.
                        loadMoreLayout.setVisibility(View.GONE);
                        canLoadMore = true;
                    }
                }
            });
        } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
            Call<JsonObject> call;
            // Same three calls as the landscape branch, with flag 1 in place of 0.
            if (searchFrom.equalsIgnoreCase("Search")) {
                call = apiService.searchRecentUploads(page, 10, searchQuery, languageId, 1, sortOrder);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = apiService.getRecentUploadsSorted(page, 10, searchQuery, 1, sortOrder);
            } else if (searchFrom.equalsIgnoreCase("Category")) {
                call = apiService.getRecentUploadsByCategory(page, 10, searchQuery, languageId, 1, sortOrder);
            } else {
                call = null;
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadMoreLayout.setVisibility(View.GONE);
                    canLoadMore = true;
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                        List<Video> videoList = ResponseParser.parseVideos(response.body().getAsJsonObject());
                        if (videoList.size() == 0) {
                            canLoadMore = false;
                        } else {
                            List<Video> newVideos = new ArrayList<>();
                            for (int i = 0; i < videoList.size(); i++) {
                                newVideos.add(videoList.get(i));
                            }
                            // As in landscape, reading the count before addAll makes the inserted
                            // range begin at the old end of the list.
                            int size = adapter.getItemCount();
                            videos.addAll(newVideos);
                            adapter.notifyItemRangeInserted(size, newVideos.size());
                            page = page + 1;
                            canLoadMore = true;
                        }
                        loadMoreLayout.setVisibility(View.GONE);
                    } else {
                        loadMoreLayout.setVisibility(View.GONE);
                        canLoadMore = true;
                    }
                }
            });
        }

    }

    /**
     * This shows the sort menu. The chosen title is copied to the label, and the list is reloaded
     * with the order picked.
     */
    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.menu_filter, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                sortLabel.setText(menuItem.getTitle().toString());
                String title = menuItem.getTitle().toString();
                // The chosen title is mapped to a code c, and any title not listed gets 65535; the
                // branches below turn c into sortOrder.
                char c;
                switch (title) {
                    case "Ascending":
                        c = 0;
                        break;
                    case "Most Viewed":
                        c = 1;
                        break;
                    case "Descending":
                        c = 2;
                        break;
                    default:
                        c = 65535;
                }
                // Ascending is oldest first (2), Most Viewed 3, Descending newest first (1); the
                // list starts again from the first page.
                page = 1;
                // Setting canLoadMore back lets paging resume after an earlier empty page ended
                // it. The rows are not cleared here; loadVideos replaces them only if the new
                // first page has items.
                canLoadMore = true;
                // An unlisted title (c is 65535) takes the c != 2 branch, which keeps the current
                // sortOrder but still reloads from page 1.
                if (c == 0) {
                    sortOrder = 2;
                    loadVideos(sortOrder);
                    return true;
                } else if (c == 1) {
                    sortOrder = 3;
                    loadVideos(sortOrder);
                    return true;
                } else if (c != 2) {
                    loadVideos(sortOrder);
                    return true;
                } else {
                    sortOrder = 1;
                    loadVideos(sortOrder);
                    return true;
                }
            }
        });
        popup.show();
    }

    /**
     * Loads the current page as the first screen of results with the given sort. It hides the
     * list, the empty image and the error view and shows the refresh spinner, then shows one of
     * the three on reply. Callers pass sortOrder, and loadMore reads that field, so later pages
     * keep the same order.
     */
    public void loadVideos(int sort) {
        emptyImage.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        final VideoApi apiService = ApiClient.getRetrofit().create(VideoApi.class);

        // The orientation setting picks flag 0 for landscape or 1 for portrait; with any other
        // value no request is sent.
        if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
            Call<JsonObject> call;
            if (searchFrom.equalsIgnoreCase("Search")) {
                call = apiService.searchRecentUploads( page, 10,searchQuery, languageId, 0, sort);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = apiService.getRecentUploadsSorted(page, 10, searchQuery, 0, sort);
            } else if (searchFrom.equalsIgnoreCase("Category")) {
                call = apiService.getRecentUploadsByCategory(page, 10, searchQuery, languageId, 0, sort);
            } else {
                call = null;
            }
            call.enqueue(new Callback<JsonObject>() {
                // A failed request stops the spinner and shows the error layout, and page is left
                // unchanged.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    swipeRefresh.setRefreshing(false);
                    if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                        List<Video> videoList = ResponseParser.parseVideos(response.body().getAsJsonObject());

                        // A non-empty reply replaces the list contents, redraws the whole adapter
                        // and moves page forward, so starting from 1 the first loadMore then asks
                        // for page 2.
                        if (videoList.size() != 0) {
                            videos.clear();
                            for (int i = 0; i < videoList.size(); i++) {
                                videos.add(videoList.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            page = page + 1;
                            hasData = true;
                            emptyImage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            return;
                        }
                        // An empty reply shows the empty image and hides the list; rows from an
                        // earlier load stay in the list but are not shown.
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        // A non-success status is shown as the error layout, the same as a network
                        // failure, and the load-more layout is hidden too.
                        loadMoreLayout.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {

            // Mirrors the landscape branch, with flag 1 instead of 0 in each call.
            Call<JsonObject> call;

            if (searchFrom.equalsIgnoreCase("Search")) {
                call = apiService.searchRecentUploads(page, 10, searchQuery, languageId, 1, sort);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = apiService.getRecentUploadsSorted(page, 10, searchQuery, 1, sort);
            } else if (searchFrom.equalsIgnoreCase("Category")) {
                call = apiService.getRecentUploadsByCategory(page, 10, searchQuery, languageId, 1, sort);
            } else {
                call = null;
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The spinner stops before the status is checked, so it ends on every reply,
                    // whether the reply brings rows, no rows or an error.
                    swipeRefresh.setRefreshing(false);
                    if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                        List<Video> videoList = ResponseParser.parseVideos(response.body().getAsJsonObject());
                        if (videoList.size() != 0) {
                            videos.clear();
                            for (int i = 0; i < videoList.size(); i++) {
                                videos.add(videoList.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            page = page + 1;
                            hasData = true;
                            emptyImage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            return;
                        }
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        loadMoreLayout.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

}
