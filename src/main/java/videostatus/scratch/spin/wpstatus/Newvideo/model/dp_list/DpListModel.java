package videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list;

import java.util.List;

/**
 * A page of profile pictures as the server sends it under "data".
 */
public class DpListModel {

    /**
     * There is no setter; it is filled only from the server's response.
     */
    private List<DpItem> data;

    public List<DpItem> getData() {
        return data;
    }
}
