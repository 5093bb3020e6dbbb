/*
 * Shows one video in a detail fragment and, below it, a list of related videos that grows page by
 * page as the user scrolls. The video, its list position and the FROM, FromDownload and FromFav
 * extras come from the intent. Related videos are asked for by the current video id and its first
 * language and category. Tapping a related video swaps the fragment, takes that video's id,
 * languages and categories, and restarts paging at page 1. The scroll listener, loadRelatedVideos
 * and loadMoreVideos share page and canLoadMore, and back hands position, and in some cases the
 * current video, to the caller.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.VideoRelatedAdapter;
import app.network.ApiClient;
import app.network.VideoApi;
import app.network.ItemClickListener;
import app.network.ResponseParser;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads.VideoDetailFragment;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.RecentVideo.VideosCategory;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.RecentVideo.VideosLanguage;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.R;

public class LandscapeVideoAct extends BaseNetworkAct {

    /**
     * Together with videoCategories and videoLanguages this is the key for the related-video
     * query; all three are replaced when a related video is tapped.
     */
    private int videoId;
    VideoDetailFragment videoFragment = null;
    String fromDownload = "";
    String fromFav = "";
    String from = "";
    LinearLayout relatedVideosLayout;
    VideoRelatedAdapter videoAdapter;
    ScrollView mainScrollView;
    private Video video;
    private List<Video> videoList = new ArrayList();
    private List<VideosCategory> videoCategories;
    private List<VideosLanguage> videoLanguages;
    /**
     * Next page to request: 1 for a fresh list, raised by one after each non-empty page, so after
     * the first load the first scroll-triggered request asks for page 2.
     */
    private Integer page = 1;
    private boolean isDataLoaded;
    /**
     * Lets only one load-more request run at a time: cleared before a request, set again on
     * success with rows, on an unsuccessful response or on failure.
     */
    private boolean canLoadMore = true;
    private LinearLayoutManager layoutManager;
    private PeekAndPop peekAndPop;
    private int pastVisibleItems;
    private RecyclerView recyclerView;
    /**
     * position is read from the intent and handed back unchanged in onBackPressed; the click
     * handler's position parameter is a different value.
     */
    private int totalItemCount, visibleItemCount, position;

    private void initViews() {
        recyclerView = findViewById(R.id.mRecyclerViewStatusLoadMore);
        relatedVideosLayout = findViewById(R.id.lin_related_videos);
        mainScrollView = findViewById(R.id.mainScrollView);
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        peekAndPop = builder.build();
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. Example: 5 rows on screen, first visible row
                // at index 6 and 11 rows in all gives 5 + 6 >= 11, so the next page is loaded.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the call so the scroll events that follow don't send
                            // the same page again.
                            canLoadMore = false;
                            loadMoreVideos();
                        }
                    }
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO", video);
        if (!fromDownload.isEmpty()) {
            // fromDownload is non-empty only when onCreate found that key in the extras, so
            // getExtras() returns a bundle here.
            bundle.putString("FromDownload", getIntent().getExtras().getString("FromDownload"));
        }
        // The two branches differ only in their extras: the first adds FROM when it is set, the
        // second adds FromFav. Both put the fragment in mFrameLayout and then load related videos.
        if (fromFav.isEmpty()) {
            if (!from.isEmpty()) {
                bundle.putString("FROM", from);
            }
            videoFragment = new VideoDetailFragment();
            videoFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.mFrameLayout, videoFragment);
            transaction.commit();
            loadRelatedVideos();
        } else {
            bundle.putString("FromFav", getIntent().getExtras().getString("FromFav"));
            videoFragment = new VideoDetailFragment();
            videoFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.mFrameLayout, videoFragment);
            transaction.commit();
            loadRelatedVideos();
        }
    }

    private void loadRelatedVideos() {

        // Only the first language and first category are sent; when a language exists,
        // videoCategories must hold at least one entry.
        if (videoLanguages.size() > 0) {
            ApiClient.getRetrofit().create(VideoApi.class)
                    .getRelatedVideos(page, 10, "" + videoLanguages.get(0).getLanguageId(), videoId, "" + videoCategories.get(0).getCategoryId(), 0)
                    .enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (ResponseParser.parseResponse(response.body()).isSuccess()) {

                        List<Video> videos = ResponseParser.parseVideos(response.body().getAsJsonObject());

                        if (videos.size() != 0) {

                            // The old rows are dropped because this also runs after a related
                            // video is tapped, with page reset to 1.
                            videoList.clear();

                            for (int i = 0; i < videos.size(); i++) { videoList.add(videos.get(i)); }

                            videoAdapter = new VideoRelatedAdapter(videoList, LandscapeVideoAct.this, peekAndPop, new ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                    Video relatedVideo = videoList.get(position);

                                    // With from cleared, back returns only the position once the
                                    // user has moved on to a related video.
                                    from = "";
                                    // The timer of the video shown before is stopped with it.
                                    if (VideoDetailFragment.coinTimer != null) { VideoDetailFragment.coinTimer.cancel(); }
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("VIDEO", relatedVideo);
                                    videoFragment = new VideoDetailFragment();
                                    videoFragment.setArguments(bundle);
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.mFrameLayout, videoFragment);
                                    transaction.commit();


                                    // The tapped video becomes the new query key, so the next list
                                    // is related to it and not to the first video.
                                    videoCategories = relatedVideo.getVideosCategories();
                                    videoLanguages = relatedVideo.getVideosLanguages();

                                    videoId = relatedVideo.getId();

                                    // Paging starts again from page 1, and the scroll view goes
                                    // back to the top so the new fragment can be seen.
                                    page = 1;
                                    canLoadMore = true;
                                    loadRelatedVideos();
                                    mainScrollView.smoothScrollTo(0, 0);
                                }
                            });
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setAdapter(videoAdapter);

                            // Advanced only when rows arrived, so loadMoreVideos asks for the page
                            // after the one just shown.
                            page = page + 1;
                            isDataLoaded = true;

                            recyclerView.setNestedScrollingEnabled(false);

                            relatedVideosLayout.setVisibility(View.VISIBLE);
                        } else {
                            // An empty first page, an unsuccessful response, a failed call or a
                            // video with no languages each hide the related section.
                            relatedVideosLayout.setVisibility(View.GONE);
                        }
                    } else {
                        relatedVideosLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    relatedVideosLayout.setVisibility(View.GONE);
                }
            });
        } else {
            relatedVideosLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the same query as loadRelatedVideos for the current page and appends the rows. It runs
     * only from the scroll listener, once the list and its adapter exist.
     */
    private void loadMoreVideos() {
        ApiClient.getRetrofit().create(VideoApi.class)
                .getRelatedVideos(page, 10, "" + videoLanguages.get(0).getLanguageId(), videoId, "" + videoCategories.get(0).getCategoryId(), 0)
                .enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {

                    List<Video> newVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    int i;
                    if (newVideos.size() != 0) {

                        // Appended rows are added to the list the adapter already holds, and the
                        // adapter is told of the rows added at its end.
                        for (i = 0; i < newVideos.size(); i++) { videoList.add(newVideos.get(i)); }
                        // Example: 10 rows already shown and 10 new ones gives 20 rows, so 10 rows
                        // are reported as inserted from index 10.
                        videoAdapter.notifyItemRangeInserted(videoList.size() - newVideos.size(), newVideos.size());

                        page = page + 1;
                        isDataLoaded = true;
                        canLoadMore = true;
                    } else {
                        // An empty page keeps canLoadMore false, so paging stops until another
                        // video is picked.
                        canLoadMore = false;
                    }
                } else {
                    // An unsuccessful response leaves page unchanged, so the next scroll asks for
                    // the same page again.
                    canLoadMore = true;
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) { canLoadMore = true; checkConnection(); }
        });
    }

    public void onBackPressed() {
        // The timer is static on VideoDetailFragment, so it is cancelled here to keep it from
        // running after this screen closes.
        if (VideoDetailFragment.coinTimer != null) { VideoDetailFragment.coinTimer.cancel(); }

        // With no FROM extra the caller gets only the position back. Otherwise it also gets
        // BACK_FRAGMENT and the model from VideoDetailFragment.
        if (from.isEmpty()) {
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);

            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);

        } else {
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);

            Intent intent = new Intent();
            intent.putExtra("BACK_FRAGMENT", "BACK_FRAGMENT");
            // The model comes from VideoDetailFragment's static getCurrentVideo, not from the
            // video field of this activity.
            intent.putExtra("MODEl", VideoDetailFragment.getCurrentVideo());
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
        }
    }

    /**
     * The intent is read before initViews runs, because initViews builds the fragment bundle from
     * video, fromDownload, fromFav and from. The VIDEO extra must be present, since video.getId()
     * is called on it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landscape_video);

        video = (Video) getIntent().getSerializableExtra("VIDEO");
        position = getIntent().getIntExtra("position", 0);
        if (getIntent().hasExtra("FROM")) {
            from = getIntent().getStringExtra("FROM");
        }

        videoId = video.getId();
        videoCategories = video.getVideosCategories();
        videoLanguages = video.getVideosLanguages();

        Bundle extras = getIntent().getExtras();

        if (extras.containsKey("FromDownload")) {
            fromDownload = extras.getString("FromDownload");
        }

        if (extras.containsKey("FromFav")) {
            fromFav = extras.getString("FromFav");
            Video favVideo = (Video) extras.getSerializable("Video");

        }

        new PrefStore(getApplicationContext());

        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle("");
        initViews();
    }

    /**
     * The toolbar home button goes through onBackPressed, so the caller gets the same result as
     * with the back key.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
