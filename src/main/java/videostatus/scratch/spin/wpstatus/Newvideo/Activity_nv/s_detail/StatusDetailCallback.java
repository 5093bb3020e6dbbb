package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.s_detail;

import videostatus.scratch.spin.wpstatus.Newvideo.model.status_detail.StatusDetailModel;

/**
 * Receives the status detail from StatusDetailLoader, or null when the request failed or the
 * server answered with an error status.
 */
public interface StatusDetailCallback {
    public void onStatusDetailLoaded(StatusDetailModel detail);
}
