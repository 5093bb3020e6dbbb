/*
 * Ties the ExoPlayer's life to the time the screen is started, so no player exists while the
 * activity is stopped.
 */
package videostatus.scratch.spin.wpstatus.LandScape_Video.Activity_l;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import videostatus.scratch.spin.wpstatus.R;

/**
 * Plays one landscape-hub video from its URL (extra "Video") under its title (extra "Title").
 * The player is built when the screen starts and released when it stops.
 */
public class Video_Player extends AppCompatActivity {

    private PlayerView playerView;
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        playerView = findViewById(R.id.video_view);
        TextView titleText = findViewById(R.id.txtTitle);
        titleText.setText(getIntent().getStringExtra("Title"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new player on each start begins at position 0, so leaving the screen and coming back
        // plays the video from the beginning.
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("Video")));
        // Set before prepare, so playback begins as soon as the media is ready.
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaching the view before release keeps it from holding a released player; player then
        // stays null until the next onStart.
        playerView.setPlayer(null);
        player.release();
        player = null;
    }
}
