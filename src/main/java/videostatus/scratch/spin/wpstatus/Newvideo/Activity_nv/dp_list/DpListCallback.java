package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_list;

import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpListModel;

/**
 * Receives one page of the DP list from DpListLoader, or null when the request failed or the
 * server answered with an error status.
 */
public interface DpListCallback {
    void onDpListLoaded(DpListModel model);
}
