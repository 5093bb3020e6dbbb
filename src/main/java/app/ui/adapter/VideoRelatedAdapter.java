/*
 * Feeds a RecyclerView of mixed rows (empty spacers, a horizontal category strip and video cards),
 * where each video's own view type picks the row kind. Video cards show a thumbnail, title,
 * compact view count, the first language and category, and a like button whose state follows
 * likedVideoIds, which mirrors the favorites in FavoriteVideoStore. Long-pressing a thumbnail
 * opens a PeekAndPop preview: onPeek builds the player objects and calls playVideo for that
 * position, and onPop releases them. Likes are also saved locally, sent to the server through
 * postLikeAction and counted on the client.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.leo.simplearcloader.SimpleArcLoader;
import com.like.LikeButton;
import com.like.OnLikeListener;

import app.network.ApiClient;
import app.network.ItemClickListener;
import app.network.PositionCallback;
import app.network.ResponseParser;
import app.network.VideoApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FindSAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FindVAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.FavoriteVideoStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.MyTextView;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.PrefsHelper;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Category;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.R;

public class VideoRelatedAdapter extends RecyclerView.Adapter {

    ItemClickListener itemClickListener;
    
    /**
     * Both lists are public and read at bind time; getItemCount and getItemViewType use only
     * videos, so the category strip appears only if videos holds an entry whose view type is 1.
     */
    public List<Video> videos = new ArrayList<>();
    public List<Category> categories = new ArrayList<Category>();
    private PeekAndPop peekAndPop;
    private Boolean playLocal = false;
    public SimpleArcLoader loader;

    /**
     * The player fields below are created in onPeek, used by playVideo and cleared in onPop;
     * playVideo needs playerView, bandwidthMeter, mediaSourceFactory, controllerView and loader
     * set before it runs.
     */
    public DataSource.Factory mediaSourceFactory;
    public ImageView controllerView;
    private SimpleExoPlayer player;
    public Timeline.Window timelineWindow;
    public boolean playWhenReady;
    public BandwidthMeter bandwidthMeter;
    public PlayerView playerView;

    private DefaultTrackSelector trackSelector;
    PositionCallback unlikeListener;

    /**
     * unLiked reports a removed row to unlikeListener only when this flag is true and the listener
     * is non-null.
     */
    public Boolean unlikeCallbackEnabled = false;

    public Activity activity;

    /**
     * Ids of favorited videos without duplicates, as built by loadLikedVideoIds; every video
     * card's like state is set from this list when it is bound.
     */
    public List<Integer> likedVideoIds = new ArrayList<>();

    private FavoriteVideoStore videoStorage;

    /**
     * Thresholds ordered by key, so floorEntry in formatCount returns the largest unit that does
     * not exceed the value.
     */
    private static final NavigableMap<Long, String> unitSuffixes = new TreeMap<Long, String>();
    static {
        unitSuffixes.put(1_000L, "k");
        unitSuffixes.put(1_000_000L, "M");
        unitSuffixes.put(1_000_000_000L, "G");
        unitSuffixes.put(1_000_000_000_000L, "T");
        unitSuffixes.put(1_000_000_000_000_000L, "P");
        unitSuffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a count to at most one decimal and a unit suffix: 999 stays "999", 1,000 gives
     * "1k", 1,234 gives "1.2k", 15,000 gives "15k" and 2,500,000 gives "2.5M".
     */
    public static String formatCount(long value) {
        // Negating Long.MIN_VALUE overflows back to the same negative value, so it is shifted up
        // by one before the sign is split off.
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value);
        Map.Entry<Long, String> entry = unitSuffixes.floorEntry(value);
        Long divideBy = entry.getKey();
        String suffix = entry.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit: 1,234 over 100 gives 12,
        // 15,000 gives 150 and 2,500,000 over 100,000 gives 25.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below ten units and only when the kept digit is non-zero: 12
        // gives 1.2, 10 gives 1 and 150 gives 15 with no decimal.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Liked ids are loaded at once, so the like buttons are correct on the first bind; the
     * activity must have a window and be usable as a Context for FavoriteVideoStore.
     */
    public VideoRelatedAdapter(List<Video> videos, final Activity activity, PeekAndPop peekAndPop, ItemClickListener itemClickListener) {
        this.videos = videos;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
        this.peekAndPop = peekAndPop;

        // load liked video ids from storage
        loadLikedVideoIds();

        peekAndPop.setOnHoldAndReleaseListener(new PeekAndPop.OnHoldAndReleaseListener() {
            @Override
            public void onLeave(View view, int position) {

            }

            @Override
            public void onHold(View view, int position) {
                // Gives a short 40 ms vibration when the hold gesture on a thumbnail begins.
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(40);
            }

            @Override
            public void onRelease(View view, int position) {

            }
        });

        peekAndPop.setOnGeneralActionListener(new PeekAndPop.OnGeneralActionListener() {
            @Override
            public void onPop(View view, int position) {
                try {
                    // Releases the preview's player and drops the per-preview objects so the next
                    // onPeek builds fresh ones; any exception during this teardown is swallowed.
                    releasePlayer();
                    bandwidthMeter = null;
                    mediaSourceFactory = null;
                    timelineWindow = null;
                }catch (Exception e){

                }
            }

            @Override
            public void onPeek(View view, int position) {
                // The views are looked up on each open because they belong to the dialog currently
                // shown by peekAndPop.
                playerView = peekAndPop.getPeekView().findViewById(R.id.video_view_dialog_image);
                MyTextView titleView = peekAndPop.getPeekView().findViewById(R.id.text_view_view_dialog_title);
                loader = peekAndPop.getPeekView().findViewById(R.id.mLoader);

                titleView.setText(videos.get(position).getTitle());
                // Each preview starts playing as soon as it is ready, replacing the flag that
                // releasePlayer saved from the previous player.
                playWhenReady = true;
                bandwidthMeter = new DefaultBandwidthMeter();
                // The same DefaultBandwidthMeter is the data source's transfer listener here and
                // is passed to the player builder in playVideo, so bytes loaded through this
                // factory feed its bandwidth estimate.
                mediaSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity.getApplication(), "mediaPlayerSample"), (TransferListener) bandwidthMeter);

                timelineWindow = new Timeline.Window();

                controllerView = peekAndPop.getPeekView().findViewById(R.id.exo_controller);

                // The loader stays visible until the player renders its first frame, when the
                // listener added in playVideo hides it.
                loader.setVisibility(View.VISIBLE);

                playVideo(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // 0: empty row, 1: category list, anything else: video item
        if (viewType == 0) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        } else if (viewType == 1) {
            return new CategoryListViewHolder(inflater.inflate(R.layout.item_cate_app, parent, false));
        }else{
            // The orientation setting chooses between the landscape and the portrait card layout;
            // both give the same VideoViewHolder.
            if (SettingsStore.getOrientation().equalsIgnoreCase("landscape"))
                return new VideoViewHolder(inflater.inflate(R.layout.item_v_l_related, parent, false));
            else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait"))
                return new VideoViewHolder(inflater.inflate(R.layout.item_v_portrait_app, parent, false));
            else
                return null;
        }

    }


    /**
     * Rebuilds likedVideoIds from the stored favorites in their stored order, skipping repeated
     * ids; it also creates the FavoriteVideoStore that addStoredVideo and removeStoredVideo use,
     * so it must run before either.
     */
    public void loadLikedVideoIds() {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        videoStorage = new FavoriteVideoStore(activity);
        ArrayList<Video> favoriteVideos = videoStorage.getFavorites();

        // clear current IDs
        likedVideoIds.clear();

        // A null favorites result leaves likedVideoIds empty, so every like button shows unliked.
        if (favoriteVideos != null) {
            // get all new ids
            for (int i=0; i < favoriteVideos.size(); i++) {
                if (!likedVideoIds.contains(favoriteVideos.get(i).getId())) {
                    likedVideoIds.add(favoriteVideos.get(i).getId());
                }
            }
        }
    }

    /**
     * position is an index into the stored favorites list, not an adapter position; unLiked passes
     * the index it found in likedVideoIds.
     */
    public void removeStoredVideo(int position) {
        ArrayList<Video> favoriteVideos = videoStorage.getFavorites();
        Video video = favoriteVideos.get(position);
        favoriteVideos.remove(video);
        videoStorage.saveFavorites(favoriteVideos);
    }

    /**
     * Keeps the player's play-when-ready flag before releasing it, and nulls the player so a
     * second call does nothing.
     */
    public void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row kind comes from the video entry at this position, so the data decides where
        // spacers, the category strip and cards appear.
        int viewType = getItemViewType(position);

        switch (viewType) {
            // Category strip row: shows the shared categories list horizontally with a new inner
            // adapter on every bind.
            case 1:

                // In portrait the list's items carry StaggeredGridLayoutManager params, and full
                // span makes the strip cover every column instead of one cell.
                if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")){
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.setFullSpan(true);
                }

                ((CategoryListViewHolder) holder).categoryList.setAdapter(new HorizontalCategoryAdapter(activity, categories, new ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Opens the category search screen with the id and title of the tapped
                        // category, read from the same list the strip shows.
                        Intent intent = new Intent(activity, FindSAct.class);
                        intent.putExtra("id", categories.get(position).getId());
                        intent.putExtra("title", categories.get(position).getTitle());
                        activity.startActivity(intent);
                    }
                }));
                break;

            case 2:
                // Video card row; everything set below is reset on each bind because a recycled
                // holder keeps the state of the video it showed before.
                final VideoViewHolder videoHolder = (VideoViewHolder) holder;

                // Registers the thumbnail with peekAndPop for this position so the dialog
                // gestures reach the right video.
                peekAndPop.addLongClickView(videoHolder.thumbnailView, position);
                videoHolder.likeButton.setVisibility(View.VISIBLE);

                // The like state is set both ways because a recycled button would otherwise keep
                // the state of the previous video.
                if (!likedVideoIds.contains(videos.get(position).getId())) {
                    videoHolder.likeButton.setLiked(false);
                }else {
                    videoHolder.likeButton.setLiked(true);
                }

                //Loading image from url into imageView
                final String baseUrlImage = PrefsHelper.getInstance().getString("baseUrlImage", "");
                Log.d("baseUrlImage", baseUrlImage);


                // Both orientations load the same URL and differ only in the placeholder; disk
                // caching is off, so thumbnails outside the memory cache are downloaded again.
                if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")){
                    RequestBuilder requestBuilder = Glide
                            .with(activity)
                            .load(baseUrlImage + videos.get(position).getMediaTable().getUrl())
                            .placeholder(R.drawable.ic_ph_landscape)
                            .dontAnimate();
                    requestBuilder.thumbnail(0.5f);
                    ((RequestBuilder) requestBuilder
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                            .into(videoHolder.thumbnailView);

                } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")){
                    RequestBuilder requestBuilder = Glide
                            .with(activity)
                            .load(baseUrlImage + videos.get(position).getMediaTable().getUrl())
                            .placeholder(R.drawable.ic_ph_portrait)
                            .dontAnimate();
                    requestBuilder.thumbnail(0.5f);
                    ((RequestBuilder) requestBuilder
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                            .into(videoHolder.thumbnailView);
                }


                videoHolder.titleView.setText(videos.get(position).getTitle());

                // The view count goes through formatCount, so 1,234 views show as "1.2k" followed
                // by the localized label.
                videoHolder.viewsView.setText(formatCount(videos.get(position).getViews()) + " " + activity.getString(R.string.txt_views));

                // Only the first language is shown; a null or empty list hides the label, which
                // also keeps a recycled card from showing a stale language.
                if (videos.get(position).getVideosLanguages() != null) {
                    if (videos.get(position).getVideosLanguages().size() > 0) {
                        videoHolder.languageView.setVisibility(View.VISIBLE);
                        videoHolder.languageView.setText(videos.get(position).getVideosLanguages().get(0).getLanguageTable().getLanguage());
                    } else videoHolder.languageView.setVisibility(View.GONE);
                } else videoHolder.languageView.setVisibility(View.GONE);

                // A video without a category list hides the label, so a recycled holder does not
                // keep the category it showed before, nor a label whose tap reads the list.
                if (videos.get(position).getVideosCategories() == null) {
                    videoHolder.categoryView.setVisibility(View.GONE);
                    return;
                }
                // Only the first category is shown; an empty list hides the label the same way a
                // null list does.
                if (videos.get(position).getVideosCategories().size() > 0) {
                    videoHolder.categoryView.setVisibility(View.VISIBLE);
                    videoHolder.categoryView.setText(videos.get(position).getVideosCategories().get(0).getCategoryTable().getTitle());
                } else videoHolder.categoryView.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Appends the video to the stored favorites and writes the whole list back; liked checks
     * likedVideoIds first, so a video already there is not added twice.
     */
    public void addStoredVideo(Video video) {
        ArrayList<Video> favoriteVideos = videoStorage.getFavorites();
        favoriteVideos.add(video);
        videoStorage.saveFavorites(favoriteVideos);
    }

    @Override
    public int getItemCount() {
        // Every entry in videos counts as a row, including spacer and category-strip entries.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position).getViewType();
    }

    /**
     * Card holder: taps on the category or language label open a filtered search, taps on the
     * thumbnail or title go to itemClickListener, and the like button keeps likedVideoIds, the
     * stored favorites and the server in step.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public MyTextView viewsView;
        public MyTextView titleView;
        public ImageView thumbnailView;
        public final LikeButton likeButton;
        public MyTextView languageView, categoryView;

        public VideoViewHolder(View v) {
            super(v);
            likeButton = v.findViewById(R.id.mLikeButtonFavImageItem);
            titleView = v.findViewById(R.id.mTextViewImageItemTitle);
            thumbnailView = v.findViewById(R.id.mImageViewImageItemImage);
            languageView = v.findViewById(R.id.mTvLanguage);
            viewsView = v.findViewById(R.id.mTextViewsVideo);
            categoryView  = v.findViewById(R.id.mTvCategory);

            // All four views share this holder's onClick, which tells them apart by identity.
            categoryView.setOnClickListener(this);
            languageView.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);
            titleView.setOnClickListener(this);

            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void unLiked(LikeButton likeButton) {
                    // The loop keeps the last matching index, and that one index is used for both
                    // likedVideoIds and the stored favorites, which relies on both lists holding
                    // the same ids in the same order as loadLikedVideoIds builds them.
                    int position = getLayoutPosition();
                    int likedIndex = -1;

                    for (int i=0; i < likedVideoIds.size(); i++) {
                        if (likedVideoIds.get(i).intValue() == videos.get(position).getId()) {
                            likedIndex = i;
                        }
                    }

                    // If the id was not in likedVideoIds nothing is removed or reported, but the
                    // row is still redrawn.
                    if (likedIndex != -1) {
                        likedVideoIds.remove(likedIndex);
                        removeStoredVideo(likedIndex);
                        // callback for removed element
                        if (unlikeCallbackEnabled) {
                            if (unlikeListener != null) {
                                unlikeListener.onPositionSelected(position);
                            }
                        }
                    }
                    notifyItemChanged(position);
                }

                @Override
                public void liked(LikeButton likeButton) {
                    // Nothing happens when the id is already liked, so a repeated like event
                    // neither stores the video twice nor sends a second server call.
                    int position = getAdapterPosition();
                    if (!likedVideoIds.contains(videos.get(position).getId())) {
                        likedVideoIds.add(videos.get(position).getId());

                        // add to local storage
                        addStoredVideo(videos.get(position));

                        // reload the item view before posting the like
                        notifyItemChanged(position);

                        // create like action
                        postLikeAction(videos.get(position).getId(), 1, "likes");

                        // increment like count in client-side only
                        videos.get(position).setLikes(videos.get(position).getLikes() + 1);
                    }
                }
            });

        }

        @Override
        public void onClick(View v) {
            // The category and language labels open FindVAct filtered by the first entry of the
            // matching list; each label is visible only when its list is non-empty.
            if (v == categoryView || v == languageView) {
                Intent intent = new Intent(activity, FindVAct.class);

                if (v == languageView) {
                    intent.putExtra("query", "" + videos.get(getLayoutPosition()).getVideosLanguages().get(0).getLanguageTable().getId());
                    intent.putExtra("title", videos.get(getLayoutPosition()).getVideosLanguages().get(0).getLanguageTable().getLanguage());
                    intent.putExtra("SearchFrom", "Language");
                }else {
                    intent.putExtra("query", "" + videos.get(getLayoutPosition()).getVideosCategories().get(0).getCategoryId());
                    intent.putExtra("SearchFrom", "Category");
                    intent.putExtra("title", videos.get(getLayoutPosition()).getVideosCategories().get(0).getCategoryTable().getTitle());
                }

                activity.startActivity(intent);
                // Returning here keeps a label tap from also reaching itemClickListener.
                activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                return;
            }
            itemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    /**
     * Builds a new player for each preview; it relies on onPeek having set the views and the data
     * source factory, and onPop releases the player through releasePlayer.
     */
    public void playVideo(final Integer position) {
        playerView.requestFocus();
        trackSelector = new DefaultTrackSelector(activity, new AdaptiveTrackSelection.Factory());
        player = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        playerView.setPlayer(player);

        player.setPlayWhenReady(playWhenReady);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        String baseUrlVideo = PrefsHelper.getInstance().getString("baseUrlVideo", "");
        String videoURL = videos.get(position).getUrl();

        // The stream URL is the base URL stored under "baseUrlVideo" plus the video's path; when
        // playLocal is set it is replaced by a FileProvider URI for the video's local file under
        // the package's ".provider" authority.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(mediaSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(baseUrlVideo + videoURL)));
        if (playLocal) {
            videoSource = new ProgressiveMediaSource.Factory(mediaSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(videos.get(position).getLocal()))));
        }

        player.prepare(videoSource);
        // The controls start hidden, and tapping the controller view hides them again instead of
        // toggling them.
        playerView.hideController();
        controllerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.hideController();
            }
        });

        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }

            @Override
            public void onRenderedFirstFrame() {
                // The first rendered frame ends the loading state that onPeek made visible.
                loader.setVisibility(View.GONE);
                Log.d("onRenderFF", "called");
            }
        });
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CategoryListViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView categoryList;
        private final LinearLayoutManager layoutManager;

        public CategoryListViewHolder(View v) {
            super(v);

            categoryList = itemView.findViewById(R.id.recyclerViewCategory);

            // Each strip gets its own horizontal LinearLayoutManager, and fixed size lets
            // RecyclerView skip measuring itself again when the inner adapter's items change.
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            categoryList.setHasFixedSize(true);
            categoryList.setLayoutManager(layoutManager);
        }
    }


    /**
     * Sends the like as an asynchronous Retrofit call with the video id, the operation and the
     * field name; the callback only parses the response body, and a failure has no effect in this
     * class.
     */
    public void postLikeAction(final Integer videoId, final Integer operation, String field) {
        retrofit2.Call<JsonObject> call = ApiClient.getRetrofit()
                .create(VideoApi.class)
                .addLikes(videoId, operation, field);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                ResponseParser.parseResponse(response.body()).isSuccess();
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
