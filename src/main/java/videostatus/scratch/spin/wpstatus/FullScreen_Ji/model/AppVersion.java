package videostatus.scratch.spin.wpstatus.FullScreen_Ji.model;

/**
 * The version record of MobileAPI/GetAppVersion.
 */
public class AppVersion {

    /**
     * These fields have no accessors, so only reflective code reaches them.
     */
    private String version;
    private String type;
}
