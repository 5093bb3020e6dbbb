package videostatus.scratch.spin.wpstatus.Newvideo.model.status_detail;

import java.util.List;

import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.Statusitem;

/**
 * One status's detail: the statuses related to it under "data.related".
 */
public class StatusDetailModel {

    /**
     * Has no initializer, so it stays null until the answer fills it; check it before reading
     * related.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Statusitem> related;

        public List<Statusitem> getRelated() {
            return related;
        }
    }
}
