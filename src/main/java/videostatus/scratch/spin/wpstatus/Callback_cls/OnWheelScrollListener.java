/*
 * Callback receiving a WheelView with its old and new values on change.
 */
package videostatus.scratch.spin.wpstatus.Callback_cls;

public interface OnWheelScrollListener {
    void onChanged(WheelView wheelView, int oldValue, int newValue);
}
