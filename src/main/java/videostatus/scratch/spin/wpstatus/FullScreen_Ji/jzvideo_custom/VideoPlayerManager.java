package videostatus.scratch.spin.wpstatus.FullScreen_Ji.jzvideo_custom;

/**
 * Keeps the list player that plays now, so that starting another one, its row leaving the
 * screen or the screen pausing can stop it. Null while no player plays.
 */
public class VideoPlayerManager {

    /**
     * A single static slot for the whole process; it holds a view and is cleared when that player
     * releases.
     */
    private static CustomVideoPlayer currentPlayer;

    public static CustomVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public static void setCurrentPlayer(CustomVideoPlayer player) {
        currentPlayer = player;
    }
}
