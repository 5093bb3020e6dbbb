package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.s_detail;

import videostatus.scratch.spin.wpstatus.Newvideo.model.status_detail.StatusDetailModel;

/**
 * Receives the status detail from StatusDetailLoader; it is called only on a response, never on a
 * failure.
 */
public interface StatusDetailCallback {
    public void onStatusDetailLoaded(StatusDetailModel statusCategoryResponse);
}
