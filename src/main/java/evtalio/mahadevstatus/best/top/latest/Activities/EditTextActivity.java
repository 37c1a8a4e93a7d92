/*
 * Lets the user style a status text over a background image and save the result as a JPEG.
 * onCreate runs initViews, which finds the views, wires the inline listeners, creates the two
 * resize dots and sizes the canvas from AppState's bitmap and crop flags. It then sets the size
 * bar's range and calls setupListeners, which routes most buttons to onClick. onClick swaps
 * animated tool panels and applies most styling to textView, while the edit dialog, the shadow and
 * the padding go to statusTextView. Two touch listeners move, rotate and resize the frames, and
 * the scale handle refits the text by a binary search over sizes. Saving hides the controls,
 * captures canvasFrame, writes the image, records it in AppState and opens FinalActivity.
 */
package evtalio.mahadevstatus.best.top.latest.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.gradient.TextGradientApplier;
import evtalio.mahadevstatus.best.top.latest.Adapters.FontAdapter;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.AppState;
import evtalio.mahadevstatus.best.top.latest.data.FontLoader;
import evtalio.mahadevstatus.best.top.latest.utils.RootTouchListener;
import evtalio.mahadevstatus.best.top.latest.utils.TextFit;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.dmfs.android.colorpicker.activity.ColorPickerActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is the click listener for most tool buttons: setupListeners registers them with
 * this, and onClick tells them apart by view id. The static fields outlineColor, textContainer,
 * isDragging, shadowColor and lastTouchTime are shared by every instance of the activity.
 */
