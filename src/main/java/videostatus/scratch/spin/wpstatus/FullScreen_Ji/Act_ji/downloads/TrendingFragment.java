/*
 * Shows a feed of recent videos for one orientation and language, with a category strip in row 0,
 * paging on scroll, a back-to-top button, and reloads by swipe or retry. Categories and the first
 * page are read from JSON cached in PrefStore when present, and otherwise fetched through VideoApi
 * with Retrofit, which writes the results back to the cache. showVideos replaces the list and
 * loadMoreVideos appends to it; both advance the shared page counter. reloadData and
 * UpdateReceiver, which is registered from onResume to onPause, reset videos, page, canLoadMore
 * and the caches, then load again. The static instance points at the most recently created
 * fragment.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.VideoListAdapter;
import app.network.ApiClient;
import app.network.ItemClickListener;
import app.network.ResponseParser;
import app.network.VideoApi;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Category;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.CategoryHomeListModel;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.VideoListModel;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

public class TrendingFragment extends BaseFragment {


    /**
     * Set in onCreateView, so it refers to the last instance whose view was created.
     */
    public static TrendingFragment instance = null;
    private LinearLayout errorLayout;
    private int firstVisibleItem;
    private PeekAndPop popupHelper;
    public PrefStore prefs;
    private int visibleItemCount;
    /**
     * The next page to request. It starts at 1, goes up by one in showVideos and after each
     * non-empty load-more page, and is put back to 1 by reloadData and the receiver.
     */
    private Integer page = 1;
    private VideoListAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    public List<Video> videos = new ArrayList();
    /**
     * Guards against overlapping page loads. It is cleared when a load starts and set again only
     * after a non-empty page; after an empty, unsuccessful or failed load it stays false until
     * reloadData or the receiver resets it.
     */
    private boolean canLoadMore = true;
    private Integer pageOffset;
    /**
     * Starts as "0" and is replaced from the LANGUAGE_DEFAULT preference in initViews and when an
     * update broadcast arrives.
     */
    public String language = "0";
    private RelativeLayout loadMoreLayout;
    private View rootView;
    private RelativeLayout moveTopLayout;
    private SwipeRefreshLayout swipeRefresh;
    private int totalItemCount;
    /**
     * Set only on a landscape tap; onActivityResult compares it with the trending label before it
     * patches a row.
     */
    String fromTag = "";
    private Button retryButton;
    String orientation;
    UpdateReceiver updateReceiver;
    public Handler handler;

    private void initViews() {
        prefs = new PrefStore(activity);
        // getArguments must be non-null here, which newInstance ensures.
        orientation = getArguments().getString("orientation");
        language = prefs.getString("LANGUAGE_DEFAULT");
        loadMoreLayout = rootView.findViewById(R.id.mRelativeLayoutLoadMore);
        retryButton = rootView.findViewById(R.id.btn_try_again);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        errorLayout = rootView.findViewById(R.id.lin_page_error);
        recyclerView = rootView.findViewById(R.id.recycler_fragment);
        layoutManager = AppUtils.createStaggeredGridLayoutManager(activity);
        moveTopLayout = rootView.findViewById(R.id.mRelMoveTop);
        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        PeekAndPop.Builder builder = new PeekAndPop.Builder(activity);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        popupHelper = builder.build();
        adapter = new VideoListAdapter(videos, activity, popupHelper, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (orientation.equalsIgnoreCase("landscape")) {
                    Intent playerIntent = ApiClient.createLandscapeIntent(getActivity(), videos, position);
                    fromTag = getString(R.string.txt_trending_status);
                    playerIntent.putExtra("FROM", fromTag);
                    startActivityForResult(playerIntent, 111);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (orientation.equalsIgnoreCase("portrait")) {
                    startActivityForResult(ApiClient.createPortraitIntent(getContext(), videos, position), 111);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Loads the next page near the end of the list and toggles the back-to-top button.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging is checked only while scrolling down (dy > 0).
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    // A staggered grid returns one position per span; index 0 is the first span's
                    // first visible item.
                    firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null)[0];
                    // Example: with 6 children attached, first visible item 15 and 21 items in
                    // total, 6 + 15 = 21 >= 21, so the next page is requested once.
                    if (canLoadMore && visibleItemCount + firstVisibleItem >= totalItemCount) {
                        canLoadMore = false;
                        loadMoreVideos();
                    }
                }
                // The button appears once the first visible item is past 3 and hides only at
                // position 0; at positions 1 to 3 it keeps its current state.
                if (layoutManager.findFirstVisibleItemPositions(null)[0] > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        moveTopLayout.startAnimation(slideUpAnimation);
                    }
                } else if (layoutManager.findFirstVisibleItemPositions(null)[0] == 0 && moveTopLayout.getVisibility() == View.VISIBLE) {
                    moveTopLayout.startAnimation(slideDownAnimation);
                    moveTopLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
    }

    /**
     * Wiping the three cache keys makes both cache loaders below find empty strings, so both go to
     * the network.
     */
    private void reloadData() {
        videos.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        canLoadMore = true;
        prefs.putString("homeCategory", "");
        prefs.putString("homeLatestDataLandscape", "");
        prefs.putString("homeLatestDataPortrait", "");
        loadCategoriesFromCache();
        loadLatestFromCache();
    }

    // Hook called with newly added videos; does nothing here.
    public void onVideosLoaded(List<Video> list) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so the receiver is registered only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateReceiver = new UpdateReceiver();
        // The filter matches the action, and the receiver also requires an extra with the same
        // name.
        getActivity().registerReceiver(updateReceiver, new IntentFilter("UpDateBroadCast"));
    }

    /**
     * Unlike loadCategoriesFromCache, this always goes to the network and ignores the cache.
     */
    public void reloadCategories() {
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        fetchCategories();
    }

    public void loadCategoriesFromCache() {
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        String cached = prefs.getString("homeCategory");
        // An empty cached string, set by reloadData or the receiver, sends the call to the
        // network; anything else is parsed as the JSON fetchCategories stored.
        if (cached.isEmpty()) {
            fetchCategories();
        } else if (!cached.isEmpty()) {
            showCategories(AppUtils.parseCategoryList(cached));
        }
    }

    /**
     * The orientation chooses the cache key; for any other value nothing is loaded.
     */
    public void loadLatestFromCache() {
        swipeRefresh.setRefreshing(true);
        if (orientation.equalsIgnoreCase("landscape")) {
            String cached = prefs.getString("homeLatestDataLandscape");
            if (cached.isEmpty()) {
                fetchLatestVideos();
            } else if (!cached.isEmpty()) {
                showVideos(AppUtils.parseVideoList(cached));
            }
        } else if (orientation.equalsIgnoreCase("portrait")) {
            String cached = prefs.getString("homeLatestDataPortrait");
            if (cached.isEmpty()) {
                fetchLatestVideos();
            } else if (!cached.isEmpty()) {
                showVideos(AppUtils.parseVideoList(cached));
            }
        }
    }

    /**
     * Appends the page numbered page, 10 items per page, with type 0 for landscape and 1 for
     * portrait. The footer spinner stays visible until a response or failure comes back.
     */
    public void loadMoreVideos() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        VideoApi videoApi = ApiClient.getRetrofit().create(VideoApi.class);
        boolean isLandscape = orientation.equalsIgnoreCase("landscape");
        Integer pageSize = 10;
        (isLandscape ? videoApi.getRecentUploadsByLanguage(page, pageSize, 0, language)
                : orientation.equalsIgnoreCase("portrait") ? videoApi.getRecentUploadsByLanguage(page, pageSize, 1, language) : null).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                // On an unsuccessful response, only the footer is hidden; canLoadMore remains
                // false.
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> pageVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    ArrayList<Video> newVideos = new ArrayList<>();
                    if (pageVideos.size() != 0) {
                        pageOffset = 0;
                        for (int i = 0; i < pageVideos.size(); i++) {
                            newVideos.add(pageVideos.get(i));
                        }
                        // Example: 11 rows (the strip plus 10 videos) and a 10-item page give
                        // notifyItemRangeInserted(11, 10), i.e. rows 11 to 20.
                        int oldSize = videos.size();
                        videos.addAll(newVideos);
                        onVideosLoaded(newVideos);
                        // Notifies only the range that was added: the page's videos after the old
                        // size.
                        adapter.notifyItemRangeInserted(oldSize, newVideos.size());
                        Log.d("scroll _mPage-> ", "" + String.valueOf(page));
                        page = page + 1;
                        canLoadMore = true;
                        // A live PortraitsVideoAct instance is told about the same appended range
                        // so it can update its own view.
                        PortraitsVideoAct portraitsVideoAct = PortraitsVideoAct.instance;
                        if (portraitsVideoAct != null) {
                            portraitsVideoAct.refreshAdapter(oldSize, newVideos.size());
                        }
                    } else {
                        // An empty page means the end of the feed, so scrolling requests no more
                        // pages.
                        canLoadMore = false;
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                    return;
                }
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * On success, the categories are wrapped in CategoryHomeListModel, serialized with Gson and
     * saved under homeCategory, which is the format loadCategoriesFromCache parses back.
     */
    public void fetchCategories() {
        ApiClient.getRetrofit().create(VideoApi.class).getAllCategories().enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (!ResponseParser.parseResponse(response.body()).isSuccess()) {
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                } else if (response.body().size() == 0) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    List<Category> categories = ResponseParser.parseCategories(response.body().getAsJsonObject());
                    CategoryHomeListModel categoryHomeListModel = new CategoryHomeListModel();
                    categoryHomeListModel.setCategoryList(categories);
                    String categoriesJson = new com.google.gson.Gson().toJson(categoryHomeListModel);
                    prefs.putString("homeCategory", categoriesJson);
                    showCategories(categories);
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Both orientations call the same method, since fetchLatestVideos picks the type itself; any
     * other orientation leaves the spinner running.
     */
    public void refreshLatest() {
        swipeRefresh.setRefreshing(true);
        if (orientation.equalsIgnoreCase("landscape")) {
            fetchLatestVideos();
        } else if (orientation.equalsIgnoreCase("portrait")) {
            fetchLatestVideos();
        }
    }

    /**
     * Requests the current page rather than forcing page 1; the callers that refetch reset page to
     * 1 first.
     */
    public void fetchLatestVideos() {
        VideoApi videoApi = ApiClient.getRetrofit().create(VideoApi.class);
        Integer pageSize = 10;
        (orientation.equalsIgnoreCase("landscape") ? videoApi.getRecentUploadsByLanguage(page, pageSize, 0, language) : orientation.equalsIgnoreCase("portrait") ? videoApi.getRecentUploadsByLanguage(page, pageSize, 1, language) : null).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> latestVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    // An empty result keeps the cache and the list as they were, but the recycler
                    // is still shown below.
                    if (latestVideos.size() != 0) {
                        VideoListModel videoListModel = new VideoListModel();
                        videoListModel.setVideos(latestVideos);
                        String videosJson = new com.google.gson.Gson().toJson(videoListModel);
                        // The cache key follows this fragment's orientation, as
                        // loadLatestFromCache reads it.
                        if (orientation.equalsIgnoreCase("landscape")) {
                            prefs.putString("homeLatestDataLandscape", videosJson);
                        } else if (orientation.equalsIgnoreCase("portrait")) {
                            prefs.putString("homeLatestDataPortrait", videosJson);
                        }
                        showVideos(latestVideos);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                swipeRefresh.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public static TrendingFragment newInstance(String orientation) {
        TrendingFragment myFragment = new TrendingFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        myFragment.setArguments(args);
        return myFragment;
    }

    public TrendingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_trending_app, container, false);
        instance = this;
        // initViews has to run first, because the loaders and listeners use the fields it assigns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
                loadCategoriesFromCache();
                loadLatestFromCache();
                setListeners();
            }
        }, 400L);
        return rootView;
    }

    /**
     * Copies the categories into a new list for the adapter and stops the spinner.
     */
    public void showCategories(List<Category> list) {
        ArrayList categories = new ArrayList();
        swipeRefresh.setRefreshing(false);
        for (int i = 0; i < list.size(); i++) {
            categories.add(list.get(i));
        }
        adapter.setCategories(categories);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returning false leaves menu item handling to others.
        return false;
    }

    /**
     * Replaces the list rather than appending, the category strip first, and moves the page on by
     * one so the next load-more asks for the page after it.
     */
    public void showVideos(List<Video> list) {
        // Set to 1 when rows were added and 0 when not; it only decides which layout is shown.
        Integer hasVideos;
        swipeRefresh.setRefreshing(false);
        videos.clear();
        if (list.size() != 0) {
            hasVideos = 1;
            // Row 0 is the category strip, which showCategories fills.
            Video categoryRow = new Video();
            categoryRow.setViewType(1);
            videos.add(categoryRow);
            for (int i = 0; i < list.size(); i++) {
                videos.add(list.get(i));
            }
            // The hook receives the whole list, including the strip row.
            onVideosLoaded(videos);
            adapter.notifyDataSetChanged();
            // Example: after the first page with page at 1, page becomes 2, so the next scroll
            // load asks for page 2 instead of repeating page 1.
            page = page + 1;
        } else {
            hasVideos = 0;
        }
        if (hasVideos.intValue() == 1) {
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the player request code.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            if (orientation.equalsIgnoreCase("landscape")) {
                // A row is patched only after a landscape tap and a result carrying BACK_FRAGMENT.
                // The views, downloads, shares and likes of the returned video are copied into the
                // row at "position" (0 if absent), and only that row is redrawn.
                if (fromTag.equalsIgnoreCase(activity.getString(R.string.txt_trending_status)) && data.hasExtra("BACK_FRAGMENT")) {
                    adapter.loadLikedVideoIds();
                    int position = data.getIntExtra("position", 0);
                    Video returnedVideo = (Video) data.getSerializableExtra("MODEl");
                    videos.get(position).setViews(returnedVideo.getViews());
                    videos.get(position).setDownloads(returnedVideo.getDownloads());
                    videos.get(position).setShare(returnedVideo.getShare());
                    videos.get(position).setLikes(returnedVideo.getLikes());
                    adapter.notifyItemChanged(position);
                }
            } else if (orientation.equalsIgnoreCase("portrait")) {
                // The portrait result replaces the videos field with the list from "ArrayVideo"
                // and passes it to the adapter through setVideos.
                videos = (List) data.getSerializableExtra("ArrayVideo");
                adapter.loadLikedVideoIds();
                adapter.setVideos(videos);
            }
        }
    }

    /**
     * Reacts to the update broadcast by resetting paging and the caches and fetching categories
     * and the latest videos from the network.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // A zero-delay post runs the reset on a later pass of the current thread's message
            // loop, after onReceive has returned.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (intent.hasExtra("UpDateBroadCast")) {
                        // Orientation and language are read again, so a changed LANGUAGE_DEFAULT
                        // preference applies to the fetches below.
                        orientation = getArguments().getString("orientation");
                        language = prefs.getString("LANGUAGE_DEFAULT");
                        videos.clear();
                        adapter.notifyDataSetChanged();
                        pageOffset = 0;
                        page = 1;
                        canLoadMore = true;
                        prefs.putString("homeCategory", "");
                        prefs.putString("homeLatestDataLandscape", "");
                        prefs.putString("homeLatestDataPortrait", "");
                        // The caches were just cleared, so both calls go to the network instead of
                        // reusing stored JSON.
                        reloadCategories();
                        refreshLatest();
                    }
                }
            }, 0L);
        }
    }
}
