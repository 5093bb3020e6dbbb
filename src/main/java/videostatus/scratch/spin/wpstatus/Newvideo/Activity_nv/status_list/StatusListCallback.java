package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.status_list;

import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.StatusListlModel;

/**
 * Receives one page of the status list from StatusListFetcher.
 */
public interface StatusListCallback {
    void onStatusListLoaded(StatusListlModel response);
}
