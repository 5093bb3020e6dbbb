/*
 * Shows the saved watch history as a list that pages in ten entries at a time from memory, with no
 * network fetch. initViews reads the history string for the current orientation setting, parses it
 * and reverses it into historyVideos, and showFirstPage copies the first page into videos, the
 * list the adapter displays. Each later page is appended by loadNextPage when a downward scroll
 * reaches the end. Tapping a row opens the player with request code 888, and onActivityResult
 * writes the returned counters or list back into videos. Pull-to-refresh resets paging and runs
 * initViews again.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.adapter.VideoListAdapter;
import app.network.ApiClient;
import app.network.ItemClickListener;

import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.R;

public class LastViewVideoAct extends BaseNetworkAct {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    VideoListAdapter adapter;

    private PrefStore preferences;
    /**
     * videos holds only the pages shown so far, while historyVideos holds the whole parsed history
     * that those pages are copied from.
     */
    private List<Video> videos = new ArrayList<>();
    public List<Video> historyVideos = new ArrayList<>();

    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout loadMoreLayout;
    private RelativeLayout moveTopLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Snapshot of the layout manager taken on each downward scroll to decide whether the end of
     * the list is showing.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;

    /**
     * page is the 1-based number of the next page to copy, so after showFirstPage it is 2 whenever
     * more than one page exists.
     */
    private Integer page = 1, pageSize = 10;

    /**
     * Cleared before a page is loaded, so further onScrolled calls in the same fling can't append
     * the same page twice, and left false once the history runs out.
     */
    private boolean canLoadMore = true;

    /**
     * Set only by landscape clicks, and onActivityResult applies the landscape result only when it
     * matches the watch-history title.
     */
    String from = "";
    private PeekAndPop peekAndPop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_view_video);
        preferences = new PrefStore(getApplicationContext());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(getString(R.string.action_watch_history));
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view_watch_history);
        errorLayout = findViewById(R.id.lin_page_error);
        layoutManager = AppUtils.createLinearLayoutManager(this);
        loadingLayout = findViewById(R.id.mlinLoadPopularFragment);
        loadMoreLayout = findViewById(R.id.mRelativeLayoutLoadMore);
        loadingLayout.setVisibility(View.VISIBLE);

        moveTopLayout = findViewById(R.id.mRelMoveTop);
        swipeRefreshLayout = findViewById(R.id.mSwipeRefreshPopularFragment);
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);

        peekAndPop = builder.build();

        // init recyclerView
        adapter = new VideoListAdapter(videos, this, peekAndPop, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The orientation setting picks the player; for any value other than landscape or
                // portrait a click opens nothing.
                if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.createLandscapeIntent(LastViewVideoAct.this, videos, position);
                    from = getString(R.string.action_watch_history);
                    intent.putExtra("FROM", from);
                    startActivityForResult(intent, 888);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
                    startActivityForResult(ApiClient.createPortraitIntent(LastViewVideoAct.this, videos, position), 888);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }

        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Each orientation keeps its own history key. If the setting is neither value, no history
        // is read and the loading view set visible above stays shown.
        if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {

            String watchHistory = preferences.getString("LandscapeWatchHistory");
            // An empty stored string means no history, so the error view replaces the list.
            if (watchHistory.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            } else if (!watchHistory.isEmpty()) {
                List<Video> videoList = AppUtils.parseVideoList(watchHistory);
                // A null parse result is handled the same way as an empty history.
                if (videoList != null) {
                    // Reversed so that the entry stored last is listed first.
                    Collections.reverse(videoList);//reverse list..
                    historyVideos = videoList;
                    showFirstPage();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }


        } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {

            String watchHistory = preferences.getString("PortraitWatchHistory");
            if (watchHistory.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            } else if (!watchHistory.isEmpty()) {
                List<Video> videoList = AppUtils.parseVideoList(watchHistory);
                if (videoList != null) {
                    Collections.reverse(videoList);//reverse list..
                    historyVideos = videoList;
                    showFirstPage();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

        }

        // initViews runs again on every refresh, so the old listener is cleared first to keep a
        // single listener attached.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging. For example, with 10 rows loaded,
                // first visible 4 and 6 visible, 4 + 6 >= 10 loads the next page.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        canLoadMore = false;
                        loadNextPage();
                    }
                }
                // The button appears once the first fully visible row is past index 3 and hides
                // only back at index 0. Rows 1 to 3 leave it as it was, so it doesn't flicker near
                // the top.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        // showAnimation and hideAnimation are inherited from BaseNetworkAct.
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

        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

    }

    /**
     * Resets paging and re-runs initViews, which builds a new adapter and popup and puts its scroll
     * listener in place of the old one.
     */
    private void reload() {
        page = 1;
        canLoadMore = true;
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be present, because both branches read extras from it.
        if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
                if (from.equalsIgnoreCase(getString(R.string.action_watch_history))) {
                    if (data.hasExtra("BACK_FRAGMENT")) {
                        adapter.loadLikedVideoIds();
                        // Only views, downloads, shares and likes are copied onto the shown row at
                        // the returned position, which defaults to 0, and just that row is
                        // redrawn.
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

                // The portrait player returns its whole list as "ArrayVideo" from its
                // onBackPressed, and that list replaces the shown one.
                videos = (List<Video>) data.getSerializableExtra("ArrayVideo");

                adapter.loadLikedVideoIds();
                adapter.setVideos(videos);
            }
        }
    }

    /**
     * Copies one more page from historyVideos. With 25 entries and page 2, indexes 10 to 19 are
     * added and page becomes 3. The next call adds 20 to 24 and stops further loads.
     */
    public void loadNextPage() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(true);

        int endIndex = pageSize * page;
        int size = historyVideos.size();
        int start = (page - 1) * pageSize;

        // The test is strict. With exactly 20 entries and page 2, the else branch adds 10 to 19
        // and sets canLoadMore false, so no empty page is requested later.
        if (size > endIndex) {
            for (int i = start; i < endIndex; i++) {
                videos.add(historyVideos.get(i));
            }
            page = page + 1;
            canLoadMore = true;
        } else {
            for (int i = start; i < historyVideos.size(); i++) {
                videos.add(historyVideos.get(i));
            }
            canLoadMore = false;
        }
        adapter.notifyDataSetChanged();
        loadMoreLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Rebuilds videos from index 0. With 25 entries it adds 0 to 9 and moves page from 1 to 2.
     * With 7 entries it adds all 7 and turns paging off. This relies on reload or the field
     * default having set page to 1.
     */
    public void showFirstPage() {

        swipeRefreshLayout.setRefreshing(false);
        videos.clear();
        int startTotal = 0, endTotal;

        // An empty parsed list shows the error view just as a missing history does.
        if (historyVideos.size() != 0) {
            if (historyVideos.size() > pageSize) {
                startTotal = 0;
                endTotal = startTotal + pageSize;
                for (int i = startTotal; i < endTotal; i++) {
                    videos.add(historyVideos.get(i));
                }
                canLoadMore = true;
                page = page + 1;

            } else {
                for (int i = startTotal; i < historyVideos.size(); i++) {
                    videos.add(historyVideos.get(i));
                }

                canLoadMore = false;
            }
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            canLoadMore = false;
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
