// Stand-in for BubbleSeekBar (not served here): a horizontal slider over 0..100, drawn as a
// track line and a thumb circle (no bubble).
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar bar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bar, int progress, float progressFloat);
    }

    /**
     * The range is fixed at 0..100 in this stub, while the BubbleSeekBar library lets the minimum
     * and maximum be configured.
     */
    private static final float MAX = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float progress;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Only the View attributes are read here, so the bsb_ attributes set in a layout are ignored
     * in this stub, unlike the library, which applies them.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackPaint.setColor(0xFF9E9E9E);
        trackPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(0xFF3F51B5);
    }

    /** Clamps to 0..100; on a change redraws and tells the listener. */
    public void setProgress(float progress) {
        progress = Math.max(0f, Math.min(MAX, progress));
        if (progress != this.progress) {
            this.progress = progress;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, getProgress(), progress);
            }
        }
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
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
                // fall through: the press position sets the value too
            case MotionEvent.ACTION_MOVE:
                float span = Math.max(1f, trackRight() - trackLeft());
                setProgress((event.getX() - trackLeft()) / span * MAX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                    listener.getProgressOnFinally(this, getProgress(), progress);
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
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, trackPaint);
        canvas.drawCircle(trackLeft() + progress / MAX * (trackRight() - trackLeft()), cy, thumbRadius, thumbPaint);
    }
}
