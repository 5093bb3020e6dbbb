package com.peekandpop.shalskar.peekandpop;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Replacement for PeekAndPop's PeekAndPop: written from this app's calls. A long press on a
 * registered view shows the peek layout over a dimmed activity and reports onPeek; holding the
 * finger on the peek view reports onHold, moving off it onLeave, lifting it there onRelease; lifting
 * the finger anywhere hides the peek and reports onPop.
 */
public class PeekAndPop {
    private final Activity activity;
    private final ViewGroup parentViewGroup;
    private final FrameLayout overlay;
    private final View peekView;
    private OnGeneralActionListener generalActionListener;
    private OnHoldAndReleaseListener holdAndReleaseListener;
    private View peekingView;
    private int peekingPosition;
    private boolean holding;

    private PeekAndPop(Builder builder) {
        activity = builder.activity;
        parentViewGroup = builder.parentViewGroup;
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xAA000000);
        // Takes the taps meant for the screen underneath while the peek is shown.
        overlay.setClickable(true);
        peekView = LayoutInflater.from(activity).inflate(builder.peekLayoutId, overlay, false);
        ((FrameLayout.LayoutParams) peekView.getLayoutParams()).gravity = Gravity.CENTER;
        overlay.addView(peekView);
    }

    public View getPeekView() {
        return peekView;
    }

    public void setOnGeneralActionListener(OnGeneralActionListener listener) {
        generalActionListener = listener;
    }

    public void setOnHoldAndReleaseListener(OnHoldAndReleaseListener listener) {
        holdAndReleaseListener = listener;
    }

    /** Registers a view (again, for a recycled row) with the position reported for it. */
    public void addLongClickView(View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                peek(v, position);
                return true;
            }
        });
        // The rest of the gesture still goes to the pressed view, so this follows the finger.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (peekingView != v)
                    return false;
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    pop(isOverPeekView(event));
                } else if (action == MotionEvent.ACTION_MOVE && holdAndReleaseListener != null) {
                    boolean over = isOverPeekView(event);
                    if (over && !holding)
                        holdAndReleaseListener.onHold(peekingView, peekingPosition);
                    else if (!over && holding)
                        holdAndReleaseListener.onLeave(peekingView, peekingPosition);
                    holding = over;
                }
                return false;
            }
        });
    }

    private void peek(View view, int position) {
        peekingView = view;
        peekingPosition = position;
        if (parentViewGroup != null)
            parentViewGroup.requestDisallowInterceptTouchEvent(true);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (overlay.getParent() == null)
            decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (generalActionListener != null)
            generalActionListener.onPeek(view, position);
        holding = false;
    }

    private void pop(boolean releasedOverPeekView) {
        View view = peekingView;
        peekingView = null;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (holding && releasedOverPeekView && holdAndReleaseListener != null)
            holdAndReleaseListener.onRelease(view, peekingPosition);
        holding = false;
        if (generalActionListener != null)
            generalActionListener.onPop(view, peekingPosition);
    }

    private boolean isOverPeekView(MotionEvent event) {
        Rect bounds = new Rect();
        peekView.getGlobalVisibleRect(bounds);
        return bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parentViewGroup;
        private int peekLayoutId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder peekLayout(int peekLayoutId) {
            this.peekLayoutId = peekLayoutId;
            return this;
        }

        /** The scrolling parent that must not take the gesture over while a peek is shown. */
        public Builder parentViewGroupToDisallowTouchEvents(ViewGroup parentViewGroup) {
            this.parentViewGroup = parentViewGroup;
            return this;
        }

        public PeekAndPop build() {
            return new PeekAndPop(this);
        }
    }

    public interface OnGeneralActionListener {
        void onPeek(View longClickView, int position);

        void onPop(View longClickView, int position);
    }

    public interface OnHoldAndReleaseListener {
        void onHold(View view, int position);

        void onLeave(View view, int position);

        void onRelease(View view, int position);
    }
}
