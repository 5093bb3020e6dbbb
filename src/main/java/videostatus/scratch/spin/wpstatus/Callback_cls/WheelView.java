package videostatus.scratch.spin.wpstatus.Callback_cls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import videostatus.scratch.spin.wpstatus.Model_cls.IntRange;

/**
 * Vertical wheel (reel) of item views from a WheelViewAdapter, centred on the current item. The
 * views sit in an offscreen LinearLayout that is drawn shifted by the scroll offset. FlingScroller
 * turns scroll() calls and touch drags into offset changes, and the current item moves one step
 * each time the offset passes half an item. A cyclic wheel wraps indices around the item count.
 */
public class WheelView extends View {
    /**
     * Left and right padding between the wheel's edges and its items.
     */
    private static final int PADDING = 10;

    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * This is 0 until the first item view has been measured; getItemHeight then keeps the measured
     * value.
     */
    private int itemHeight = 0;
    private boolean cyclic = false;
    /**
     * This is set on scroll start and cleared on scroll end, so stop listeners hear exactly one
     * finish per start.
     */
    private boolean scrollingPerformed;
    /**
     * Pixels the items are moved down from the rest position of currentItem; negative moves them up.
     */
    private int scrollingOffset;
    private LinearLayout itemsLayout;
    /**
     * Item index of itemsLayout's first child; on a cyclic wheel it may lie outside 0..count-1.
     */
    private int firstItem;
    private WheelViewAdapter viewAdapter;
    private WheelRecycler recycler = new WheelRecycler(this);
    private FlingScroller scroller;
    private List<OnWheelScrollListener> scrollListeners = new LinkedList<>();
    private List<OnWheelStopListener> stopListeners = new LinkedList<>();

