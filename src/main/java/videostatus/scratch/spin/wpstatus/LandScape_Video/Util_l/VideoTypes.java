package videostatus.scratch.spin.wpstatus.LandScape_Video.Util_l;

/**
 * The two kinds of videos the server keeps apart: list (landscape) videos shown one per row and
 * grid (full-screen) videos shown two per row. The value travels as the "type" of every request.
 */
public class VideoTypes {

    public static int listType = 0;
    public static int gridType = 1;

    /**
     * The landscape hub shows the list videos.
     */
    public static int RECOMMEND_VIDEOS = listType;

    /**
     * The type whose pager position LandscapePagerAdapter.updateItem passes on.
     */
    public static int CURRENT_TYPE = gridType;
}
