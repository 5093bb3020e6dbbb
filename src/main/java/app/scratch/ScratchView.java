package app.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scratch cover laid over a reward. The cover drawable is painted into an offscreen bitmap the
 * size of the view; finger moves erase a round stroke from it, and the cleared share of the cover
 * (0..1, sampled on a grid) is reported to the OnScratchListener each time it changes.
 */
public class ScratchView extends View {

    public interface OnScratchListener {
        void onScratch(ScratchView view, float percent);
    }

    /**
     * Samples per side of the grid the cleared share is measured on, so 400 points in all.
     */
    private static final int GRID = 20;

    private Drawable scratchDrawable;
    private OnScratchListener onScratchListener;
    private Bitmap coverBitmap;
    private Canvas coverCanvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Updated on every event, so each move draws from the previous event's point, and a down
     * starts a fresh stroke.
     */
    private float lastX, lastY;
    /**
     * Grid points the freshly painted cover left opaque; only these count towards the share, so a
     * drawable with transparent corners does not start out partly scratched.
     */
    private int coveredSamples;
    private float scratchedShare;

    public ScratchView(Context context) {
        super(context);
        // CLEAR makes the stroke erase the bitmap to transparency instead of painting on it.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // 30 dp converted to pixels: 60 px at density 2.
        erasePaint.setStrokeWidth(30 * context.getResources().getDisplayMetrics().density);
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        // Before the first layout there is no bitmap yet; onSizeChanged paints the cover then.
        if (coverBitmap != null) {
            paintCover();
        }
        invalidate();
    }

    public void setOnScratchListener(OnScratchListener listener) {
        onScratchListener = listener;
    }

    /**
     * A new size gets a new bitmap with the whole cover painted again, so earlier strokes are lost.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            coverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(coverBitmap);
            paintCover();
        }
    }

    private void paintCover() {
        // Cleared first, so strokes and transparent parts of the drawable do not show the old
        // cover.
        coverBitmap.eraseColor(Color.TRANSPARENT);
        if (scratchDrawable != null) {
            scratchDrawable.setBounds(0, 0, coverBitmap.getWidth(), coverBitmap.getHeight());
            scratchDrawable.draw(coverCanvas);
        }
        coveredSamples = countOpaqueSamples();
        // A repainted cover starts unscratched, and the share is counted again from this cover.
        scratchedShare = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coverBitmap != null) {
            canvas.drawBitmap(coverBitmap, 0, 0, null);
        }
    }

    /**
     * A hidden cover erases nothing: a listener that hides the view still gets the rest of the
     * gesture delivered here, and must not be told of the same scratch twice.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (coverBitmap == null || getVisibility() != VISIBLE) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                coverCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                invalidate();
                updateShare();
                break;
        }
        lastX = x;
        lastY = y;
        // Returning true for the down event is what makes the view receive the moves that follow.
        return true;
    }

    /**
     * Example: 380 covered points of which 95 are now clear give 0.25.
     */
    private void updateShare() {
        // A cover with no opaque grid point, such as no drawable at all, never reports progress.
        if (coveredSamples == 0) {
            return;
        }
        float share = (coveredSamples - countOpaqueSamples()) / (float) coveredSamples;
        // Reported only on a change, so moves over areas that are already clear stay silent.
        if (share != scratchedShare) {
            scratchedShare = share;
            if (onScratchListener != null) {
                onScratchListener.onScratch(this, share);
            }
        }
    }

    /**
     * Counts the GRID x GRID cell centres whose pixel is not fully transparent.
     */
    private int countOpaqueSamples() {
        int width = coverBitmap.getWidth();
        int height = coverBitmap.getHeight();
        int count = 0;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                // Cell centres always stay inside the bitmap. For a 200 px wide view, i = 0 gives
                // x = 5 and i = 19 gives x = 195.
                int x = (2 * i + 1) * width / (2 * GRID);
                int y = (2 * j + 1) * height / (2 * GRID);
                // Any alpha above 0 counts as covered, so a faint antialiased edge still counts as
                // not scratched.
                if (Color.alpha(coverBitmap.getPixel(x, y)) != 0) {
                    count++;
                }
            }
        }
        return count;
    }
}
