// Stand-in for SimpleCropView (not served here): an image view with a centred crop frame of a
// chosen aspect ratio, rotation by quarter turns and cropping of the framed part.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CropImageView extends AppCompatImageView {

    /** Frame shapes; the ratio is width:height, 0:0 means the whole image. */
    public enum CropMode {
        /**
         * CIRCLE and CIRCLE_SQUARE only fix a 1:1 frame here. The library's CIRCLE crop also makes
         * the corners outside the circle transparent.
         */
        FIT_IMAGE(0, 0), FREE(0, 0), CIRCLE_SQUARE(1, 1), CIRCLE(1, 1), RATIO_16_9(16, 9),
        RATIO_9_16(9, 16), SQUARE(1, 1), RATIO_4_3(4, 3), RATIO_3_4(3, 4);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private final Rect frame = new Rect();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int ratioX;
    private int ratioY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
        framePaint.setColor(0xCCFFFFFF);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateFrame();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Clearing the image also drops the held bitmap (runs during super construction too).
        if (drawable == null) {
            bitmap = null;
        }
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.ratioX, mode.ratioY);
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        updateFrame();
    }

    /** Turns the image by a quarter turn at once; the duration is ignored. */
    public void rotateImage(RotateDegrees degrees, int durationMillis) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** Returns a new bitmap of the framed part, or null when there is no image. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        // The frame is always the largest centred one for the ratio. In the library the user can
        // move and resize it by touch.
        Bitmap out = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
        return out == bitmap ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : out;
    }

    /** Largest frame of the current ratio centred in the bitmap, in bitmap pixels. */
    private void updateFrame() {
        if (bitmap == null) {
            frame.setEmpty();
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                float scale = Math.min(w / (float) ratioX, h / (float) ratioY);
                int fw = Math.max(1, Math.min(w, Math.round(ratioX * scale)));
                int fh = Math.max(1, Math.min(h, Math.round(ratioY * scale)));
                frame.set((w - fw) / 2, (h - fh) / 2, (w - fw) / 2 + fw, (h - fh) / 2 + fh);
            } else {
                frame.set(0, 0, w, h);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (bitmap == null || drawable == null) {
            return;
        }
        // Bitmap pixels -> drawable units (density scaling) -> view, as ImageView draws it.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.preScale(drawable.getIntrinsicWidth() / (float) bitmap.getWidth(),
                drawable.getIntrinsicHeight() / (float) bitmap.getHeight());
        RectF rect = new RectF(frame);
        matrix.mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(rect, framePaint);
    }
}
