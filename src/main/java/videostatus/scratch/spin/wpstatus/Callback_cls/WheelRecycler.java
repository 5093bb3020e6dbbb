/*
 * Caches item views removed from a WheelView's layout so they can be reused. recycleItems drops
 * children whose item index falls outside a range and sorts each dropped view into an empty-slot
 * cache or a real-item cache; getItemView and getEmptyItemView pop from those caches, and clearAll
 * empties both.
 */
package videostatus.scratch.spin.wpstatus.Callback_cls;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import videostatus.scratch.spin.wpstatus.Model_cls.IntRange;

public class WheelRecycler {
    private List<View> emptyItemViews;
    private List<View> itemViews;
    private WheelView wheel;

    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Child i shows item firstItemIndex plus positions walked; itemIndex advances for every child,
     * i only when one is kept. The returned first index rises once per removal at position 0.
     * Example: first 3, range holding 5 to 7, children 3 to 8: removing 3 and 4 gives 5; 8 is
     * removed later without a rise.
     */
    public int recycleItems(LinearLayout layout, int firstItemIndex, IntRange range) {
        int index = firstItemIndex;
        int i = 0;
        int itemIndex = firstItemIndex;
        while (i < layout.getChildCount()) {
            if (!range.contains(itemIndex)) {
                recycleView(layout.getChildAt(i), itemIndex);
                layout.removeViewAt(i);
                if (i == 0) {
                    index++;
                }
            } else {
                i++;
            }
            itemIndex++;
        }
        return index;
    }

    public View getItemView() {
        return popFirst(this.itemViews);
    }

    public View getEmptyItemView() {
        return popFirst(this.emptyItemViews);
    }

    public void clearAll() {
        if (this.emptyItemViews != null) {
            this.emptyItemViews.clear();
        }
        if (this.itemViews != null) {
            this.itemViews.clear();
        }
    }

    private List<View> addToList(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<>();
        }

        cache.add(view);
        return cache;
    }

    /**
     * On a non-cyclic wheel, indices outside 0..count-1 are empty slots and go to emptyItemViews;
     * every other view is a real item and goes to itemViews.
     */
    private void recycleView(View view, int index) {
        int count = wheel.getViewAdapter().getCount();
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            emptyItemViews = addToList(view, emptyItemViews);
            return;
        }

        int i = index;
        while (true) {
            if (i >= 0) {
                int modelIndex = i % count;
                itemViews = addToList(view, itemViews);
                return;
            }
            i += count;
        }
    }

    private View popFirst(List<View> list) {
        if (list == null || list.size() <= 0) {
            // Null means nothing is cached and the caller must build a new view.
            return null;
        }

        View view = list.get(0);
        list.remove(0);
        return view;
    }
}
