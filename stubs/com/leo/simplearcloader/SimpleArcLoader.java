package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for SimpleArcLoader's SimpleArcLoader: written from this app's calls (it is only
 * shown and hidden). Draws two arcs that spin while the view is shown.
 */
public class SimpleArcLoader extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public SimpleArcLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight());
        float stroke = side / 12f;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - side) / 2f + stroke;
        float top = (getHeight() - side) / 2f + stroke;
        bounds.set(left, top, left + side - 2 * stroke, top + side - 2 * stroke);
        // One turn every 0.8 s; onDraw stops being called once the view is hidden.
        float angle = (SystemClock.uptimeMillis() % 800L) * 360f / 800f;
        paint.setColor(0xFFF44336);
        canvas.drawArc(bounds, angle, 120f, false, paint);
        paint.setColor(0xFF2196F3);
        canvas.drawArc(bounds, angle + 180f, 120f, false, paint);
        if (isShown())
            postInvalidateOnAnimation();
    }
}
