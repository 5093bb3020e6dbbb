/*
 * Plays one video and handles its like, share and download actions, with a coin reward for
 * watching it. onCreateView reads a serialized Video from the arguments into fields and reports a
 * view to the server. It then binds views and listeners and picks one of three layouts by which
 * argument key is present. Each onResume builds an ExoPlayer that streams the remote URL or plays
 * a saved file, and the first ready state starts a 15-second timer that adds 10 coins. The share
 * and download buttons all run DownloadShareTask, which saves the video off the main thread and
 * then, on the main thread, hands the file to the chosen app or marks it downloaded. The loading
 * and downloaded flags, the counters, localPath and downloadedPath are fragment state that the
 * listeners, the task and the server callbacks all read and change.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.like.LikeButton;

import app.ads.FullScreenAdManager;
import app.network.ApiClient;
import app.network.ResponseParser;
import app.network.VideoApi;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.gson.JsonObject;
import com.like.OnLikeListener;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.LandscapeVideoAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AnimBtn;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.DownloadListStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.FavoriteVideoStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.PrefsHelper;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.RecentVideo.Media_Table;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.RecentVideo.VideosCategory;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.RecentVideo.VideosLanguage;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Model_cls.CircleProgressBar;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;

public class VideoDetailFragment extends BaseFragment {
    /**
     * Static, so it holds the timer last started by any instance of this fragment, and onDestroy
     * cancels whatever timer is stored there at that moment.
     */
    public static CountDownTimer coinTimer;
    /**
     * Static and replaced in each onCreateView, so getCurrentVideo returns the video of the most
     * recently created instance; the like, share and download code and initPlayer write updated
     * counts and the local path back into it.
     */
    public static Video currentVideo;
    /**
     * Suffixes in the 10^3 series - for example "k"
     */
    private static final NavigableMap<Long, String> unitSuffixes = new TreeMap<>();

    static {
        // Each key is a power of 1000, and formatCount takes the floor entry, the largest key not
        // above the value, so 2500000 picks 1000000 and "M" while 999999 still picks 1000 and "k".
        unitSuffixes.put(1000L, "k");
        unitSuffixes.put(1000000L, "M");
        unitSuffixes.put(1000000000L, "G");
        unitSuffixes.put(1000000000000L, "T");
        unitSuffixes.put(1000000000000000L, "P");
        unitSuffixes.put(1000000000000000000L, "E");
    }

    public ImageView thumbnailView;
    /**
     * Bandwidth meter
     */
    private BandwidthMeter bandwidthMeter;
    /**
     * Built in findViews with the bandwidth meter as its transfer listener; initPlayer uses it for
     * both the remote and the local source, so findViews has to run before the first onResume.
     */
    private DataSource.Factory dataSourceFactory;
    public TextView likeCountView;
    private ImageView facebookButton, instagramButton, messengerButton, twitterButton, snapchatButton;
    private RelativeLayout thumbnailLayout;
    private RelativeLayout shareDownloadLayout;
    private RelativeLayout optionsLayout;
    private RelativeLayout downloadLayout;
    private RelativeLayout progressLayout;
    private ProgressBar downloadProgressBar;
    public TextView shareCountView;
    public TextView downloadCountView;
    private View rootView;
    private ImageView whatsappButton;
    private LikeButton likeButton;
    public AnimBtn downloadButton;
    private AnimBtn shareButton;
    private TextView progressTextView;
    private AnimBtn shareVideoButton;
    public TextView viewCountView;
    private AnimBtn viewButton;
    private TextView titleView;
    /**
     * Live counts shown on screen; they start from the video's values in onCreateView and move as
     * the user likes, shares and downloads, while initialLikes, initialShares and downloads keep
     * the starting values that toggleFavorite and addToDownloads store.
     */
    public int videoId, likeCount, shareCount, downloadCount;
    /**
     * Logging Filter Tag
     */
    private final String tag = LandscapeVideoAct.class.getSimpleName();


    /**
     * Counts timer ticks for the coin progress bar and is never reset; coinTimerStarted is never
     * cleared either, so one fragment instance starts the coin timer at most once and pays for at
     * most one viewing.
     */
    int ticksElapsed = 0;
    boolean coinTimerStarted = false;
    private Media_Table mediaTable;
    private List<VideosCategory> categories;
    private List<VideosLanguage> languages;
    /**
     * localPath is a saved copy of the video when one is known, taken from the argument video or
     * set when initPlayer finds the expected file; videoUrl is the "baseUrlVideo" preference plus
     * the video's URL; mimeType is the video's type and becomes the type of every share intent.
     */
    public String localPath, title, videoUrl, mimeType;
    private String description, tags, created;
    /**
     * downloadDir ends with a slash because file names are appended to it directly; downloadedPath
     * is set only at the very end of a download task that got through saving and the media scan,
     * and onPostExecute uses it to tell that outcome from a failed one.
     */
    public String downloadDir, downloadedPath;
    public String extension;

    private int enabled, initialShares, initialLikes, downloads;
    private boolean commentEnabled;

    /**
     * views is the count the video arrived with; viewsBeforePlay keeps it so the shared video can
     * be set to one more while the same view is reported to the server.
     */
    private int views, viewsBeforePlay;

    /**
     * Set by onPause and not set back anywhere in this class, so once the fragment has been paused
     * a later ready state no longer starts the coin timer.
     */
    Boolean paused = false;

    private PlayerView playerView;
    PlayerControlView playerControlView;
    private PrefStore languagePrefs;
    /**
     * The video player
     */
    public SimpleExoPlayer player;
    /**
     * Track selector used by the player
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Whether playback starts as soon as the player is ready
     */
    private boolean playWhenReady;
    /**
     * Whether this video is already in the download list
     */
    Boolean downloaded = false;
    /**
     * Whether a download is in progress
     */
    public Boolean loading = false;

    private ImageView coinIcon;
    PrefStore coinPrefs;
    CircleProgressBar coinProgressBar;
    /**
     * Called from the player listener on the first ready state of this instance; the bar is put
     * back to zero and then filled by the ticks.
     */
    private void startCoinTimer() {
        coinProgressBar.setProgress(0);
        // Counts down 15 seconds in one-second ticks; progress is ticksElapsed * 100 / 15, so each
        // tick moves the bar by about 6 or 7 percent.
        coinTimer = new CountDownTimer((15 * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + ticksElapsed + millisUntilFinished);
                ticksElapsed++;
                coinProgressBar.setProgress(ticksElapsed * 100 / 15);
            }

            @Override
            public void onFinish() {
                ticksElapsed++;
                // Setting 100 directly makes the bar end full whatever number of ticks arrived
                // before the finish.
                coinProgressBar.setProgress(100);
                Log.e(tag, "CoinAdded: ");
                coinIcon.setImageResource(R.drawable.iconcoin_true);
                Toast.makeText(getActivity(), "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // The coin total is kept twice: in the "reward_coins" preference and in
                // Model_cls.AppUtils, so both are raised by the same 10.
                coinPrefs.putInt("reward_coins", coinPrefs.getInt("reward_coins", 0) + 10);
                AppUtils.addPoints(10);
                // The video count is kept as a string, so it is parsed, raised by one and written
                // back as a string.
                AppUtils.saveString("videoCount", String.valueOf(Integer.parseInt(AppUtils.getVideoCount()) + 1));
                // The new object is not kept; the call is made only for what its constructor does
                // with the activity.
                new FullScreenAdManager(getActivity(), null);
            }
        };
        coinTimer.start();
    }

    public static Video getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Shows the thumbnail over the player area and fills the title and the count texts from the
     * fields; it runs once from onCreateView, before any player exists, so the still image covers
     * the area until onRenderedFirstFrame hides it.
     */
    private void showVideoInfo() {
        if (thumbnailLayout.getVisibility() != View.VISIBLE) {
            thumbnailLayout.setVisibility(View.VISIBLE);
        }
        if (thumbnailView.getVisibility() != View.VISIBLE) {
            thumbnailView.setVisibility(View.VISIBLE);
        }

        String baseUrlImage = PrefsHelper.getInstance().getString("baseUrlImage", "");
        // The image address is the "baseUrlImage" preference plus the media table's URL; the disk
        // cache is off, and a half-size copy of the same request is loaded as a thumbnail, with
        // the placeholder drawable shown until either arrives.
        com.bumptech.glide.RequestBuilder builder = com.bumptech.glide.Glide.with(activity).load(baseUrlImage + mediaTable.getUrl())
                .placeholder(R.drawable.fun_lyrical_bg_trans)
                .dontAnimate();
        builder.thumbnail(0.5F);
        ((com.bumptech.glide.RequestBuilder) builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).into(this.thumbnailView);
        this.titleView.setText(title);
        likeCountView.setText(formatCount(likeCount));
        downloadCountView.setText(formatCount(downloadCount));
        shareCountView.setText(formatCount(shareCount));
        // The view count is written as a plain number and not through formatCount, so 1500 views
        // read "1500" while 1500 likes read "1.5k".
        viewCountView.setText("" + views);
    }

    /**
     * Binds every view from rootView, so it must follow the inflate in onCreateView and come
     * before setupClickListeners and showVideoInfo, which use these fields.
     */
    private void findViews() {
        coinProgressBar = rootView.findViewById(R.id.mPointProgreesbar);
        coinIcon = rootView.findViewById(R.id.mFloatingActionButtonCoin);
        thumbnailView = rootView.findViewById(R.id.image_view_video_fragement_video);
        thumbnailLayout = rootView.findViewById(R.id.relative_layout_fragement_video_thum);
        likeCountView = rootView.findViewById(R.id.text_view_reaction_count);
        downloadCountView = rootView.findViewById(R.id.tv_download_count);
        shareCountView = rootView.findViewById(R.id.tv_share_count);
        viewCountView = rootView.findViewById(R.id.tv_view_count_video);
        shareDownloadLayout = rootView.findViewById(R.id.mRelShareDownload);
        optionsLayout = rootView.findViewById(R.id.mRelAllOption);
        downloadLayout = rootView.findViewById(R.id.rel_download);
        downloadButton = rootView.findViewById(R.id.btn_download_video);
        viewButton = rootView.findViewById(R.id.mIvView);
        downloadProgressBar = rootView.findViewById(R.id.mProgress);
        progressTextView = rootView.findViewById(R.id.tv_progress_video);
        progressLayout = rootView.findViewById(R.id.relative_layout_progress_fragement_video);
        RelativeLayout mainLayout = rootView.findViewById(R.id.relative_layout_main);
        whatsappButton = rootView.findViewById(R.id.iv_share_whatsapp);
        messengerButton = rootView.findViewById(R.id.iv_share_messenger);
        messengerButton = rootView.findViewById(R.id.iv_share_messenger);
        facebookButton = rootView.findViewById(R.id.iv_share_facebook);
        instagramButton = rootView.findViewById(R.id.iv_share_instagram);
        twitterButton = rootView.findViewById(R.id.iv_share_twitter);
        snapchatButton = rootView.findViewById(R.id.iv_share_snapshat);
        shareButton = rootView.findViewById(R.id.btn_share_video);
        likeButton = rootView.findViewById(R.id.btn_fav_video);
        shareVideoButton = rootView.findViewById(R.id.share_video);
        titleView = rootView.findViewById(R.id.text_view_fragement_video_title);

        // The like button starts liked only if some stored favorite has this video's id; a null
        // stored list is treated as empty, so the button then starts unliked.
        FavoriteVideoStore favoriteStore = new FavoriteVideoStore(activity);
        ArrayList<Video> favorites = favoriteStore.getFavorites();
        if (favorites == null)
            favorites = new ArrayList<>();

        boolean isFavorite = false;
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getId() == videoId)
                isFavorite = true;
        }
        if (!isFavorite)
            likeButton.setLiked(false);
        else
            likeButton.setLiked(true);

        // The first player of this fragment plays as soon as it is ready; releasePlayer later
        // saves whatever play state the player had, so a rebuilt player carries that state on.
        playWhenReady = true;
        // The same meter instance goes to the data source factory here and to the player builder
        // in initPlayer.
        bandwidthMeter = new DefaultBandwidthMeter();
        dataSourceFactory = new DefaultDataSourceFactory(activity,
                Util.getUserAgent(activity, "mediaPlayerSample"), (TransferListener) bandwidthMeter);

    }

    /**
     * Runs on every onResume and builds a new player each time, because onPause and onStop release
     * the old one; it needs the data source factory and the bandwidth meter that findViews
     * creates.
     */
    private void initPlayer() {
        playerView = rootView.findViewById(R.id.video_view);
        playerView.requestFocus();
        playerView.setVisibility(View.VISIBLE);

        trackSelector = new DefaultTrackSelector(activity, new AdaptiveTrackSelection.Factory());
        // With a timeout of zero the controller does not hide itself after a delay, and with
        // auto-show off it does not appear on its own when playback starts or ends.
        playerView.setControllerShowTimeoutMs(0);
        player = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        player.setPlayWhenReady(playWhenReady);
        MediaSource videoSource;
        playerControlView = rootView.findViewById(R.id.controls);

        playerControlView.setPlayer(player);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The remote source is built first and stays in use unless a local copy is found or
        // already known below.
        videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
        // The name matches the one DownloadShareTask writes: the title with each slash turned into
        // an underscore, then an underscore, the id and the extension, so a video titled
        // "Top/Hits" with id 42 is looked for as "Top_Hits_42.mp4" in the download directory.
        ensureDownloadDir();
        File file = new File(downloadDir + title.replace("/", "_") + "_" + videoId + "." + extension);
        if (file.exists()) {
            // A file found here becomes the local path of both the shared video and this fragment,
            // so playback below uses it and onPostExecute can still share it when a later download
            // task fails.
            currentVideo.setLocal(file.getAbsolutePath());
            localPath = file.getAbsolutePath();
        }
        if (localPath != null) {
            Log.v("this is path", localPath);


            // The local file is played through a content URI from FileProvider, with the package
            // name plus ".provider" as authority, the same authority the share intents use.
            videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(localPath))));

        }
        player.prepare(videoSource);

        player.addVideoListener(new VideoListener() {
            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                VideoListener.super.onSurfaceSizeChanged(width, height);

            }

            @Override
            public void onRenderedFirstFrame() {
                // The thumbnail stays until the player has drawn its first frame, so the area is
                // never blank while the video is loading.
                thumbnailView.setVisibility(View.GONE);
                Log.d("onRenderFF", "called");
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }
        });

        // Of this listener's methods only the state change acts; the others log or do nothing.
        player.addListener(new Player.EventListener() {
            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("onRenderFF", "called");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);

            }

            @Override
            public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onSeekProcessed() {

            }
            @Override
            public void onRepeatModeChanged(int mode) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The ready state comes again after each buffering, seek or pause of the same
                // viewing, but only the first one starts the coin timer.
                if (playbackState == Player.STATE_READY && !paused && !coinTimerStarted) {
                    coinTimerStarted = true;
                    startCoinTimer();
                }
            }
        });
    }

    /**
     * Wires every action button; each share button and the download button start a new
     * DownloadShareTask with the remote URL, title, extension, a zero and a target key, and since
     * onPreExecute sets loading at once, clicks while a task runs are ignored.
     */
    private void setupClickListeners() {
        downloadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Once the video is in the download list the area only re-enables the button;
                // otherwise it disables the button for the run and forwards the click to it.
                if (downloaded) {
                    downloadButton.setEnabled(true);
                    return;
                }

                downloadButton.setEnabled(false);
                downloadButton.performClick();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Besides the loading check that share buttons make, the download button also
                // refuses when the video is already downloaded; its key "com.android.download"
                // makes onPostExecute mark the video downloaded instead of sharing it.
                if (!downloaded && !loading) {
                    // On API level 11 and above the task runs on the thread pool executor, so it
                    // is not queued behind other AsyncTasks on the serial default executor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadShareTask().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.android.download");
                    } else {
                        new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.android.download");
                    }
                }
            }
        });

        // Each targeted share button passes its app's package name as the target key, and
        // onPostExecute matches that key to the sharing method that sets the same package on the
        // intent.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadShareTask()
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR, videoUrl,
                                        title, extension, 0,
                                        "com.whatsapp");
                    } else {
                        new DownloadShareTask().execute(
                                AsyncTask.THREAD_POOL_EXECUTOR, videoUrl,
                                title, extension, 0,
                                "com.whatsapp");
                    }
                }

            }
        });

        messengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!loading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadShareTask().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.facebook.orca");
                    } else {
                        new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.facebook.orca");
                    }
                }

            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                        new DownloadShareTask().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.facebook.katana");
                    } else {
                        new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.facebook.katana");
                    }
                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadShareTask().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.instagram.android");
                    } else {
                        new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.instagram.android");
                    }
                }
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadShareTask().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.twitter.android");
                    } else {
                        new DownloadShareTask().execute(
                                videoUrl, title, extension, 0, "com.twitter.android");
                    }
                }
            }
        });
        snapchatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadShareTask().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.snapchat.android");
                    } else {
                        new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.snapchat.android");
                    }
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // "com.android.all" is not a package but the key for the system chooser,
                        // so the user picks the receiving app; shareVideoButton below sends the
                        // same key.
                        new DownloadShareTask().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.android.all");
                    } else {
                        new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.android.all");
                    }
                }
            }
        });
        shareVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadShareTask().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.android.all");
                    } else {
                        new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.android.all");
                    }
                }
            }
        });

        // Liking and unliking both flip the stored favorite list through toggleFavorite and move
        // the shown count by one; only a like is sent to the server, as "likes" with status 1, so
        // an unlike changes the count on this device only.
        likeButton.setOnLikeListener(new OnLikeListener() {

            @Override
            public void unLiked(LikeButton likeButton) {

                toggleFavorite();
                likeCount--;
                likeCountView.setText(formatCount(likeCount));
                currentVideo.setLikes(likeCount);

            }

            @Override
            public void liked(LikeButton likeButton) {
                toggleFavorite();
                postAction(videoId, 1, "likes");
                likeCount++;
                likeCountView.setText(formatCount(likeCount));
                currentVideo.setLikes(likeCount);

            }
        });
    }

    /**
     * Remembers whether the player was set to play so the next initPlayer restores it, then
     * releases and drops the player; thanks to the null check a second call, such as onStop after
     * onPause, does nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause is marked before the player goes, so no ready state after this point starts
        // the coin timer.
        paused = true;
        releasePlayer();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment's first onResume comes after onCreateView, so the views, fields and data
        // source factory that initPlayer needs are already in place.
        initPlayer();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // In the normal lifecycle onPause has already released the player by now, so this call
        // usually finds no player and returns at once.
        releasePlayer();
    }

    /**
     * The coin timer runs on through a pause, so it is stopped when the fragment goes, before it
     * could pay for a video no longer shown or reach for a detached activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coinTimer != null) { coinTimer.cancel(); }
    }

    /**
     * Raises the share count at once and sends a "share" action through the same addLikes endpoint
     * used for likes, views and downloads; the screen and the shared video get the new count only
     * on a successful reply, and a failed call leaves the raised count to be shown with the next
     * success.
     */
    public void postShare(final Integer id, Integer status, String type) {
        shareCount = shareCount + 1;
        VideoApi videosApi = ApiClient.getRetrofit().create(VideoApi.class);
        videosApi.addLikes(id, status, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (ResponseParser.parseResponse(response.body()).isSuccess()) {

                    shareCountView.setText(formatCount(shareCount));
                    currentVideo.setShare(shareCount);

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Sets the download directory once, to a "StatusVideos" folder under the external storage
     * root; callers run it before building a file path, and a directory already set is kept as it
     * is.
     */
    public void ensureDownloadDir() {
        if (downloadDir == null) {
            downloadDir = Environment.getExternalStorageDirectory().toString() + "/StatusVideos/";
        }
    }


    /**
     * Adds this video to the stored favorites when its id is absent, and otherwise drops every
     * entry with that id; the stored list is loaded and written back whole on each call.
     */
    public void toggleFavorite() {
        FavoriteVideoStore favoriteStore = new FavoriteVideoStore(activity);
        ArrayList<Video> favorites = favoriteStore.getFavorites();
        if (favorites == null)
            favorites = new ArrayList<>();

        boolean isFavorite = false;
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getId() == videoId)
                isFavorite = true;
        }
        if (!isFavorite) {
            ArrayList<Video> updatedFavorite = new ArrayList<>();
            for (int i = 0; i < favorites.size(); i++) {
                updatedFavorite.add(favorites.get(i));
            }
            // The stored entry is built from the values the video came with, so it holds the
            // starting like and share counts, not likeCount or shareCount after this session's
            // changes.
            Video video = new Video();
            video.setId(videoId);
            video.setTitle(title);
            video.setCreated(created);
            video.setEnabled(enabled);
            video.setTags(tags);
            video.setLikes(initialLikes);
            video.setViews(views);
            video.setShare(initialShares);
            video.setDownloads(downloads);
            video.setDescription(description);
            video.setMediaTable(mediaTable);
            video.setVideosCategories(categories);
            video.setVideosLanguages(languages);
            video.setDownloads(downloads);

            updatedFavorite.add(video);
            favoriteStore.saveFavorites(updatedFavorite);
        } else {
            ArrayList<Video> updatedFavorite = new ArrayList<>();
            // Filtering keeps every other video in its order and drops all entries with this id,
            // duplicates included.
            for (int i = 0; i < favorites.size(); i++) {
                if (favorites.get(i).getId() != videoId)
                    updatedFavorite.add(favorites.get(i));
            }

            favoriteStore.saveFavorites(updatedFavorite);
        }
    }

    /**
     * Shortens a count to at most one decimal with a unit suffix, truncating rather than rounding:
     * 999 gives "999", 1000 gives "1k", 1234 gives "1.2k", 1999 gives "1.9k", 15000 gives "15k"
     * and -1234 gives "-1.2k".
     */
    public static String formatCount(long value) {
        // Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        // Negatives format their absolute value behind a minus sign, so the suffix rules below
        // only ever see values of 1000 or more.
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // Every value reaching here is at least 1000, the smallest key, so floorEntry always finds
        // an entry.
        Map.Entry<Long, String> e = unitSuffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal shows only when the value is under ten of its unit and its tenths digit is not
        // zero: 1234 scales to 12 and 1.2 differs from 1, giving "1.2k"; 1000 scales to 10 and 1.0
        // equals 1, giving "1k"; 15000 scales to 150, not below 100, giving "15k" with the tenths
        // dropped.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Reports one view of the video; the reply is parsed but its outcome changes nothing and a
     * failure is ignored, so the local view count set in onCreateView does not depend on it.
     */
    public void postView(final Integer id, Integer status, String type) {

        VideoApi videosApi = ApiClient.getRetrofit()
                .create(VideoApi.class);
        videosApi.addLikes(id, status, type).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        ResponseParser.parseResponse(response.body()).isSuccess();

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    /**
     * Acts only while the fragment is visible and only on API level 23 or lower; on those versions
     * both a gain and a loss of visibility release the player, and only the next onResume builds
     * it again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible()) {

            if (!isVisibleToUser && Util.SDK_INT <= Build.VERSION_CODES.M) {
                releasePlayer();
            }

            if (isVisibleToUser && Util.SDK_INT <= Build.VERSION_CODES.M) {
                releasePlayer();
            }
        }
    }

    /**
     * Works like postShare for the download counter: raised before the call, shown and written
     * into the shared video only after a successful reply; each finished DownloadShareTask calls
     * it, whether it shared the video or saved it.
     */
    public void postDownload(final Integer id, Integer status, String type) {
        downloadCount = downloadCount + 1;
        VideoApi videosApi = ApiClient.getRetrofit()
                .create(VideoApi.class);
        videosApi.addLikes(
                id, status, type).enqueue(

                new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (ResponseParser.parseResponse(response.body()).isSuccess()) {

                            downloadCountView.setText(formatCount(downloadCount));
                            currentVideo.setDownloads(downloadCount);

                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    /**
     * Records the saved video in the download list with the path of its file, unless an entry with
     * this id is already there, so downloading one video again leaves a single entry.
     */
    public void addToDownloads(String path) {
        DownloadListStore downloadStore = new DownloadListStore(activity);
        ArrayList<Video> downloads = downloadStore.loadDownloads();
        if (downloads == null)
            downloads = new ArrayList<>();

        boolean isDownload = false;
        for (int i = 0; i < downloads.size(); i++) {
            if (downloads.get(i).getId() == videoId)
                isDownload = true;
        }
        if (!isDownload) {
            ArrayList<Video> updatedDownloads = new ArrayList<>();
            for (int i = 0; i < downloads.size(); i++) {
                updatedDownloads.add(downloads.get(i));
            }
            Video video = new Video();
            video.setId(videoId);
            video.setTitle(title);
            video.setCreated(created);
            video.setEnabled(enabled);
            video.setTags(tags);
            video.setLikes(initialLikes);
            video.setViews(views);
            video.setShare(initialShares);
            // this.downloads is the field holding the starting download count; the bare name
            // inside this method is the loaded list.
            video.setDownloads(this.downloads);
            video.setDescription(description);
            video.setMediaTable(mediaTable);
            video.setVideosCategories(categories);
            video.setVideosLanguages(languages);
            video.setVideo(videoUrl);
            video.setComment(commentEnabled ? 1 : 0);
            video.setCreated(created);
            video.setLocal(path);
            updatedDownloads.add(video);
            downloadStore.saveDownloads(updatedDownloads);
        }
    }

    /**
     * Takes a whole percentage, 0 to 100 for a normal download, and shows it on the bar and as the
     * downloading text followed by the number and " %".
     */
    public void showDownloadProgress(int value) {
        downloadProgressBar.setProgress(value);
        progressTextView.setText(getResources().getString(R.string.downloading) + " " + value + " %");
    }

    /**
     * The arguments and their Serializable "VIDEO" entry are used without a null check, so both
     * must be present; the video's values are copied into fields before findViews,
     * setupClickListeners and showVideoInfo, which read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_v_landscap, container, false);
        Bundle bundle = getArguments();
        coinPrefs = new PrefStore(getActivity());
        bundle.getString("from");

        ensureDownloadDir();
        currentVideo = (Video) bundle.getSerializable("VIDEO");
        videoId = currentVideo.getId();
        localPath = currentVideo.getLocal();
        title = currentVideo.getTitle();
        enabled = currentVideo.getEnabled();
        initialLikes = currentVideo.getLikes();
        views = currentVideo.getViews();
        initialShares = currentVideo.getShare();
        description = currentVideo.getDescription();
        videoUrl = PrefsHelper.getInstance().getString("baseUrlVideo", "") + currentVideo.getUrl();
        mediaTable = currentVideo.getMediaTable();
        categories = currentVideo.getVideosCategories();
        languages = currentVideo.getVideosLanguages();
        extension = "mp4";
        downloads = currentVideo.getDownloads();
        tags = currentVideo.getTags();
        created = currentVideo.getCreated();
        mimeType = currentVideo.getType();
        viewsBeforePlay = views;
        // The shared video shows one more view right away, while postView reports the same view to
        // the server.
        currentVideo.setViews(viewsBeforePlay + 1);
        likeCount = initialLikes;
        // The counters that change during the session start from the video's values; the starting
        // values stay in their own fields for the records that toggleFavorite and addToDownloads
        // store.
        downloadCount = downloads;
        shareCount = initialShares;
        languagePrefs = new PrefStore(activity);
        languagePrefs.getString("LANGUAGE_DEFAULT");
        postView(videoId, 1, "views");
        findViews();
        setupClickListeners();
        showVideoInfo();

        // The download button state comes from the stored list: checked and disabled when this id
        // is in it, else unchecked and enabled; with no stored list the button keeps its inflated
        // state.
        DownloadListStore downloadStore = new DownloadListStore(activity);
        ArrayList<Video> downloads = downloadStore.loadDownloads();
        if (downloads != null) {
            for (int i = 0; i < downloads.size(); i++) {
                if (downloads.get(i).getId() == videoId) {
                    downloaded = true;
                    break;
                }
            }
            if (!downloaded) {
                downloadButton.setChecked(false);
                downloadButton.setEnabled(true);
            } else {
                downloadButton.setChecked(true);
                downloadButton.setEnabled(false);
            }
        }

        // The view indicator is shown as already counted and cannot be pressed, since opening the
        // screen has reported the view.
        viewButton.setChecked(true);
        viewButton.setEnabled(false);

        // A video opened with the "FromDownload" key shows the share and download row instead of
        // the options row; one opened with "FromFav" is refreshed from the server; any other goes
        // into the watch history.
        if (bundle.containsKey("FromDownload")) {
            shareDownloadLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);
        } else if (bundle.containsKey("FromFav")) {

            VideoApi videosApi = ApiClient
                    .getRetrofit().create(VideoApi.class);

            // For a favorite, the server copy replaces each stored favorite with the same id and
            // the shown view, like, download and share counts; if no entry matches, the list is
            // written back unchanged, and a failed or unsuccessful call leaves the values from the
            // arguments on screen.
            videosApi.getVideoById(videoId).enqueue(
                    new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                                Video video = ResponseParser.parseVideo(response.body().getAsJsonObject());
                                if (video != null) {

                                    Video favoriteVideo = new Video();
                                    favoriteVideo.setId(video.getId());
                                    favoriteVideo.setMedia_id(video.getMedia_id());
                                    favoriteVideo.setTitle(video.getTitle());
                                    favoriteVideo.setCreated(video.getCreated());
                                    favoriteVideo.setEnabled(video.getEnabled());
                                    favoriteVideo.setComment(video.getComment());
                                    favoriteVideo.setTags(video.getTags());
                                    favoriteVideo.setLikes(video.getLikes());
                                    favoriteVideo.setViews(video.getViews());
                                    favoriteVideo.setShare(video.getShare());
                                    favoriteVideo.setDownloads(video.getDownloads());
                                    favoriteVideo.setDescription(video.getDescription());
                                    favoriteVideo.setUrl(video.getUrl());
                                    favoriteVideo.setLocal(video.getLocal());
                                    favoriteVideo.setType(video.getType());
                                    favoriteVideo.setMediaTable(video.getMediaTable());
                                    favoriteVideo.setVideosCategories(video.getVideosCategories());
                                    favoriteVideo.setVideosLanguages(video.getVideosLanguages());
                                    FavoriteVideoStore favoriteStore = new FavoriteVideoStore(activity);
                                    ArrayList<Video> favorites = favoriteStore.getFavorites();
                                    if (favorites == null)
                                        favorites = new ArrayList<>();
                                    if (favorites.size() != 0) {
                                        for (int i = 0; i < favorites.size(); i++) {
                                            if (favorites.get(i).getId() == favoriteVideo.getId()) {
                                                favorites.set(i, favoriteVideo);
                                            }
                                        }
                                    }
                                    favoriteStore.saveFavorites(favorites);
                                    viewCountView.setText(favoriteVideo.getViews() + "");
                                    likeCount = favoriteVideo.getLikes();
                                    likeCountView.setText(formatCount(likeCount));
                                    downloadCount = favoriteVideo.getDownloads();
                                    downloadCountView.setText(formatCount(downloadCount));
                                    shareCount = favoriteVideo.getShare();
                                    shareCountView.setText(formatCount(shareCount));

                                }

                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                        }
                    });

            shareDownloadLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
        } else {
            shareDownloadLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
            // This AppUtils is the one in FullScreen_Ji.helper, not the imported
            // Model_cls.AppUtils used for coins; only videos opened from neither the download list
            // nor the favorites go into the watch history.
            videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils.addToWatchHistory(activity, currentVideo);
        }

        return rootView;
    }


    /**
     * Sends one action and forgets it; in this class only the like handler calls it, and neither
     * the reply nor a failure changes anything here.
     */
    public void postAction(final Integer id, Integer status, String type) {
        VideoApi videosApi = ApiClient.getRetrofit()
                .create(VideoApi.class);
        videosApi.addLikes(id, status, type).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        ResponseParser.parseResponse(response.body()).isSuccess();

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                }
        );
    }

    /**
     * The only setter of the loading flag in this class; the share and download buttons check it,
     * and the progress area follows it, shown from onPreExecute and hidden once onPostExecute
     * starts.
     */
    public void setLoading(Boolean loading) {
        if (loading) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
        this.loading = loading;
    }

    /**
     * Downloads the video if needed, then shares it with the chosen app or marks it as downloaded.
     */
    class DownloadShareTask extends AsyncTask<Object, String, String> {
        /**
         * Starts at a text no real percentage produces, so the first progress update is always
         * shown; later ones are shown only when the percent text changes.
         */
        private String lastPercent = "-100";
        /**
         * Set from the fifth parameter in doInBackground and read in onPostExecute, which picks
         * the sharing method or the download marker by it; a key matching no case ends the task
         * after the download has been counted.
         */
        private String targetPackage;
        private boolean running = true;

        /**
         * True only for an existing path that is a directory; a regular file with that name counts
         * as missing, and creating the directory over it then fails.
         */
        public boolean isExistingDirectory(String path) {
            File file = new File(path);

            return ((file.exists()) && file.isDirectory());

        }

        /**
         * Runs on the main thread with a result that is always null; success is read from
         * downloadedPath instead. Without it, a localPath known before the task is shared, or an
         * error toast shows if there is none; with it, the video also goes into the download list
         * before it is shared or marked.
         */
        @Override
        public void onPostExecute(String result) {
            setLoading(false);
            if (downloadedPath == null) {
                postDownload(videoId, 1, "downloads");
                if (localPath != null) {
                    // This branch shares a copy known before the task, from the arguments or found
                    // by initPlayer, and does not add it to the download list.
                    switch (targetPackage) {
                        case "com.whatsapp":
                            shareToWhatsapp(localPath);
                            break;

                        case "com.bsb.hike":
                            shareToHike(localPath);
                            break;

                        case "com.facebook.orca":
                            shareToMessenger(localPath);
                            break;

                        case "com.facebook.katana":
                            shareToFacebook(localPath);
                            break;

                        case "com.twitter.android":
                            shareToTwitter(localPath);
                            break;

                        case "com.snapchat.android":
                            shareToSnapchat(localPath);
                            break;

                        case "com.instagram.android":
                            shareToInstagram(localPath);
                            break;

                        case "com.android.all":
                            shareToAnyApp(localPath);
                            break;

                        case "com.android.download":
                            markDownloaded();
                            break;

                        default:
                            break;
                    }
                } else {
                    try {
                        // The toast uses the application context and sits in a try block, so an
                        // exception while showing it is swallowed instead of ending the callback.
                        Toasty.error(AppController.getAppContext(), activity.getString(R.string.download_failed), Toast.LENGTH_SHORT, true).show();
                    } catch (Exception e) {

                    }
                }

            } else {


                // Every completed task counts as a download on the server, whichever target was
                // chosen, and the file is recorded in the download list before it is handed on.
                postDownload(videoId, 1, "downloads");
                addToDownloads(downloadedPath);
                switch (targetPackage) {
                    case "com.whatsapp":
                        shareToWhatsapp(downloadedPath);
                        break;

                    case "com.bsb.hike":
                        shareToHike(downloadedPath);
                        break;

                    case "com.facebook.orca":
                        shareToMessenger(downloadedPath);
                        break;

                    case "com.facebook.katana":
                        shareToFacebook(downloadedPath);
                        break;

                    case "com.twitter.android":
                        shareToTwitter(downloadedPath);
                        break;

                    case "com.snapchat.android":
                        shareToSnapchat(downloadedPath);
                        break;

                    case "com.instagram.android":
                        shareToInstagram(downloadedPath);
                        break;

                    case "com.android.all":
                        shareToAnyApp(downloadedPath);
                        break;

                    case "com.android.download":
                        markDownloaded();
                        break;

                    default:
                        break;
                }
            }
        }

        /**
         * Every sharing method first counts a share on the server, then sends the file as a
         * FileProvider content URI with the download_more_from_link text and the video's type;
         * this one wraps the intent in a chooser so any app that accepts it can receive it.
         */
        public void shareToAnyApp(String videoPath) {
            postShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(videoPath));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(mimeType);

            // The grant lets the receiving app read the content URI, which it could not open
            // through the provider otherwise.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_via) + " " + activity.getString(R.string.app_name)));
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.app_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * The targeted sharing methods build the same intent as shareToAnyApp but limit it with
         * setPackage to one app and skip the chooser; if that app is missing, startActivity throws
         * ActivityNotFoundException and a toast says so, with the share already counted.
         */
        public void shareToFacebook(String videoPath) {
            postShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(videoPath));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.facebook.katana");
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(mimeType);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.facebook_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        public void shareToHike(String videoPath) {
            postShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(videoPath));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.bsb.hike");
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(mimeType);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.hike_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        public void shareToInstagram(String videoPath) {
            postShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(videoPath));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(mimeType);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.instagram_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        public void shareToMessenger(String videoPath) {
            postShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(videoPath));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.facebook.orca");
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(mimeType);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.messenger_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        public void shareToSnapchat(String videoPath) {
            postShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(videoPath));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.snapchat.android");
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(mimeType);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(share);

            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.snapchat_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        public void shareToTwitter(String videoPath) {
            postShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(videoPath));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.twitter.android");
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(mimeType);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(share);

            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.twitter_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        public void shareToWhatsapp(String videoPath) {
            postShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName()
                    + ".provider", new File(videoPath));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(mimeType);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            running = false;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the progress area and sets the loading flag on the main thread before the
            // background work begins, so buttons that check loading ignore clicks from here on.
            setLoading(true);
            Log.v("prepost", "ok");

        }

        /**
         * Parameters in order are the URL string, the title, the extension, an Integer and the
         * target key; it returns null on every path and leaves its results as the file on disk and
         * downloadedPath, while any exception is swallowed and leaves downloadedPath as it was.
         */
        @Override
        public String doInBackground(Object... params) {

            try {
                URL url = new URL((String) params[0]);
                String title = (String) params[1];
                String extension = (String) params[2];
                ((Integer) params[3]).intValue();
                targetPackage = (String) params[4];

                Log.v("v", (String) params[0]);
                // This first connection is read only for the content length; the bytes themselves
                // come through a second stream that url.openStream opens below.
                URLConnection connection = url.openConnection();
                // Asking for the identity encoding keeps the server from compressing the body, so
                // the content length matches the bytes read and the percentage can reach 100.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();
                Log.v("lenghtOfFile", "" + fileLength);
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // A missing directory is created with its parents by mkdirs, and mkdir then tries
                // the last level alone; both results are only logged, so a failure shows up when
                // the file is opened for writing.
                if (isExistingDirectory(downloadDir)) {
                    Log.v("dir", "is exist");
                } else {
                    File file = new File(downloadDir);
                    boolean madeDirs = file.mkdirs();
                    if (madeDirs) {
                        Log.v("dir", "is created 1");
                    } else {
                        Log.v("dir", "not created 1");
                    }
                    boolean madeDir = file.mkdir();
                    if (madeDir) {
                        Log.v("dir", "is created 2");
                    } else {
                        Log.v("dir", "not created 2");

                    }
                }
                // The same name initPlayer looks for, so "Top/Hits" with id 42 becomes
                // "Top_Hits_42.mp4" in the download directory.
                File file = new File(downloadDir + title.replace("/", "_") + "_" + videoId + "." + extension);

                // An existing file with the same name is complete and is not downloaded again; only
                // the media scan and the path setting run for it.
                if (!file.exists()) {
                    Log.v("dir", "file is exist");
                    // Written under a temporary name that becomes the file's name only once the
                    // whole video is in, so a download that breaks off leaves no file that passes
                    // for a complete one.
                    File part = new File(file.getPath() + ".part");
                    OutputStream output = new FileOutputStream(part);
                    // Copies in reads of up to 1024 bytes; each read publishes total times 100
                    // over the content length as text, so 512000 of 2048000 bytes gives "25", and
                    // onProgressUpdate drops repeats of the same text.
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while (true) {
                        if (!(((count = input.read(data)) != -1))) break;
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / fileLength));
                        output.write(data, 0, count);
                        if (!running) {
                            Log.v("v", "not rurning");
                        }
                    }

                    // Both streams are closed before the length check, so the part file is fully
                    // written out whatever the check decides.
                    output.flush();
                    output.close();


                    input.close();
                    // A connection that ends before the announced length broke off as well.
                    if (total < fileLength) {
                        throw new IOException("download broke off after " + total + " bytes");
                    }
                    part.renameTo(file);
                }


                // The scan is requested even when the file already existed; an exception from the
                // request ends the task with downloadedPath unset, so onPostExecute takes its
                // failure branch.
                try {
                    MediaScannerConnection.scanFile(activity,
                            new String[]{downloadDir
                                    + title.replace("/", "_") + "_" + videoId + "." + extension},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {

                                }
                            });
                } catch (Exception e) {
                    return null;
                }

                // On API level 19 and above the single file is announced with a scan broadcast;
                // below that a media-mounted broadcast for the whole storage root is sent instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                    File mediaFile = new File(downloadDir + title
                            .replace("/", "_") + "_" + videoId + "." + extension);

                    Uri contentUri = Uri.fromFile(mediaFile);
                    mediaScanIntent.setData(contentUri);
                    activity.sendBroadcast(mediaScanIntent);
                } else {
                    String storageRoot = Environment.getExternalStorageDirectory()
                            .toString();
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + storageRoot)));
                }
                // Set last, after the file and both scans, so any exception above leaves it unset
                // for this run.
                downloadedPath = downloadDir + title.replace("/", "_") + "_" + videoId + "." + extension;


            } catch (Exception e) {

            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {

            try {
                // Runs on the main thread; setLoading(true) repeats with each new percentage, and
                // a text that is not a number is dropped by the catch without changing the
                // display.
                if (!progress[0].equals(lastPercent)) {
                    lastPercent = progress[0];
                    Log.v("download", progress[0] + "%");
                    setLoading(true);
                    showDownloadProgress(Integer.parseInt(progress[0]));

                }
            } catch (Exception e) {

            }
        }

        /**
         * Used for the download key: checks the button and sets downloaded, which stops both the
         * download button and its area from starting another task.
         */
        private void markDownloaded() {
            downloadButton.setChecked(true);
            downloaded = true;
            Toasty.success(activity, activity.getString(R.string.images_downloaded), Toast.LENGTH_SHORT, true).show();
        }
    }
}
