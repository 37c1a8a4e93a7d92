/*
 * Draws a rectangle filled with a linear, radial or sweep gradient whose shader is built lazily.
 * Setters store a value and call markDirty, which flags the shader for rebuilding and asks for a
 * redraw. updatePaint rebuilds the shader and paint only when that flag is set or the caller
 * forces it, and otherwise returns the cached paint. The gradient center defaults to the middle of
 * the first size passed to updatePaint and then stays fixed until setCenter moves it.
 */
package app.gradient.shader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShaderDrawable extends Drawable {
    /**
     * Once true, updatePaint no longer recomputes the center from width and height.
     */
    private boolean centerSet;
    private float centerX;
    private float centerY;
    private int[] colors;
    /**
     * Starts true so the first updatePaint always builds a shader.
     */
    private boolean dirty;
    /**
     * Null means the radial radius is derived from the size at build time.
     */
    private Float radius;
    private float rotation;
    private Shader shader;
    private float[] stops;
    private Shader.TileMode tileMode;
    private GradientType type;
    private final Matrix matrix;
    private float scaleX;
    private float scaleY;
    private int alpha;
    private Paint paint;

    // Default-argument variant: bit 4 of the mask selects force = false
    public static Paint updatePaint$default(ShaderDrawable shaderDrawable, int width, int height, boolean force, int mask, Object unused) {
        if ((mask & 4) != 0) {
            force = false;
        }
        return shaderDrawable.updatePaint(width, height, force);
    }

    /**
     * Mask 127 sets all seven bits, so every parameter takes its default: linear, white to black,
     * no stops, rotation 0, CLAMP, no radius, alpha 255.
     */
    public ShaderDrawable() {
        this(null, null, null, 0.0f, null, null, 0, 127, null);
    }

    /**
     * stops may be null, which the Android gradient classes treat as colors spaced evenly; type,
     * colors and tileMode must be non-null.
     */
    public ShaderDrawable(GradientType type, int[] colors, float[] stops, float rotation, Shader.TileMode tileMode, Float radius, int alpha) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(colors, "colors");
        Intrinsics.checkParameterIsNotNull(tileMode, "tileMode");
        this.type = type;
        this.radius = radius;
        this.alpha = alpha;
        this.matrix = new Matrix();
        this.dirty = true;
        this.paint = new Paint();
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.colors = colors;
        this.stops = stops;
        this.rotation = rotation;
        this.tileMode = tileMode;
    }

    // Default-argument constructor: each set bit of the mask selects the default for that parameter
    public ShaderDrawable(GradientType gradientType, int[] colors, float[] stops, float rotation, Shader.TileMode tileMode, Float radius, int alpha, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? GradientType.LINEAR : gradientType,
                (mask & 2) != 0 ? new int[]{Color.WHITE, Color.BLACK} : colors,
                (mask & 4) != 0 ? null : stops,
                (mask & 8) != 0 ? 0.0f : rotation,
                (mask & 16) != 0 ? Shader.TileMode.CLAMP : tileMode,
                (mask & 32) != 0 ? null : radius,
                (mask & 64) != 0 ? 255 : alpha);
    }

    public final Paint updatePaint(int width, int height, boolean force) {
        Shader newShader;
        if (this.dirty || force) {
            if (!this.centerSet) {
                // Example: a first call with 200 by 100 fixes the center at (100, 50); a later
                // call with 400 by 200 keeps (100, 50) unless setCenter changed it.
                this.centerX = width / 2.0f;
                this.centerY = height / 2.0f;
                this.centerSet = true;
            }
            this.matrix.setScale(this.scaleX, this.scaleY, this.centerX, this.centerY);
            // The linear case encodes rotation in its endpoints, so it takes this copy holding
            // only the scale; the rotated matrix there would rotate it twice. Radial and sweep use
            // the rotated matrix.
            Matrix unrotated = new Matrix(this.matrix);
            this.matrix.postRotate(this.rotation, this.centerX, this.centerY);
            switch (this.type) {
                case LINEAR:
                    double radians = Math.toRadians(this.rotation);
                    // Endpoints lie on a line through the center. Rotation 0 with 200 by 100 and
                    // center (100, 50) gives cos 100 and sin 0, so the gradient runs from (0, 50)
                    // to (200, 50); rotation 90 runs from about (100, 0) to (100, 100).
                    float cos = (width * (float) Math.cos(radians)) / 2.0f;
                    float sin = (height * (float) Math.sin(radians)) / 2.0f;
                    newShader = new LinearGradient(this.centerX - cos, this.centerY - sin, this.centerX + cos, this.centerY + sin, this.colors, this.stops, this.tileMode);
                    newShader.setLocalMatrix(unrotated);
                    break;
                case RADIAL:
                    // Without a set radius the gradient reaches half the larger side, 100 for a
                    // 200 by 100 size.
                    Float gradientRadius = this.radius == null ? Float.valueOf(Math.max(width, height) / 2.0f) : this.radius;
                    if (gradientRadius == null) {
                        Intrinsics.throwNpe();
                    }
                    newShader = new RadialGradient(this.centerX, this.centerY, gradientRadius.floatValue(), this.colors, this.stops, this.tileMode);
                    newShader.setLocalMatrix(this.matrix);
                    break;
                case SWEEP:
                    // SweepGradient takes no tile mode, so tileMode has no effect for this type.
                    newShader = new SweepGradient(this.centerX, this.centerY, this.colors, this.stops);
                    newShader.setLocalMatrix(this.matrix);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            this.shader = newShader;
            // Reset drops any earlier paint settings so only the new shader and alpha remain.
            this.paint.reset();
            this.paint.setShader(this.shader);
            this.paint.setAlpha(this.alpha);
            // Later calls return this paint unchanged until markDirty or force triggers a rebuild.
            this.dirty = false;
        }
        return this.paint;
    }

    /**
     * Null until updatePaint has built a shader once.
     */
    public final Shader getShader() {
        return this.shader;
    }

    /**
     * Setting the center turns off the automatic centering in updatePaint, even for later size
     * changes.
     */
    public final void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerSet = true;
        markDirty();
    }

    public final void setColors(int[] colors) {
        Intrinsics.checkParameterIsNotNull(colors, "colors");
        this.colors = colors;
        markDirty();
    }

    public final void markDirty() {
        this.dirty = true;
        // invalidateSelf asks the drawable's callback, if any, to redraw, which leads back to
        // draw.
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            // Force is false, so a change of bounds alone does not rebuild the shader; it keeps
            // the size it was built for until a setter marks it dirty. The rectangle starts at the
            // canvas origin and has the bounds' width and height.
            canvas.drawRect(0.0f, 0.0f, getBounds().width(), getBounds().height(), updatePaint$default(this, getBounds().width(), getBounds().height(), false, 4, null));
        }
    }

    @Override
    public int getOpacity() {
        // Alpha 0 is TRANSPARENT, 255 is OPAQUE, anything else TRANSLUCENT.
        switch (this.alpha) {
            case 0:
                return PixelFormat.TRANSPARENT;
            case 255:
                return PixelFormat.OPAQUE;
            default:
                return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // The alpha reaches the paint only when the shader is rebuilt, hence the markDirty.
        this.alpha = alpha;
        markDirty();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new NotImplementedError();
    }

    /**
     * Selects which shader class updatePaint builds.
     */
    public enum GradientType {
        LINEAR,
        RADIAL,
        SWEEP
    }
}
