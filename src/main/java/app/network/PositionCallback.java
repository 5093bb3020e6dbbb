/*
 * Declares one callback that receives a single integer position.
 */
package app.network;

public interface PositionCallback {

    void onPositionSelected(int position);
}
