/*
 * Draws text with an optional outline. The XML attributes read in applyStyledAttributes, or a call
 * to setStrokeStyle, fill the stroke fields, and onDraw uses them once strokeColor is non-null.
 * When an outline is set, onDraw paints the text three times on the shared TextPaint: the normal
 * pass, then a stroke pass in the stroke color, then a fill pass in the original text color so the
 * fill sits on top of the outline. After drawing, the paint's style is set back to fill and its
 * stroke width to 0.
 */
package evtalio.mahadevstatus.best.top.latest.Activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import evtalio.mahadevstatus.best.top.latest.R;


public class CustometextView extends AppCompatTextView {
    /**
     * Null means no outline, and onDraw skips the stroke and extra fill passes until a color is
     * stored.
     */
    private Integer strokeColor;
    private float strokeWidth;

    private Paint.Join strokeJoin;
    private float strokeMiter;

    public CustometextView(Context context) {
        super(context);
        applyStyledAttributes(null);
    }

    public CustometextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(attrs);
    }

    public CustometextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyledAttributes(attrs);
    }

    /**
     * Only stores the values and does not invalidate, so they take effect on the next draw.
     * Because color is boxed into strokeColor, any call here turns the outline on.
     */
    public void setStrokeStyle(float width, int color, Paint.Join join, float miter) {
        strokeWidth = width;
        strokeColor = color;
        strokeJoin = join;
        strokeMiter = miter;
    }

    // Reads the stroke settings from XML; the stroke is only enabled when a stroke color is given.
    public void applyStyledAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustometextView);

            if (a.hasValue(R.styleable.CustometextView_textStrokeColor)) {
                // Width and miter default to 2 and 10 pixels when their attributes are absent.
                // Join style values 0, 1 and 2 map to miter, bevel and round.
                float w = a.getDimensionPixelSize(R.styleable.CustometextView_textStrokeWidth, 2);
                int c = a.getColor(R.styleable.CustometextView_textStrokeColor, Color.BLACK);
                float m = a.getDimensionPixelSize(R.styleable.CustometextView_textStrokeMiter, 10);

                Paint.Join j = null;
                switch (a.getInt(R.styleable.CustometextView_textStrokeJoinStyle, 0)){
                    case 0:
                        j = Paint.Join.MITER;
                        break;
                    case 1:
                        j = Paint.Join.BEVEL;
                        break;
                    case 2:
                        j = Paint.Join.ROUND;
                        break;
                }

                setStrokeStyle(w, c, j, m);
            }
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int textColor = getCurrentTextColor();
        if(this.strokeColor!=null) {
            TextPaint textPaint = getPaint();
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeJoin(strokeJoin);
            textPaint.setStrokeMiter(strokeMiter);

            // The text color is swapped for the outline pass and restored after it, so
            // getCurrentTextColor still returns the fill color.
            this.setTextColor(this.strokeColor);
            textPaint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);

            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL);
            this.setTextColor(textColor);
            super.onDraw(canvas);
        }

    }
}
