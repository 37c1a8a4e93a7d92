/*
 * Paints a TextView's text with a gradient held in one shared ShaderDrawable. The setters
 * configure that drawable, and applyTo registers a layout listener that rebuilds the drawable's
 * shader at the view's current size and installs it on the text paint. applyTo stores the updater
 * in a field, and the listener reads that field again on every layout change.
 */
package app.gradient;

import android.view.View;
import android.widget.TextView;

import app.gradient.shader.ShaderDrawable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextGradientApplier {
    public static final Companion Companion = new Companion(null);
    /**
     * Set by applyTo and read through getGradientUpdater at each layout change, so every listener
     * added by earlier applyTo calls runs the most recent updater.
     */
    private Function0<Unit> gradientUpdater;
    private ShaderDrawable gradientDrawable;

    public TextGradientApplier(ShaderDrawable.GradientType type, Float radius) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        // Mask 94 keeps only type and radius from the arguments, so the drawable starts with
        // white-to-black colors, no stops, rotation 0, CLAMP tiling and alpha 255.
        this.gradientDrawable = new ShaderDrawable(type, null, null, 0.0f, null, radius, 0, 94, null);
    }

    // Default-argument constructor: bit 2 of the mask selects the default radius
    public TextGradientApplier(ShaderDrawable.GradientType type, Float radius, int mask, DefaultConstructorMarker marker) {
        this(type, (mask & 2) != 0 ? null : radius);
    }

    /**
     * Throws the uninitialized-property exception if applyTo has not yet stored an updater.
     */
    public static final Function0 getGradientUpdater(TextGradientApplier applier) {
        Function0<Unit> updater = applier.gradientUpdater;
        if (updater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applyGradient");
        }
        return updater;
    }

    public static final TextGradientApplier create() {
        return Companion.createDefault();
    }

    public final ShaderDrawable getGradientDrawable() {
        return this.gradientDrawable;
    }

    /**
     * Values go to the drawable and mark it dirty, as with setColors, but the text shows them only
     * after the next layout change runs the updater.
     */
    public final TextGradientApplier setCenter(int x, int y) {
        this.gradientDrawable.setCenter(x, y);
        return this;
    }

    public final TextGradientApplier setColors(int[] colors) {
        Intrinsics.checkParameterIsNotNull(colors, "colors");
        this.gradientDrawable.setColors(colors);
        return this;
    }

    public final void applyTo(final TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                TextGradientApplier.getGradientUpdater(TextGradientApplier.this).invoke();
            }
        });
        class Updater extends Lambda<Unit> implements Function0<Unit> {
            Updater() {
                super(0);
            }

            @Override
            public Unit invoke() {
                update();
                return Unit.INSTANCE;
            }

            public final void update() {
                // force is true, so the shader is rebuilt at the view's current width and height
                // even when nothing was marked dirty; invalidate then redraws the text with it.
                TextGradientApplier.this.getGradientDrawable().updatePaint(view.getWidth(), view.getHeight(), true);
                view.getPaint().setShader(TextGradientApplier.this.getGradientDrawable().getShader());
                view.invalidate();
            }
        }

        this.gradientUpdater = new Updater();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TextGradientApplier createDefault() {
            // Mask 2 drops the radius argument, giving a linear gradient whose radius stays null.
            return new TextGradientApplier(ShaderDrawable.GradientType.LINEAR, null, 2, null);
        }
    }
}
