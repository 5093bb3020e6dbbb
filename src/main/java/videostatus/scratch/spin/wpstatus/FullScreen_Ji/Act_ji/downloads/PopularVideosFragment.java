/*
 * Shows a paged list of popular videos for one orientation, landscape or portrait, chosen through
 * the newInstance arguments. Views are set up 400 ms after onCreateView. Then loadVideos shows the
 * cached first page from PrefStore, or calls fetchFromNetwork, which caches the result and hands
 * it to showVideos. Scrolling near the end calls loadNextPage to append further pages, and
 * pageNumber and canLoadMore are shared by these paths and by the resets in reloadVideos and
 * UpdateReceiver. Player results for request 222 update counts or replace the list, and a
 * broadcast receiver registered between onResume and onPause forces a network refresh.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.VideoListModel;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

public class PopularVideosFragment extends BaseFragment {
    /**
     * Starts as "0" from the constructor and is replaced from LANGUAGE_DEFAULT in initViews; it is
     * the last argument of every popular-uploads request.
     */
    public String language;
    public Handler receiverHandler;
    public PrefStore prefs;
    String orientation;
    /**
     * Set to the popular tab label when a landscape row is opened; onActivityResult compares
     * against it before applying returned counts.
     */
    String sourceTab = "";
    UpdateReceiver updateReceiver;
    /**
     * Cleared when a next-page request starts and set again only when a page with items arrives,
     * so further scrolling cannot start a second request meanwhile; an empty page leaves it false,
     * which ends paging.
     */
    private boolean canLoadMore = true;
    private View rootView;
    private List<Video> videos = new ArrayList<>();
    /**
     * Next page to request; it starts at 1 and rises by one after each non-empty page is shown or
     * appended, so after the first page it is 2.
     */
    private Integer pageNumber = 1;
    private int visibleCount, firstVisible, totalCount;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout loadMoreLayout;
    private LinearLayout loadingLayout;
    private Button retryButton;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout swipeRefresh;
    private VideoListAdapter videoAdapter;
    private PeekAndPop popupHelper;
    private Integer resumePage = 0;
    private RelativeLayout moveTopLayout;

    public PopularVideosFragment() {

        this.language = "0";

    }

    /**
     * The orientation argument is read back in initViews and again by UpdateReceiver; only
     * "landscape" and "portrait", in any case, select a request or a player intent.
     */
    public static PopularVideosFragment newInstance(String orientation) {
        PopularVideosFragment fragment = new PopularVideosFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_pop_app, container, false);

        // Setup is deferred by 400 ms on a Handler, and until it runs the view fields, prefs and
        // orientation are still null. initViews has to come first because setupListeners and
        // loadVideos both use the views it finds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
                setupListeners();
                loadVideos();
            }
        }, 400);

        return rootView;
    }

    private void initViews() {
        prefs = new PrefStore(activity);
        orientation = getArguments().getString("orientation");
        language = prefs.getString("LANGUAGE_DEFAULT");

        loadMoreLayout = rootView.findViewById(R.id.mRelativeLayoutLoadMore);


        moveTopLayout = rootView.findViewById(R.id.mRelMoveTop);
        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });


        retryButton = rootView.findViewById(R.id.btn_try_again);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshPopularFragment);
        errorLayout = rootView.findViewById(R.id.lin_page_error);
        loadingLayout = rootView.findViewById(R.id.mlinLoadPopularFragment);
        recyclerView = rootView.findViewById(R.id.mRecyclerViewPopularFragment);
        layoutManager = AppUtils.createLinearLayoutManager(activity);
        PeekAndPop.Builder builder = new PeekAndPop.Builder(activity);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        // The peek popup built from the recycler view and a row layout is handed to the adapter.
        popupHelper = builder.build();


        // A click opens the player for the tapped position with request code 222, which
        // onActivityResult matches; landscape also passes the popular tab label as FROM.
        videoAdapter = new VideoListAdapter(videos, activity, popupHelper, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (orientation.equalsIgnoreCase("landscape")) {
                    Intent videoIntent = ApiClient.createLandscapeIntent(getActivity(), videos, position);
                    sourceTab = getString(R.string.txt_popular);
                    videoIntent.putExtra("FROM", sourceTab);
                    startActivityForResult(videoIntent, 222);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (orientation.equalsIgnoreCase("portrait")) {
                    startActivityForResult(ApiClient.createPortraitIntent(getContext(), videos, position), 222);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls check for paging. Example: 5 rows visible, first visible
                // index 5 and 10 items in total gives 5 + 5 >= 10, so the next page is requested.
                if (dy > 0) {

                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        if (visibleCount + firstVisible >= totalCount) {
                            canLoadMore = false;
                            loadNextPage();
                        }
                    }
                }
                // The move-to-top button appears once the first fully visible row is past index 3
                // and hides only back at index 0; for indices 1 to 3 it keeps its state. The
                // visibility checks stop the animations from restarting on every scroll event.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {

                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        moveTopLayout.startAnimation(slideUpAnimation);
                    }

                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (moveTopLayout.getVisibility() == View.VISIBLE) {
                        moveTopLayout.startAnimation(slideDownAnimation);
                        moveTopLayout.setVisibility(View.GONE);
                    }
                }


            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadVideos();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadVideos();
            }
        });
    }

    /**
     * Resets paging to the first page and clears both orientation caches, so that loadVideos finds
     * an empty cache and goes to the network.
     */
    private void reloadVideos() {
        pageNumber = 1;
        canLoadMore = true;
        resumePage = 0;
        prefs.putString("homePopularDataLandscape", "");
        prefs.putString("homePopularDataPortrait", "");
        loadVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered in onResume and unregistered in onPause, so registration
        // follows the fragment's lifecycle.
        getActivity().unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateReceiver = new UpdateReceiver();
        getActivity().registerReceiver(updateReceiver, new IntentFilter("UpDateBroadCast"));
    }

    /**
     * Shows the loading state, then uses the cached JSON for this orientation if there is any,
     * parsing it with AppUtils.parseVideoList; otherwise it requests the current page from the
     * network.
     */
    public void loadVideos() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);

        if (orientation.equalsIgnoreCase("landscape")) {
            String response = prefs.getString("homePopularDataLandscape");

            if (response.isEmpty()) {
                fetchFromNetwork();
            } else if (!response.isEmpty()) {
                List<Video> videoList = AppUtils.parseVideoList(response);
                showVideos(videoList);
            }
        } else if (orientation.equalsIgnoreCase("portrait")) {
            String response = prefs.getString("homePopularDataPortrait");
            if (response.isEmpty()) {
                fetchFromNetwork();
            } else if (!response.isEmpty()) {
                List<Video> videoList = AppUtils.parseVideoList(response);
                showVideos(videoList);
            }
        }
    }

    public void loadNextPage() {
        loadMoreLayout.setVisibility(View.VISIBLE);

        VideoApi apiService = ApiClient.getRetrofit().create(VideoApi.class);

        retrofit2.Call<JsonObject> call = null;
        // The third request argument is 0 for landscape and 1 for portrait, and 10 is the page
        // size.
        if (orientation.equalsIgnoreCase("landscape")) {
            call = apiService.getPopularUploads(pageNumber, 10, 0, language);
        } else if (orientation.equalsIgnoreCase("portrait")) {
            call = apiService.getPopularUploads(pageNumber, 10, 1, language);
        }


        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> pageVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());

                    if (pageVideos.size() == 0) {
                        canLoadMore = false;
                    } else {
                        ArrayList<Video> displayList = new ArrayList<>();

                        for (int i = 0; i < pageVideos.size(); i++) {
                            displayList.add(pageVideos.get(i));
                        }

                        // New rows go after the existing ones: with 10 rows shown and 10 returned,
                        // positions 10 to 19 are announced and pageNumber then advances.
                        int oldSize = videoAdapter.getItemCount();
                        videos.addAll(displayList);
                        videoAdapter.notifyItemRangeInserted(oldSize, displayList.size());
                        pageNumber = pageNumber + 1;
                        canLoadMore = true;
                    }
                    loadMoreLayout.setVisibility(View.GONE);

                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the current pageNumber and stores the parsed list, wrapped in a VideoListModel, as
     * JSON in PrefStore, then displays it. An unsuccessful response or a failure shows the error
     * layout with its retry button instead.
     */
    public void fetchFromNetwork() {
        VideoApi apiService = ApiClient.getRetrofit().create(VideoApi.class);

        retrofit2.Call<JsonObject> call = null;
        if (orientation.equalsIgnoreCase("landscape")) {
            call = apiService.getPopularUploads(pageNumber, 10, 0, language);
        } else if (orientation.equalsIgnoreCase("portrait")) {
            call = apiService.getPopularUploads(pageNumber, 10, 1, language);
        }

        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> videos = ResponseParser.parseVideos(response.body().getAsJsonObject());

                    VideoListModel videoListModel = new VideoListModel();
                    videoListModel.setVideos(videos);
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    String videosJson = gson.toJson(videoListModel);

                    // The cache key follows this fragment's orientation, as loadVideos reads it.
                    if (orientation.equalsIgnoreCase("landscape")) {
                        prefs.putString("homePopularDataLandscape", videosJson);
                    } else if (orientation.equalsIgnoreCase("portrait")) {
                        prefs.putString("homePopularDataPortrait", videosJson);
                    }

                    showVideos(videos);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);

                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Replaces the list contents rather than appending, so this is the first-page path. pageNumber
     * advances only when the list is non-empty, so an empty result leaves the same page to be
     * requested again.
     */
    public void showVideos(List<Video> videos) {
        swipeRefresh.setRefreshing(false);
        this.videos.clear();
        if (videos.size() != 0) {

            ArrayList<Video> displayList = new ArrayList<>();

            for (int i = 0; i < videos.size(); i++) {
                displayList.add(videos.get(i));
            }

            this.videos.addAll(displayList);
            videoAdapter.notifyDataSetChanged();
            pageNumber = pageNumber + 1;
        }

        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Unlike loadVideos it skips the cache and always goes to the network; both orientation
     * branches do the same.
     */
    public void refreshVideos() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);

        if (orientation.equalsIgnoreCase("landscape")) {
            fetchFromNetwork();
        } else if (orientation.equalsIgnoreCase("portrait")) {
            fetchFromNetwork();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the player this fragment started (request 222) that come back with
        // RESULT_OK and data are handled.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK && data != null) {
            if (orientation.equalsIgnoreCase("landscape")) {
                // Landscape results patch the view, download, share and like counts of the single
                // row at the returned position, and only when the row was opened from this tab.
                if (sourceTab.equalsIgnoreCase(activity.getString(R.string.txt_popular))) {
                    if (data.hasExtra("BACK_FRAGMENT")) {
                        videoAdapter.loadLikedVideoIds();
                        int pos = data.getIntExtra("position", 0);

                        Video video = (Video) data.getSerializableExtra("MODEl");

                        videos.get(pos).setViews(video.getViews());
                        videos.get(pos).setDownloads(video.getDownloads());
                        videos.get(pos).setShare(video.getShare());
                        videos.get(pos).setLikes(video.getLikes());

                        videoAdapter.notifyItemChanged(pos);
                    }
                }
            } else if (orientation.equalsIgnoreCase("portrait")) {
                // Portrait results replace the whole list with the one the player returns, and the
                // adapter is handed that new list.
                videos = (List<Video>) data.getSerializableExtra("ArrayVideo");
                videoAdapter.loadLikedVideoIds();
                videoAdapter.setVideos(videos);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu is enabled, but onOptionsItemSelected returns false for every item, so
        // no item is consumed here.
        setHasOptionsMenu(true);
    }

    /**
     * Reacts to broadcasts of the "UpDateBroadCast" action that carry an extra of the same name.
     * It rereads orientation and language, clears paging state and both caches, and refetches from
     * the network.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            receiverHandler = new Handler();
            // Posting with zero delay runs the refresh on the Handler's looper after onReceive
            // returns, rather than inside it.
            receiverHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (intent.hasExtra("UpDateBroadCast")) {
                        orientation = getArguments().getString("orientation");
                        language = prefs.getString("LANGUAGE_DEFAULT");

                        pageNumber = 1;
                        canLoadMore = true;
                        resumePage = 0;
                        prefs.putString("homePopularDataLandscape", "");
                        prefs.putString("homePopularDataPortrait", "");

                        refreshVideos();

                    }
                }
            }, 0);
        }
    }
}
