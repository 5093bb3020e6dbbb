/*
 * Turns vertical touch drags, flings and programmatic scrolls into a stream of onScrolled(dy)
 * deltas for a Callback. Drags are reported straight from ACTION_MOVE, while flings and
 * smoothScrollBy run a Scroller that a Handler polls one message at a time. Message what 0 drives
 * the scroll phase; when it ends, onFlingEnd is called and a what 1 message follows, and when that
 * one finishes onScrollEnd is reported if onScrollStart was. The started flag pairs those two
 * calls so each start gets at most one end.
 */
package videostatus.scratch.spin.wpstatus.Callback_cls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FlingScroller {
  private float lastTouchY;

  public interface Callback {
    void onScrollStart();

    void onScrolled(int dy);

    void onFlingEnd();

    void onScrollEnd();
  }

  private Callback callback;
  private Scroller scroller;
  private GestureDetector gestureDetector;

  private boolean started;
  private int lastY;

  /**
   * Each message advances the Scroller and reports the change since the previous message as lastY
   * minus the current y, so a scroll from 0 to 100 adds up to onScrolled totals of -100. An
   * unfinished scroll re-sends the same what, so polling continues until the Scroller stops.
   */
  private Handler scrollHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      boolean scrollPhase = true;
      scroller.computeScrollOffset();
      int y = scroller.getCurrY();
      int dy = lastY - y;
      lastY = y;
      if (dy != 0) {
        callback.onScrolled(dy);
      }
      // Within one pixel of the final position the scroll is ended at once instead of waiting out
      // the rest of its duration.
      if (Math.abs(y - scroller.getFinalY()) < 1) {
        scroller.getFinalY();
        scroller.forceFinished(true);
      }
      if (scroller.isFinished()) {
        if (msg.what != 0) {
          scrollPhase = false;
        }
        if (scrollPhase) {
          finishFling();
        } else {
          stopScroll();
        }
      } else {
        scrollHandler.sendEmptyMessage(msg.what);
      }
    }
  };

  private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
      lastY = 0;
      // The velocity is negated so that, through the lastY - y subtraction, a downward fling
      // yields positive deltas just like a downward drag.
      scroller.fling(0,lastY,0,(int)-velocityY,0,0,-Integer.MAX_VALUE,Integer.MAX_VALUE);
      postScroll(0);
      return true;
    }
  };

  private void cancelMessages() {
    scrollHandler.removeMessages(0);
    scrollHandler.removeMessages(1);
  }

  private void finishFling() {
    callback.onFlingEnd();
    postScroll(1);
  }

  private void notifyStart() {
    if (!started) {
      started = true;
      callback.onScrollStart();
    }
  }

  private Context context;

  public FlingScroller(Context context, Callback callback) {
    gestureDetector = new GestureDetector(context, gestureListener);
    gestureDetector.setIsLongpressEnabled(false);
    scroller = new Scroller(context);
    this.callback = callback;
    this.context = context;
  }

  public void setInterpolator(Interpolator interpolator) {
    scroller.forceFinished(true);
    scroller = new Scroller(context, interpolator);
  }

  public void stop() {
    scroller.forceFinished(true);
  }

  public void smoothScrollBy(int dy, int duration) {
    scroller.forceFinished(true);
    lastY = 0;
    // A zero duration falls back to 400 ms.
    scroller.startScroll(0, lastY, 0, dy, duration != 0 ? duration : 400);
    postScroll(0);
    notifyStart();
  }

  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastTouchY = event.getY();
        scroller.forceFinished(true);
        cancelMessages();
        break;

      case MotionEvent.ACTION_MOVE:
        int deltaY = (int) (event.getY() - lastTouchY);
        if (deltaY != 0) {
          notifyStart();
          callback.onScrolled(deltaY);
          lastTouchY = event.getY();
        }
        break;
    }

    // An ACTION_UP that the detector does not turn into a fling ends the gesture right away
    // through finishFling.
    if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
      finishFling();
    }
    return true;
  }

  /**
   * Pending messages of both kinds are removed first, so only one polling loop is ever running.
   */
  private void postScroll(int action) {
    cancelMessages();
    scrollHandler.sendEmptyMessage(action);
  }

  void stopScroll() {
    if (started) {
      callback.onScrollEnd();
      started = false;
    }
  }
}
