// Stand-in for ColorSeekBar (not served here): a horizontal hue bar with a thumb; position
// 0..100 maps onto hue 0..360 at full saturation and value.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    public interface OnColorChangeListener {

        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    /** Hue stops every 60 degrees, red to red. */
    private static final int[] HUES = {
            Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED
    };

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int position;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Only the View attributes are read here, so seek-bar attributes set in a layout have no
     * effect in this stub, unlike the ColorSeekBar library, which reads its own attributes such as
     * the colour seeds from XML.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(thumbRadius / 3);
        thumbPaint.setColor(0xFF424242);
    }

    /** The opaque colour at the current position. */
    public int getColor() {
        // The hue comes from a fixed red-to-red gradient in this stub, whereas the library builds
        // its colours from configurable colour seeds.
        return Color.HSVToColor(new float[] {position * 3.6f, 1f, 1f});
    }

    /** The new listener hears the current colour at once, then each change. */
    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
        listener.onColorChangeListener(position, 255, getColor());
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barPaint.setShader(new LinearGradient(barLeft(), 0, barRight(), 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            float span = Math.max(1f, barRight() - barLeft());
            position = Math.round(Math.max(0f, Math.min(1f, (event.getX() - barLeft()) / span)) * 100);
            invalidate();
            if (listener != null) {
                listener.onColorChangeListener(position, 255, getColor());
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (3 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = thumbRadius / 2;
        canvas.drawRect(barLeft(), cy - half, barRight(), cy + half, barPaint);
        canvas.drawCircle(barLeft() + position / 100f * (barRight() - barLeft()), cy, thumbRadius, thumbPaint);
    }
}
