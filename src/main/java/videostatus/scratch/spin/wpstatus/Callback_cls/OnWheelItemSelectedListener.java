/*
 * Callback receiving the WheelView and the index of its selected item.
 */
package videostatus.scratch.spin.wpstatus.Callback_cls;

public interface OnWheelItemSelectedListener {
    void onItemSelected(WheelView wheelView, int index);
}
