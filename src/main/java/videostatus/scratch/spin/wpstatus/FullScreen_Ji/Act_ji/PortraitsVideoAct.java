/*
 * Full-screen vertical player for a list passed in the intent as "VideoList", opened at the tapped
 * "position". A scroll listener tracks the last fully visible row. For rows of view type 2 it
 * shows the title, posts a "views" event and records watch history. For other rows it pauses
 * playback, and near the end it asks TrendingFragment for more videos, which refreshAdapter later
 * picks up. Players are released when their row detaches, on pause and on back. Back returns the
 * adapter's list as "ArrayVideo".
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;

import com.google.gson.JsonObject;

import retrofit2.Response;

import java.util.ArrayList;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.ui.adapter.VideoAdapter;
import app.network.ApiClient;
import app.network.ResponseParser;
import app.network.VideoApi;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads.TrendingFragment;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.ViewUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.jzvideo_custom.CustomVideoPlayer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.jzvideo_custom.VideoPlayerManager;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Model_cls.CircleProgressBar;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

public class PortraitsVideoAct extends BaseNetworkAct {
    /**
     * Static handle to the live activity, set in onCreate, so other code can reach it (for example
     * to call refreshAdapter).
     */
    public static PortraitsVideoAct instance;
    private RecyclerView recyclerView;
    private ArrayList<Video> videos = new ArrayList<>();

    /**
     * View-list type passed to VideoAdapter; this activity always uses 0.
     */
    private int listType = 0;

    private VideoAdapter videoAdapter;

    private Toolbar toolbar;
    private TextView titleView;

    private int startPosition;
    private FloatingActionButton coinButton;
    CircleProgressBar progressBar;

    /**
     * Count of earned steps toward a reward, shown out of 10 on the progress ring.
     */
    int coinProgress = 0;
    // The row whose view was posted last, so a row is counted once each time it comes into view.
    private int viewedPosition = -1;

    PrefStore prefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portraits_video);
        instance = this;

        LinearLayout bannerView = findViewById(R.id.ad_view);
        BannerAdManager bannerAdManager = new BannerAdManager(instance, bannerView);

        prefs = new PrefStore(this);
        // The list and start index come from the caller's intent, and the position defaults to 0.
        videos = (ArrayList<Video>) getIntent().getSerializableExtra("VideoList");
        startPosition = getIntent().getIntExtra("position", 0);

        initViews();

        // Adapter and layout manager are set by initViews, which must run before this listener is
        // added.
        recyclerView.addOnScrollListener(new VideoScrollListener());

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // release the player whose item left the screen while playing
                View playerView = view.findViewById(R.id.videoPlayer);
                if (playerView != null) {
                    if (VideoPlayerManager.getCurrentPlayer() != null) {
                        CustomVideoPlayer currentPlayer = VideoPlayerManager.getCurrentPlayer();
                        // Reference comparison, so a release happens only when the detached row
                        // owns the globally current player.
                        if (playerView == currentPlayer) {
                            // Only a playing player is released when its row detaches.
                            if (currentPlayer.state == CustomVideoPlayer.STATE_PLAYING) {
                                CustomVideoPlayer.releaseAllVideos();
                            }
                        }
                    }
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
        });
        // Jumps straight to the tapped item once the adapter is attached.
        recyclerView.scrollToPosition(startPosition);
    }

    private void initViews() {
        coinButton = findViewById(R.id.mFloatingActionButtonCoin);

        progressBar = findViewById(R.id.mPointProgreesbar);
        toolbar = findViewById(R.id._mToolbar);
        titleView = toolbar.findViewById(R.id.txtTitle);

        // Pushes the toolbar down by the status bar height, converted through pxToDp, so it sits
        // below the status bar.
        ViewUtils.setMargins(
                this,
                toolbar,
                0,
                ViewUtils.pxToDp(ViewUtils.getStatusBarHeight(this)),
                0,
                0
        );
        // Keeps the toolbar drawn above the full-screen list.
        toolbar.bringToFront();

        recyclerView = findViewById(R.id.recyclerVideos);
        videoAdapter = new VideoAdapter(this, videos, listType);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(videoAdapter);

        titleView.setVisibility(View.GONE);

    }

    /**
     * Maps a count of 0 to 10 onto percent. For example 3 gives 3 * 100 / 10 = 30. A count of 0
     * resets the icon.
     */
    public void updateCoinProgress(int progress) {
        this.coinProgress = progress;
        if (progress == 0) {
            coinButton.setImageResource(R.drawable.ic_coin);
        }
        int percent = coinProgress * 100 / 10;
        Log.e("PortraitsVideoAct", "Progress" + percent);
        progressBar.setProgress(percent);
        // Reaching 10 grants 10 coins both in PrefStore and via Model_cls.AppUtils and increments
        // the stored video count.
        if (coinProgress == 10) {
            // Forces the ring full and switches to the earned-coin icon.
            progressBar.setProgress(100);
            coinButton.setImageResource(R.drawable.iconcoin_true);
            Toast.makeText(this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
            prefs.putInt("reward_coins", prefs.getInt("reward_coins", 0) + 10);
            videostatus.scratch.spin.wpstatus.Model_cls.AppUtils.addPoints(10);
            videostatus.scratch.spin.wpstatus.Model_cls.AppUtils.saveString("videoCount", String.valueOf(Integer.parseInt(videostatus.scratch.spin.wpstatus.Model_cls.AppUtils.getVideoCount()) + 1));
            FullScreenAdManager fullScreenAdManager = new FullScreenAdManager(this, null);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Players are released before the result is built, and any exception is only logged so
            // that back still finishes.
            CustomVideoPlayer.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
        Intent intent = new Intent();
        // The adapter's current list, including pages loaded while here, is what
        // LastViewVideoAct's portrait branch reads back.
        intent.putExtra("ArrayVideo", videoAdapter.getVideos());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);


    }


    class VideoScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast holds because initViews installs a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // -1 when no row is fully visible, for example mid-swipe between two rows.
            int visiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

            // Asks TrendingFragment for more videos when the fully visible row is within two items
            // of the end; this needs TrendingFragment.instance to be set.
            if (videos.size() <= visiblePosition + 2) {

                TrendingFragment.instance.loadMoreVideos();

            }
            // Rows with view type other than 2, or no fully visible row, hide the toolbar, and
            // playback pauses when a position exists.
            if (visiblePosition == -1 || videos.size() <= visiblePosition || videos.get(visiblePosition).getViewType() != 2) {

                if (visiblePosition == -1) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    CustomVideoPlayer.pausePlayback();

                    toolbar.setVisibility(View.GONE);
                }
            } else {

                titleView.setText(videos.get(visiblePosition).getTitle());

                if (videos.size() > visiblePosition) {
                    toolbar.setVisibility(View.VISIBLE);
                    titleView.setText(videos.get(visiblePosition).getTitle());
                }


                // Leaving a row and coming back to it counts it again, but staying on it doesn't.
                if (visiblePosition != viewedPosition) {
                    viewedPosition = visiblePosition;
                    //action video view
                    reportVideoEvent(videos.get(visiblePosition).getId(), 1, "views");


                    // add to watch history
                    AppUtils.addToWatchHistory(PortraitsVideoAct.this, videos.get(visiblePosition));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees playback whenever the activity leaves the foreground.
        CustomVideoPlayer.releaseAllVideos();
    }

    /**
     * Replaces this list with TrendingFragment's current list and gives it to the adapter. It does
     * nothing before initViews has created the adapter.
     */
    public void refreshAdapter(int insertedFrom, int insertedCount) {

        if (videoAdapter != null) {
            videos = (ArrayList<Video>) TrendingFragment.instance.videos;
            videoAdapter.setVideos(videos);

        }
    }

    /**
     * Posts a count event of the given type and value for a video through addLikes. Neither the
     * parsed result nor a failure changes any state here.
     */
    public void reportVideoEvent(Integer videoId, Integer value, String type) {
        retrofit2.Call<JsonObject> call = ApiClient.getRetrofit().create(VideoApi.class).addLikes(videoId, value, type);

        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                ResponseParser.parseResponse(response.body()).isSuccess();
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
