/*
 * Callback through which a loaded page of jokes is handed back to the caller.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.j_list;

import videostatus.scratch.spin.wpstatus.Newvideo.model.JokesListModel.JokesListResponse;

public interface JokesListCallback {
    public void onJokesListLoaded(JokesListResponse response);
}
