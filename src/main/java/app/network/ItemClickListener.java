/*
 * Declares one callback that receives a view and an integer position.
 */
package app.network;

import android.view.View;

public interface ItemClickListener {

    public void onItemClick(View v, int pos);
}
