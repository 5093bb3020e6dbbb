/*
 * A RecyclerView adapter that shows a mixed list in which each Video's view type picks the row: 0
 * is an empty row, 1 a horizontal strip of categories, 2 a video card and 3 a native ad. Video
 * cards reflect favorites through likedVideoIds, which mirrors FavoriteVideoStore in the same
 * order; liking appends to both and posts a like stat, and unliking removes the same index from
 * both. A long press on a thumbnail goes through PeekAndPop: onPeek builds the bandwidth meter and
 * data source factory and then calls playVideo to start an ExoPlayer in the peek view, and onPop
 * releases it. When isLocalList is set, cards play the downloaded file and show a delete button
 * instead of like and view count.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.leo.simplearcloader.SimpleArcLoader;
import com.like.LikeButton;
import com.like.OnAnimationEndListener;
import com.like.OnLikeListener;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import app.ads.NativeAdManager;
import app.network.ApiClient;
import app.network.ResponseParser;
import app.network.VideoApi;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FindSAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FindVAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.DownloadListStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.FavoriteVideoStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.MyTextView;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.PrefsHelper;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Category;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.R;

/**
 * The rows come straight from the videos list, so each Video carries both its data and the view
 * type that decides its layout.
 */
public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType and getItemCount read this list directly; setVideos swaps in a new reference
     * rather than copying.
     */
    public List<Video> videos = new ArrayList<>();

    private PeekAndPop peekAndPop;

    public List<Category> categories = new ArrayList<>();
    /**
     * Keys are powers of 1000 in ascending order, each mapped to a suffix letter, so a floor
     * lookup finds the largest threshold not above a count; for example, floorKey(2500) gives
     * 1000, which maps to "k".
     */
    private static final NavigableMap<Long, String> countSuffixes = new TreeMap<Long, String>();




    /**
     * Receives clicks on the thumbnail and title of a video card, with the holder's layout
     * position.
     */
    app.network.ItemClickListener itemClickListener;

    /**
     * Created in onPeek and set to null in onPop; playVideo reads it, so it must be set before
     * playback starts.
     */
    public DataSource.Factory dataSourceFactory;


    private FavoriteVideoStore videoStore;

    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;

    /**
     * Built by playVideo and set to null by releasePlayer; null means nothing is playing.
     */
    private SimpleExoPlayer player;
    public com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter;
    /**
     * onPeek sets this to true before each playback, and releasePlayer copies the player's current
     * value back before releasing.
     */
    public boolean playWhenReady;
    public Activity activity;
    public ImageView controllerView;
    public PlayerView playerView;
    public SimpleArcLoader loader;
    public Timeline.Window timelineWindow;


    /**
     * When true, playVideo loads the local file through FileProvider, and video cards show the
     * delete button instead of the like button and view count.
     */
    public Boolean isLocalList = false;
    /**
     * When true, a successful unlike also reports the row position to positionCallback, so the
     * host can drop the row.
     */
    public Boolean removeOnUnlike=false;

    static {
        // Fills the suffix map once per class load; the thresholds go from one thousand up to
        // 10^18.
        countSuffixes.put(1000L, "k");
        countSuffixes.put(1000000L, "M");
        countSuffixes.put(1000000000L, "G");
        countSuffixes.put(1000000000000L, "T");
        countSuffixes.put(1000000000000000L, "P");
        countSuffixes.put(1000000000000000000L, "E");
    }





    /**
     * Replaces the whole list and redraws every row, because a full refresh is the only change
     * notice sent.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds likedVideoIds from the stored favorites, skipping repeated ids and keeping the
     * store's order. It also creates videoStore, which saveFavoriteVideo and removeFavoriteVideo
     * need, so it must run before either is called. A null store result leaves the id list empty.
     */
    public void loadLikedVideoIds() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        videoStore = new FavoriteVideoStore(activity);
        ArrayList<Video> storedList = videoStore.getFavorites();
        likedVideoIds.clear();
        if (storedList != null) {
            for (int i = 0; i < storedList.size(); i++) {
                if (!likedVideoIds.contains(storedList.get(i).getId())) {
                    likedVideoIds.add(storedList.get(i).getId());
                }
            }
        }
    }

    /**
     * The position is an index into the stored favorites, not into the adapter list; unLiked
     * passes the index it found in likedVideoIds. The element at that index is removed by object
     * and the list is written back. An index out of range throws.
     */
    public void removeFavoriteVideo(int position) {
        ArrayList<Video> storedList = videoStore.getFavorites();
        storedList.remove(storedList.get(position));
        videoStore.saveFavorites(storedList);
    }

    /**
     * Ids of favorited videos. They are checked with contains() and removed by index, so the order
     * must match the favorites store (see removeFavoriteVideo).
     */
    public List<Integer> likedVideoIds = new ArrayList<>();

    /**
     * Maps view types 0 to 3 to layouts; for types 2 and 3 the layout also depends on the
     * orientation setting, "landscape" or "portrait", matched without regard to case.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.item_empty, parent, false);

            return new EmptyViewHolder(v);
        } else
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.item_cate_app, parent, false);
            return new CategoryViewHolder(v);
        } else if (viewType == 2) {
            // Only the two known orientation values produce a holder; any other setting falls
            // through to the null at the end.
            if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
                View v = inflater.inflate(R.layout.item_v_landscape, parent, false);
                return new VideoViewHolder(v);
            } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
                View v = inflater.inflate(R.layout.item_v_portrait_app, parent, false);
                return new VideoViewHolder(v);
            }
        } else if (viewType == 3) {
            if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
                return new AdViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(
                                        R.layout.item_i_ad_horizontal_app,
                                        parent,
                                        false));
            } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
                return new AdViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(
                                        R.layout.item_i_ad_layout_vertical_app,
                                        parent,
                                        false));
            }
        }

        // Reached for an unknown view type, or for types 2 and 3 when the orientation is neither
        // value.
        return null;
    }

    /**
     * Appends at the end, just as liked() appends the id to likedVideoIds, which keeps the two
     * lists index-aligned for removeFavoriteVideo.
     */
    public void saveFavoriteVideo(Video video) {
        ArrayList<Video> storedList = videoStore.getFavorites();
        storedList.add(video);
        videoStore.saveFavorites(storedList);
    }

    /**
     * Expects onPeek to have set playerView, controllerView, loader, bandwidthMeter and
     * dataSourceFactory; each call builds a new player with an adaptive track selector.
     */
    public void playVideo(Integer position) {
        playerView.requestFocus();
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);

        player = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

        playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);

        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        // The remote URI is the "baseUrlVideo" preference followed by the video's url; with a base
        // of "B/" and a url of "a.mp4", it loads "B/a.mp4". An unset preference leaves the url
        // alone.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(PrefsHelper.getInstance().getString("baseUrlVideo", "") + videos.get(position).getUrl())));

        // In local mode the remote source built above is replaced by a content URI for the file in
        // getLocal(), served under the authority of the package name plus ".provider".
        if (isLocalList) {
            videoSource =
                    new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(
                            FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(videos.get(position).getLocal()))
                            ));
        }
        // prepare starts loading; playback begins on its own only if playWhenReady is true.
        player.prepare(videoSource);
        playerView.hideController();


        // Tapping the controller view hides the playback controls again instead of toggling them.
        controllerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playerView.hideController();
            }
        });
        // The loader made visible by onPeek stays on screen until the first video frame is drawn.
        player.addVideoListener(new VideoListener() {
            @Override
            public void onRenderedFirstFrame() {
                loader.setVisibility(View.GONE);
                Log.d("onRenderFF", "called");
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {

                // falls back to the listener's default implementation
                VideoListener.super.onSurfaceSizeChanged(width, height);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int rotation, float ratio) {

            }
        });

    }

    /**
     * Saving playWhenReady first lets the next playVideo resume in the same play or pause state.
     * The null check makes repeated calls do nothing.
     */
    public void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Only view types 1 and 2 are bound here. Empty rows need no data, and ad rows load their ad
     * when the holder is created.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        switch (viewType) {

            case 1: {
                // In portrait the list is expected to use a staggered grid, and full span makes
                // the category strip cover every column; the cast would fail under any other
                // layout manager.
                if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.setFullSpan(true);
                }

                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

                // A new category adapter is made on each bind. A tap opens FindSAct with the id
                // and title of the category at the tapped index.
                final HorizontalCategoryAdapter categoryAdapter = new HorizontalCategoryAdapter(activity,categories, new app.network.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Intent intent = new Intent(activity, FindSAct.class);
                        intent.putExtra("id", categories.get(position).getId());
                        intent.putExtra("title", categories.get(position).getTitle());
                        activity.startActivity(intent);

                    }
                });

                categoryViewHolder.categoryList.setAdapter(categoryAdapter);



                break;
            }


            case 2: {
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                // Registers this thumbnail for long-press peeking under the row position, which
                // onPeek later uses to index videos.
                peekAndPop.addLongClickView(videoViewHolder.thumbnailView, position);

                // Each branch sets all three views, so a recycled holder never keeps the other
                // mode's visibility.
                if (isLocalList) {
                    videoViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    videoViewHolder.likeButton.setVisibility(View.GONE);
                    videoViewHolder.viewsContainer.setVisibility(View.GONE);
                } else {
                    videoViewHolder.deleteButton.setVisibility(View.GONE);
                    videoViewHolder.likeButton.setVisibility(View.VISIBLE);
                    videoViewHolder.viewsContainer.setVisibility(View.VISIBLE);
                }

                // The like state is set on every bind from likedVideoIds, so a recycled holder
                // shows the right state for its new row.
                if (!likedVideoIds.contains(videos.get(position).getId())) {
                    videoViewHolder.likeButton.setLiked(false);
                } else {
                    videoViewHolder.likeButton.setLiked(true);
                }

                // Thumbnail URLs are this preference value followed by the media table's url.
                String baseUrl = PrefsHelper.getInstance().getString("baseUrlImage", "");
                Log.d("baseUrlImage", baseUrl);


                if (SettingsStore.getOrientation().equalsIgnoreCase("landscape")) {
                    com.bumptech.glide.RequestBuilder thumbnailRequest = com.bumptech.glide.Glide
                            .with(activity)
                            .load(baseUrl + videos.get(position).getMediaTable().getUrl()).placeholder(R.drawable.ic_ph_landscape).dontAnimate();
                    // thumbnail(0.5f) shows a half-size version while the full image loads;
                    // DiskCacheStrategy.NONE keeps these images out of Glide's disk cache.
                    thumbnailRequest.thumbnail(0.5f);
                    ((com.bumptech.glide.RequestBuilder) thumbnailRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).into(videoViewHolder.thumbnailView);

                } else if (SettingsStore.getOrientation().equalsIgnoreCase("portrait")) {
                    com.bumptech.glide.RequestBuilder thumbnailRequest = com.bumptech.glide.Glide
                            .with(activity)
                            .load(baseUrl + videos.get(position).getMediaTable().getUrl()).placeholder(R.drawable.ic_ph_portrait).dontAnimate();
                    thumbnailRequest.thumbnail(0.5f);
                    ((com.bumptech.glide.RequestBuilder) thumbnailRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).into(videoViewHolder.thumbnailView);

                }

                videoViewHolder.titleView.setText(videos.get(position).getTitle());


                // The views label is the raw count followed by a localized word, with no suffix
                // shortening.
                videoViewHolder.viewsView.setText(videos.get(position).getViews() + " " + activity.getString(R.string.txt_views));


                // Only the first language entry is shown; a null or empty list hides the label.
                if (videos.get(position).getVideosLanguages() != null) {
                    if (videos.get(position).getVideosLanguages().size() > 0) {
                        videoViewHolder.languageView.setVisibility(View.VISIBLE);
                        videoViewHolder.languageView.setText(videos.get(position).getVideosLanguages().get(0).getLanguageTable().getLanguage());
                    } else {
                        videoViewHolder.languageView.setVisibility(View.GONE);
                    }
                } else {
                    videoViewHolder.languageView.setVisibility(View.GONE);
                }

                // A video without a category list hides the label before returning, so a recycled
                // holder does not keep the category of whatever item it showed before.
                if (videos.get(position).getVideosCategories() == null) {
                    videoViewHolder.categoryView.setVisibility(View.GONE);
                    return;
                }

                // Only the first category entry is shown, and its title is read from the category
                // table.
                if (videos.get(position).getVideosCategories().size() > 0) {
                    videoViewHolder.categoryView.setVisibility(View.VISIBLE);
                    videoViewHolder.categoryView.setText(videos.get(position).getVideosCategories().get(0).getCategoryTable().getTitle());
                } else {
                    videoViewHolder.categoryView.setVisibility(View.GONE);
                }


                break;
            }
        }


    }

    /**
     * Holds one video card. It handles clicks on the label, thumbnail and title, the like and
     * unlike toggles, and the delete action for downloaded videos.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final LikeButton likeButton, deleteButton;
        public LinearLayout viewsContainer;
        public ImageView thumbnailView;
        public MyTextView titleView, languageView, viewsView, categoryView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            deleteButton = itemView.findViewById(R.id.mLikeButtonDeleteImageItem);
            likeButton = itemView.findViewById(R.id.mLikeButtonFavImageItem);
            titleView = itemView.findViewById(R.id.mTextViewImageItemTitle);
            thumbnailView = itemView.findViewById(R.id.mImageViewImageItemImage);
            languageView = itemView.findViewById(R.id.mTvLanguage);
            viewsView = itemView.findViewById(R.id.mTextViewsVideo);
            viewsContainer = itemView.findViewById(R.id.linViews);
            categoryView = itemView.findViewById(R.id.mTvCategory);


            // All four views share onClick, which tells them apart by reference.
            categoryView.setOnClickListener(this);
            languageView.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);
            titleView.setOnClickListener(this);


            // The like listener keeps likedVideoIds and the stored favorites in step; both
            // handlers refresh the row so the bind step redraws from the id list.
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void unLiked(LikeButton likeButton) {
                        // Unlike path. likedIndex is the index in likedVideoIds, and that same
                        // index removes the entry from the stored favorites. A match compares
                        // Integer ids with ==, which relies on the boxed values being equal
                        // references.
                        int selectedPosition = getLayoutPosition();
                        int likedIndex =  -1;
                        for (int i = 0; i < likedVideoIds.size(); i++) {
                            if (likedVideoIds.get(i) == (videos.get(selectedPosition).getId()))
                                likedIndex = i;
                        }
                        if (likedIndex != -1) {
                            likedVideoIds.remove(likedIndex);
                            removeFavoriteVideo(likedIndex);
                            // The position callback fires only after an entry was really removed
                            // and only when removeOnUnlike was set.
                            if (removeOnUnlike) {
                                if (positionCallback != null) {
                                    positionCallback.onPositionSelected(selectedPosition);
                                }
                            }
                        }
                        // Runs even when no match was found, so the row is redrawn from
                        // likedVideoIds and the button returns to its true state.
                        notifyItemChanged(selectedPosition);
                }

                @Override
                public void liked(LikeButton likeButton) {
                    // Uses the adapter position, while unLiked uses the layout position.
                    int selectedPosition = getAdapterPosition();
                        // The contains check prevents a second save if the button fires again for
                        // an id already liked. The id and the video are appended in the same
                        // order, a like stat of one is posted, and the local like count rises by
                        // one without waiting for the server.
                        if (!likedVideoIds.contains(videos.get(selectedPosition).getId())) {
                            likedVideoIds.add(videos.get(selectedPosition).getId());
                            saveFavoriteVideo(videos.get(selectedPosition));
                            notifyItemChanged(selectedPosition);
                            postVideoStat(videos.get(selectedPosition).getId(), 1, "likes");
                            videos.get(selectedPosition).setLikes(videos.get(selectedPosition).getLikes() + 1);
                        }

                }
            });


            // Deleting runs when the delete button's animation ends, so the animation finishes
            // before the row changes.
            deleteButton.setOnAnimationEndListener(new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(LikeButton likeButton) {
                    final int selectedPosition = getAdapterPosition();
                    Boolean isInList = false;
                    DownloadListStore downloadStore = new DownloadListStore(activity.getApplicationContext());
                    // A null result from the download store becomes an empty list, so the loops
                    // below need no further null checks.
                    ArrayList<Video> storedList = downloadStore.loadDownloads();
                    if (storedList != null) {
                    } else {
                        storedList = new ArrayList<>();
                    }
                    if (storedList != null)
                        for (int i = 0; i < storedList.size(); i++) {
                            if (storedList.get(i).getId() == videos.get(selectedPosition).getId())
                                isInList = true;

                        }
                    // The new list leaves out every stored entry with this id, not just the first
                    // one.
                    if (isInList) {
                        String path = videos.get(selectedPosition).getLocal();
                        ArrayList<Video> newList = new ArrayList<>();
                        for (int i = 0; i < storedList.size(); i++) {
                            if (storedList.get(i).getId() != videos.get(selectedPosition).getId())
                                newList.add(storedList.get(i));
                        }

                        // In local mode the host is told the position before the store is saved
                        // and the file is removed.
                        if (isLocalList) {
                            if(positionCallback!=null){
                                positionCallback.onPositionSelected(selectedPosition);
                            }
                        }
                        downloadStore.saveDownloads(newList);
                        Uri uri =
                                FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
                        File file = new File(path);
                        // The file is deleted only if it exists, and a media scan broadcast for
                        // its path follows so media indexes can drop it.
                        if (file.exists()) {
                            file.delete();
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                    }


                    // Runs even when the video was not in the download list, redrawing the row in
                    // either case.
                    notifyItemChanged(selectedPosition);

                }
            });


        }

        /**
         * The language and category labels open FindVAct with the first entry's id as "query", its
         * name as "title" and a "SearchFrom" tag. The labels are visible only when that list has
         * an entry, which get(0) relies on. Other views go to itemClickListener.
         */
        @Override
        public void onClick(View view) {

            if (view == languageView || view == categoryView) {
                Intent intent = new Intent(activity, FindVAct.class);
                if (view == languageView) {
                    intent.putExtra("query", "" + videos.get(getLayoutPosition()).getVideosLanguages().get(0).getLanguageTable().getId());
                    intent.putExtra("title", videos.get(getLayoutPosition()).getVideosLanguages().get(0).getLanguageTable().getLanguage());
                    intent.putExtra("SearchFrom", "Language");
                } else {
                    intent.putExtra("query", "" + videos.get(getLayoutPosition()).getVideosCategories().get(0).getCategoryId());
                    intent.putExtra("SearchFrom", "Category");
                    intent.putExtra("title",  videos.get(getLayoutPosition()).getVideosCategories().get(0).getCategoryTable().getTitle());
                }
                activity.startActivity(intent);
                // Replaces the default activity transition with the app's enter and exit
                // animations.
                activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            } else {
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    /**
     * Sends a stat, such as a like count, asynchronously through Retrofit's enqueue. The reply is
     * parsed but nothing acts on success or failure, so the local like count set in liked() stands
     * either way.
     */
    public void postVideoStat(Integer videoId, Integer count, String type) {

        retrofit2.Call<JsonObject> call = ApiClient.getRetrofit().create(VideoApi.class).addLikes(videoId, count, type);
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


    /**
     * Holder for view type 0; it keeps no views and is never bound.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);

        }
    }


    /**
     * The horizontal layout manager is set once when the holder is created; the category adapter
     * is replaced on each bind.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayoutManager categoryLayoutManager;

        public RecyclerView categoryList;

        public CategoryViewHolder(View view) {
            super(view);
            categoryList = itemView.findViewById(R.id.recyclerViewCategory);
            categoryLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            categoryList.setHasFixedSize(true);
            categoryList.setLayoutManager(categoryLayoutManager);
        }
    }

    /**
     * Only position 0 is refreshed, so the category strip must be the first row for new categories
     * to show.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyItemChanged(0);
    }

    /**
     * Null when the four-argument constructor is used, which is why every use is guarded.
     */
    app.network.PositionCallback positionCallback;

    /**
     * Full form: chains to the base constructor, which loads liked ids and wires PeekAndPop, then
     * sets both mode flags and the callback.
     */
    public VideoListAdapter(List<Video> videos, Activity activity, PeekAndPop peekAndPop, Boolean removeOnUnlike, Boolean isLocalList, app.network.ItemClickListener itemClickListener, app.network.PositionCallback positionCallback) {
        this(videos, activity, peekAndPop, itemClickListener);
        this.removeOnUnlike=removeOnUnlike;
        this.isLocalList=isLocalList;
        this.positionCallback=positionCallback;
    }

    /**
     * Same as the full form but leaves isLocalList false, so cards stay in remote mode.
     */
    public VideoListAdapter(List<Video> videos, Activity activity, PeekAndPop peekAndPop, Boolean removeOnUnlike, app.network.ItemClickListener itemClickListener, app.network.PositionCallback positionCallback) {
        this(videos, activity, peekAndPop, itemClickListener);
        this.removeOnUnlike=removeOnUnlike;
        this.positionCallback=positionCallback;
    }

    /**
     * The base constructor that the others chain to.
     */
    public VideoListAdapter(final List<Video> videos, final Activity activity, PeekAndPop peekAndPop, app.network.ItemClickListener itemClickListener) {
        this.videos = videos;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
        this.peekAndPop = peekAndPop;
        // Must come after activity is assigned, because loadLikedVideoIds reads it to build the
        // favorites store.
        loadLikedVideoIds();


        // Holding on a peeked thumbnail gives a 40 ms vibration; leave and release do nothing.
        peekAndPop.setOnHoldAndReleaseListener(new PeekAndPop.OnHoldAndReleaseListener() {

            @Override
            public void onHold(View v, int position) {
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(40);
            }

            @Override
            public void onLeave(View v, int position) {


            }

            @Override
            public void onRelease(View view, int position) {

            }
        });

        peekAndPop.setOnGeneralActionListener(new PeekAndPop.OnGeneralActionListener() {

            @Override
            public void onPop(View v, int position) {
                // Releasing the player and clearing the factories means the next peek builds
                // everything fresh; any exception here is swallowed so closing the peek cannot
                // crash the list.
                try {
                    releasePlayer();
                    bandwidthMeter = null;
                    dataSourceFactory = null;

                    timelineWindow = null;
                } catch (Exception       e) {
                }

            }

            // Finds the peek view's player, title and loader views, then builds the meter and data
            // source factory before calling playVideo, which reads all of them, so this order is
            // required.
            @Override
            public void onPeek(View view, int position) {

                playerView = peekAndPop.getPeekView().findViewById(R.id.video_view_dialog_image);
                MyTextView textViewTitle = peekAndPop.getPeekView().findViewById(R.id.text_view_view_dialog_title);
                loader = peekAndPop.getPeekView().findViewById(R.id.mLoader);
                textViewTitle.setText(videos.get(position).getTitle());

                playWhenReady = true;
                bandwidthMeter = new DefaultBandwidthMeter();
                // The bandwidth meter is also passed as the transfer listener, so it measures the
                // data the factory downloads.
                dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity.getApplication(), "mediaPlayerSample"), (TransferListener) bandwidthMeter);
                timelineWindow = new Timeline.Window();
                controllerView = peekAndPop.getPeekView().findViewById(R.id.exo_controller);
                loader.setVisibility(View.VISIBLE);
                playVideo(position);
            }
        });

    }

    /**
     * The count includes every row type, including category, ad and empty rows, since all come
     * from videos.
     */
    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Each Video supplies its own view type, so a row can only be a category strip or an ad if the
     * list holds a Video entry for it.
     */
    @Override
    public int getItemViewType(int position) {
        return videos.get(position).getViewType();
    }


    /**
     * The native ad is attached in the constructor, so each holder loads its ad once and keeps it
     * when recycled.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        LinearLayout adContainer;

        AdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.ad_view);
            new NativeAdManager(activity, adContainer);
        }
    }


}
