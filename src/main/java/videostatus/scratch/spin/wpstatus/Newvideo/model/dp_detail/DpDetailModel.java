package videostatus.scratch.spin.wpstatus.Newvideo.model.dp_detail;

import java.util.List;

import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;

/**
 * One picture's detail: the pictures related to it under "data.related".
 */
public class DpDetailModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * There is no setter; it is filled only from the server's "related" list.
         */
        private List<DpItem> related;

        public List<DpItem> getRelated() {
            return related;
        }
    }
}
