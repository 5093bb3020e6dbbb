package videostatus.scratch.spin.wpstatus.Newvideo.model.feedback;

/**
 * The server's answer to a feedback message; only its HTTP status is read.
 */
public class FeedResponse {

    private String message;
}
