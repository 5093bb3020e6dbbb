/*
 * Callbacks for a WheelView's scrolling starting and finishing, each given the wheel.
 */
package videostatus.scratch.spin.wpstatus.Callback_cls;

public interface OnWheelStopListener {
    void onScrollingFinished(WheelView wheelView);

    void onScrollingStarted(WheelView wheelView);
}
