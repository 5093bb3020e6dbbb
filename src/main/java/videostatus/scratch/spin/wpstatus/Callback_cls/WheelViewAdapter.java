/*
 * Base wheel adapter that keeps DataSetObserver registrations in a lazily created list and returns
 * null for getDropDownView; nothing in this class notifies the observers.
 */
package videostatus.scratch.spin.wpstatus.Callback_cls;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class WheelViewAdapter implements DropDownAdapter {
    private List<DataSetObserver> observers;

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (this.observers == null) {
            this.observers = new LinkedList<>();
        }
        this.observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Unregistering before any registration is a no-op.
        if (this.observers != null) {
            this.observers.remove(observer);
        }
    }

    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        return null;
    }
}
