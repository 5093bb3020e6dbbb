package videostatus.scratch.spin.wpstatus.Newvideo.model.getLanguage;

/**
 * The start-up record the server sends under "data".
 */
public class LangResponse {

    /**
     * There is no setter; it is filled only from the server's response.
     */
    private LangData data;

    public LangData getData() {
        return data;
    }
}
