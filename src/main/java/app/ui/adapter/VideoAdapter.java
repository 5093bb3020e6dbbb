/*
 * Shows a list of videos in a RecyclerView. Rows whose model says they are videos get a player
 * with like, download and share controls, and every other row gets a full-screen ad holder. Likes
 * and downloads are kept in two local stores, and the adapter caches their video ids in likedIds
 * and downloadedIds so binding can set button states without reading storage. Download and share
 * clicks both start a DownloadTask, which saves the file under a StatusVideos folder on external
 * storage and records it in the download store; share requests then open the system share sheet.
 * Like, download and share counts go to the server through the same addLikes call with a field
 * name, and the adapter-wide inProgress flag blocks new download or share clicks while any
 * progress overlay is shown.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.like.LikeButton;
import com.like.OnLikeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonObject;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import app.ads.FullScreenAdManager;
import app.network.ApiClient;
import app.network.ResponseParser;
import app.network.VideoApi;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AnimBtn;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.DownloadListStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.FavoriteVideoStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.PrefsHelper;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.ViewUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.jzvideo_custom.JZVideoPlayerStandard;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Response_Model;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Model_cls.CircleProgressBar;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

/**
 * Besides the caller's video list, the adapter holds the two id caches and the in-progress flags
 * that every row's buttons share.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Video> videos;
    /**
     * Every video row uses this one type. getItemViewType moves all other types past it, so
     * onCreateViewHolder can tell the two kinds apart with one comparison. Being static, a change
     * here affects every adapter instance.
     */
    public static int videoViewType = 2;
    private Context context;
    private FavoriteVideoStore likeStore;
    /**
     * Ids of videos in the favorites store, rebuilt by refreshLikedIds and read by
     * onBindViewHolder to set each like button.
     */
    private List<Integer> likedIds = new ArrayList<>();
    private DownloadListStore downloadStore;
    /**
     * Ids of videos in the download store, rebuilt by refreshDownloadedIds and read by
     * onBindViewHolder to check and disable the download button.
     */
    private List<Integer> downloadedIds = new ArrayList<>();
    /**
     * Passed to each DownloadTask and used as the extension of every saved file name.
     */
    private String fileExtension="mp4";
    /**
     * Both flags start false. setProgressVisible sets inProgress, and the download button also
     * checks isLocked.
     */
    private Boolean isLocked=false,inProgress=isLocked;

    /**
     * Keeps the caller's list itself rather than a copy, so setVideos and count updates change
     * that same list. Both id caches are loaded before the first bind, so liked and downloaded
     * rows show their state right away.
     */
    public VideoAdapter(Context ctx, ArrayList<Video> videos, int videoViewType) {
        this.videos = videos;
        context = ctx;
        refreshLikedIds();
        refreshDownloadedIds();
        new PrefStore(ctx);
    }

    /**
     * Rebuilds likedIds from a fresh favorites store and skips duplicate ids. A null result from
     * the store leaves the cache empty.
     */
    public void refreshLikedIds(){
        likeStore = new FavoriteVideoStore(context);
        List<Video> favorites = likeStore.getFavorites();
        likedIds.clear();
        if (favorites != null){
            for (int i = 0; i<favorites.size(); i++) {
                if(!likedIds.contains(favorites.get(i).getId()))
                    likedIds.add(favorites.get(i).getId());
            }
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it change what the adapter shows.
     */
    public ArrayList<Video> getVideos(){
        return videos;
    }

    @Override
    public int getItemCount() {
        // The count covers every row, ad rows included.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows whose model view type is 2 share the single video type. Every other row returns its
        // own position moved past videoViewType, so each one gets a distinct type that never
        // equals the video type and is built as an ad holder in onCreateViewHolder. For example, a
        // non-video row at position 7 reports type 10.
        return videos.get(position).getViewType() == 2 ? videoViewType : position + videoViewType + 1;
    }

    /**
     * Rebuilds downloadedIds from the download store in the same way, skipping duplicates and
     * leaving the cache empty on a null result.
     */
    public void refreshDownloadedIds(){
        downloadStore = new DownloadListStore(context);
        List<Video> downloads = downloadStore.loadDownloads();
        downloadedIds.clear();
        if (downloads != null){
            for (int i = 0; i<downloads.size(); i++) {
                if(!downloadedIds.contains(downloads.get(i).getId()))
                    downloadedIds.add(downloads.get(i).getId());
            }
        }
    }

    /**
     * Fetches one video on a background thread and shows percent progress in the row it was
     * started from. The arguments must come in this order: full URL, title, extension, adapter
     * position as an Integer, and the request type string. A failing cast ends in the catch and a
     * null result.
     */
    class DownloadTask extends AsyncTask<Object, String, String> {

        /**
         * Starts at a value that no real percent takes, so the first update is always drawn.
         */
        private String lastProgress="-100";
        private boolean running=true;
        VideoViewHolder viewHolder;
        /**
         * The adapter position taken at click time. Every item lookup in the task uses it, so the
         * task stays tied to the item that was clicked.
         */
        private int position;
        /**
         * Either "com.android.download" from the download button or "com.android.all" from the
         * share button.
         */
        private String downloadType;



        public DownloadTask(VideoViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        /**
         * Returns true only when the path exists and is a directory. A plain file with that name
         * gives false.
         */
        public boolean directoryExists(String path) {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // The row and the request type are read first, so onPostExecute has them even when
                // the URL below is malformed.
                this.position = (int) params[3];
                this.downloadType = (String) params[4];
                URL url = new URL((String) params[0]);
                String name = (String) params[1];
                String ext = (String) params[2];
                Log.v("v", (String) params[0]);
                URLConnection connection = url.openConnection();
                // Asking for identity encoding keeps the server from compressing the body, so the
                // reported length matches the bytes written and the size check below compares like
                // with like.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();

                // The length comes from this first connection, and the data is read below through
                // a separate stream opened by url.openStream(). getContentLength returns -1 when
                // the server sends no length.
                int lengthOfFile = connection.getContentLength();
                Log.v("lenghtOfFile", "" + lengthOfFile);
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                String root = Environment.getExternalStorageDirectory().toString();
                // All downloads share this one folder at the root of external storage.
                String dir = root + "/StatusVideos/";
                if (directoryExists(dir)) {
                    Log.v("dir", "is exist");
                } else {
                    File newFile = new File(dir);
                    if (newFile.mkdirs()) {
                        Log.v("dir", "is created 1");
                    } else {
                        Log.v("dir", "not created 1");
                    }
                    if (newFile.mkdir()) {
                        Log.v("dir", "is created 2");
                    } else {
                        Log.v("dir", "not created 2");
                    }
                }
                // Slashes in the title become underscores so the title does not create subfolders,
                // and the video id is added so videos with the same title get different files. For
                // example, title "a/b", id 42 and ext "mp4" give "a_b_42.mp4". The same name is
                // built again for the scan and the return value.
                File newFile = new File(dir + name.replace("/", "_") + "_" + videos.get(position).getId() + "." + ext);
                // If a file with this name and the reported length already exists, nothing is
                // fetched. The existing path still goes on to the media scan and is returned as a
                // success. A shorter file, left by a transfer that failed, is fetched again.
                if (!newFile.exists() || newFile.length() != lengthOfFile) {
                    Log.v("dir", "file is exist");
                    OutputStream output = new FileOutputStream(dir + name.toString().replace("/", "_") + "_" + videos.get(position).getId() + "." + ext);
                    // The file is copied in 1024-byte chunks, and progress is published after each
                    // one.
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // total is a long, so total * 100 does not overflow on large files. For
                        // example, 524288 bytes read of 2097152 gives 52428800 / 2097152 = 25
                        // percent.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                        if (!running) {
                            Log.v("v", "not rurning");
                        }
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                // If the media-scan step throws, the task returns null even though the file was
                // already written.
                try {
                    // Asks the media scanner to index the saved file so gallery apps can find it.
                    // The completion callback does nothing.
                    MediaScannerConnection.scanFile(context,
                            new String[]{dir + name.toString().replace("/", "_") + "_" + videos.get(position).getId() + "." + ext}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    // From Lollipop on, a scan broadcast is sent for this one file. On older
                    // versions, a media-mounted broadcast covers the whole external storage root.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(dir + name.replace("/", "_") + "_" + videos.get(position).getId() + "." + ext);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        context.sendBroadcast(mediaScanIntent);
                    } else {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                } catch (Exception e) {
                    return null;
                }
                // Any non-null return counts as success in onPostExecute, whether the file was
                // fetched now or was already complete.
                return dir + name.replace("/", "_") + "_" + videos.get(position).getId() + "." + ext;
            } catch (Exception e) {
                // A bad URL, network error or write error all end here and give a null result.
                return null;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Clearing running is the only effect of cancelling beyond the base class; the copy
            // loop reads the flag on each chunk.
            this.running = false;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Update UI With New Data
            try {
                // Progress arrives as text. A repeat of the last value is skipped, so the overlay
                // only redraws when the percent changes. A value that does not parse is dropped by
                // the empty catch.
                if (!progress[0].equals(lastProgress)) {
                    lastProgress = progress[0];
                    Log.v("download", progress[0] + "%");
                    setProgressVisible(viewHolder,true);
                    setProgress(viewHolder,Integer.parseInt(progress[0]));
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing the overlay before the background work starts also sets inProgress, so later
            // download and share clicks on any row are ignored until onPostExecute hides it.
            setProgressVisible(viewHolder,true);
            Log.v("prepost", "ok");
        }
        @Override
        protected void onPostExecute(String result) {
            // Hiding the overlay clears inProgress first, so the buttons work again whether the
            // result is a success or a failure.
            setProgressVisible(viewHolder,false);
            // Null means no path came back. The download count is still sent. If the item already
            // has a local path and this was a share request, that file is shared. Otherwise a
            // failure message is shown.
            if (result == null) {
                // The item is looked up through the stored position argument, not through the
                // holder, which may show another item or none by the time the task completes.
                incrementDownloadCount(viewHolder,position,1,"downloads");
                if(videos.get(position).getLocal()!=null){
                    switch (downloadType){
                        case "com.android.all":
                            shareFile(viewHolder,videos.get(position).getLocal());
                            break;
                    }
                }else{
                    try {
                        // The toast uses the application instance from AppController, and any
                        // exception while showing it is swallowed.
                        Toasty.error(AppController.getInstance(), context.getString(R.string.download_failed), Toast.LENGTH_SHORT, true).show();
                    }catch (Exception e){
                        return;
                    }
                }
            } else {
                incrementDownloadCount(viewHolder,position,1,"downloads");
                // The local path goes to the download store, but downloadedIds is not refreshed
                // here, so the download button keeps its current state until refreshDownloadedIds
                // runs.
                markDownloaded(result,position);
                // Only the share button's "com.android.all" request opens the share sheet; the
                // download button's "com.android.download" request only records the download.
                switch (downloadType){
                    case "com.android.all":
                        shareFile(viewHolder,result);
                        break;
                }
            }
        }

        /**
         * Counts a share first, then offers the file through a FileProvider content URI whose
         * authority is the package name plus ".provider". FileProvider throws if no provider with
         * that authority is declared.
         */
        public void shareFile(VideoViewHolder viewHolder,String path){
            incrementShareCount(viewHolder,position,1,"share");
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", new File(path));
            Intent share = new Intent();
            share.setAction(android.content.Intent.ACTION_SEND);
            share.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.download_more_from_link));
            share.putExtra(android.content.Intent.EXTRA_STREAM,uri);
            // The MIME type comes from the video's own type field, not from the extension.
            share.setType(videos.get(position).getType());
            // Lets the app chosen in the chooser read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // The chooser title is the share_via string followed by the app name. If no
                // activity can take the intent, an error toast is shown instead.
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share_via) + " " + context.getString(R.string.app_name)));
            }catch (ActivityNotFoundException e){
                Toasty.error(context, context.getString(R.string.app_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

    }

    /**
     * Runs on every bind. It adds one to the item's local view count each time the row is bound
     * and replaces all three listeners, so a recycled holder never keeps listeners for its old
     * item. Each listener reads the holder's current adapter position when it fires, not the
     * position captured at bind time.
     */
    private void setupItemActions(final VideoViewHolder holder) {
        videos.get(holder.getAdapterPosition()).setViews(videos.get(holder.getAdapterPosition()).getViews()+1);
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void unLiked(LikeButton likeButton) {
                // Unliking updates the favorites store and lowers the shown count; this count
                // change stays local.
                int pos = holder.getAdapterPosition();
                toggleLocalLike(pos);
                int likes = videos.get(pos).getLikes()-1;
                holder.likeCountView.setText(ViewUtils.formatCount(likes));
                videos.get(pos).setLikes(likes);
            }
            @Override
            public void liked(LikeButton likeButton) {
                // Liking updates the store, sends a +1 "likes" action without waiting for the
                // reply, and raises the shown count at once.
                int pos = holder.getAdapterPosition();
                toggleLocalLike(pos);
                sendAction(videos.get(pos).getId(), 1, "likes");
                Log.d("Adapter Like Position", pos + "");
                int likes = videos.get(pos).getLikes()+1;
                holder.likeCountView.setText(ViewUtils.formatCount(likes));
                videos.get(pos).setLikes(likes);
            }
        });
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while isLocked is set or while any row's progress overlay is shown.
                if(isLocked==false&&inProgress==false) {
                    String baseUrl = PrefsHelper.getInstance().getString("baseUrlVideo", "");
                    // From Honeycomb on, the thread pool executor lets the task run alongside
                    // other AsyncTasks instead of waiting on the default serial executor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask(holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                baseUrl + videos.get(holder.getAdapterPosition()).getUrl(), videos.get(holder.getAdapterPosition()).getTitle(), fileExtension,holder.getAdapterPosition(),"com.android.download");
                    } else {
                        new DownloadTask(holder).execute(baseUrl + videos.get(holder.getAdapterPosition()).getUrl(), videos.get(holder.getAdapterPosition()).getTitle(), fileExtension, holder.getAdapterPosition(),"com.android.download");
                    }
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share checks only inProgress. It goes through the same download path, reusing a
                // complete existing file, and shares once the task finishes.
                if(inProgress==false) {
                    String baseUrl = PrefsHelper.getInstance().getString("baseUrlVideo", "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask(holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                baseUrl + videos.get(holder.getAdapterPosition()).getUrl(), videos.get(holder.getAdapterPosition()).getTitle(), fileExtension, holder.getAdapterPosition(),"com.android.all");
                    } else {
                        new DownloadTask(holder).execute(baseUrl + videos.get(holder.getAdapterPosition()).getUrl(), videos.get(holder.getAdapterPosition()).getTitle(), fileExtension, holder.getAdapterPosition(),"com.android.all");
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only videoViewType gets the video layout. Every other type, including each ad row's own
        // number, inflates the ad layout.
        if (viewType == videoViewType) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_v_list, parent, false));
        } else {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_full_screen_app, parent, false));
        }
    }

    /**
     * Sends an addLikes request with the id, amount and field name without waiting for or acting
     * on the reply. Failures are ignored.
     */
    public void sendAction(Integer id, Integer value, String field) {
        Call<JsonObject> call = ApiClient.getRetrofit().create(VideoApi.class).addLikes(id,value,field);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Response_Model responseModel = ResponseParser.parseResponse(response.body());
                responseModel.isSuccess();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only video holders are filled here; ad holders do their setup in their constructor.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            Log.d("Adapter onBind Position", position + "");
            Video video = videos.get(position);
            // The player URL is the stored base video URL plus the item's relative URL. If the
            // preference is missing, the empty default leaves the relative URL alone.
            String baseUrl = PrefsHelper.getInstance().getString("baseUrlVideo", "");
            Log.d("baseUrlImage", baseUrl);
            videoViewHolder.videoPlayer.setUp(baseUrl+video.getUrl(), 1, "");
            // Counts are shown as raw numbers here, while the update paths format them with
            // ViewUtils.formatCount.
            videoViewHolder.likeCountView.setText(String.valueOf(video.getLikes()));
            videoViewHolder.downloadCountView.setText(String.valueOf(video.getDownloads()));
            videoViewHolder.shareCountView.setText(String.valueOf(video.getShare()));
            videoViewHolder.viewCountView.setText(video.getViews()+"");
            String baseUrlImage = PrefsHelper.getInstance().getString("baseUrlImage", "");
            RequestManager requestManager = Glide.with(context);
            StringBuilder imageUrl = new StringBuilder();
            imageUrl.append(baseUrlImage);
            // The thumbnail URL is the stored base image URL followed by the media table's URL.
            try {
                imageUrl.append(video.getMediaTable().getUrl());
            } catch (Exception e) {
                // without media info the thumbnail is loaded from the base URL only
            }
            // Disk caching is turned off, so thumbnails are not read from Glide's disk cache. The
            // placeholder shows until the image loads.
            RequestBuilder thumbnailRequest = requestManager.load(imageUrl.toString())
                    .placeholder(R.drawable.ic_ph_portrait)
                    .dontAnimate()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
            thumbnailRequest.into(videoViewHolder.videoPlayer.thumbImageView);
            setupItemActions(videoViewHolder);
            // Both branches set the state explicitly, because a reused holder may still show the
            // previous item's state.
            if (likedIds.contains(video.getId())) {
                videoViewHolder.likeButton.setLiked(true);
            } else {
                videoViewHolder.likeButton.setLiked(false);
            }
            // A downloaded row keeps its download button checked and disabled, while share stays
            // usable.
            if (downloadedIds.contains(video.getId())){
                videoViewHolder.downloadButton.setChecked(true);
                videoViewHolder.downloadButton.setEnabled(false);
            }else{
                videoViewHolder.downloadButton.setChecked(false);
                videoViewHolder.downloadButton.setEnabled(true);
            }
        }
    }

    /**
     * Each call adds one to the download count of the video at pos, but only after the server
     * confirms; the holder shows it if it still shows that video.
     */
    public void incrementDownloadCount(final VideoViewHolder holder, final int pos, Integer value, String field) {
        // Uses the same addLikes call as likes; the field argument, "downloads" from DownloadTask,
        // names the counter.
        Call<JsonObject> call = ApiClient.getRetrofit().create(VideoApi.class).addLikes(videos.get(pos).getId(),value,field);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Response_Model responseModel = ResponseParser.parseResponse(response.body());
                if(responseModel.isSuccess()){
                    // The holder may be showing a different item, or none, when the reply
                    // arrives, so its text changes only while it still shows pos. The count
                    // changes only on a successful reply.
                    int downloads = videos.get(pos).getDownloads()+1;
                    if (holder.getAdapterPosition() == pos)
                        holder.downloadCountView.setText(ViewUtils.formatCount(downloads));
                    videos.get(pos).setDownloads(downloads);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Follows the same pattern for shares: on a successful reply the model count rises by one, and
     * the holder's text changes only if it still shows pos.
     */
    public void incrementShareCount(final VideoViewHolder holder, final int pos, Integer value, String field) {
        Call<JsonObject> call = ApiClient.getRetrofit().create(VideoApi.class).addLikes(videos.get(pos).getId(),value,field);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Response_Model responseModel = ResponseParser.parseResponse(response.body());
                if(responseModel.isSuccess()){
                    // For example, a video with 9 shares becomes 10 in the model, and the text is
                    // formatted by ViewUtils.formatCount.
                    int shares = videos.get(pos).getShare()+1;
                    if (holder.getAdapterPosition() == pos)
                        holder.shareCountView.setText(ViewUtils.formatCount(shares));
                    videos.get(pos).setShare(shares);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Removes the video from the favorites store if an entry with its id is there, and otherwise
     * adds a copy of its fields. Either way the whole list is saved back.
     */
    public void toggleLocalLike(int position){
        FavoriteVideoStore favoriteStore = new FavoriteVideoStore(context);
        List<Video> videoList = favoriteStore.getFavorites();
        if(videoList==null)
            videoList = new ArrayList<>();
        Boolean exist = false;
        for(int i=0;i<videoList.size();i++){
            if(videoList.get(i).getId()==videos.get(position).getId()){
                exist=true;
            }
        }
        if (exist==true){
            // Removal keeps every other entry in its original order.
            ArrayList<Video> newList = new ArrayList<>();
            for(int i=0;i<videoList.size();i++){
                if(videoList.get(i).getId()!=videos.get(position).getId()){
                    newList.add(videoList.get(i));
                }
            }
            favoriteStore.saveFavorites(newList);
        }else{
            ArrayList<Video> newList = new ArrayList<>();
            for(int i=0;i<videoList.size();i++){
                newList.add(videoList.get(i));
            }
            // A new Video is filled field by field instead of storing the adapter's list item
            // itself.
            Video video = new Video();
            video.setId(videos.get(position).getId());
            video.setMedia_id(videos.get(position).getMedia_id());
            video.setTitle(videos.get(position).getTitle());
            video.setCreated(videos.get(position).getCreated());
            video.setEnabled(videos.get(position).getEnabled());
            video.setTags(videos.get(position).getTags());
            video.setLikes(videos.get(position).getLikes());
            video.setViews(videos.get(position).getViews());
            video.setShare(videos.get(position).getShare());
            video.setDownloads(videos.get(position).getDownloads());
            video.setDescription(videos.get(position).getDescription());
            video.setMediaTable(videos.get(position).getMediaTable());
            video.setVideosCategories(videos.get(position).getVideosCategories());
            video.setVideosLanguages(videos.get(position).getVideosLanguages());
            newList.add(video);
            favoriteStore.saveFavorites(newList);
        }
        // Rebinding reads likedIds, so it follows the store at once.
        refreshLikedIds();
    }

    /**
     * Adds the video and its local file path to the download store unless an entry with that id is
     * already there, so a repeat download keeps the path stored first.
     */
    public void markDownloaded(String local,int position){
        DownloadListStore downloadListStore = new DownloadListStore(context);
        List<Video> videoList = downloadListStore.loadDownloads();
        if(videoList==null)
            videoList = new ArrayList<>();
        Boolean exist = false;
        for(int i=0;i<videoList.size();i++){
            if(videoList.get(i).getId()==videos.get(position).getId()){
                exist=true;
            }
        }
        if (exist!=true){
            ArrayList<Video> newList = new ArrayList<>();
            for(int i=0;i<videoList.size();i++){
                newList.add(videoList.get(i));
            }
            Video video = new Video();
            video.setId(videos.get(position).getId());
            video.setMedia_id(videos.get(position).getMedia_id());
            video.setTitle(videos.get(position).getTitle());
            video.setCreated(videos.get(position).getCreated());
            video.setEnabled(videos.get(position).getEnabled());
            video.setTags(videos.get(position).getTags());
            video.setLikes(videos.get(position).getLikes());
            video.setViews(videos.get(position).getViews());
            video.setShare(videos.get(position).getShare());
            video.setDownloads(videos.get(position).getDownloads());
            video.setDescription(videos.get(position).getDescription());
            video.setMediaTable(videos.get(position).getMediaTable());
            video.setVideosCategories(videos.get(position).getVideosCategories());
            video.setVideosLanguages(videos.get(position).getVideosLanguages());
            // Unlike the favorites copy, this entry also keeps the video field and the local path.
            video.setVideo(videos.get(position).getVideo());
            video.setLocal(local);
            newList.add(video);
            downloadListStore.saveDownloads(newList);
        }
    }

    /**
     * Besides the overlay, this sets the adapter-wide inProgress flag, so one row's download
     * blocks download and share clicks on every row until it ends.
     */
    public void setProgressVisible(VideoViewHolder viewHolder,Boolean visible){
        if(visible)
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
        else
            viewHolder.progressLayout.setVisibility(View.GONE);
        this.inProgress=visible;
    }

    public void setProgress(VideoViewHolder viewHolder,int percent){
        viewHolder.progressBar.setProgress(percent);
        // The text reads as the downloading string, the percent and a percent sign, for example
        // "<downloading> 25 %".
        viewHolder.progressText.setText(context.getString(R.string.downloading)+" "+percent+" %");
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets values on
     * them.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView likeCountView, downloadCountView, viewCountView, shareCountView;
        private LikeButton likeButton;
        private AnimBtn shareButton, viewButton, downloadButton;
        public JZVideoPlayerStandard videoPlayer;
        private RelativeLayout progressLayout;
        private TextView progressText;
        private ProgressBar progressBar;


        public VideoViewHolder(View view) {
            super(view);
            videoPlayer = view.findViewById(R.id.videoPlayer);
            FloatingActionButton coinButton = view.findViewById(R.id.mFloatingActionButtonCoin);
            CircleProgressBar pointProgressBar = view.findViewById(R.id.mPointProgreesbar);
            likeCountView = view.findViewById(R.id.text_view_reaction_count);
            downloadCountView = view.findViewById(R.id.tv_download_count);
            shareCountView = view.findViewById(R.id.tv_share_count);
            viewCountView = view.findViewById(R.id.tv_view_count_video);
            viewButton = view.findViewById(R.id.mIvView);
            likeButton = view.findViewById(R.id.btn_fav_video);
            shareButton = view.findViewById(R.id.btn_share_video);
            downloadButton = view.findViewById(R.id.btn_download_video);
            progressLayout = view.findViewById(R.id.relative_layout_progress_fragement_video);
            progressBar = view.findViewById(R.id.mProgress);
            progressText = view.findViewById(R.id.tv_progress_video);
            // The view button stays checked and disabled, a fixed marker beside the view count.
            viewButton.setChecked(true);
            viewButton.setEnabled(false);
        }
    }

    /**
     * Casts the adapter's context to Activity when the ad manager is created, so any list with ad
     * rows needs an Activity context; otherwise a ClassCastException is thrown.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
            LinearLayout adContainer = itemView.findViewById(R.id.ad_view);
            new FullScreenAdManager((Activity) context, null);
        }
    }

    /**
     * Refills the existing list in place, so the list from getVideos or the constructor sees the
     * change, and notifyDataSetChanged rebinds every row. Passing the adapter's own list empties
     * it, because clear runs before addAll.
     */
    public void setVideos(ArrayList<Video> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

}
