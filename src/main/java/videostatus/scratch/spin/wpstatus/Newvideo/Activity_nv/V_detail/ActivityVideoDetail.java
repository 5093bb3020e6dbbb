/*
 * Plays one video on a detail screen and offers download, sharing and favorite actions for it.
 * onCreate wires the views, reads the video from the intent and calls setupVideo. setupVideo picks
 * a local file or an encoded remote URL, starts playback once the player is prepared and then
 * calls setupActions to bind the buttons. The download, WhatsApp, Instagram, Facebook and share
 * buttons each pass a numeric action code to startDownload, which asks for storage permission,
 * opens an existing file or enqueues a download. Progress arrives through a DownloadManager
 * listener and a per-download callback, and a 15-second timer started on first playback grants 10
 * coins when it ends.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_detail;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.clans.fab.FloatingActionButton;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.home.BaseActivity;

import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.Model_cls.CircleProgressBar;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.ActionCallback;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.DownloadManager;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.SettingsPreferences;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.VideoFileUtils;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.ModelVideo;

public class ActivityVideoDetail extends BaseActivity {

    /**
     * The video shown on this screen, taken in onCreate from the VideoListData intent extra;
     * setupVideo binds nothing when it is null.
     */
    public ModelVideo video;
    VideoView videoView;
    TextView viewCountText, titleText;
    ImageView downloadButton, thumbView, backButton, shareButton,
            favButton, facebookButton, instaButton, cancelDownloadButton, whatsappButton;
    /**
     * 1 once the orientation listener last saw the device in portrait, 0 otherwise; it starts at
     * 0, so the first portrait reading counts as a change.
     */
    public int orientationState;
    FrameLayout progressLayout;
    CircularProgressBar downloadProgress;
    private FavoriteDatabase favDb;

    /**
     * Shared by the download, WhatsApp, Instagram, Facebook and share buttons, so a tap on any of
     * them blocks all five until unlockClicksAfter clears it.
     */
    public boolean clickLocked = false;
    private CircleProgressBar pointProgress;
    /**
     * Ticks counted by the coin timer; the bar shows tickCount * 100 / 15, so 6 ticks give 40.
     */
    int tickCount = 0;
    SettingsPreferences settingsPrefs;
    private FloatingActionButton favFab;

    LinearLayout adContainer;
    CountDownTimer coinTimer;
    OrientationEventListener orientationListener;
    DownloadManager.Listener downloadListener;

    /**
     * Runs a 15-second countdown that ticks each second and fills pointProgress, then pays out
     * when it ends; the prepared listener in setupVideo calls it.
     */
    private void startCoinTimer() {
        pointProgress.setProgress(0);
        coinTimer = new CountDownTimer(15*1000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + tickCount + millisUntilFinished);
                tickCount++;
                // Integer division rounds down: 7 ticks give 700 / 15 = 46.
                pointProgress.setProgress(tickCount * 100 / 15);
            }

            @Override
            public void onFinish() {
                tickCount++;
                // Forces a full bar, since the ticks counted during the countdown need not add up
                // to exactly 100.
                pointProgress.setProgress(100);
                Log.e("jshja", "CoinAdded: " );
                favFab.setImageResource(R.drawable.iconcoin_true);
                favFab.setPadding(15, 15, 15, 15);

                Toast.makeText(ActivityVideoDetail.this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // The 10 coins are recorded both in the reward_coins preference and through
                // AppUtils.addPoints.
                settingsPrefs.putIntPref("reward_coins", settingsPrefs.getIntPref("reward_coins", 0) + 10);

                AppUtils.addPoints(10);
                // videoCount is stored as a string, so it is parsed, incremented and stored back;
                // "4" becomes "5".
                AppUtils.saveString("videoCount", String.valueOf(Integer.parseInt(AppUtils.getVideoCount()) + 1));

                // A full-screen ad follows each completed reward.
                new FullScreenAdManager(ActivityVideoDetail.this, null);
            }

        };

        coinTimer.start();
    }

    private void loadThumbnail() {
        // Glide is bound to the application-wide instance, so the request is not tied to this
        // activity's lifecycle.
        Glide.with(AppController.getInstance())
                .load(video.getThumb())
                .into(thumbView);
    }


    /**
     * Clears clickLocked after the delay by posting to a Handler on the calling thread's looper,
     * which is the main thread for the button listeners here; 500 re-enables taps half a second
     * later.
     */
    public void unlockClicksAfter(int delayInMilliseconds) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, delayInMilliseconds);
    }

    @Override
    public void onBackPressed() {
        // Leaving stops the coin timer, as LandscapeVideoAct does, so no reward comes after the
        // screen is closed.
        if (coinTimer != null) coinTimer.cancel();
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_video_detail);
        settingsPrefs = new SettingsPreferences(this);

        pointProgress = findViewById(R.id.mPointProgreesbar);

        //setup banner ad
        adContainer = findViewById(R.id.ad_view);
        new BannerAdManager(this, adContainer);
        favFab = findViewById(R.id.mFloatingAction);


        Toolbar toolbar = findViewById(R.id.toolbar);

        titleText = findViewById(R.id.video_detail_tv_name);
        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewCountText = findViewById(R.id.video_detail_tv_viewcount);
        thumbView = findViewById(R.id.imageViewThumbDetails);
        downloadButton = findViewById(R.id.video_detail_iv_download);
        cancelDownloadButton = findViewById(R.id.imgCancelDownload);
        progressLayout = findViewById(R.id.layoutProgress);
        shareButton = findViewById(R.id.video_detail_iv_share);
        instaButton = findViewById(R.id.video_detail_iv_insta);
        facebookButton = findViewById(R.id.video_detail_iv_fb);
        whatsappButton = findViewById(R.id.video_detail_iv_whatsapp);


        downloadProgress = findViewById(R.id.progressBarDownload);

        favButton = findViewById(R.id.video_detail_iv_fav);
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles membership in the Favorite_Video table keyed by video_id: an existing
                // row is deleted and the icon emptied, otherwise the video is added and the icon
                // filled.
                if (favDb.hasRow(String.valueOf(video.getId()), "Favorite_Video", "video_id")) {
                    favDb.deleteRow(String.valueOf(video.getId()), "Favorite_Video", "video_id");
                    showToast("Removed From Favorite !!");
                    favButton.setImageResource(R.drawable.ic_fav_blank);
                } else {
                    favDb.addFavoriteVideo(video);
                    favButton.setImageResource(R.drawable.ic_fav_fill);
                    showToast("Added To Favorite !!");

                }

            }
        });

        // A restored instance or the intent first supplies video under the video_id key.
        if (savedInstanceState != null) {
            video = (ModelVideo) savedInstanceState.getSerializable("video_id");
        } else {
            video = (ModelVideo) getIntent().getSerializableExtra("video_id");
        }

        // favDb must exist before setupVideo runs, because setupVideo queries it for the favorite
        // icon.
        favDb = new FavoriteDatabase(this);

        // video is read again from the VideoListData extra, and this is the value setupVideo and
        // the later methods use.
        video = (ModelVideo) getIntent().getSerializableExtra("VideoListData");
        setupVideo();


        // Set after setupVideo because videoView is only looked up there; an error reports the
        // failure and leaves through onBackPressed, which also cancels the coin timer.
        videoView.setOnErrorListener(new com.devbrackets.android.exomedia.listener.OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to play video", Toast.LENGTH_SHORT).show();
                onBackPressed();

                return false;
            }
        });

        // Requests SCREEN_ORIENTATION_USER each time the device crosses between portrait and other
        // positions, and uses orientationState so it acts only on a change. A reading of 350 is
        // portrait: state 0 becomes 1 and the request is made, later readings of 10 or 340 do
        // nothing, and a reading of 90 sets it back to 0.
        orientationListener
                = new OrientationEventListener(getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                boolean rotatedToPortrait = isPortrait(orientation);
                if (!rotatedToPortrait) {
                    if (orientationState == 1) {
                        orientationState = 0;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                } else {
                    if (orientationState == 0) {
                        orientationState = 1;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                }
            }
        };

        // Without a usable sensor the listener stays off and the requested orientation is left as
        // it is.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }

        // When playback ends the thumbnail covers the video, and tapping it replays through the
        // listener set in setupActions.
        videoView.setOnCompletionListener(new com.devbrackets.android.exomedia.listener.OnCompletionListener() {
            @Override
            public void onCompletion() {
                thumbView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The timer, the sensor and the download listener would otherwise outlive the screen.
        if (coinTimer != null) coinTimer.cancel();
        orientationListener.disable();
        DownloadManager.removeListener(downloadListener);
        videoView.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar up arrow behaves like the back key, and the superclass still handles the
        // item afterwards.
        if (id == android.R.id.home) {

            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only playback is paused; the coin timer keeps counting while the screen is paused.
        if (videoView.isPlaying()) videoView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is the action code that requestStoragePermission passed to
        // requestPermissions, so a grant replays the tapped action: WhatsApp asks with 1, and a
        // grant calls startDownload(1). The current permission state is checked instead of
        // grantResults.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startDownload(requestCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under video_id, the key onCreate reads from a restored bundle.
        outState.putSerializable("video_id", video);
        super.onSaveInstanceState(outState);
    }

    public void setupVideo() {

        int categoryId = getIntent().getIntExtra("CategoryId", 0);
        int itemId = getIntent().getIntExtra("ItemId", 0);
        String categoryName = getIntent().getStringExtra("CategoryName");

        // videoView is first bound here, so nothing may use it before setupVideo runs.
        videoView = findViewById(R.id.video_view);
        thumbView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        if (video != null) {
            if (favDb.hasRow(String.valueOf(video.getId()), "Favorite_Video", "video_id")) {
                favButton.setImageResource(R.drawable.ic_fav_fill);

            } else {
                favButton.setImageResource(R.drawable.ic_fav_blank);

            }
            loadThumbnail();
            viewCountText.setText("" + video.getViewCounter() + " views");
            titleText.setText(video.getName().toString());
            final String url = video.getVideo();
            final String videoName = video.getName();


            // Reopening the screen during a download shows its progress panel at once.
            if (DownloadManager.isDownloading(String.valueOf(video.getId()))) {
                progressLayout.setVisibility(View.VISIBLE);
            }

            Uri myUri = null;
            File file = VideoFileUtils.getVideoFile(video);
            // A local file is played only when no download for this id is running and the file is
            // non-empty, since a running download leaves a partial file.
            if (!DownloadManager.isDownloading(String.valueOf(video.getId())) && file != null && file.exists() && file.length() > 0) {
                myUri = Uri.fromFile(file);
            } else {

                String myUrlOriginal = video.getVideo();

                // Only the last path segment is URL-encoded and the slashes before it are kept:
                // base/videos/my clip.mp4 becomes base/videos/my+clip.mp4, because URLEncoder
                // turns a space into +.
                String myPath = video.getVideo().substring(0, video.getVideo().lastIndexOf("/"));
                String myUrl = video.getVideo().substring(video.getVideo().lastIndexOf('/') + 1);
                try {
                    myUrl = myPath + "/" + URLEncoder.encode(myUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Java guarantees UTF-8 support, so this fallback to the raw URL only
                    // satisfies the checked exception.
                    myUrl = myUrlOriginal;
                }
                myUri = Uri.parse(myUrl);
                Log.d("myVideoPathDecoded", myUrl);
            }


            videoView.setVideoURI(myUri);

            videoView.requestFocus();
            videoView.setDrawingCacheBackgroundColor(
                    getResources().getColor(R.color.colorPrimary));
            videoView.setMeasureBasedOnAspectRatioEnabled(true);
            videoView.setScaleType(com.devbrackets.android.exomedia.core.video.scale.ScaleType.FIT_CENTER);


            // Playback and the coin timer start only once the media is prepared, so a video that
            // never loads earns nothing.
            videoView.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
                @Override
                public void onPrepared() {

                    videoView.start();
                    startCoinTimer();
                }

            });

            // setupActions reads video throughout, so it runs only inside this non-null branch.
            setupActions();
        }

    }

    public void observeDownload() {
        // Acts only when the DownloadManager map has an entry keyed by this video's id string;
        // otherwise the panel is left as it is.
        if (DownloadManager.getDownloads() != null && DownloadManager.getDownloads().size() > 0) {
            if (DownloadManager.getDownloads().containsKey(String.valueOf(video.getId()))) {
                progressLayout.setVisibility(View.VISIBLE);
                DownloadManager.getDownload(String.valueOf(video.getId()))
                        .setCallback(new ActionCallback() {
                            @Override
                            public void onProgress(int progress) {

                                // After a cancel hides the panel, late progress reports leave the
                                // bar untouched.
                                if (progressLayout.getVisibility() == View.VISIBLE) {
                                    downloadProgress.setProgress(progress);
                                }
                            }

                            @Override
                            public void onFinished() {
                                Log.d("tag", "on finish called" + progressLayout.getVisibility());
                                progressLayout.setVisibility(View.GONE);
                                // Rebinding rechecks the file so the download icon can switch to
                                // its completed form.
                                setupActions();

                            }
                        });
            }
        }
    }

    public void setupActions() {

        File file = VideoFileUtils.getVideoFile(video);

        // A file still being downloaded is partial, so it counts only once its download is over.
        if (!DownloadManager.isDownloading(String.valueOf(video.getId())) && file != null && file.exists()) {
            Log.d("tag", "on finish called 1 ");
            // Both branches show the completed icon; the first also inserts a fav_video row, so
            // that row is added only the first time the finished file is seen.
            if (!favDb.hasRow(String.valueOf(video.getId()), "fav_video", "video_id")) {
                downloadButton.setImageResource(R.mipmap.ic_download_complete);
                favDb.addFavVideo(video);
            } else {
                downloadButton.setImageResource(R.mipmap.ic_download_complete);
            }
        } else {
            Log.d("tag", "on finish called 2 ");

            downloadButton.setImageResource(R.mipmap.ic_download);
        }
        downloadButton.setBackgroundResource(VideoFileUtils.getBackgroundRes(this));
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Action code 0 is a plain download and holds the lock for 500 ms, while the
                // sharing buttons hold it for 2000 ms.
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(0);
                    unlockClicksAfter(500);
                }

            }
        });

        whatsappButton.setBackgroundResource(VideoFileUtils.getBackgroundRes(this));
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!clickLocked) {
                    clickLocked = true;
                    // Codes passed here and in the next listeners are 1 for WhatsApp, 3 for
                    // Facebook, 2 for Instagram and 6 for share; each also becomes the permission
                    // request code.
                    startDownload(1);
                    unlockClicksAfter(2000);
                }

            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(3);
                    unlockClicksAfter(2000);
                }

            }
        });

        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(2);
                    unlockClicksAfter(2000);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(6);
                    unlockClicksAfter(2000);
                }
            }
        });


        cancelDownloadButton.setBackgroundResource(VideoFileUtils.getBackgroundRes(this));
        cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel acts only on a running download: it stops it, resets the panel, deletes
                // the partial file and rebinds so the icon returns to plain download.
                if (DownloadManager.isDownloading(String.valueOf(video.getId()))) {
                    DownloadManager.cancelDownload(String.valueOf(video.getId()));
                    progressLayout.setVisibility(View.GONE);
                    downloadProgress.setProgress(0);
                    File file = VideoFileUtils.getVideoFile(video);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    setupActions();
                }

            }
        });
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays from the start: the player is reset and given the same local-or-remote
                // choice as setupVideo, but this prepared listener only starts playback, so no
                // second coin timer begins.
                if (videoView.isPlaying())
                    videoView.pause();
                videoView.reset();
                thumbView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);

                Uri myUri = null;
                File file = VideoFileUtils.getVideoFile(video);
                if (!DownloadManager.isDownloading(String.valueOf(video.getId())) && file != null && file.exists() && file.length() > 0) {
                    myUri = Uri.fromFile(file);
                } else {
                    String myUrlOriginal = video.getVideo();

                    String myPath = video.getVideo().substring(0, video.getVideo().lastIndexOf("/"));
                    String myUrl = video.getVideo().substring(video.getVideo().lastIndexOf('/') + 1);
                    try {
                        myUrl = myPath + "/" + URLEncoder.encode(myUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        myUrl = myUrlOriginal;
                    }
                    myUri = Uri.parse(myUrl);
                    Log.d("myVideoPathDecoded", myUrl);
                }


                videoView.setVideoURI(myUri);

                videoView.setDrawingCacheBackgroundColor(
                        getResources().getColor(R.color.colorPrimary));
                videoView.setMeasureBasedOnAspectRatioEnabled(true);
                videoView.setScaleType(com.devbrackets.android.exomedia.core.video.scale.ScaleType.FIT_CENTER);
                videoView.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        videoView.start();
                    }

                });

            }
        });


        // setupActions runs again after each finished download and each cancel, so the listener
        // is added only on the first call; onDestroy removes it.
        if (downloadListener == null) {
            downloadListener = new DownloadManager.Listener() {
                @Override
                public void onDownloadChanged(ModelVideo downloadVideo) {
                    observeDownload();
                }
            };
            DownloadManager.addListener(downloadListener);
        }
        // Attaches to a download already running for this video right away instead of waiting for
        // the next change event.
        observeDownload();
    }

    /**
     * Returns true only when the device is below Android 6, where the permission is granted at
     * install, or when the permission is already held. Every other path shows a dialog or a
     * request and returns false, and onRequestPermissionsResult then resumes the action.
     */
    private boolean requestStoragePermission(final Activity activity, final int actionCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            //If the app has not the permission then asking for the permission
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Rationale case: the user denied before without blocking further prompts, so the
                // Grant button requests again with the action code.
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Need Storage Permission");
                dialogBuilder.setMessage("This app needs storage permission.");
                dialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        androidx.core.app.ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, actionCode);
                    }
                });

                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialogBuilder.show();
            } else {

                // With no rationale to show, the saved flag tells a first request apart from one
                // whose prompts are blocked; after an earlier request, only the app settings
                // screen can grant the permission.
                if (prefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    dialogBuilder.setTitle("Need Storage Permission");
                    dialogBuilder.setMessage("This app needs storage permission.");
                    dialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            showToast("Go to Permissions to Grant Storage");

                        }
                    });

                    dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dialogBuilder.show();

                } else {

                    //just request the permission
                    androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            actionCode);
                }
            }

            // Set on every path that lacks the permission, so the next call knows it was asked for
            // already.
            prefs.saveBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        }

        return false;
    }

    /**
     * Handles every action code. It returns early until storage permission is held and lets
     * VideoFileUtils.checkDownloadAllowed stop the action. It refuses while this id is
     * downloading, opens an existing file with the action, or else enqueues a download carrying
     * the action code and shows the progress panel at 0.
     */
    public void startDownload(int action) {
        //Asking Storage  Permission
        if (!requestStoragePermission(this, action)) {
            return;
        }
        if (VideoFileUtils.checkDownloadAllowed(this, action)) {
            if (DownloadManager.isDownloading(String.valueOf(video.getId()))) {
                showToast("Please wait until video download");
            } else {
                File file = VideoFileUtils.getVideoFile(video);
                if (file != null && file.exists()) {
                    //File exists, hand it to the chosen action
                    VideoFileUtils.openDownloadedVideo(this, action, video);
                } else {
                    VideoFileUtils.prepareDownload(this);
                    //Make Download request
                    DownloadManager.enqueueDownload(video, action, favDb);
                    progressLayout.setVisibility(View.VISIBLE);
                    downloadProgress.setProgress(0);
                }
            }
        }
    }

    /**
     * Sensor degrees within 45 of upright count as portrait, so 10 and 330 are portrait while 90,
     * 180 and 270 are not; ORIENTATION_UNKNOWN (-1), reported when the device lies flat, also
     * counts as portrait because it is below 45.
     */
    public boolean isPortrait(int orientation) {
        return orientation < 45 || orientation > 315;
    }
}
