package videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage;

/**
 * The version published on the store and how urgent the update is ("force" or "normal").
 */
public class VersionResponse {

    /**
     * Held as a string, so comparing it with the installed version needs parsing.
     */
    private String versionCode;
    private String type;

    public String getVersionCode() {
        return versionCode;
    }

    public String getType() {
        return type;
    }
}