public class EditTextActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Outline color for textView. It is set by openOutlineColorPicker or by a picker result with
     * request code 1012, and the outline bar's listener in onCreate reads it on every progress
     * change. It stays zero until one of those pickers returns.
     */
    public static int outlineColor;
    /**
     * Container of the text frame, found in initViews. The scale handle caps a frame's new width
     * and height at this view's current size.
     */
    public static RelativeLayout textContainer;
    /**
     * True while a finger is down on either resize dot. The TEXTFRAME branch of frameTouchListener
     * ignores events while it is set, so resizing from a dot does not also drag the whole frame.
     */
    public static boolean isDragging = false;
    /**
     * Shadow color used by all three shadow bars. It starts black and is replaced when the picker
     * started with request code 1011 returns.
     */
    public static int shadowColor = Color.BLACK;
    /**
     * Preferences file "ads". Its boolean "ads" key, false when absent, decides whether the
     * interstitial is shown after a save.
     */
    SharedPreferences adPrefs;
    boolean adsEnabled;
    ImageView moveHandle, rotateHandle, scaleHandle;
    TextView editButton;
    CustometextView textView;
    ImageView saveButton;
    String[] gradientColorNames;
    int[] gradientColors = new int[0];
    Button noShaderButton, shaderButton1, shaderButton2, shaderButton3, shaderButton4, shaderButton5, shaderButton6, shaderButton7, shaderButton8, shaderButton9, shaderButton10;
    /**
     * Starting color handed to both AmbilWarnaDialog pickers. It is not updated when a color is
     * chosen, so every picker opens on the same value.
     */
    private int defaultColor = 256;
    /**
     * Gradient end points, copied from colorSlider1 and colorSlider2 whenever those change and
     * read only when btn_apply is pressed. Both stay 0 until a slider reports a change.
     */
    private int gradientStartColor;
    private int gradientEndColor;
    private InterstitialAd interstitialAd;

    /**
     * Time of the latest event seen by the TEXTFRAME branch. It is written after every event, not
     * only ACTION_DOWN, so the 200 ms double-tap window is measured from the previous event,
     * usually the lift of the first tap.
     */
    static long lastTouchTime;
    private BorderView borderView;
    private ImageView sizeIcon, familyIcon, shadeIcon, alignIcon, relativePositionIcon;
    private ImageView colorIcon, editIcon, colorBackIcon, colorIconSecondary, colorPickIcon;
    private ImageView backColorDoneIcon, textSizeDoneIcon, gradientIcon, colorOkIcon, paddingIcon;
    private ImageView sizePlusIcon, sizeMinusIcon, styleIcon, boldIcon, italicIcon, underlineIcon;
    private ImageView styleDoneIcon, strikeThroughIcon, alignLeftIcon, alignCenterIcon, alignRightIcon;
    private ImageView alignDoneIcon, paddingDoneIcon, gradientDoneIcon, leftDot, rightDot;
    private LinearLayout shadePanel, radiusPanel, xPanel, yPanel, colorPanel, editorPanel, backColorPanel;
    private LinearLayout sizePanel, styleLayout, alignPanel, relativePositionPanel, paddingPanel;
    private LinearLayout gradientPanel;
    private SeekBar leftPaddingSeekBar, rightPaddingSeekBar;
    private Button shadeDoneButton, radiusShadeButton, xShadeButton, yShadeButton, colorShadeButton, radiusDoneButton, xDoneButton, yDoneButton, applyButton;
    private ColorSeekBar colorSlider1, colorSlider2;
    private ImageButton rightRelativeButton, leftRelativeButton, topRelativeButton, bottomRelativeButton, centerVerticalButton, centerHorizontalButton, doneRelativeButton;
    private DiscreteSeekBar textSizeSeekBar, radiusSeekBar, xSeekBar, ySeekBar;
    private BubbleSeekBar outlineSeekBar;
    private ArrayList<Typeface> fonts;
    /**
     * Current style toggles. onClick flips one of them and passes all four to applyTextStyle,
     * which rebuilds the whole style each time.
     */
    private boolean isBold = false, isItalic = false, isUnderlined = false, isStrikeThrough = false;
    /**
     * Anchor of the text frame inside its parent, used by the relative-position buttons. At most
     * one of left and right, and at most one of top and bottom, is set at a time. isCentered
     * starts true, so the first left or right press uses vertical-center gravity.
     */
    private boolean isLeft = false, isRight = false, isTop = false, isBottom = false, isCentered = true;
    private Paint paint = new Paint();
    private Context context = this;
    /**
     * Layout params of textFrame, captured once in initViews. The relative-position buttons edit
     * its gravity in place and then call setLayoutParams so the change is laid out.
     */
    private FrameLayout.LayoutParams frameParams;
    private SpannableString spannableText;
    /**
     * List passed through fitTextToFrame and the fitting helpers. editClickListener clears it when
     * it removes the hint text.
     */
    ArrayList<Object> spans = new ArrayList<>();
    ArrayList<String> fontNames;
    boolean hasFocus = true;
    boolean hasChanged = true;
    boolean isFirstLoad = true;
    /**
     * Rotation state for the rotate handle. On ACTION_DOWN the pivot is the center of the parent's
     * visible rectangle on screen, startAngle is the finger's angle around that pivot, and
     * rotationOffset is the view's rotation minus that angle, so ACTION_MOVE only has to add the
     * offset to each new angle.
     */
    double startAngle = 0;
    double startRotation = 0;
    /**
     * Pixels taken off the fitted text size in fitTextToFrame, then added back to the value passed
     * to TextFit.apply.
     */
    int margin = 5;
    double currentAngle = 0;
    /**
     * Parent position after the latest move-handle drag, kept as text.
     */
    String posX = "0.0f", posY = "0.0f";
    float pivotX = 0, pivotY = 0;
    double rotationOffset = 0;
    /**
     * Last raw pointer position for the move and scale handles. Both handles share it and reset it
     * on their own ACTION_DOWN before using it.
     */
    float lastX = -1, lastY = -1;
    /**
     * Placeholder text. When textView shows exactly this string, tapping the edit button empties
     * it.
     */
    String hintText = "Tap on word to highlight";
    /**
     * Frame size as text. The scale handle updates it from the parent's width and height after
     * each resize.
     */
    String frameHeightText = "200";
    String frameWidthText = "200";
    /**
     * Last raw screen position while dragging textFrame. Raw coordinates are used because the
     * frame itself moves under the finger, which would shift coordinates relative to the view.
     */
    float touchX, touchY;
    /**
     * Last raw screen position while a resize dot is held. Each ACTION_MOVE measures from it and
     * then replaces it, so every move acts only on the step since the previous event.
     */
    float bothTouchX, bothTouchY;
    RelativeLayout rootLayout;
    CustometextView statusTextView;
    FrameLayout textFrame, canvasFrame;
    private float textWidth;
    /**
     * False after a tap on the canvas hides the controls. A tap on textView then shows them again
     * and sets it back to true.
     */
    boolean canEdit = true;
    /**
     * Parent position at the start of a scale gesture. Each move puts the parent back there, so
     * changing its size does not shift it.
     */
    float frameStartX, frameStartY;
    /**
     * Touch handler shared by textFrame, statusTextView and the two dots, routed by view tag.
     * TEXTFRAME drags the frame and detects a double tap, BOTH changes the text size through
     * textSizeSeekBar, and HORIZONTAL changes the frame width. statusTextView's tag STATUSTEXT
     * matches none of these, so its events fall through and return false.
     */
    public View.OnTouchListener frameTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View touchedView, MotionEvent motionEvent)
        {
            // The TEXTFRAME branch returns true for every event, so the frame keeps receiving the
            // whole gesture, including the moves after ACTION_DOWN.
            if (touchedView.getTag().equals("TEXTFRAME")) {
                // The difference is taken against lastTouchTime.
                long now=System.currentTimeMillis();
                if (!isDragging) {
                    switch (motionEvent.getAction()) {

                        // Moves the frame by the pointer's step since the last event. Example:
                        // touchX 300 and a move to raw x 312 shift the frame right by 12 px and
                        // store 312 for the next step.
                        case MotionEvent.ACTION_MOVE:
                            Log.e("in move","textframe");
                            float moveX = motionEvent.getRawX() - touchX;
                            float moveY = motionEvent.getRawY() - touchY;
                            touchedView.setX(touchedView.getX() + moveX);
                            touchedView.setY(touchedView.getY() + moveY);
                            touchX = motionEvent.getRawX();
                            touchY = motionEvent.getRawY();
                            break;
                        case MotionEvent.ACTION_DOWN:
                            // a second touch within 200 ms opens the edit dialog
                            if(now-lastTouchTime<200)
                            {
                                // Example: a lift at 1000 ms followed by a press at 1150 ms gives
                                // a difference of 150 ms, so the edit dialog opens. The press is
                                // still recorded below as the start of a drag.
                                onFrameDoubleTap();
                            }
                            Log.e("in down","textframe");
                            touchX = motionEvent.getRawX();
                            touchY = motionEvent.getRawY();
                            break;

                    }
                }
                lastTouchTime=now;
                return true;
            }
            // BOTH, the left dot, resizes the text rather than the frame. It sets isDragging on
            // press and clears it on lift, and each move changes textSizeSeekBar, whose listener
            // applies the size to textView.
            if (touchedView.getTag().equals("BOTH")) {

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        bothTouchX = motionEvent.getRawX();
                        bothTouchY = motionEvent.getRawY();
                        Log.e("in down text size", statusTextView.getTextSize() + "");
                        isDragging = true;
                        Log.e("in both",bothTouchX+" "+bothTouchY);
                        break;

                    case MotionEvent.ACTION_UP:
                        isDragging = false;
                        Log.e("in up", isDragging + "");
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // offset is the straight-line distance moved, rounded. Example: a step of
                        // dx -30 and dy +40 gives sqrt(900 + 1600) = 50. offsetText, the rounded
                        // cube root of that distance (4 here), is only logged.
                        double horizontalOffset = motionEvent.getRawX() - bothTouchX;
                        double verticalOffset = motionEvent.getRawY() - bothTouchY;
                        double diagonal = horizontalOffset * horizontalOffset + verticalOffset * verticalOffset;
                        double toRound = Math.sqrt(diagonal);
                        double offset = Math.round(toRound);
                        toRound = Math.cbrt(Math.sqrt(diagonal));
                        double offsetText = Math.round(toRound);
                        Log.e("offset", offset + "");
                        int offsetTextPixel=spToPx(statusTextView.getTextSize(),getApplicationContext());
                        Log.e("offsetText", offsetText + "");
                        // Only two directions act. Down-left grows the size by half the distance,
                        // up-right shrinks it by a third, and any other step leaves it unchanged.
                        // Example: progress 30 and the step above give (int)(30 + 25) = 55, and
                        // the reverse step gives (int)(30 - 16.67) = 13.
                        if (bothTouchX > motionEvent.getRawX() && bothTouchY < motionEvent.getRawY()) {

                            textSizeSeekBar.setProgress((int) (textSizeSeekBar.getProgress() + (offset / 2.0)));
                        } else if (bothTouchX < motionEvent.getRawX() && bothTouchY > motionEvent.getRawY()) {
                            textSizeSeekBar.setProgress((int) (textSizeSeekBar.getProgress() - (offset / 3.0)));
                        }
                        Log.e("skbr",textSizeSeekBar.getProgress()+"");
                        // Resetting the anchor makes the next move measure only its own step, not
                        // the total distance since ACTION_DOWN.
                        bothTouchX = motionEvent.getRawX();
                        bothTouchY = motionEvent.getRawY();
                        textFrame.requestLayout();
                        break;

                }
            }
            else if (touchedView.getTag().equals("HORIZONTAL")) {

                // HORIZONTAL, the right dot, changes only the frame's width, by the horizontal
                // step. It sets the frame's height to wrap content, so the text rewraps to the new
                // width.
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        bothTouchX = motionEvent.getRawX();
                        bothTouchY = motionEvent.getRawY();
                        isDragging = true;
                        Log.e("in both",bothTouchX+" "+bothTouchY);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Both branches add the rounded horizontal step to the current width, with
                        // its sign. Example: width 400 and a step from x 500 to 488 give 388, and
                        // a step to 515 gives 415.
                        if (motionEvent.getRawX() < bothTouchX) {
                            double toRound = Math.abs(motionEvent.getRawX() - bothTouchX);
                            int offset = (int) Math.round(toRound);
                            textFrame.getLayoutParams().width = (int) (textFrame.getWidth() - offset);
                            textFrame.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        } else {
                            double toRound = Math.abs(motionEvent.getRawX() - bothTouchX);
                            int offset = (int) Math.round(toRound);
                            textFrame.getLayoutParams().width = (int) (textFrame.getWidth() + offset);
                            textFrame.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        }
                        bothTouchX = motionEvent.getRawX();
                        bothTouchY = motionEvent.getRawY();
                        textFrame.requestLayout();
                        break;

                    case MotionEvent.ACTION_UP:
                        isDragging = false;
                        Log.e("in up", isDragging + "");
                        textFrame.requestLayout();
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Converts an sp value to whole pixels with the display's scaled density, truncating. Example:
     * 30 sp at a scaled density of 2.0 gives 60.
     */
    public static int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Passes every argument to searchTextSize and returns the size it finds.
     */
    private int searchFit(ArrayList<Object> spans,int start,int end, SpannableStringBuilder text,RectF rect,TextPaint tp,int gravity,SpannableString textSpannable){
        return searchTextSize(spans,start,end,text,rect,tp,gravity,textSpannable);
    }

    /**
     * Refits textView's size to a frame of the given pixel size. The usable box is 10 px narrower
     * and 100 px shorter, and nothing happens unless both sides stay positive, so a frame exactly
     * 100 px tall is skipped. Example: 400 x 300 gives a 390 x 200 box; if the search returns 48,
     * textView is set to 48 - 5 = 43 px and TextFit.apply receives 5 + 43 = 48.
     */
    private void fitTextToFrame(int inputWidth,int inputHeight,ArrayList<Object> spans,int margin) {
        int width=inputWidth-10;
        int height=inputHeight-100;
        if (width > 0 && height > 0) {
            RectF rectf=new RectF(0, 0, width, height);
            int startSize = 5;
            int endSize = 400;
            int gravity = this.textView.getGravity();
            // tp is textView's own paint, so the setTextSize calls that checkTextFit makes during
            // the search change the live paint. The setTextSize call below then sets the final
            // size.
            TextPaint tp = this.textView.getPaint();
            SpannableString textSpannable = new SpannableString(textView.getText().toString());
            int newTextSize = (int)textView.getTextSize();
            SpannableStringBuilder text=buildStyledText(spans, newTextSize, textSpannable, true);
            // Sizes from 5 to 399 px are searched, because searchTextSize stops one below endSize.
            newTextSize= searchFit(spans,startSize,endSize,text,rectf,tp,gravity,textSpannable);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize-margin);
            int recommendedTextSize=margin+(int) textView.getTextSize();
            TextFit.apply(recommendedTextSize,this);
            // initViews sets this tag to text_tv, so the plain text is written back to textView
            // after each refit.
            if(textView.getTag().equals("text_tv"))
                applyTextToView(textSpannable, spans);
        }
    }

    /**
     * Writes a plain copy of textSpannable into textView through a builder.
     */
    private void applyTextToView(SpannableString textSpannable, ArrayList<Object> spans) {
        SpannableStringBuilder text = new SpannableStringBuilder().append(textSpannable);
        textView.setText(text.subSequence(0, text.length()));
    }

    /**
     * Fades oPanel out while fading nPanel in, both over 300 ms with a 50 px slide. nPanel becomes
     * visible at once so the two animate together. oPanel is set GONE only when its animation
     * ends, so it keeps its place in the layout for those 300 ms. setListener replaces whatever
     * listener the panel's animator held before.
     */
    private void swapPanels(final LinearLayout oPanel, LinearLayout nPanel) {
        oPanel.animate().translationY(50).alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                oPanel.setVisibility(View.GONE);
            }
        });
        nPanel.setVisibility(View.VISIBLE);
        nPanel.setTranslationY(50);
        nPanel.setAlpha(0.0f);
        nPanel.animate().translationY(0).alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Makes every child of layout visible except the first, index 0, which is left as it is.
     * hideChildViews mirrors this, so the two together toggle the same set of views.
     */
    private void showChildViews(RelativeLayout layout)
    {
        int count = layout.getChildCount();
        for (int i = 1; i < count; i++) {
            layout.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the five main editor icons on or off. The shade and size panels turn them off while
     * shown, so they do not react to taps during that time.
     */
    private void setControlsClickable(Boolean clickable)
    {
        sizeIcon.setClickable(clickable);
        colorIcon.setClickable(clickable);
        editIcon.setClickable(clickable);
        familyIcon.setClickable(clickable);
        shadeIcon.setClickable(clickable);
    }

    /**
     * Slides between the shade panel and the Y offset panel: true shows the Y panel, and false
     * returns to the shade panel.
     */
    private void toggleTextYPanel(boolean desVisible) {
        if (desVisible) {
            swapPanels(shadePanel, yPanel);
        } else
            swapPanels(yPanel, shadePanel);
    }

    private void toggleTextXPanel(boolean desVisible) {
        if (desVisible)
            swapPanels(shadePanel, xPanel);
        else
            swapPanels(xPanel, shadePanel);
    }

    /**
     * Same pattern for the radius panel, whose bar sets the shadow's blur radius.
     */
    private void toggleRadiusPanel(boolean desVisible) {
        if (desVisible)
            swapPanels(shadePanel, radiusPanel);
        else
            swapPanels(radiusPanel, shadePanel);
    }

    /**
     * Shows or hides the shade panel alone, with the same 300 ms slide as swapPanels. It turns the
     * main editor icons off while the panel is shown and on again when it hides.
     */
    private void toggleShadePanel(boolean b)
    {
        if (b) {
            setControlsClickable(false);
            shadePanel.setVisibility(View.VISIBLE);
            shadePanel.setTranslationY(50);
            shadePanel.setAlpha(0.0f);
            shadePanel.animate().translationY(0).alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                }
            });
        }
        else {
            setControlsClickable(true);
            shadePanel.animate().translationY(50).alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    shadePanel.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Edits statusTextView, not textView. The dialog starts from its current text, OK replaces it
     * with the typed string (which carries no spans), and Cancel leaves it unchanged.
     */
    private void showTextEditDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.edit_text_layout, null);
        builder.setView(dialogLayout);
        final EditText input = dialogLayout.findViewById(R.id.et_setected_status);
        Button okButton = dialogLayout.findViewById(R.id.btn_edit_text_ok);
        Button cancelButton = dialogLayout.findViewById(R.id.btn_edit_text_cancel);
        input.setText(statusTextView.getText());
        final AlertDialog editTextDialog = builder.create();
        editTextDialog.show();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                statusTextView.setText(input.getText().toString());
                editTextDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                editTextDialog.dismiss();
            }
        });
    }

    /**
     * Sets a solid text color on textView. The shader is cleared first because a paint with a
     * shader draws with the shader instead of its color, so an earlier texture or gradient would
     * hide the chosen color. The flag b is passed to AmbilWarnaDialog unchanged, and cancelling
     * changes nothing.
     */
    private void openTextColorPicker(boolean b)
    {
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, defaultColor, b, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog)
            {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color)
            {
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(null);
                textView.invalidate();
                textView.requestLayout();
                textView.setTextColor(color);
                textView.invalidate();

            }
        });
        colorPicker.show();
    }

    /**
     * Chooses the outline color. The shader is cleared, the current text color is set again, the
     * color is stored in the static outlineColor and the outline bar is set to 10. setStrokeStyle
     * is then called with that width, the color, a miter join and 10f, so the outline appears at
     * once.
     */
    private void openOutlineColorPicker(boolean b)
    {
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, defaultColor, b, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog)
            {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color)
            {
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(null);
                textView.invalidate();
                int inColor = textView.getCurrentTextColor();
                textView.setTextColor(inColor);
                outlineColor = color;

                outlineSeekBar.setProgress(10);
                textView.setStrokeStyle(outlineSeekBar.getProgress(), outlineColor, Paint.Join.MITER, 10f);

                textView.invalidate();

            }
        });
        colorPicker.show();
    }

    private void onFrameDoubleTap()
    {
        showTextEditDialog();
    }

    /**
     * Runs once from onCreate, before setupListeners, which uses the views found here. Besides
     * finding views, it reads the ads flag, starts loading the interstitial, and wires the shader,
     * canvas, text, save and handle listeners. It also adds the two dots to textFrame, loads the
     * status text and fonts, and sizes the canvas from the screen and AppState's bitmap.
     */
    private void initViews()
    {
        adPrefs=getSharedPreferences("ads", Context.MODE_PRIVATE);
        adsEnabled=adPrefs.getBoolean("ads",false);
        editIcon = findViewById(R.id.imgbtn_edit_text);
        sizeIcon = findViewById(R.id.imgbtn_size_text);
        colorIcon = findViewById(R.id.imgbtn_color_text);
        familyIcon = findViewById(R.id.imgbtn_family_text);
        shadeIcon = findViewById(R.id.imgbtn_shade_text);
        shadeDoneButton = findViewById(R.id.btn_shade_done);
        alignIcon = findViewById(R.id.imgbtn_text_align);
        textSizeSeekBar = findViewById(R.id.skbr_text_size_changer);
        colorBackIcon = findViewById(R.id.btn_color_back);
        shadePanel = findViewById(R.id.shade_changer_layout);
        radiusPanel = findViewById(R.id.text_radius_layout);
        xPanel = findViewById(R.id.text_x_layout);
        yPanel = findViewById(R.id.text_y_layout);
        colorPanel = findViewById(R.id.color_layout);
        editorPanel = findViewById(R.id.editor);
        backColorPanel = findViewById(R.id.back_colorlayout);
        radiusSeekBar = findViewById(R.id.skbr_radius_changer);
        xSeekBar = findViewById(R.id.skbr_x_changer);
        ySeekBar = findViewById(R.id.skbr_y_changer);
        saveButton = findViewById(R.id.save_image);
        colorPickIcon = findViewById(R.id.color_pick);
        radiusShadeButton = findViewById(R.id.btn_radius_shade);
        xShadeButton = findViewById(R.id.btn_x_shade);
        yShadeButton = findViewById(R.id.btn_y_shade);
        colorShadeButton = findViewById(R.id.btn_c_shade);
        // The interstitial is requested when the screen opens, so it may already be loaded by the
        // time a save shows it.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        radiusDoneButton = findViewById(R.id.btn_radius_done);
        xDoneButton = findViewById(R.id.btn_x_done);
        yDoneButton = findViewById(R.id.btn_y_done);
        backColorDoneIcon = findViewById(R.id.btn_bcolor_done);
        textSizeDoneIcon = findViewById(R.id.btn_textsize_done);
        sizePanel = findViewById(R.id.size_changer_layout);
        styleLayout = findViewById(R.id.style_layout);
        outlineSeekBar = findViewById(R.id.seekcolorback);
        noShaderButton = findViewById(R.id.sh);
        shaderButton1 = findViewById(R.id.sh1);
        shaderButton2 = findViewById(R.id.sh2);
        shaderButton3 = findViewById(R.id.sh3);
        shaderButton4 = findViewById(R.id.sh4);
        shaderButton5 = findViewById(R.id.sh5);
        shaderButton6 = findViewById(R.id.sh6);
        shaderButton7 = findViewById(R.id.sh7);
        shaderButton8 = findViewById(R.id.sh8);
        shaderButton9 = findViewById(R.id.sh9);
        shaderButton10 = findViewById(R.id.sh10);
        canvasFrame = findViewById(R.id.frame_layout);
        ImageView backgroundImageView = findViewById(R.id.imgv_frame_layout);
        // The background comes from AppState and must already be set. The sizing code at the end
        // of this method also reads its width and height.
        backgroundImageView.setImageBitmap(AppState.backgroundImage);
        rootLayout = findViewById(R.id.rl);
        // No-fill button: resets the outline bar to 0 and removes the paint's shader, leaving the
        // plain text color.
        noShaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                outlineSeekBar.setProgress(0);
                hasChanged = true;
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(null);
                textView.invalidate();
                textView.requestLayout();

            }
        });
        // Texture buttons. Each one resets the outline bar to 0, decodes its drawable on every tap
        // and sets it as a BitmapShader on textView's paint. MIRROR tiling on both axes repeats
        // the bitmap, flipped at each edge, so text larger than the bitmap is still filled.
        // shaderButton2 to shaderButton10 repeat this with their own drawables.
        shaderButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                outlineSeekBar.setProgress(0);
                hasChanged = true;

                BitmapShader shader1 =
                        new BitmapShader(BitmapFactory.decodeResource(getResources(),
                                R.drawable.sh1),
                                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(shader1);
                textView.invalidate();
                textView.requestLayout();
            }
        });
        shaderButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                outlineSeekBar.setProgress(0);
                hasChanged = true;
                BitmapShader shader1 =
                        new BitmapShader(BitmapFactory.decodeResource(getResources(),
                                R.drawable.sh2),
                                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(shader1);
                textView.invalidate();
                textView.requestLayout();
            }
        });
        shaderButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                outlineSeekBar.setProgress(0);
                hasChanged = true;
                BitmapShader shader1 =
                        new BitmapShader(BitmapFactory.decodeResource(getResources(),
                                R.drawable.sh3),
                                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(shader1);
                textView.invalidate();
                textView.requestLayout();
            }
        });
        shaderButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                outlineSeekBar.setProgress(0);
                hasChanged = true;
                BitmapShader shader1 =
                        new BitmapShader(BitmapFactory.decodeResource(getResources(),
                                R.drawable.sh4),
                                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(shader1);
                textView.invalidate();
                textView.requestLayout();
            }
        });
        shaderButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                outlineSeekBar.setProgress(0);
                hasChanged = true;
                BitmapShader shader1 =
                        new BitmapShader(BitmapFactory.decodeResource(getResources(),
                                R.drawable.sh5),
                                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(shader1);
                textView.invalidate();
                textView.requestLayout();
            }
        });
        shaderButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                outlineSeekBar.setProgress(0);
                hasChanged = true;
                BitmapShader shader1 =
                        new BitmapShader(BitmapFactory.decodeResource(getResources(),
                                R.drawable.sh6),
                                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(shader1);
                textView.invalidate();
                textView.requestLayout();
            }
        });
        shaderButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                outlineSeekBar.setProgress(0);
                hasChanged = true;
                BitmapShader shader1 =
                        new BitmapShader(BitmapFactory.decodeResource(getResources(),
                                R.drawable.sh7),
                                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(shader1);
                textView.invalidate();
                textView.requestLayout();
            }
        });
        shaderButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                outlineSeekBar.setProgress(0);
                hasChanged = true;
                BitmapShader shader1 =
                        new BitmapShader(BitmapFactory.decodeResource(getResources(),
                                R.drawable.sh8),
                                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(shader1);
                textView.invalidate();
                textView.requestLayout();
            }
        });
        shaderButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                outlineSeekBar.setProgress(0);
                hasChanged = true;
                BitmapShader shader1 =
                        new BitmapShader(BitmapFactory.decodeResource(getResources(),
                                R.drawable.sh9),
                                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(shader1);
                textView.invalidate();
                textView.requestLayout();
            }
        });
        shaderButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                outlineSeekBar.setProgress(0);
                hasChanged = true;
                BitmapShader shader1 =
                        new BitmapShader(BitmapFactory.decodeResource(getResources(),
                                R.drawable.sh10),
                                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(shader1);
                textView.invalidate();
                textView.requestLayout();
            }
        });
        gradientColorNames = getResources().getStringArray(R.array.colors_gradient);
        // The two dots are created in code and added to textFrame below. leftDot, tagged BOTH,
        // resizes the text, and rightDot, tagged HORIZONTAL, resizes the frame width.
        rightDot = new ImageButton(getApplicationContext());
        leftDot = new ImageButton(getApplicationContext());
        rightDot.setImageResource(R.drawable.dot);
        leftDot.setImageResource(R.drawable.dot);
        borderView = new BorderView(getApplicationContext());
        borderView.setTag("iv_border");
        int marginDot = dpToPx(10f, getApplicationContext()) / 2;

        // The move, rotate and scale handles share controlTouchListener, which tells them apart by
        // tag and acts on each handle's parent view.
        moveHandle = findViewById(R.id.move);
        moveHandle.setTag("move_iv");
        moveHandle.setOnTouchListener(controlTouchListener);

        rotateHandle = findViewById(R.id.rotate);
        rotateHandle.setTag("rotate_iv");
        rotateHandle.setOnTouchListener(controlTouchListener);

        textView = findViewById(R.id.text);
        textView.setTag("text_tv");

        scaleHandle = findViewById(R.id.scale);
        scaleHandle.setTag("scale_iv");
        scaleHandle.setOnTouchListener(controlTouchListener);

        textContainer = findViewById(R.id.fortext);
        editButton = findViewById(R.id.edit);
        editButton.setOnClickListener(editClickListener);

        // Each dot is a 15 dp square, converted with dpToPx. The right dot sits at the frame's
        // end, centered vertically, and the left dot at its bottom start corner.
        FrameLayout.LayoutParams rightDotParams = new FrameLayout.LayoutParams(
                dpToPx(15f, getApplicationContext()),
                dpToPx(15f, getApplicationContext())
        );
        rightDotParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        FrameLayout.LayoutParams leftDotParams = new FrameLayout.LayoutParams(
                dpToPx(15f, getApplicationContext()),
                dpToPx(15f, getApplicationContext())
        );

        leftDotParams.gravity = Gravity.START | Gravity.BOTTOM;

        textFrame = findViewById(R.id.text_frame);
        textFrame.addView(leftDot, leftDotParams);
        textFrame.addView(rightDot, rightDotParams);
        // The cast requires textFrame's parent to give it FrameLayout params. The
        // relative-position buttons later edit this same object.
        frameParams = (FrameLayout.LayoutParams) textFrame.getLayoutParams();
        statusTextView = findViewById(R.id.text__view);

        // The tags set here decide which branch of frameTouchListener each view gets.
        textFrame.setTag("TEXTFRAME");
        textFrame.setOnTouchListener(frameTouchListener);
        statusTextView.setTag("STATUSTEXT");
        statusTextView.setOnTouchListener(frameTouchListener);

        leftDot.setTag("BOTH");
        leftDot.setOnTouchListener(frameTouchListener);
        rightDot.setTag("HORIZONTAL");
        rightDot.setOnTouchListener(frameTouchListener);
        // These replace the two-character sequences backslash-n and backslash-r, not real line
        // breaks. Example: A, a backslash, n, then B becomes AB.
        AppState.statusText = AppState.statusText.replace("\\n", "");
        AppState.statusText = AppState.statusText.replace("\\r", "");
        statusTextView.setText(AppState.statusText);
        textView.setText(AppState.statusText);
        spannableText = new SpannableString(AppState.statusText);
        // statusTextView starts at 30 sp, the same value setupListeners gives textSizeSeekBar.
        statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        textWidth = statusTextView.getWidth();
        Log.e("width", textWidth + "");
        // The list was just created, so it is always empty here and loadFontList always fills it,
        // which also sets fontNames.
        fonts = new ArrayList<>();
        if (fonts.size() == 0)
            fonts.addAll(loadFontList());
        sizePlusIcon = findViewById(R.id.size_plus);
        sizeMinusIcon = findViewById(R.id.size_minus);
        styleIcon = findViewById(R.id.imgbtn_text_style);
        boldIcon = findViewById(R.id.btn_bold);
        italicIcon = findViewById(R.id.btn_italic);
        underlineIcon = findViewById(R.id.btn_underline);
        styleDoneIcon = findViewById(R.id.btn_style_done);
        strikeThroughIcon = findViewById(R.id.btn_strikeThrough);
        colorIconSecondary = findViewById(R.id.btn_color);
        gradientIcon = findViewById(R.id.btn_gradient);
        colorOkIcon = findViewById(R.id.btn_color_ok);
        alignPanel = findViewById(R.id.align_layout);
        alignLeftIcon = findViewById(R.id.btn_left);
        alignCenterIcon = findViewById(R.id.btn_center);
        alignRightIcon = findViewById(R.id.btn_right);
        alignDoneIcon = findViewById(R.id.btn_align_done);
        relativePositionPanel = findViewById(R.id.relative_position_layout);
        relativePositionIcon = findViewById(R.id.imgbtn_text_relative_position);
        doneRelativeButton = findViewById(R.id.btn_done_relative);
        rightRelativeButton = findViewById(R.id.btn_right_relative);
        leftRelativeButton = findViewById(R.id.btn_left_relative);
        topRelativeButton = findViewById(R.id.btn_top_relative);
        bottomRelativeButton = findViewById(R.id.btn_bottom_relative);
        centerVerticalButton = findViewById(R.id.btn_center_vertical_relative);
        centerHorizontalButton = findViewById(R.id.btn_center_horizontal_relative);
        paddingPanel = findViewById(R.id.padding_layout);
        leftPaddingSeekBar = findViewById(R.id.skbr_left_padding);
        rightPaddingSeekBar = findViewById(R.id.skbr_right_padding);
        paddingDoneIcon = findViewById(R.id.btn_done_padding);
        paddingIcon = findViewById(R.id.imgbtn_text_padding);
        gradientPanel = findViewById(R.id.gradient_layout);
        applyButton = findViewById(R.id.btn_apply);
        colorSlider1 = findViewById(R.id.colorSlider1);
        colorSlider2 = findViewById(R.id.colorSlider2);
        gradientDoneIcon = findViewById(R.id.btn_gradient_done);
        // Tapping the canvas hides the controls (every child of rootLayout except the first) and
        // makes textView unfocusable. Tapping textView reverses this, but only while canEdit is
        // false.
        canvasFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideChildViews(rootLayout);
                canEdit = false;
                textView.setFocusable(false);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEdit) {
                    showChildViews(rootLayout);
                    canEdit = true;
                    textView.setFocusable(true);
                }
            }
        });
        // Save path. The controls, the frame background and the dots are hidden before the drawing
        // cache is taken, so the captured bitmap shows only the background and the text. The JPEG
        // goes into a TextStatus folder on external storage, named by the current time to the
        // second. On success the bitmap and path go to AppState, FinalActivity starts, the
        // interstitial shows if ads are on, and this activity finishes.
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideChildViews(rootLayout);
                textFrame.setBackground(new ColorDrawable(Color.TRANSPARENT));
                rightDot.setVisibility(View.GONE);
                leftDot.setVisibility(View.GONE);
                canvasFrame.setDrawingCacheEnabled(true);
                Bitmap b = canvasFrame.getDrawingCache();
                File root = Environment.getExternalStorageDirectory();
                File folder = new File(root.getAbsolutePath() + "/" + "TextStatus");
                folder.mkdirs();
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
                File imageFile = new File(folder, fileName);
                imageFile.renameTo(imageFile);
                // src repeats the image's path as a file URI for the media-scan broadcast below.
                String src = "file://" + root.getAbsolutePath() + "/TextStatus/" + fileName;
                FileOutputStream outputStream = null;

                try {
                    outputStream = new FileOutputStream(imageFile);
                    b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    new MediaScanner(EditTextActivity.this, imageFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(src))));
                    Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
                    showChildViews(rootLayout);
                    // FinalActivity can read the saved bitmap and its path from these AppState
                    // fields.
                    AppState.previewImage = b;
                    AppState.editedImagePath = imageFile.getAbsolutePath();
                    startActivity(new Intent(EditTextActivity.this, FinalActivity.class));
                    if (adsEnabled) {
                        interstitialAd.show();
                    }
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing was saved: the editor shows its controls again and says so.
                    try {
                        if (outputStream != null) outputStream.close();
                    } catch (IOException ignored) {
                    }
                    showChildViews(rootLayout);
                    textFrame.setBackgroundResource(R.drawable.frame_border);
                    rightDot.setVisibility(View.VISIBLE);
                    leftDot.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The screen size in pixels drives the canvas sizing below.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // This branch runs when the background image is at most half the screen width. Assignments
        // further down overwrite earlier ones, so AppState.wideCrop takes precedence over squareCrop.
        if (AppState.backgroundImage.getWidth() * 2 <= width) {
            // Reached when the doubled bitmap width fits the screen, for example a 500 x 400
            // bitmap on a 1080 px wide screen. With squareCrop the canvas is 1080 * 1000 / 1910 =
            // 565 px tall, by integer division, and the image is 1080 x 1080. Otherwise the canvas
            // is 800 tall and the image 1000 x 800, twice the bitmap.
            if (AppState.squareCrop) {
                int newHeight = (width * 1000) / 1910;
                canvasFrame.getLayoutParams().height = newHeight;
                ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().width = width;
                ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().height = width;
            }
            else {
                canvasFrame.getLayoutParams().height = AppState.backgroundImage.getHeight() * 2;
                ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().width = AppState.backgroundImage.getWidth() * 2;
                ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().height = AppState.backgroundImage.getHeight() * 2;
            }
            if (AppState.wideCrop){
                // Example: on a 1080 px wide screen the canvas becomes 1080 tall and the image
                // 1080 x 565.
                canvasFrame.getLayoutParams().height = width;
                ((ImageView)findViewById(R.id.imgv_frame_layout)).getLayoutParams().width = width;
                ((ImageView)findViewById(R.id.imgv_frame_layout)).getLayoutParams().height =  width* 1000 / 1910;
            }
        }
        else {
            // Every check in this branch runs in order, so the last one that matches sets the
            // final size. AppState.wideCrop is checked last and overrides the rest.
            if (AppState.tallCrop) {
                // tallCrop sets only widths, to the bitmap width, and leaves the heights to the
                // checks after it.
                canvasFrame.getLayoutParams().width = AppState.backgroundImage.getWidth();
                ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().width = AppState.backgroundImage.getWidth();
            }
            if (!AppState.colorSelected && !AppState.tallCrop) {
                // Example: a 600 x 700 bitmap on a 1920 px tall screen passes, since 1400 <= 1920,
                // giving a canvas height of 500 and an image width of 400.
                if ((AppState.backgroundImage.getHeight() * 2) <= height) {
                    canvasFrame.getLayoutParams().height = AppState.backgroundImage.getHeight() - 200;
                    ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().width = AppState.backgroundImage.getWidth() - 200;
                }
            }
            if (((AppState.backgroundImage.getHeight() * 2) <= height)) {
                // With the same 600 x 700 bitmap, this gives a canvas height of 1200 and an image
                // of 1000 x 1300.
                canvasFrame.getLayoutParams().height = AppState.backgroundImage.getHeight() * 2 - 200;
                ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().width = AppState.backgroundImage.getWidth() * 2 - 200;
                ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().height =  AppState.backgroundImage.getHeight() * 2 - 100;
            }
            if (AppState.squareCrop) {
                // Square: the canvas height and both image sides all equal the screen width.
                canvasFrame.getLayoutParams().height = width;
                ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().width = width;
                ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().height = width;
            }
            if (AppState.wideCrop){
                // Example: a 1080 px wide screen gives a 565 px tall canvas and a 1080 x 565
                // image.
                int newHeight = (width * 1000) / 1910;
                canvasFrame.getLayoutParams().height = newHeight;
                ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().width = width;
                ((ImageView) findViewById(R.id.imgv_frame_layout)).getLayoutParams().height = newHeight;
            }
        }
    }

    /**
     * Lists the fonts from loadFontList. Row i maps to fonts.get(i) and fontNames.get(i), which
     * loadFontList fills in the same order. The chosen font is applied with setTypeface, and the
     * FontSpan string is turned into plain text by toString before setText, so only its characters
     * reach the view.
     */
    private void showFontDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Choose Font");
        builder.setAdapter(new FontAdapter(context, fonts, fontNames), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                Typeface typeface = fonts.get(i);
                String message = textView.getText().toString();
                textView.setTypeface(typeface);
                SpannableString string = new SpannableString(message);
                FontSpan span = new FontSpan("", typeface);
                string.setSpan(span, 0, string.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText("xzc");
                textView.setText(string.toString());
                textView.invalidate();
                dialogInterface.dismiss();
            }
        });
        AlertDialog fontDialog = builder.create();
        fontDialog.show();
    }

    /**
     * Builds seven typefaces and their labels in two parallel lists, default font first. It also
     * replaces fontNames, which showFontDialog reads.
     */
    private ArrayList<Typeface> loadFontList()
    {
        ArrayList<Typeface> fontList = new ArrayList<>();
        fontNames = new ArrayList<>();
        fontList.add(FontLoader.getDefaultFont(context));
        fontNames.add("साधारण");
        fontList.add(FontLoader.loadFont01(context));
        fontNames.add("लिपि 1");
        fontList.add(FontLoader.loadFont02(context));
        fontNames.add("लिपि 2");
        fontList.add(FontLoader.loadFont03(context));
        fontNames.add("लिपि 3");
        fontList.add(FontLoader.loadFont04(context));
        fontNames.add("लिपि 4");
        fontList.add(FontLoader.loadFont05(context));
        fontNames.add("लिपि 5");
        fontList.add(FontLoader.loadFont06(context));
        fontNames.add("लिपि 6");
        return fontList;
    }

    /**
     * Lays the text out at textSize in a box as wide as rect, and returns -1 when it fits and 1
     * when it does not. The layout is exactly as wide as rect, so the containment test in effect
     * compares heights. Example: a 390 x 200 rect fits a layout 180 px tall and rejects one 240 px
     * tall.
     */
    public int checkTextFit(ArrayList<Object> spans,int textSize, SpannableStringBuilder text,RectF rect,TextPaint tp,int gravity, SpannableString textSpannable) {
        // Update the text size
        tp.setTextSize(textSize);
        // Draw using a static layout
        StaticLayout layout = null;
        RectF layRect = new RectF();
        float width = rect.width();
        Layout.Alignment alignment;
        SpannableStringBuilder textBuilder=buildStyledText(spans,textSize,textSpannable,false);
        // Gravity picks the line alignment: CENTER and TOP|CENTER_HORIZONTAL center the lines,
        // TOP|LEFT uses normal alignment and TOP|RIGHT the opposite one.
        if (gravity == Gravity.CENTER) {
            // Create the layout
            alignment = Layout.Alignment.ALIGN_CENTER;
            layout = new StaticLayout(textBuilder, tp, (int) width, alignment, 1.0f, 0.0f, true);
        } else if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            alignment = Layout.Alignment.ALIGN_CENTER;
            layout = new StaticLayout(textBuilder, tp, (int) width, alignment, 1.0f, 0.0f, true);
        } else if (gravity == (Gravity.TOP | Gravity.LEFT)) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
            layout = new StaticLayout(textBuilder, tp, (int) width, alignment, 1.0f, 0.0f, true);
        } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
            layout = new StaticLayout(textBuilder, tp, (int) width, alignment, 1.0f, 0.0f, true);
        }
        // Retrieve the layout and measure its height
        layRect.bottom = layout.getHeight();
        layRect.right = width;
        // Move the measured bounds to the origin
        layRect.offsetTo(0, 0);
        // Check if the text fits inside the initial rectangle
        if (rect.contains(layRect)) {
            return -1;
        } else {
            // Change the text size to a smaller one
            return 1;
        }
    }

    /**
     * Returns a new builder holding textSpannable's content, so callers can change the builder
     * without touching the source.
     */
    public SpannableStringBuilder buildStyledText(ArrayList<Object> spans, int textSize, SpannableString textSpannable,boolean hint) {
        return new SpannableStringBuilder().append(textSpannable);
    }

    /**
     * Same show and hide animation as toggleShadePanel, for the size panel, and it also turns the
     * main icons off while the panel is shown.
     */
    private void toggleSizePanel(Boolean desVisible)
    {
        if (desVisible) {
            setControlsClickable(false);
            sizePanel.setVisibility(View.VISIBLE);
            sizePanel.setTranslationY(50);
            sizePanel.setAlpha(0.0f);
            sizePanel.animate().translationY(0).alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                }
            });

        } else {
            setControlsClickable(true);
            sizePanel.animate().translationY(50).alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    sizePanel.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Rebuilds the text style from all four flags. The typeface is reset to NORMAL first, so
     * clearing bold or italic takes effect. setTypeface with a null family uses the default family
     * in the requested style. Underline and strike-through are paint flags: OR sets one, AND with
     * its complement clears it, and the other flags are kept.
     */
    private void applyTextStyle(boolean bold, boolean italic, boolean underline, boolean strikeThrough)
    {
        textView.setTypeface(null, Typeface.NORMAL);
        if (bold && italic) {
            Log.e("in typeface changer","bold & itallic");
            textView.setTypeface(null, Typeface.BOLD_ITALIC);

        } else if (bold) {
            Log.e("in typeface changer","bold");
            textView.setTypeface(null, Typeface.BOLD);
        } else if (italic) {
            Log.e("in typeface changer","itallic");
            textView.setTypeface(null, Typeface.ITALIC);
        }
        if(underline)
        {
            Log.e("in typeface changer","in underline");
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        else
        {
            Log.e("in typeface changer","out underline");
            textView.setPaintFlags(textView.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
        }
        if(strikeThrough)
        {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else
        {
            textView.setPaintFlags(textView.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    /**
     * Hides the same children that showChildViews shows. INVISIBLE keeps their space, so hiding
     * the controls before a capture or on a canvas tap leaves the other views where they are.
     */
    @SuppressLint("WrongConstant")
    private void hideChildViews(RelativeLayout layout)
    {
        int count = layout.getChildCount();
        for (int i = 1; i < count; i++) {
            layout.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Converts dp to pixels as dp times densityDpi / 160, truncated. Example: 15 dp at 480 dpi
     * gives 45, and 10 dp at 420 dpi gives 26.
     */
    private static int dpToPx(float dp, Context context)
    {
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        return (int) px;
    }

    /**
     * Searches start to end - 1 for the largest size that checkTextFit accepts; finalValue trails
     * the bounds so it ends on that size. Example, with sizes up to 50 fitting and a range of 5 to
     * 399: misses at 202, 103 and 53 bring high to 52; hits at 28, 40, 46 and 49 raise low to 50;
     * a miss at 51 sets high and finalValue to 50; a hit at 50 ends the loop, returning 50. The
     * unsigned shift keeps the midpoint correct even if low + high overflows.
     */
    private int searchTextSize(ArrayList<Object> spans,int start,int end,SpannableStringBuilder text,RectF rect,TextPaint tp,int gravity,SpannableString textSpannable) {
        // Binary search for the largest size that still fits
        int low = start, high = end - 1, finalValue = start;

        while (low <= high) {
            int mid = (low + high) >>> 1;
            int check = checkTextFit(spans,mid,text,rect,tp,gravity,textSpannable);
            if (check < 0) {
                finalValue = low;
                low = mid + 1;
            } else if (check > 0) {
                high = mid - 1;
                finalValue = high;
            } else return mid;
        }
        return finalValue;
    }

    /**
     * Registers the activity as the click listener for the tool buttons and attaches the bar
     * listeners. It must run after initViews, which assigns every field used here, and after
     * onCreate sets the size bar's range, so that the starting value of 30 lies inside 10 to 100.
     */
    void setupListeners()
    {
        editIcon.setOnClickListener(this);
        colorIcon.setOnClickListener(this);
        sizeIcon.setOnClickListener(this);
        familyIcon.setOnClickListener(this);
        shadeIcon.setOnClickListener(this);
        shadeDoneButton.setOnClickListener(this);
        radiusShadeButton.setOnClickListener(this);
        xShadeButton.setOnClickListener(this);
        textSizeDoneIcon.setOnClickListener(this);
        radiusDoneButton.setOnClickListener(this);
        xShadeButton.setOnClickListener(this);
        xDoneButton.setOnClickListener(this);
        yShadeButton.setOnClickListener(this);
        yDoneButton.setOnClickListener(this);
        colorShadeButton.setOnClickListener(this);
        styleIcon.setOnClickListener(this);
        boldIcon.setOnClickListener(this);
        italicIcon.setOnClickListener(this);
        underlineIcon.setOnClickListener(this);
        styleDoneIcon.setOnClickListener(this);
        strikeThroughIcon.setOnClickListener(this);
        backColorDoneIcon.setOnClickListener(this);
        alignIcon.setOnClickListener(this);
        // This is set before the bar's listener is attached below, so the starting value does not
        // resize textView.
        textSizeSeekBar.setProgress(30);
        colorBackIcon.setOnClickListener(this);
        alignRightIcon.setOnClickListener(this);
        alignCenterIcon.setOnClickListener(this);
        alignLeftIcon.setOnClickListener(this);
        alignDoneIcon.setOnClickListener(this);
        sizePlusIcon.setOnClickListener(this);
        sizeMinusIcon.setOnClickListener(this);
        colorPickIcon.setOnClickListener(this);
        colorOkIcon.setOnClickListener(this);
        colorIconSecondary.setOnClickListener(this);
        gradientIcon.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        topRelativeButton.setOnClickListener(this);
        bottomRelativeButton.setOnClickListener(this);
        rightRelativeButton.setOnClickListener(this);
        leftRelativeButton.setOnClickListener(this);
        centerHorizontalButton.setOnClickListener(this);
        centerVerticalButton.setOnClickListener(this);
        doneRelativeButton.setOnClickListener(this);
        relativePositionIcon.setOnClickListener(this);
        gradientDoneIcon.setOnClickListener(this);
        paddingDoneIcon.setOnClickListener(this);
        paddingIcon.setOnClickListener(this);
        // Each padding bar sets one side in pixels and reads the other side's current value, so
        // the two bars do not reset each other. Top and bottom padding are forced to 0.
        leftPaddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {
                statusTextView.setPadding(i, 0, statusTextView.getPaddingRight(), 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        rightPaddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {
                statusTextView.setPadding(statusTextView.getPaddingLeft(), 0, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        // Bar values are sp, so 30 gives textView a 30 sp size. statusTextView's height is set to
        // wrap content when a drag starts.
        textSizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener()
        {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar)
            {
                statusTextView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b)
            {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar)
            {

            }
        });
        // The shadow bars apply only when a drag ends. Each combines the current radius, x and y
        // values with shadowColor on statusTextView. Example: radius 8, x 4 and y 4 draw a shadow
        // 4 px right and 4 px down, blurred by 8.
        radiusSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b)
            {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar)
            {
                statusTextView.setShadowLayer(seekBar.getProgress(), xSeekBar.getProgress(), ySeekBar.getProgress(),
                        shadowColor);
            }
        });
        xSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b)
            {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar)
            {
                statusTextView.setShadowLayer(radiusSeekBar.getProgress(), seekBar.getProgress(), ySeekBar.getProgress(),
                        shadowColor);
            }
        });
        ySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b)
            {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar)
            {
                statusTextView.setShadowLayer(radiusSeekBar.getProgress(), xSeekBar.getProgress(), seekBar.getProgress(),
                        shadowColor);
            }


        });
        rootLayout.setOnTouchListener(new RootTouchListener());

    }

    /**
     * Handles colors returned by ColorPickerActivity, told apart by request code. 1111 sets a
     * solid text color on textView after clearing its shader. 1011, started by btn_c_shade, sets
     * the shadow color and reapplies the shadow with the current bar values. 1012 sets the outline
     * the same way openOutlineColorPicker does. Other codes and cancelled results only reach the
     * superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            textView.getPaint().setShader(null);
            textView.invalidate();
            textView.requestLayout();
            textView.setTextColor(ColorPickerActivity.getColor(data));
            textView.invalidate();
        }
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            shadowColor = ColorPickerActivity.getColor(data);
            statusTextView.setShadowLayer(radiusSeekBar.getProgress(), xSeekBar.getProgress(), ySeekBar.getProgress(),
                    ColorPickerActivity.getColor(data));
            statusTextView.invalidate();
        }
        if (requestCode == 1012 && resultCode == RESULT_OK) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            textView.getPaint().setShader(null);
            textView.invalidate();
            int inColor = textView.getCurrentTextColor();
            textView.setTextColor(inColor);
            outlineColor = ColorPickerActivity.getColor(data);

            outlineSeekBar.setProgress(10);
            textView.setStrokeStyle(outlineSeekBar.getProgress(), outlineColor, Paint.Join.MITER, 10f);

            textView.invalidate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches every button registered with this in setupListeners, by view id. Most branches
     * move between panels with swapPanels; the rest change textView, the frame's gravity or the
     * size bar.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // Shade done runs both swapPanels and toggleShadePanel(false) on the shade panel, so the
        // main icons become clickable again as the editor panel returns.
        if (id == R.id.btn_shade_done) {
            swapPanels(shadePanel, editorPanel);
            toggleShadePanel(false);
        } else if (id == R.id.imgbtn_edit_text) {
            showTextEditDialog();
        } else if (id == R.id.imgbtn_color_text) {
            swapPanels(editorPanel, colorPanel);
        } else if (id == R.id.btn_color_back) {
            swapPanels(editorPanel, backColorPanel);
        } else if (id == R.id.btn_color) {
            openTextColorPicker(false);
        } else if (id == R.id.imgbtn_shade_text) {
            // toggleShadePanel(true) restarts the shade panel's slide-in from 50 px below and
            // turns the main icons off.
            swapPanels(editorPanel, shadePanel);
            toggleShadePanel(true);
        } else if (id == R.id.btn_radius_shade) {
            toggleRadiusPanel(true);
        } else if (id == R.id.btn_x_shade) {
            toggleTextXPanel(true);
        } else if (id == R.id.btn_y_shade) {
            toggleTextYPanel(true);
        } else if (id == R.id.btn_c_shade) {
            ColorPickerActivity.start(this, 1011);
        } else if (id == R.id.btn_radius_done) {
            toggleRadiusPanel(false);
        } else if (id == R.id.btn_x_done) {
            toggleTextXPanel(false);
        } else if (id == R.id.btn_y_done) {
            toggleTextYPanel(false);
        } else if (id == R.id.imgbtn_size_text) {
            swapPanels(editorPanel, sizePanel);
            toggleSizePanel(true);
        } else if (id == R.id.btn_textsize_done) {
            swapPanels(sizePanel, editorPanel);
            toggleSizePanel(false);
        } else if (id == R.id.imgbtn_family_text) {
            showFontDialog();
        } else if (id == R.id.btn_bold) {
            // Each style button flips its own flag and reapplies all four, so turning italic off
            // leaves bold as it was.
            if (isBold) {
                isBold = false;
                applyTextStyle(isBold, isItalic, isUnderlined, isStrikeThrough);
            } else {
                isBold = true;
                applyTextStyle(isBold, isItalic, isUnderlined, isStrikeThrough);
            }
        } else if (id == R.id.btn_italic) {
            if (isItalic) {
                isItalic = false;
                applyTextStyle(isBold, isItalic, isUnderlined, isStrikeThrough);
            } else {
                isItalic = true;
                applyTextStyle(isBold, isItalic, isUnderlined, isStrikeThrough);
            }
        } else if (id == R.id.btn_underline) {
            if (isUnderlined) {
                isUnderlined = false;
                applyTextStyle(isBold, isItalic, isUnderlined, isStrikeThrough);
            } else {
                isUnderlined = true;
                applyTextStyle(isBold, isItalic, isUnderlined, isStrikeThrough);
            }
        } else if (id == R.id.btn_strikeThrough) {
            if (isStrikeThrough) {
                isStrikeThrough = false;
                applyTextStyle(isBold, isItalic, isUnderlined, isStrikeThrough);
            } else {
                isStrikeThrough = true;
                applyTextStyle(isBold, isItalic, isUnderlined, isStrikeThrough);
            }
        } else if (id == R.id.imgbtn_text_style) {
            swapPanels(editorPanel, styleLayout);
        } else if (id == R.id.btn_style_done) {
            swapPanels(styleLayout, editorPanel);
        } else if (id == R.id.btn_bcolor_done) {
            swapPanels(backColorPanel, editorPanel);
        } else if (id == R.id.imgbtn_text_align) {
            swapPanels(editorPanel, alignPanel);
        } else if (id == R.id.btn_left) {
            // Alignment changes only textView's gravity. checkTextFit reads this gravity the next
            // time the scale handle refits the text.
            textView.setGravity(Gravity.LEFT);
        } else if (id == R.id.btn_center) {
            textView.setGravity(Gravity.CENTER);
        } else if (id == R.id.btn_right) {
            textView.setGravity(Gravity.RIGHT);
        } else if (id == R.id.btn_align_done) {
            swapPanels(alignPanel, editorPanel);
        } else if (id == R.id.size_plus) {
            // Plus and minus step the bar by one, and the bar's listener applies the new size, so
            // the bar and textView stay in step.
            textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() + 1);
        } else if (id == R.id.size_minus) {
            textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() - 1);
        } else if (id == R.id.btn_color_ok) {
            swapPanels(colorPanel, editorPanel);
        } else if (id == R.id.color_pick) {
            openOutlineColorPicker(false);
        } else if (id == R.id.btn_gradient) {
            swapPanels(editorPanel, gradientPanel);
        } else if (id == R.id.imgbtn_text_relative_position) {
            swapPanels(editorPanel, relativePositionPanel);
        } else if (id == R.id.btn_done_relative) {
            swapPanels(relativePositionPanel, editorPanel);
        } else if (id == R.id.btn_top_relative) {
            // Top keeps the current horizontal anchor: left or right gives a corner gravity, and
            // neither gives top center. isCentered records whether the horizontal anchor is
            // central.
            Log.e("relative button", "top");
            isTop = true;
            isBottom = false;
            if (isLeft) {
                frameParams.gravity = Gravity.LEFT | Gravity.TOP;
                isCentered = false;
            } else if (isRight) {
                frameParams.gravity = Gravity.RIGHT | Gravity.TOP;
                isCentered = false;
            } else {
                frameParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                isCentered = true;
            }
            textFrame.setLayoutParams(frameParams);
            Log.e("relative", "left:" + isLeft + " right:" + isRight + " top:" + isTop + " bottom:" + isBottom + " center:" + isCentered);
        } else if (id == R.id.btn_bottom_relative) {
            // Bottom works like top, with BOTTOM in place of TOP.
            Log.e("relative button", "bottom");
            isTop = false;
            isBottom = true;
            isCentered = false;
            if (isLeft) {
                frameParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            } else if (isRight) {
                frameParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            } else {
                frameParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                isCentered = true;
            }

            textFrame.setLayoutParams(frameParams);
            Log.e("relative", "left:" + isLeft + " right:" + isRight + " top:" + isTop + " bottom:" + isBottom + " center:" + isCentered);
        } else if (id == R.id.btn_left_relative) {
            // Left keeps the vertical anchor: top or bottom gives a corner, and if neither is set
            // while isCentered is true it uses vertical center. If none of these applies, the
            // gravity stays as it was and is only reapplied.
            Log.e("relative button", "left");
            isLeft = true;
            isRight = false;
            if (isTop) {
                frameParams.gravity = Gravity.LEFT | Gravity.TOP;
                isCentered = false;
            } else if (isBottom) {
                frameParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                isCentered = false;
            } else if (isCentered) {
                frameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            }
            textFrame.setLayoutParams(frameParams);
            Log.e("relative", "left:" + isLeft + " right:" + isRight + " top:" + isTop + " bottom:" + isBottom + " center:" + isCentered);
        } else if (id == R.id.btn_right_relative) {
            // Right mirrors left, with RIGHT in place of LEFT.
            Log.e("relative button", "right");
            isLeft = false;
            isRight = true;
            if (isTop) {
                frameParams.gravity = Gravity.RIGHT | Gravity.TOP;
                isCentered = false;
            } else if (isBottom) {
                frameParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                isCentered = false;
            } else if (isCentered) {
                frameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            }
            textFrame.setLayoutParams(frameParams);
            Log.e("relative", "left:" + isLeft + " right:" + isRight + " top:" + isTop + " bottom:" + isBottom + " center:" + isCentered);
        } else if (id == R.id.btn_center_vertical_relative) {
            // Center vertical clears top and bottom and keeps the horizontal anchor. With no left
            // or right anchor, the frame is centered both ways.
            Log.e("relative button", "center vertical");
            isTop = false;
            isBottom = false;
            if (isLeft) {
                frameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            } else if (isRight) {
                frameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            } else {
                frameParams.gravity = Gravity.CENTER;
                isCentered = true;
            }

            textFrame.setLayoutParams(frameParams);
            Log.e("relative", "left:" + isLeft + " right:" + isRight + " top:" + isTop + " bottom:" + isBottom + " center:" + isCentered);
        } else if (id == R.id.btn_center_horizontal_relative) {
            // Center horizontal clears left and right and keeps the vertical anchor. isCentered is
            // set true only when neither top nor bottom is set.
            Log.e("relative button", "center horizontal");
            isLeft = false;
            isRight = false;
            if (isTop) {
                frameParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else if (isBottom) {
                frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else {
                frameParams.gravity = Gravity.CENTER;
            }
            if (!isLeft && !isRight && !isTop && !isBottom) {
                isCentered = true;
            }
            textFrame.setLayoutParams(frameParams);
            Log.e("relative", "left:" + isLeft + " right:" + isRight + " top:" + isTop + " bottom:" + isBottom + " center:" + isCentered);
        } else if (id == R.id.btn_done_padding) {
            swapPanels(paddingPanel, editorPanel);
        } else if (id == R.id.imgbtn_text_padding) {
            swapPanels(editorPanel, paddingPanel);
        } else if (id == R.id.btn_gradient_done) {
            // Gradient done returns to the color panel, not to the editor panel.
            swapPanels(gradientPanel, colorPanel);
        } else if (id == R.id.btn_apply) {
            // The gradient is centered on textView. Each color goes through an eight-digit hex
            // string: 0xFF2196F3 becomes "#FF2196F3" and 0 "#00000000", and each parses back unchanged.
            TextGradientApplier.create()
                    .setCenter(textView.getWidth() / 2, textView.getHeight() / 2)
                    .setColors(new int[]{
                            Color.parseColor(String.format("#%08X", gradientStartColor)),
                            Color.parseColor(String.format("#%08X", gradientEndColor))
                    }).applyTo(textView);
            // Sets the size again to almost the same value, so TextView sees a changed size and
            // lays out and redraws with the new shader. Example: 60 px at a scaled density of 2.0
            // is 30 sp, set as 30.0001 sp, about 60.0002 px.
            float textSizePx=textView.getTextSize();
            float textSizeSp= textSizePx / getResources().getDisplayMetrics().scaledDensity;
            textSizeSp += 0.0001;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);

        }

    }

    /** Span that draws its text with the given typeface. */
    public class FontSpan extends TypefaceSpan {
        /**
         * Typeface used for both drawing and measuring. The family string given to super is not
         * read by these overrides.
         */
        Typeface typeface;

        public FontSpan(String family, Typeface typeface) {
            super(family);
            this.typeface = typeface;

        }

        /**
         * Overriding both the draw state and the measure state keeps the width measured for the
         * text equal to the width it is drawn with.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(this.typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(this.typeface);
        }

    }

    /**
     * Draws a 4 px blue_light outline rectangle whose edges are the view's own left, top, right
     * and bottom positions minus the matching layout margins. Its layout params must be
     * FrameLayout params, or the cast in onDraw throws.
     */
    private class BorderView extends View
    {

        public BorderView(Context context)
        {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas)
        {

            super.onDraw(canvas);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();

            Log.v("adsasd", "params.leftMargin: " + params.leftMargin);
            Rect r = new Rect();
            r.left = getLeft() - params.leftMargin;
            r.top = getTop() - params.topMargin;
            r.right = getRight() - params.rightMargin;
            r.bottom = getBottom() - params.bottomMargin;

            Paint borderPaint = new Paint();
            borderPaint.setStrokeWidth(4);
            borderPaint.setColor(getResources().getColor(R.color.blue_light));
            borderPaint.setStyle(Paint.Style.STROKE);

            canvas.drawRect(r, borderPaint);

        }
    }

    /**
     * Order matters here. The layout must be set before initViews looks up views, and the size
     * bar's range must be set before setupListeners sets its progress to 30.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        initViews();
        textSizeSeekBar.setMin(10);
        textSizeSeekBar.setMax(100);
        setupListeners();
        // The sliders only store their colors. Nothing changes on screen until btn_apply builds
        // the gradient from them.
        colorSlider1.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                gradientStartColor = colorSlider1.getColor();
            }

        });
        colorSlider2.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                gradientEndColor = colorSlider2.getColor();
            }
        });
        // Every change of the outline bar reapplies the stroke with the bar's value as the width,
        // outlineColor, a round join and 1f, while the pickers use a miter join and 10f.
        outlineSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {


            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                textView.setStrokeStyle(outlineSeekBar.getProgress(), outlineColor, Paint.Join.ROUND, 1f);

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {


            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {


            }
        });
    }

    /**
     * Edit button: makes textView focusable, shows the controls, focuses textView and asks for the
     * soft keyboard. If textView still shows the hint, the text and the spans list are cleared so
     * typing starts from empty.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            textView.setFocusable(true);
            showChildViews(rootLayout);
            textView.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
            if (textView.getTag().equals("text_tv") && textView.getText().toString().equals(hintText)) {
                spans.clear();
                textView.setText("");
            }
        }
    };

    /**
     * Touch handler for the three handles, each of which acts on its parent view. Every event
     * first marks hasChanged and hides the soft keyboard from the focused view. The handler
     * returns true for every event, including the early return in scale, so each handle keeps
     * receiving its gesture.
     */
    private View.OnTouchListener controlTouchListener = new View.OnTouchListener()
    {
        @SuppressLint("WrongConstant")
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            hasChanged = true;
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Move: shifts the parent by the raw pointer step since the last event and records its
            // new position in posX and posY.
            if (v.getTag().equals("move_iv")) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY  = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float offsetX=event.getRawX()-lastX;
                        float offsetY=event.getRawY()-lastY;
                        ((View) v.getParent()).setX(((View) v.getParent()).getX() + offsetX);
                        ((View) v.getParent()).setY(((View) v.getParent()).getY() + offsetY);
                        posX = ((View) v.getParent()).getX() + "";
                        posY = ((View) v.getParent()).getY() + "";
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
            }
            // Rotate: the pivot and the offset are fixed on press, and each move adds the offset
            // to the finger's current angle. Example: rotation 30 and a start angle of 90 give an
            // offset of -60, so when the finger reaches 120 degrees the parent turns to 60.
            if (v.getTag().equals("rotate_iv")) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Rect rect = new Rect();
                        ((View) v.getParent()).getGlobalVisibleRect(rect);
                        pivotX = rect.exactCenterX();
                        pivotY = rect.exactCenterY();
                        startRotation = ((View) v.getParent()).getRotation();
                        // atan2 of the vector from the finger to the pivot, converted to degrees,
                        // falls between -180 and 180.
                        startAngle = Math.atan2(pivotY - event.getRawY(), pivotX - event.getRawX()) * 180 / Math.PI;
                        rotationOffset = startRotation - startAngle;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentAngle = Math.atan2(pivotY - event.getRawY(), pivotX - event.getRawX()) * 180 / Math.PI;
                        float rotation = (float) (currentAngle + rotationOffset);
                        // snap to 0 degree
                        if (rotation > -5 && rotation < 5) {
                            // Example: a computed 3.2 degrees becomes 0, while exactly 5 or -5 is
                            // kept.
                            rotation = 0;
                        }
                        ((View) v.getParent()).setRotation(rotation);
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
            }
            // Scale: the parent's layout width and height grow by the pointer step, capped at
            // textContainer's size, and the text is refit to the new size. Example: params of 300
            // x 200 and a step of +20, +10 give 320 x 210.
            if (v.getTag().equals("scale_iv")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX  = event.getRawX();
                        lastY = event.getRawY();
                        frameStartX=((View) v.getParent()).getX();
                        frameStartY=((View) v.getParent()).getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float offsetX=event.getRawX()-lastX;
                        float offsetY=event.getRawY()-lastY;
                        ((View) v.getParent()).setX(frameStartX);
                        ((View) v.getParent()).setY(frameStartY);
                        int newWidth=((int)(((View) v.getParent()).getLayoutParams().width+offsetX));
                        int newHeight=((int) (((View) v.getParent()).getLayoutParams().height+offsetY));
                        if(newWidth>textContainer.getWidth())
                            newWidth=textContainer.getWidth();
                        if(newHeight>textContainer.getHeight())
                            newHeight=textContainer.getHeight();
                        lastX  = event.getRawX();
                        lastY = event.getRawY();
                        // Sizes under 40 px wide or 100 px tall are not applied. lastX and lastY
                        // were already updated, so the rejected step is dropped instead of being
                        // carried into the next move.
                        if(newWidth<40||newHeight<100)
                            return true;
                        ((View) v.getParent()).getLayoutParams().width =newWidth;
                        ((View) v.getParent()).getLayoutParams().height = newHeight;
                        ((View) v.getParent()).postInvalidate();
                        ((View) v.getParent()).requestLayout();
                        frameWidthText = ((View) v.getParent()).getWidth() + "";
                        frameHeightText = ((View) v.getParent()).getHeight() + "";
                        // The new layout size is passed in, not the measured size, because the
                        // requested layout has not run yet.
                        fitTextToFrame(Math.abs(newWidth), Math.abs(newHeight), spans, margin);
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
            }
            return true;
        }
    };

}
