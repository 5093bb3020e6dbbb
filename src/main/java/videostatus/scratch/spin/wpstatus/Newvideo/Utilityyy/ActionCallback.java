/*
 * Contract for reporting an action's integer progress and its completion.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy;

public interface ActionCallback {
    void onFinished();

    void onProgress(int progress);
}
