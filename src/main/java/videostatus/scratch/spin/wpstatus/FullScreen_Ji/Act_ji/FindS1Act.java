/*
 * Shows a paged, sortable list of videos for the id passed in the launch extras. loadVideos
 * fetches one page and replaces the list, while loadMore, triggered by scrolling near the end,
 * appends later pages; both send page, a page size of 10, the id, an orientation flag and
 * sortOrder. The fields page, canLoadMore and sortOrder are shared by these paths, the sort popup
 * and pull-to-refresh, which reset them before reloading. Tapping a video opens a player chosen by
 * the stored orientation, and its result is written back into the list.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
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
import java.util.List;

import app.ui.adapter.VideoListAdapter;
import app.network.ApiClient;
import app.network.ItemClickListener;
import app.network.ResponseParser;
import app.network.VideoApi;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.MyTextView;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

/**
 * Lists the videos of one language, whose id and name come in the extras "id" and "title". Pages
 * of 10 are loaded through getRecentUploadsSorted, with more pages added as the list is scrolled.
 */
public class FindS1Act extends AppCompatActivity {
    private int categoryId;
    private String title;
    private PrefStore preferences;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private VideoListAdapter adapter;
    /**
     * Next page to request; it starts at 1 and advances only after a non-empty page is shown, so
     * the first loadMore asks for page 2.
     */
    private Integer page = 1;
    private LinearLayoutManager layoutManager;
    private int visibleItemCount;
    private int firstVisibleItem;
    private int totalItemCount;
    private RelativeLayout moveTopLayout;
    private RelativeLayout loadMoreLayout;
    private PeekAndPop peekAndPop;

    LinearLayout sortLayout;
    MyTextView sortText;
    /**
     * Sort code sent with every request; the sort popup sets it.
     */
    int sortOrder = 1;
    private Integer offset = 0;
    /**
     * Set just before the player opens; onActivityResult applies landscape results only when it is
     * non-empty.
     */
    String fromScreen = "";
    private Boolean loaded = false;
    private LinearLayout errorLayout;
    /**
     * Lets only one loadMore request run at a time; see the scroll listener.
     */
    private boolean canLoadMore = true;


