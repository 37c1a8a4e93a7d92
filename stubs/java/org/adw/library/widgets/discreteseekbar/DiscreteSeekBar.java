// Stand-in for DiscreteSeekBar (not served here): a horizontal integer slider with a
// min/max range, drawn as a track line and a thumb circle.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DiscreteSeekBar extends View {

    public interface OnProgressChangeListener {

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int min = 0;
    private int max = 100;
    private int progress;
    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Only the View attributes are read here, so dsb_min, dsb_max and dsb_value set in a layout
     * are ignored in this stub, unlike the DiscreteSeekBar library, which reads them; the range
     * stays 0..100 until setMin or setMax is called.
     */
    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackPaint.setColor(0xFF9E9E9E);
        trackPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(0xFF009688);
    }

    public void setMin(int min) {
        this.min = min;
        max = Math.max(max, min);
        setValue(progress, false);
    }

    public void setMax(int max) {
        this.max = max;
        min = Math.min(min, max);
        setValue(progress, false);
    }

    public void setProgress(int progress) {
        setValue(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /** Clamps to [min, max]; on a change redraws and tells the listener. */
    private void setValue(int value, boolean fromUser) {
        value = Math.max(min, Math.min(max, value));
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, value, fromUser);
            }
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through: the press position sets the value too
            case MotionEvent.ACTION_MOVE:
                float span = Math.max(1f, trackRight() - trackLeft());
                float fraction = Math.max(0f, Math.min(1f, (event.getX() - trackLeft()) / span));
                setValue(min + Math.round(fraction * (max - min)), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (4 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float fraction = max > min ? (progress - min) / (float) (max - min) : 0f;
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, trackPaint);
        canvas.drawCircle(trackLeft() + fraction * (trackRight() - trackLeft()), cy, thumbRadius, thumbPaint);
    }
}
