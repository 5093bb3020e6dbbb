package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_list;

import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpListModel;

/**
 * Receives one page of the DP list from DpListLoader on a successful HTTP response.
 */
public interface DpListCallback {
    void onDpListLoaded(DpListModel model);
}
