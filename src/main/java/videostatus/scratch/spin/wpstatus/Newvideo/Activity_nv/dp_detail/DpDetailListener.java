package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_detail;

import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_detail.DpDetailModel;

/**
 * Receives a loaded detail model on the Retrofit callback, or null when the request failed or
 * the server answered with an error status.
 */
public interface DpDetailListener {

    void onDetailLoaded(DpDetailModel detailModel);

}
