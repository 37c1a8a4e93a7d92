/*
 * Activity that lets the user drag, rotate and resize a text box on a canvas with three handle
 * images, and refits the text size whenever the box is resized. One touch listener serves all
 * three handles and tells them apart by the tags set in onCreate. It always acts on the handle's
 * parent view rather than the handle itself. Resizing runs fitText, which binary-searches a pixel
 * size through searchTextSize and fitsInside by measuring a StaticLayout, applies it to the editor
 * and hands it to TextFit. Touch coordinates, the start position and the rotation offset live in
 * fields shared across the events of one gesture.
 */
package evtalio.mahadevstatus.best.top.latest.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.AppState;
import evtalio.mahadevstatus.best.top.latest.utils.TextFit;

public class TestTextView extends AppCompatActivity {

    ImageView moveHandle,scaleHandle,rotateHandle;
    TextView editor,editButton;
    /**
     * Passed through the fitting methods and emptied when the edit click removes the placeholder
     * text.
     */
    ArrayList<Object> spans = new ArrayList<>();
    /**
     * Static so the touch listener reads it as TestTextView.canvasLayout; its width and height cap
     * how large a resize can go.
     */
    public static RelativeLayout canvasLayout;
    boolean ready = true;
    boolean touched = true;
    boolean resizable = true;
    double startAngle =0.0;
    double startRotation = 0.0;
    /**
     * Pixels taken off the fitted text size before it is applied, then added back for
     * TextFit.applyTextSize.
     */
    int padding = 5;
    double currentAngle = 0.0;
    String posX = "0.0f";
    String posY = "0.0f";
    float centerX = 0.0f;
    float centerY = 0.0f;
    /**
     * Box rotation minus finger angle at touch-down, so rotating continues from the box's current
     * angle instead of jumping to the finger's angle.
     */
    double angleOffset =0.0;
    /**
     * Screen coordinates of the previous touch event, starting at -1; both the scale and move
     * handles read and update them.
     */
    float lastRawX = -1.0f;
    float lastRawY = -1.0f;
    /**
     * Box position at scale touch-down, restored on every resize move.
     */
    float startX,startY;
    String placeholderText = "Tap on word to highlight";
    /**
     * Box size as strings, refreshed on each accepted resize; both start at 200.
     */
    String heightLabel = "200";
    String widthLabel = "200";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_text_view);

        moveHandle = findViewById(R.id.move);
        // Each handle's tag is what the touch listener branches on; the editor's "text_tv" tag
        // gates span application and placeholder clearing.
        moveHandle.setTag("move_iv");
        moveHandle.setOnTouchListener(touchListener);

        rotateHandle = findViewById(R.id.rotate);
        rotateHandle.setTag("rotate_iv");
        rotateHandle.setOnTouchListener(touchListener);

        editor = findViewById(R.id.text);
        editor.setTag("text_tv");

        scaleHandle = findViewById(R.id.scale);
        scaleHandle.setTag("scale_iv");
        scaleHandle.setOnTouchListener(touchListener);

        canvasLayout = findViewById(R.id.fortext);

        editButton = findViewById(R.id.edit);
        editButton.setOnClickListener(clickListener);
        editButton.setText(AppState.statusText);
    }

    private int findTextSize(ArrayList<Object> spans,int minSize, int maxSize, SpannableStringBuilder ss, RectF rect, TextPaint paint, int gravity, SpannableString spannableString)
    {
        return searchTextSize(spans,minSize, maxSize, ss, rect, paint,gravity, spannableString);
    }

    private void fitText(int width,int height,ArrayList<Object> spans,int padding)
    {

        // Fixed margins of 10 wide and 85 tall are removed to get the text area, so a 300 by 200
        // box measures text in a 290 by 115 rect.
        int _width = width-10;
        int _height = height-85;

        // A box 10 wide or narrower, or 85 tall or shorter, leaves no area, so the text size stays
        // as it is.
        if(_width<=0 || _height<=0)
            return;
        RectF rectf = new RectF(0, 0, _width, _height);
        int gravity = this.editor.getGravity();
        TextPaint textPaint = this.editor.getPaint();
        SpannableString spannableString = new SpannableString(this.editor.getText().toString());
        SpannableStringBuilder ss = buildText(spans, (int)this.editor.getTextSize(), spannableString, true);
        // Searches 5 to 400 pixels; with padding 5, a best fit of 40 becomes 35.
        int textSize = this.findTextSize(spans,5, 400, ss, rectf, textPaint, gravity, spannableString)-padding;
        // The size is in pixels, the same unit getTextSize() returns, so the value added back below
        // goes through unchanged. For example, 35 + 5 = 40.
        this.editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        TextFit.applyTextSize((int) this.editor.getTextSize()+padding,this);
        if(this.editor.getTag().equals("text_tv")) {
            // Replaces the editor text with a plain copy of the string read before fitting.
            applySpans(spannableString, this.spans);
        }
    }

    private void applySpans(SpannableString spannableString,ArrayList<Object> spans)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder().append(spannableString);
        this.editor.setText(ssb.subSequence(0,ssb.length()));
    }

    // Binary search for the largest text size whose layout still fits inside rect
    private int searchTextSize(ArrayList<Object> spans,int minSize, int maxSize, SpannableStringBuilder ss, RectF rect, TextPaint paint, int gravity, SpannableString spannableString) {
        // The upper bound becomes inclusive, so a 5 to 400 request probes 5 through 399.
        --maxSize;
        int lastBest = minSize;
        while (minSize <= maxSize) {
            // The unsigned shift halves the sum, e.g. 5 and 399 give mid 202. If sizes up to 40
            // fit, the probes run 202, 103, 53, 28, 40, 46, 43, 41, and the loop ends with min 41
            // and max 40, returning 40.
            int mid = minSize + maxSize >>> 1;
            final int fit = fitsInside(spans,mid, ss, rect, paint, gravity, spannableString);
            // A negative result means mid fits, so the search moves above it.
            if (fit < 0) {
                lastBest = minSize;
                minSize = mid + 1;
            }
            else {
                if (fit <= 0) {
                    return mid;
                }
                // Mid is too large: narrow below it and keep the new upper bound as the fallback
                // answer.
                maxSize = mid - 1;
                lastBest = maxSize;
            }
        }
        // Reached once the range is empty.
        return lastBest;
    }

    /**
     * Lays the text out at fontSize in a StaticLayout as wide as rect and returns -1 if its height
     * fits inside rect, 1 if not. The paint passed in keeps the last size probed.
     */
    public int fitsInside(ArrayList<Object> spans,int fontSize, SpannableStringBuilder ss, RectF rect, TextPaint paint, int gravity, SpannableString spannableString) {
        paint.setTextSize(fontSize);
        final RectF rectF = new RectF();
        final float width = rect.width();
        ss = buildText(spans,fontSize, spannableString, false);
        StaticLayout sl = null;
        // Only four gravity combinations map to an alignment: CENTER and TOP|CENTER_HORIZONTAL
        // centre the lines, TOP|LEFT uses ALIGN_NORMAL, TOP|RIGHT uses ALIGN_OPPOSITE.
        if (gravity == Gravity.CENTER) {
            sl = new StaticLayout(ss, paint, (int)width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        }
        else if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            sl = new StaticLayout(ss, paint, (int)width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        }
        else if (gravity == (Gravity.TOP | Gravity.LEFT)) {
            sl = new StaticLayout(ss, paint, (int)width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        }
        else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
            sl = new StaticLayout(ss, paint, (int)width, Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0.0f, true);
        }
        // Only height decides the result, since the measured rect is given exactly rect's width;
        // e.g. in a 290 by 115 rect a layout 120 tall returns 1.
        int height = sl.getHeight();
        rectF.bottom = height;
        rectF.right = width;
        rectF.offsetTo(0.0f, 0.0f);

        if (rect.contains(rectF)) {
            return -1;
        }
        return 1;
    }

    /**
     * Returns a new builder holding a copy of spannableString's text.
     */
    public SpannableStringBuilder buildText(ArrayList<Object> spans,int fontSize,SpannableString spannableString,boolean changeFont)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder().append(spannableString);

        return ssb;

    }

    /**
     * Each touch first hides the soft keyboard if some view has focus, then dispatches on the
     * touched handle's tag; every path consumes the event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        @SuppressLint("WrongConstant")
        public boolean onTouch(View v, MotionEvent event)
        {
            touched = true;
            View view = TestTextView.this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)TestTextView.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Rotation is reached only when the tag is neither move nor scale.
            if(!v.getTag().equals("move_iv")) {
                if(!v.getTag().equals("scale_iv")) {

                    if (v.getTag().equals("rotate_iv")) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // On touch-down, record the parent's on-screen centre and the
                                // finger's angle around it in degrees.
                                Rect rect = new Rect();
                                ((View)v.getParent()).getGlobalVisibleRect(rect);
                                centerX = rect.exactCenterX();
                                centerY = rect.exactCenterY();
                                startRotation = ((View)v.getParent()).getRotation();
                                startAngle = Math.atan2(centerY - event.getRawY(), centerX - event.getRawX()) * 180 / Math.PI;
                                angleOffset = startRotation - startAngle;
                                break;
                            case MotionEvent.ACTION_MOVE:

                                currentAngle = Math.atan2(centerY - event.getRawY(), centerX - event.getRawX()) * 180 / Math.PI;
                                // E.g. a box at 30 degrees touched at a finger angle of 100 gives
                                // an offset of -70; moving the finger to 110 sets 40.
                                float newAngle = (float)(currentAngle + angleOffset);
                                // Angles strictly between -5 and 5 snap to 0 so the box can be
                                // levelled exactly.
                                if (newAngle > -5 && newAngle < 5)
                                    newAngle = 0;
                                ((View) v.getParent()).setRotation(newAngle);
                                break;
                        }
                    }
                }

                if (v.getTag().equals("scale_iv")) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();

                            startX = ((View) v.getParent()).getX();
                            startY = ((View) v.getParent()).getY();

                            break;
                        case MotionEvent.ACTION_MOVE:

                            float deltaRawX = event.getRawX() - lastRawX;
                            float deltaRawY = event.getRawY() - lastRawY;
                            int newWidth;
                            int newHeight;

                            ((View) v.getParent()).setX(startX);
                            ((View) v.getParent()).setY(startY);

                            // Grows the layout size by the finger movement since the last event,
                            // e.g. width 200 plus 15 gives 215.
                            newWidth = (int) (((View) v.getParent()).getLayoutParams().width + deltaRawX);
                            newHeight = (int) (((View) v.getParent()).getLayoutParams().height + deltaRawY);

                            // Caps the size at the canvas size.
                            if(newWidth>TestTextView.canvasLayout.getWidth())
                                newWidth = TestTextView.canvasLayout.getWidth();

                            if(newHeight>TestTextView.canvasLayout.getHeight())
                                newHeight = TestTextView.canvasLayout.getHeight();

                            // Updated before the minimum check, so the next delta counts from this
                            // event even when this step is rejected.
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();

                            // Sizes under 40 wide or under 100 tall are refused and the event is
                            // consumed with no change.
                            if(newWidth>=40 && newHeight>=100) {
                                ((View) v.getParent()).getLayoutParams().width = newWidth;
                                ((View) v.getParent()).getLayoutParams().height = newHeight;

                                ((View) v.getParent()).postInvalidate();
                                ((View) v.getParent()).requestLayout();

                                // getWidth and getHeight report the size from the last layout
                                // pass, since requestLayout takes effect later.
                                widthLabel = "" + ((View) v.getParent()).getWidth();
                                heightLabel = "" + ((View) v.getParent()).getHeight();

                                // The text is fitted to the requested size, not the laid-out one.
                                fitText(Math.abs(newWidth),Math.abs(newHeight),TestTextView.this.spans,TestTextView.this.padding);
                            }
                            else
                                return true;

                            break;
                    }
                }
            }


            if(v.getTag().equals("move_iv")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves the box by the finger movement since the previous event.
                        float deltaRawX = event.getRawX() - lastRawX;
                        float deltaRawY = event.getRawY() - lastRawY;

                        ((View)v.getParent()).setX(((View)v.getParent()).getX() + deltaRawX);
                        ((View)v.getParent()).setY(((View)v.getParent()).getY() + deltaRawY);

                        TestTextView.this.posX = "" + ((View)v.getParent()).getX();
                        TestTextView.this.posY = "" + ((View)v.getParent()).getY();
                        break;
                    // Up and any other action return at once, leaving lastRawX and lastRawY
                    // unchanged.
                    case MotionEvent.ACTION_UP:
                        return true;
                    default:
                        return true;
                }

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
            }

            return true;
        }
    };

    /**
     * Focuses the editor and asks for the keyboard; if the editor still shows the placeholder, the
     * text and the spans list are emptied.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            editor.requestFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT);

            if(editor.getTag().equals("text_tv")) {
                if (editor.getText().toString().equals(placeholderText)) {
                    spans.clear();
                    editor.setText("");
                }
            }
        }
    };

}
