package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.status_list;

import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.StatusListlModel;

/**
 * Receives one page of the status list from StatusListFetcher, or null when the request failed
 * or the server answered with an error status.
 */
public interface StatusListCallback {
    void onStatusListLoaded(StatusListlModel response);
}
