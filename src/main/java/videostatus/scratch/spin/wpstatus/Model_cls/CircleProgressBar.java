/*
 * Draws a circular progress indicator as a View: a ring of tick lines by default, a filled pie, or
 * a stroked ring, each over or beside a background track, with optional text at the center. The
 * constructor reads XML attributes into fields and sets up the paints; onSizeChanged then fixes
 * the center, radius and drawing square and builds the gradient shader, which depends on them.
 * onDraw rotates the canvas by startDegree, draws the chosen style, and draws the formatter's text
 * unrotated. Setters change one setting and invalidate, and only progress is kept in saved
 * instance state.
 */
package videostatus.scratch.spin.wpstatus.Model_cls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import videostatus.scratch.spin.wpstatus.R;

public class CircleProgressBar extends View {
    /**
     * Default number of ticks in the line style when the line_count attribute is absent.
     */
    private static final int LINE_COUNT = 45;

    /**
     * Values of the style attribute; any value other than FILL or RING is drawn as tick lines.
     */
    private static final int PROGRESS_STYLE_LINE = 0;
    private static final int PROGRESS_STYLE_FILL = 1;
    private static final int PROGRESS_STYLE_RING = 2;

    /**
     * Values of the progress_shader attribute, used only when the start and end colors differ.
     */
    private static final int PROGRESS_SHADER_LINEAR = 0;
    private static final int PROGRESS_SHADER_RADIAL = 1;
    private static final int PROGRESS_SHADER_ANGULAR = 2;

