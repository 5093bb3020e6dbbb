package videostatus.scratch.spin.wpstatus.Callback_cls;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter contract for a drop-down control. A single View is used for the collapsed state, and
 * getDropDownView builds the open list without a position argument.
 */
public interface DropDownAdapter {

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the object that gets notified when the data set
     * changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    int getCount();

    /**
     * Get a View that displays the data at the specified position in the data
     * set. You can either create a View manually or inflate it from an XML
     * layout file. When the View is inflated, the parent View (GridView,
     * ListView...) will apply layout parameters defined in the layout file,
     * and you will not need to call {link android.view.ViewGroup#addView}.
     *
     * @param position The position of the item within the adapter's data set
     * of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You
     * should check that this view is non-null and of an appropriate type
     * before using. If it is not possible to convert this view to display
     * the correct data, this method can create a new view.
     * @param parent The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * Get a drop down View. You can either create a View manually or inflate
     * it from an XML layout file. When the View is inflated, the parent View
     * (GridView, ListView...) will apply layout parameters defined in the
     * layout file, and you will not need to call {link
     * android.view.ViewGroup#addView}.
     *
     * @param convertView The old view to reuse, if possible. Note: You
     * should check that this view is non-null and of an appropriate type
     * before using. If it is not possible to convert this view, this method
     * can create a new view.
     * @param parent The parent that this view will eventually be attached to.
     * @return The drop down View.
     */
    View getDropDownView(View convertView, ViewGroup parent);
}