    /**
     * The menu choice is matched by its title text, so the titles in menu_filter must equal the
     * strings in the switch below.
     */
    private void showPopup(View v) {
        PopupMenu popup = new PopupMenu(FindS1Act.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_filter, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The chosen order (1 newest first, 2 oldest first, 3 most viewed) is kept for the
                // next pages, and the list starts again from the first page.
                sortText.setText(item.getTitle().toString());
                String title = item.getTitle().toString();
                page = 1;
                canLoadMore = true;
                switch (title) {
                    case "Descending":
                        sortOrder = 1;
                        loadVideos(sortOrder);
                        break;
                    case "Ascending":
                        sortOrder = 2;
                        loadVideos(sortOrder);
                        break;
                    case "Most Viewed":
                        sortOrder = 3;
                        loadVideos(sortOrder);
                        break;
                    default:
                        // An unrecognised title reloads with the order already in use.
                        loadVideos(sortOrder);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }


    /**
     * Finds the views and wires the move-to-top button, the peek preview, the adapter, the paging
     * scroll listener and the sort button. It must run before loadVideos, which uses the views
     * found here.
     */
    public void initViews() {
        emptyImage = findViewById(R.id.mIvEmptyCategory);
        loadMoreLayout = findViewById(R.id.mRelativeLayoutLoadMore);
        errorLayout = findViewById(R.id.lin_page_error);
        Button tryAgainButton = findViewById(R.id.btn_try_again);
        swipeRefresh = findViewById(R.id._mSwipeAndRefresh);
        recyclerView = findViewById(R.id.mRecyclerListViewVideo);
        moveTopLayout = findViewById(R.id.mRelMoveTop);

        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        layoutManager = AppUtils.createLinearLayoutManager(this);

        sortLayout = findViewById(R.id.mLinShorting);
        sortText = findViewById(R.id._mTvShortBy);

        // The peek preview disallows touch events on the RecyclerView while it is open.
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        peekAndPop = builder.build();

        adapter = new VideoListAdapter(videos, this, peekAndPop, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The player is picked by the stored orientation, and any value other than
                // landscape or portrait opens nothing. Both routes use request code 503, which
                // onActivityResult checks.
                if (SettingsStore
                        .getOrientation().equalsIgnoreCase("landscape")) {

                    Intent intent = ApiClient.createLandscapeIntent(FindS1Act.this, videos, position);
                    fromScreen = getString(R.string.txt_category1);
                    intent.putExtra("FROM", fromScreen);
                    startActivityForResult(intent, 503);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (SettingsStore.getOrientation()
                        .equalsIgnoreCase("portrait")) {
                    Intent intent = ApiClient.createPortraitIntent(FindS1Act.this, videos, position);
                    fromScreen = getString(R.string.txt_category1);
                    intent.putExtra("FROM", fromScreen);
                    startActivityForResult(intent, 503);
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
                // Paging is checked only while scrolling down. With 5 rows visible from position
                // 15 of 20 items, 5 + 15 >= 20 starts a load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // canLoadMore is cleared before loadMore, so further scroll events cannot
                    // start a second request while one is pending. The flag is set again when the
                    // request ends, except after an empty page.
                    if (canLoadMore && visibleItemCount + firstVisibleItem >= totalItemCount) {
                        canLoadMore = false;
                        loadMore();
                    }
                }
                // The move-to-top button appears once the first fully visible row is past index 3
                // and hides only when row 0 is fully visible again; between those it keeps its
                // state.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (moveTopLayout.getVisibility() == View.VISIBLE) {
                        moveTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        sortLayout.setOnClickListener(view -> showPopup(view));
    }


    /**
     * In landscape the one video at the returned position gets its views, downloads, shares and
     * likes copied in, and only that row is redrawn. In portrait the whole returned list replaces
     * videos and is given to the adapter. Both paths reload the liked ids first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 503) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (SettingsStore.getOrientation()
                            .equalsIgnoreCase("landscape")) {
                        if (!fromScreen.isEmpty()) {
                            if (data
                                    .hasExtra("BACK_FRAGMENT")) {
                                adapter.loadLikedVideoIds();
                                // Position defaults to 0 when the extra is absent.
                                int position = data.getIntExtra("position", 0);
                                Video video = (Video) data.getSerializableExtra("MODEl");
                                videos.get(position).setViews(video.getViews());
                                videos.get(position).setDownloads(video.getDownloads());
                                videos.get(position).setShare(video.getShare());
                                videos.get(position).setLikes(video.getLikes());
                                adapter.notifyItemChanged(position);
                            }
                        }
                    } else if (SettingsStore.getOrientation()
                            .equalsIgnoreCase("portrait")) {
                        videos = (List<Video>) data.getSerializableExtra("ArrayVideo");
                        adapter.loadLikedVideoIds();
                        adapter.setVideos(videos);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }

    private List<Video> videos = new ArrayList<>();

    /**
     * Reads the id and title from the extras, shows the title in the toolbar with an up button,
     * then builds the views, loads the first page and enables pull-to-refresh. initViews has to
     * run before loadVideos because loadVideos touches the views it finds.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_s1);

        final Bundle extras = getIntent().getExtras();
        categoryId = extras.getInt("id");
        title = extras.getString("title");
        extras.getString("image");

        preferences = new PrefStore(getApplicationContext());
        preferences.getString("LANGUAGE_DEFAULT");

        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
        loadVideos(sortOrder);

        initSwipeRefresh();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up button leaves the screen like back, with the same exit animation.
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets all paging state, so the reload asks for page 1 and scrolling can
                // page again.
                videos.clear();
                page = 1;
                offset = 0;
                canLoadMore = true;
                loadVideos(sortOrder);
            }
        });
    }

    /**
     * Requests the page numbered page and appends it to the list. The orientation flag is 0 for
     * landscape and 1 for portrait, as in loadVideos.
     */
    public void loadMore() {
        loadMoreLayout.setVisibility(View.VISIBLE);

        VideoApi api = ApiClient.getRetrofit().create(VideoApi.class);
        Call<JsonObject> call = null;
        if (SettingsStore
                .getOrientation().equalsIgnoreCase("landscape")) {
            call = api.getRecentUploadsSorted(
                    page,
                    10,
                    String.valueOf(categoryId),
                    0,
                    sortOrder);
        } else if (SettingsStore
                .getOrientation().equalsIgnoreCase("portrait")) {
            call = api.getRecentUploadsSorted(
                    page,
                    10,
                    String.valueOf(categoryId),
                    1,
                    sortOrder);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> loadedVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    List<Video> newData = new ArrayList<>();
                    // An empty page means no more data, so canLoadMore stays false and scrolling
                    // stops requesting; a non-empty page advances page and re-enables paging.
                    if (loadedVideos.size() != 0) {
                        for (int i = 0; i < loadedVideos.size(); i++) {
                            newData.add(loadedVideos.get(i));
                        }
                        // Inserted rows are announced from the count before the append, so with 10
                        // rows and 10 new videos, positions 10 to 19 are notified.
                        int curSize = adapter.getItemCount();
                        videos.addAll(newData);
                        adapter.notifyItemRangeInserted(curSize, newData.size());
                        page = page + 1;
                        canLoadMore = true;
                    } else {
                        canLoadMore = false;
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                } else {
                    // An unsuccessful response re-enables paging without advancing page, so the
                    // same page is asked for again on the next scroll to the end.
                    loadMoreLayout.setVisibility(View.GONE);
                    canLoadMore = true;
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
                canLoadMore = true;
            }
        });

    }

    /**
     * Shows the refresh spinner and hides the list, empty image and error layout until the
     * response decides which one to show.
     */
    public void loadVideos(int sortOrder) {
        swipeRefresh.setRefreshing(true);
        emptyImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        VideoApi api = ApiClient.getRetrofit().create(VideoApi.class);
        Call<JsonObject> call = null;
        if (SettingsStore
                .getOrientation().equalsIgnoreCase("landscape")) {
            call = api.getRecentUploadsSorted(
                    page,
                    10,
                    String.valueOf(categoryId),
                    0,
                    sortOrder);
        } else if (SettingsStore
                .getOrientation().equalsIgnoreCase("portrait")) {
            call = api.getRecentUploadsSorted(
                    page,
                    10,
                    String.valueOf(categoryId),
                    1,
                    sortOrder);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefresh.setRefreshing(false);
                // Success is decided by ResponseParser from the body, and the videos are then
                // parsed from that same JSON object.
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> loadedVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    // Only a non-empty page replaces the old rows; an empty one shows the empty
                    // image and leaves videos unchanged.
                    if (loadedVideos.size() != 0) {
                        videos.clear();
                        for (int i = 0; i < loadedVideos.size(); i++) {
                            videos.add(loadedVideos.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        page = page + 1;
                        loaded = true;
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    // An unsuccessful response shows the error layout, just as a network failure
                    // does below.
                    loadMoreLayout.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                emptyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

    }
}