    /**
     * Square the arcs are drawn in, inset by half the stroke width so strokes stay inside the
     * view; set in onSizeChanged.
     */
    private final RectF progressRect = new RectF();
    private final Rect textBounds = new Rect();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Progress is measured against max: every angle, tick count and percentage divides progress by
     * max.
     */
    private int progress;
    private int max = 100;
    private float strokeWidth;
    private int progressStartColor;
    private int progressEndColor;
    private int progressBackgroundColor;
    private int startDegree;
    private int progressTextColor;
    private ProgressFormatter formatter = new PercentFormatter();
    private float lineWidth;
    private float progressTextSize;
    private int style;
    private int shaderType;
    private Paint.Cap strokeCap;
    private int lineCount;
    /**
     * These three are set in onSizeChanged and stay zero until the view is first laid out.
     */
    private float radius;
    private float centerX;
    private float centerY;
    /**
     * When true, the background covers only the part not reached by progress instead of the full
     * circle.
     */
    private boolean drawBackgroundOutsideProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Attributes are read before initPaints because it copies the style, stroke width, cap and
     * colors into the paints.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        initPaints();
    }

    /**
     * progressPaint gets the flat start color here; a gradient replaces it only once updateShader
     * runs, at the latest from onSizeChanged.
     */
    private void initPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(progressTextSize);

        // The fill style paints solid wedges; the other styles stroke.
        progressPaint.setStyle(style == PROGRESS_STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressStartColor);
        progressPaint.setStrokeCap(strokeCap);

        backgroundPaint.setStyle(style == PROGRESS_STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(progressBackgroundColor);
        backgroundPaint.setStrokeCap(strokeCap);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Each attribute falls back to a default when absent. The start, end and text colors share
        // one default, so with no color attributes updateShader uses a flat color and no gradient.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        lineCount = attributes.getInt(R.styleable.CircleProgressBar_line_count,
                LINE_COUNT);
        style = attributes.getInt(R.styleable.CircleProgressBar_style,
                PROGRESS_STYLE_LINE);
        shaderType = attributes.getInt(R.styleable.CircleProgressBar_progress_shader,
                PROGRESS_SHADER_LINEAR);

        // The integer attribute is used as an index into Paint.Cap.values(), whose order is BUTT,
        // ROUND, SQUARE, so 1 gives ROUND; without the attribute the cap is BUTT.
        strokeCap = attributes.hasValue(R.styleable.CircleProgressBar_cap)
                ? Paint.Cap.values()[attributes.getInt(R.styleable.CircleProgressBar_cap, 0)]
                : Paint.Cap.BUTT;

        // Sizes are kept in pixels; the 4, 11 and 1 dp defaults are converted through
        // DensityUtils.dpToPx.
        lineWidth = attributes.getDimensionPixelSize(R.styleable.CircleProgressBar_line_width,
                DensityUtils.dpToPx(getContext(), 4f));
        progressTextSize = attributes.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_text_size,
                DensityUtils.dpToPx(getContext(), 11f));
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_stroke_width,
                DensityUtils.dpToPx(getContext(), 1f));

        progressStartColor = attributes.getColor(R.styleable.CircleProgressBar_progress_start_color,
                Color.parseColor("#fff2a670"));
        progressEndColor = attributes.getColor(R.styleable.CircleProgressBar_progress_end_color,
                Color.parseColor("#fff2a670"));
        progressTextColor = attributes.getColor(R.styleable.CircleProgressBar_progress_text_color,
                Color.parseColor("#fff2a670"));

        progressBackgroundColor = attributes.getColor(R.styleable.CircleProgressBar_progress_background_color,
                Color.parseColor("#ffe3e3e5"));

        // The default of -90 turns the canvas so that the arcs' 0 degrees, which Android puts at
        // three o'clock, lands at twelve o'clock.
        startDegree = attributes.getInt(R.styleable.CircleProgressBar_progress_start_degree, -90);
        drawBackgroundOutsideProgress =
                attributes.getBoolean(R.styleable.CircleProgressBar_draw_background_outside, false);

        // Recycled once every value has been copied into fields; the TypedArray must not be read
        // after this.
        attributes.recycle();
    }

    /**
     * Builds the progress gradient from the current center, radius and drawing square, which is
     * why onSizeChanged calls it again. With equal start and end colors the paint drops any shader
     * and uses the flat start color.
     */
    private void updateShader() {
        Shader shader = null;

        if (progressStartColor != progressEndColor) {
            switch (shaderType) {
                case PROGRESS_SHADER_LINEAR: {
                    // A top-to-bottom gradient rotated 90 degrees about the center puts the start
                    // color at the right edge and the end color at the left, before onDraw's
                    // canvas rotation is applied.
                    shader = new LinearGradient(progressRect.left, progressRect.top, progressRect.left, progressRect.bottom,
                            progressStartColor, progressEndColor, Shader.TileMode.CLAMP);
                    Matrix gradientMatrix = new Matrix();
                    gradientMatrix.setRotate(90f, centerX, centerY);
                    shader.setLocalMatrix(gradientMatrix);
                    break;
                }

                case PROGRESS_SHADER_ANGULAR: {
                    float offset = 0f;

                    // Round or square caps, or any style other than a butt-capped ring, reach past
                    // the arc's start, so the sweep is turned back. Example: stroke 10 and radius
                    // 100 give 20/pi/100, about 0.0637 rad or 3.65 degrees, so the offset is
                    // -3.65.
                    if (strokeCap != Paint.Cap.BUTT || style != PROGRESS_STYLE_RING) {
                        float arcLengthRad = (float) (2f * strokeWidth / Math.PI / radius);
                        float arcLengthDeg = (float) Math.toDegrees(arcLengthRad);
                        offset = -arcLengthDeg;
                    }

                    // The sweep runs clockwise from three o'clock in canvas space, which onDraw
                    // turns to startDegree, so the start color sits where progress begins.
                    shader = new SweepGradient(centerX, centerY, new int[]{progressStartColor, progressEndColor}, new float[]{0f, 1f});
                    Matrix gradientMatrix = new Matrix();
                    gradientMatrix.setRotate(offset, centerX, centerY);
                    shader.setLocalMatrix(gradientMatrix);
                    break;
                }

                case PROGRESS_SHADER_RADIAL:
                    // Start color at the center blending to the end color at the radius, held at
                    // the end color beyond it.
                    shader = new RadialGradient(centerX, centerY, radius, progressStartColor, progressEndColor, Shader.TileMode.CLAMP);
                    break;
            }

            progressPaint.setShader(shader);
        } else {
            progressPaint.setShader(null);
            progressPaint.setColor(progressStartColor);
        }
    }

    /**
     * The cap is set on both paints at once so the ends of the track and of the progress match.
     */
    public void setCap(Paint.Cap cap) {
        strokeCap = cap;
        progressPaint.setStrokeCap(strokeCap);
        backgroundPaint.setStrokeCap(strokeCap);
        invalidate();
    }

    public void setDrawBackgroundOutsideProgress(boolean drawBackgroundOutsideProgress) {
        this.drawBackgroundOutsideProgress = drawBackgroundOutsideProgress;
        invalidate();
    }

    /**
     * Only the tick-line style uses lineCount.
     */
    public void setLineCount(final int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    /**
     * Only the tick-line style uses lineWidth, as the tick length measured inward from the radius.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The background paint color is set directly because the background never uses a shader.
     */
    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        backgroundPaint.setColor(this.progressBackgroundColor);
        invalidate();
    }

    /**
     * The shader is rebuilt here because whether the two colors are equal decides between a flat
     * color and a gradient.
     */
    public void setProgressEndColor(int progressEndColor) {
        this.progressEndColor = progressEndColor;
        updateShader();
        invalidate();
    }

    /**
     * A null formatter, or one returning empty text, leaves the center with no text.
     */
    public void setProgressFormatter(final ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setProgressStartColor(int progressStartColor) {
        this.progressStartColor = progressStartColor;
        updateShader();
        invalidate();
    }

    public void setProgressStrokeWidth(float strokeWidth) {
        // The rectangle is already inset by half the old width, so it moves by half the change.
        float change = strokeWidth - this.strokeWidth;
        this.strokeWidth = strokeWidth;
        // Going from 4 to 10 px the change is 6, so each side moves in by 3 px; a thinner stroke
        // gives a negative change and the square grows.
        progressRect.inset(change / 2f, change / 2f);
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setProgressTextColor(final int progressTextColor) {
        this.progressTextColor = progressTextColor;
        invalidate();
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
        invalidate();
    }

    /**
     * Expects one of the PROGRESS_SHADER values; any other value leaves the switch without a
     * shader, so progress is drawn in the paint's current color.
     */
    public void setShader(int shader) {
        this.shaderType = shader;
        updateShader();
        invalidate();
    }

    public void setStartDegree(final int startDegree) {
        this.startDegree = startDegree;
        invalidate();
    }

    public int getStartDegree() {
        return startDegree;
    }

    /**
     * Switches both paints between fill and stroke to match the new style.
     */
    public void setStyle(int style) {
        this.style = style;
        progressPaint.setStyle(this.style == PROGRESS_STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStyle(this.style == PROGRESS_STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the progress is drawn inside the rotated canvas; restore comes before the text so
        // the text stays upright.
        canvas.save();
        canvas.rotate(startDegree, centerX, centerY);
        drawProgress(canvas);
        canvas.restore();

        drawCenterText(canvas);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the ProgressSavedState built by onSaveInstanceState; setProgress also
        // invalidates, so the restored value gets redrawn.
        ProgressSavedState savedState = (ProgressSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setProgress(savedState.progress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        ProgressSavedState savedState = new ProgressSavedState(superState);
        savedState.progress = progress;
        return savedState;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: a 300 by 200 view gives center (150, 100) and radius 100, so the square spans x
        // 50 to 250 and y 0 to 200 before the inset. The halves use int division, so a width of
        // 201 gives 100.
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.min(centerX, centerY);

        progressRect.top = centerY - radius;
        progressRect.bottom = centerY + radius;
        progressRect.left = centerX - radius;
        progressRect.right = centerX + radius;

        updateShader();

        // The inset comes after updateShader, so the gradients span the full square while the arcs
        // use the inset one.
        progressRect.inset(this.strokeWidth / 2f, this.strokeWidth / 2f);
    }

    /**
     * The CENTER alignment centers the text horizontally, and the baseline moves down by half the
     * measured text height so the text sits about mid-view; a height of 14 moves it 7 px.
     */
    private void drawCenterText(Canvas canvas) {
        if (formatter == null) {
            return;
        }

        final CharSequence text = formatter.formatText(progress, max);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        textPaint.setTextSize(progressTextSize);
        textPaint.setColor(progressTextColor);
        textPaint.getTextBounds(String.valueOf(text), 0, text.length(), textBounds);
        canvas.drawText(text, 0, text.length(), centerX, centerY + (textBounds.height() / 2), textPaint);
    }

    private void drawProgress(final Canvas canvas) {
        switch (style) {
            case PROGRESS_STYLE_FILL:
                drawPieArc(canvas);
                break;

            case PROGRESS_STYLE_RING:
                drawRingArc(canvas);
                break;

            default:
                drawTickLines(canvas);
                break;
        }
    }

    /**
     * useCenter true makes wedges from the center. With the background outside progress, progress
     * 25 of 100 draws progress from 0 to 90 degrees and background from 90 to 360; otherwise the
     * full background disc is drawn first and progress on top of it.
     */
    private void drawPieArc(final Canvas canvas) {
        if (drawBackgroundOutsideProgress) {
            float sweepAngle = progress * 360f / max;
            float startAngle = sweepAngle;
            sweepAngle = 360 - sweepAngle;
            canvas.drawArc(progressRect, startAngle, sweepAngle, true, backgroundPaint);
        } else {
            canvas.drawArc(progressRect, 0, 360, true, backgroundPaint);
        }
        canvas.drawArc(progressRect, 0, progress * 360f / max, true, progressPaint);
    }

    /**
     * Same angles as drawPieArc, but with useCenter false only the stroked arc is drawn, with no
     * lines to the center.
     */
    private void drawRingArc(final Canvas canvas) {
        if (drawBackgroundOutsideProgress) {
            float sweepAngle = progress * 360f / max;
            float startAngle = sweepAngle;
            sweepAngle = 360 - sweepAngle;
            canvas.drawArc(progressRect, startAngle, sweepAngle, false, backgroundPaint);
        } else {
            canvas.drawArc(progressRect, 0, 360, false, backgroundPaint);
        }
        canvas.drawArc(progressRect, 0, progress * 360f / max, false, progressPaint);
    }

    private void drawTickLines(Canvas canvas) {
        // tickAngle is the angle between ticks: 45 lines give 8 degrees each. count truncates, so
        // progress 50 of 100 with 45 lines lights 22 ticks.
        double tickAngle = 2 * Math.PI / lineCount;
        // Each tick runs from lineWidth inside the radius out to the radius itself; ticks are not
        // inset by the stroke width.
        float innerRadius = (radius - lineWidth);
        float outerRadius = radius;
        int count = (int) ((progress / (float) max) * lineCount);
        // The negative step together with the subtracted sine puts tick p at p times tickAngle
        // clockwise from the canvas's 0 degrees, the same direction the arcs run.
        float skew = -(float) tickAngle;

        for (int p = 0; p < lineCount; p++) {
            float sx = centerX + (float) Math.cos(skew * p) * innerRadius;
            float sy = centerY - (float) Math.sin(skew * p) * innerRadius;
            float ex = centerX + (float) Math.cos(skew * p) * outerRadius;
            float ey = centerY - (float) Math.sin(skew * p) * outerRadius;

            if (drawBackgroundOutsideProgress) {
                if (p >= count) {
                    // 画背景扇叶
                    canvas.drawLine(sx, sy, ex, ey, backgroundPaint);
                }

            } else {
                canvas.drawLine(sx, sy, ex, ey, backgroundPaint);
            }

            // Progress ticks are drawn after the background, so they cover it.
            if (p < count) {
                canvas.drawLine(sx, sy, ex, ey, progressPaint);
            }
        }
    }

    /**
     * Truncates toward zero: progress 2 of 3 gives 66.67, then 66, and %% adds a literal percent
     * sign, giving "66%".
     */
    private static final class PercentFormatter implements ProgressFormatter {
        @Override
        public CharSequence formatText(int progress, int max) {
            return String.format("%d%%", (int) ((progress / (float) max) * 100));
        }
    }

    /**
     * Returning null or empty text from formatText hides the center text.
     */
    public interface ProgressFormatter {
        CharSequence formatText(int progress, int max);
    }

    /**
     * Carries only progress through a configuration change; every other setting comes back from
     * the XML attributes.
     */
    private static final class ProgressSavedState extends BaseSavedState {
        int progress;

        ProgressSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads progress after the superclass state, in the same order writeToParcel writes it.
         */
        private ProgressSavedState(Parcel in) {
            super(in);
            progress = in.readInt();
        }

        /**
         * CREATOR is the static field Android looks up to rebuild this state from a Parcel.
         */
        public static final Creator<ProgressSavedState> CREATOR =
                new Creator<ProgressSavedState>() {
                    @Override
                    public ProgressSavedState createFromParcel(Parcel in) {
                        return new ProgressSavedState(in);
                    }

                    @Override
                    public ProgressSavedState[] newArray(int size) {
                        return new ProgressSavedState[size];
                    }
                };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
        }
    }
}
