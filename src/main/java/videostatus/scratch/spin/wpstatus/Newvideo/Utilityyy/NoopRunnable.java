/*
 * Provides a Runnable whose run does nothing, for callers that need a task object.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy;

final class NoopRunnable implements Runnable {
    @Override
    public void run() {
    }
}
