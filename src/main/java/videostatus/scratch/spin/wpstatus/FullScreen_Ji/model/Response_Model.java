package videostatus.scratch.spin.wpstatus.FullScreen_Ji.model;

/**
 * The status part of every MobileAPI answer.
 */
public class Response_Model {

    /**
     * message has no getter; only the success flag is read through this class.
     */
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }
}
