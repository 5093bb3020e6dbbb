package videostatus.scratch.spin.wpstatus.Newvideo.model.status_list;

import java.util.List;

/**
 * A page of text statuses as the server sends it under "data".
 */
public class StatusListlModel {

    /**
     * Has no initializer, so it is null until filled; check it before iterating.
     */
    private List<Statusitem> data;

    public List<Statusitem> getData() {
        return data;
    }
}