    private FlingScroller.Callback scrollerCallback = new FlingScroller.Callback() {
        @Override
        public void onScrollStart() {
            scrollingPerformed = true;
            for (OnWheelStopListener listener : stopListeners) {
                listener.onScrollingStarted(WheelView.this);
            }
        }

        @Override
        public void onScrolled(int dy) {
            doScroll(dy);
            // A fling is cut short once the items are a whole wheel height away from the current
            // item.
            int height = getHeight();
            if (scrollingOffset > height) {
                scrollingOffset = height;
                scroller.stop();
            } else if (scrollingOffset < -height) {
                scrollingOffset = -height;
                scroller.stop();
            }
        }

        @Override
        public void onFlingEnd() {
            // Settles onto the current item by scrolling back whatever offset is left, in 400 ms.
            if (Math.abs(scrollingOffset) > 1) {
                scroller.smoothScrollBy(scrollingOffset, 0);
            }
        }

        @Override
        public void onScrollEnd() {
            if (scrollingPerformed) {
                for (OnWheelStopListener listener : stopListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
                scrollingPerformed = false;
            }
            // Whatever remains after the settle is dropped, so a stopped wheel rests exactly on
            // currentItem.
            scrollingOffset = 0;
            invalidate();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scroller needs scrollerCallback, which the field initialisers have already set by
        // the time the constructor body runs.
        scroller = new FlingScroller(context, scrollerCallback);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // true, because views of the old adapter must not be reused for the new one.
        invalidateWheel(true);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addStopListener(OnWheelStopListener listener) {
        stopListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index at once and tells the scroll listeners. On a cyclic wheel an index outside
     * 0..count-1 wraps around, so 7 on five items selects 2; on a plain wheel it is ignored.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        int count = viewAdapter.getCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        if (index != currentItem) {
            // The offset belonged to the old item, so it restarts at 0. An unchanged index keeps
            // its offset and calls no listener.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            for (OnWheelScrollListener listener : scrollListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // The views are only recycled, not cleared, and the offset is kept. Only the indices that
        // have views change.
        invalidateWheel(false);
    }

    public void setVisibleItems(int count) {
        // This takes effect at the next measure. It is also the divisor in getItemHeight before
        // any item is measured, so it must be positive.
        visibleItems = count;
    }

    /**
     * Scrolls by itemsToScroll items in timeMs (0 means 400 ms); a negative count moves to lower
     * indices. Every item passed is reported to the scroll listeners, and the start and the end
     * (after the settle) to the stop listeners.
     */
    public void scroll(int itemsToScroll, int timeMs) {
        // Adding the offset makes the move end on an item boundary. Example: item height 100,
        // offset 30 and two items give a distance of 230, ending two items further on at offset 0.
        int distance = itemsToScroll * getItemHeight() + scrollingOffset;
        scroller.smoothScrollBy(distance, timeMs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel only moves through scroll().
        if (!isEnabled() || viewAdapter == null) {
            // Returning true still consumes the events, so a parent does not get them either.
            return true;
        }
        return scroller.onTouchEvent(event);
    }

    /**
     * Adds delta to the offset and moves currentItem one step for each half item the offset has
     * passed, keeping the rest as the new offset. Example: item height 100, offset 0 and delta
     * -260 make the current item three higher and leave offset 40.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        // Integer division truncates toward zero. count is the whole items passed in the offset's
        // direction, and fixPos keeps the offset's sign.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getCount();
        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        // A cyclic wheel always wraps the index, so its offset never meets an end.
        if (cyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // A plain wheel stops at its first and last items.
            if (pos < 0) {
                // count becomes only the items actually there. The overshoot stays in the offset,
                // where onScrolled caps it at the wheel height and the settle pulls it back.
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        // This is saved first because setCurrentItem resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        // The count items now folded into currentItem leave the offset.
        scrollingOffset = offset - count * itemHeight;
    }

    /**
     * Drops every item view: all of them, caches included, when clearCaches is set; otherwise they
     * go to the recycler for reuse. The items are built again on the next draw.
     */
    private void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            recycler.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            // An empty range sends every view to the recycler but keeps its caches.
            recycler.recycleItems(itemsLayout, firstItem, new IntRange());
        }
        invalidate();
    }

    /**
     * Height of one item: the measured height of the first item view, kept once it is known; until
     * then an even share of the wheel's height.
     */
    private int getItemHeight() {
        // This uses the measured height, so the items must have been measured first; onMeasure
        // does that before it calls here.
        if (itemHeight == 0 && itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        // Example: wheel height 500 with five visible items gives 100 until a view is measured.
        return itemHeight != 0 ? itemHeight : getHeight() / visibleItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildViewForMeasuring();
        int width = measureItems(widthMeasureSpec);
        // This asks for room for visibleItems items, which the parent's spec may still cut down.
        int height = resolveSize(Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Measures the items at their own width, then again at the wheel's width less the padding, and
     * returns the wheel's width.
     */
    private int measureItems(int widthMeasureSpec) {
        // The first pass has no limits, so it finds the widest item.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = resolveSize(Math.max(itemsLayout.getMeasuredWidth() + 2 * PADDING, getSuggestedMinimumWidth()), widthMeasureSpec);
        // The second pass fixes every item to the wheel's width less the padding. The max with 0
        // keeps the spec from going negative when the wheel is narrower than the padding.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width - 2 * PADDING, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutItems(right - left, bottom - top);
    }

    private void layoutItems(int width, int height) {
        // This matches the second measure pass. drawItems adds the left padding by translating the
        // canvas.
        itemsLayout.layout(0, 0, Math.max(width - 2 * PADDING, 0), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getCount() > 0) {
            // Only a changed first item or view count needs a new measure and layout. Otherwise
            // the same views are just drawn shifted.
            if (rebuildItems()) {
                measureItems(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY));
                layoutItems(getWidth(), getHeight());
            }
            drawItems(canvas);
        }
    }

    /**
     * Shifts the items so the current one is centred, moved by the scroll offset.
     */
    private void drawItems(Canvas canvas) {
        canvas.save();
        // Example: firstItem 3, currentItem 5, item height 100 and wheel height 500 give top = 200
        // - 200 = 0. The current item then spans 200 to 300, centred in 500.
        int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(PADDING, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Items needed to fill the wheel's height around the current item, plus one more on the side
     * the offset uncovers. Example: height 500, item height 130 and no offset give 5 items from
     * currentItem - 2.
     */
    private IntRange getItemsRange() {
        int first = currentItem;
        int count = 1;
        while (count * getItemHeight() < getHeight()) {
            first--;
            count += 2;
        }
        if (scrollingOffset != 0) {
            // A positive offset moves the items down and uncovers the top, so the extra item goes
            // above.
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
        }
        return new IntRange(first, count);
    }

    /**
     * Brings the item views in line with getItemsRange: views out of the range go to the recycler,
     * missing ones are added above and below. Returns true when the first item or the number of
     * views changed, so the items must be laid out again.
     */
    private boolean rebuildItems() {
        boolean updated;
        IntRange range = getItemsRange();
        if (itemsLayout != null) {
            // The recycler drops views outside the range and returns the index of the first view
            // it kept.
            int first = recycler.recycleItems(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }
        if (!updated) {
            updated = firstItem != range.getStart() || itemsLayout.getChildCount() != range.getLength();
        }

        if (firstItem > range.getStart() && firstItem <= range.getEnd()) {
            // Adding stops at the first index without a view, so firstItem stays the index of the
            // top view.
            for (int i = firstItem - 1; i >= range.getStart(); i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            firstItem = range.getStart();
        }

        // An item that has no view (off the end of a plain wheel) while the layout is still empty
        // moves the first item index on by one.
        int first = firstItem;
        for (int i = itemsLayout.getChildCount(); i < range.getLength(); i++) {
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        firstItem = first;
        return updated;
    }

    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Rebuilds the views for visibleItems items centred on the current item, for measuring.
     */
    private void buildViewForMeasuring() {
        if (itemsLayout != null) {
            recycler.recycleItems(itemsLayout, firstItem, new IntRange());
        } else {
            createItemsLayout();
        }
        int addItems = visibleItems / 2;
        // Items go from the bottom up, each inserted at the top, so the layout runs in index
        // order. firstItem ends as the highest index-wise-first item that got a view.
        for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
            if (addViewItem(i, true)) {
                firstItem = i;
            }
        }
    }

    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view == null) {
            return false;
        }
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    /**
     * The adapter's view for item index, reusing a recycled view. An index off either end of a
     * plain wheel gets the adapter's drop-down view, null unless overridden, so its slot stays
     * empty. WheelRecycler caches views of real items in its itemViews list and the empty slots in
     * emptyItemViews, so each kind is taken back from the list it went into.
     */
    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return null;
        }
        int count = viewAdapter.getCount();
        if (!cyclic && (index < 0 || index >= count)) {
            return viewAdapter.getDropDownView(recycler.getEmptyItemView(), itemsLayout);
        }
        // Negative indices wrap; for example -1 on five items gives 4.
        while (index < 0) {
            index += count;
        }
        return viewAdapter.getView(index % count, recycler.getItemView(), itemsLayout);
    }
}
