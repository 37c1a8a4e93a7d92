/*
 * Drives the status text editor and the box test screen under Robolectric with native graphics,
 * and checks that each control changes the text drawn over the image. openEditor seeds the static
 * AppState with a status and a plain bitmap before the activity is built, so every test depends on
 * that shared state being set first. The helpers touch, click, drag and tap send synthetic events
 * and then idle the main looper, so posted work and short animations finish before the asserts.
 * checkHandles and checkInside are shared by the editor and TestTextView, because both screens
 * carry the same move, scale and rotate box.
 */
package evtalio.mahadevstatus.best.top.latest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xw.repo.BubbleSeekBar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.dmfs.android.colorpicker.activity.ColorPickerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import evtalio.mahadevstatus.best.top.latest.Activities.EditTextActivity;
import evtalio.mahadevstatus.best.top.latest.Activities.FinalActivity;
import evtalio.mahadevstatus.best.top.latest.Activities.TestTextView;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text editor (EditTextActivity) and the box test screen (TestTextView). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private EditTextActivity editor;
    /**
     * Both views show the status: the style, size and font tests read text, while the shadow and
     * padding tests read status.
     */
    private TextView text;
    private TextView status;

    @Before
    public void openEditor() {
        // The stored status holds a literal backslash and n (escaped in Java source), and the
        // screens show it with that pair removed, as the first test expects.
        AppState.statusText = "हर हर\\nमहादेव";
        // A 300 x 300 ARGB_8888 bitmap filled with yellow serves as the background image the
        // editor draws over.
        AppState.backgroundImage = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        AppState.backgroundImage.eraseColor(Color.YELLOW);
        // setup runs the activity through create, start and resume, so its views exist and can be
        // looked up straight away.
        editor = Robolectric.buildActivity(EditTextActivity.class).setup().get();
        text = editor.findViewById(R.id.text);
        status = editor.findViewById(R.id.text__view);
    }

    /**
     * The down time is 0 and meta state 0; the coordinates are in the target view's own space
     * because the event goes straight to that view.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void click(int... ids) {
        for (int id : ids) {
            editor.findViewById(id).performClick();
        }
        // A single idle after all the clicks lets their posted work run before the caller asserts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Opens a panel and drags its bar to the given fraction of its width. */
    private void drag(int panelButton, int bar, float fraction) {
        click(panelButton);
        View view = editor.findViewById(bar);
        // The bar has zero width until the newly opened panel is laid out, and a touch at any
        // fraction of zero width would land at x = 0.
        Screens.idleUntil(() -> view.getWidth() > 0);
        // A down and an up at the same point act as a tap, which moves the bar to that fraction; y
        // = 5 keeps the touch inside the bar.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() * fraction, 5);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() * fraction, 5);
    }

    private static void okOnColourDialog() {
        // The dialog's result is applied only once it is confirmed, so the wait for it to close
        // keeps later asserts from racing it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theStatusShowsOverTheImageAndTheEditDialogChangesIt() {
        // The status shows without the backslash-n pair and with no line break in its place.
        assertEquals("हर हरमहादेव", status.getText().toString());
        assertEquals("हर हरमहादेव", text.getText().toString());
        click(R.id.imgbtn_edit_text);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_setected_status)).setText("नया");
        // Cancel must leave the status as it was, even though the field was edited.
        dialog.findViewById(R.id.btn_edit_text_cancel).performClick();
        assertEquals("हर हरमहादेव", status.getText().toString());

        View frame = editor.findViewById(R.id.text_frame);
        // Down, up, down inside the double-tap window opens the edit dialog from the frame itself.
        touch(frame, MotionEvent.ACTION_DOWN, 10, 10);
        touch(frame, MotionEvent.ACTION_UP, 10, 10);
        touch(frame, MotionEvent.ACTION_DOWN, 10, 10);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each opening builds a fresh dialog, so the cancelled one is never shown again.
        assertNotSame(dialog, again);
        ((EditText) again.findViewById(R.id.et_setected_status)).setText("नया");
        again.findViewById(R.id.btn_edit_text_ok).performClick();
        assertEquals("नया", status.getText().toString());
        assertFalse(again.isShowing());

        // hintText is private, so it is read by reflection; the edit button clears the text when
        // the text equals that hint.
        text.setText(ReflectionHelpers.<String>getField(editor, "hintText"));
        click(R.id.edit);
        assertEquals("", text.getText().toString());
    }

    @Test
    public void sizeButtonsAndTheDotsResizeTheText() {
        // The size starts at 30: one plus step gives 31 and two minus steps give 29, so each step
        // is 1 px.
        click(R.id.size_plus);
        assertEquals(31f, text.getTextSize(), 0.01);
        click(R.id.size_minus, R.id.size_minus);
        assertEquals(29f, text.getTextSize(), 0.01);

        View frame = editor.findViewById(R.id.text_frame);
        View both = frame.findViewWithTag("BOTH");
        // The BOTH corner handle is dragged by (-6, +8), a step of length 10, and the size rises
        // by 5, from 29 to 34.
        touch(both, MotionEvent.ACTION_DOWN, 100, 100);
        touch(both, MotionEvent.ACTION_MOVE, 94, 108);
        touch(both, MotionEvent.ACTION_UP, 94, 108);
        assertEquals(34f, text.getTextSize(), 0.01);

        int width = frame.getWidth();
        View horizontal = frame.findViewWithTag("HORIZONTAL");
        // The HORIZONTAL handle widens the frame's layout width by exactly the x step of 30 and
        // leaves the text size alone.
        touch(horizontal, MotionEvent.ACTION_DOWN, 100, 0);
        touch(horizontal, MotionEvent.ACTION_MOVE, 130, 0);
        touch(horizontal, MotionEvent.ACTION_UP, 130, 0);
        assertEquals(width + 30, frame.getLayoutParams().width);
    }

    @Test
    public void theFontDialogOffersTheDefaultAndSixFaces() {
        click(R.id.imgbtn_family_text);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // There are seven entries, the default face and six others, and each pick must yield a
        // distinct Typeface, so the set holds seven.
        assertEquals(7, dialog.getListView().getAdapter().getCount());
        Set<Typeface> faces = new HashSet<>();
        for (int i = 0; i < 7; i++) {
            dialog.getListView().performItemClick(null, i, i);
            faces.add(text.getTypeface());
        }
        assertEquals(7, faces.size());
    }

    @Test
    public void colourOutlineAndPatternControlsRepaintTheText() {
        // Opens the colour panel, then its colour button, which brings up the picker dialog;
        // confirming it as it stands applies its starting colour.
        click(R.id.imgbtn_color_text, R.id.btn_color);
        okOnColourDialog();
        // The mask drops the alpha byte and compares only the RGB part.
        assertEquals(0x000100, text.getCurrentTextColor() & 0xFFFFFF);

        // color_pick opens the outline colour dialog; confirming it sets the outline bar to 10 and
        // stores the same colour in the static outlineColor.
        click(R.id.color_pick);
        okOnColourDialog();
        BubbleSeekBar outline = editor.findViewById(R.id.seekcolorback);
        assertEquals(10, outline.getProgress());
        assertEquals(0x000100, EditTextActivity.outlineColor & 0xFFFFFF);
        drag(R.id.btn_color_back, R.id.seekcolorback, 0.5f);
        // After dragging the outline bar to its middle, the private strokeWidth of the text view
        // must equal the bar's progress.
        assertEquals((float) outline.getProgress(), ReflectionHelpers.<Float>getField(text, "strokeWidth"), 0.01);

        // Choosing the sh3 pattern puts a bitmap shader on the paint and resets the outline bar to
        // 0; sh then removes the shader.
        click(R.id.sh3);
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);
        assertEquals(0, outline.getProgress());
        click(R.id.sh);
        assertNull(text.getPaint().getShader());

        // Applying the gradient panel sets a linear gradient shader on the text paint.
        click(R.id.btn_gradient, R.id.btn_apply);
        assertTrue(text.getPaint().getShader() instanceof LinearGradient);
    }

    @Test
    public void shadowBarsAndThePickedColourSetTheShadow() {
        click(R.id.imgbtn_shade_text);
        // The bars are dragged to 0.2, 0.1 and 0.3 of their widths, so the ordering check below
        // proves each drag moved its own bar.
        drag(R.id.btn_radius_shade, R.id.skbr_radius_changer, 0.2f);
        drag(R.id.btn_x_shade, R.id.skbr_x_changer, 0.1f);
        drag(R.id.btn_y_shade, R.id.skbr_y_changer, 0.3f);
        float[] bars = new float[3];
        int i = 0;
        for (int bar : new int[]{R.id.skbr_radius_changer, R.id.skbr_x_changer, R.id.skbr_y_changer}) {
            bars[i++] = ((DiscreteSeekBar) editor.findViewById(bar)).getProgress();
        }
        assertTrue(bars[0] > bars[1] && bars[2] > bars[0]);
        // Comparing the string forms of the two float arrays shows the whole mismatch when any of
        // radius, dx or dy differs from its bar.
        assertEquals(Arrays.toString(bars), Arrays.toString(new float[]{status.getShadowRadius(), status.getShadowDx(), status.getShadowDy()}));
        // The shadow stays black until a colour is picked.
        assertEquals(Color.BLACK, status.getShadowColor());

        click(R.id.btn_c_shade);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The shadow colour button starts the picker for a result with request code 1011, which
        // the editor must receive back.
        assertEquals(1011, request.requestCode);
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, request.intent).setup().get();
        // The picker's content holds a scroll whose first child contains the colour entries, and
        // the text index of "Blue" is used as the child index, which relies on one text per entry,
        // in order.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        View blue = ((ViewGroup) scroll.getChildAt(0)).getChildAt(Screens.texts(scroll).indexOf("Blue"));
        blue.performClick();
        // The picker's result code and intent are fed back to the editor as the answer to the same
        // request.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Color.BLUE, status.getShadowColor());
    }

    /** Scrolls the view into sight and gives its place in the window, checking that it lies on the screen. */
    private int[] onScreen(View view) {
        // Pending layout from an earlier tap must settle before the view's size and place are
        // read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Only the horizontal extent is checked against the decor view's width; vertically the
        // view is just scrolled into sight.
        assertTrue(view.getWidth() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= editor.getWindow().getDecorView().getWidth());
        return at;
    }

    /** Taps the view at its place on the screen, through the window. */
    private void tap(int id) {
        View view = editor.findViewById(id);
        int[] at = onScreen(view);
        View window = editor.getWindow().getDecorView();
        // The touch goes to the decor view at the view's centre in window coordinates, so it
        // passes through the normal hit testing and reaches only a control that is really exposed
        // there.
        touch(window, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        touch(window, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        // The longer idle covers the panels' show and hide animations.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    @Test
    public void everyPanelControlIsOnScreenAndTheShadowPanelClosesByItsDone() {
        tap(R.id.imgbtn_shade_text);
        View shadePanel = editor.findViewById(R.id.shade_changer_layout);
        assertEquals(View.VISIBLE, shadePanel.getVisibility());
        // The shade panel's done button must hide its own panel.
        tap(R.id.btn_shade_done);
        assertEquals(View.GONE, shadePanel.getVisibility());
        tap(R.id.imgbtn_size_text);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.size_changer_layout).getVisibility());

        // All panels share one parent; each is shown alone in turn, and every control with an id
        // inside it must fit the screen width.
        ViewGroup panels = (ViewGroup) shadePanel.getParent();
        for (int i = 0; i < panels.getChildCount(); i++) {
            for (int j = 0; j < panels.getChildCount(); j++) {
                panels.getChildAt(j).setVisibility(i == j ? View.VISIBLE : View.GONE);
            }
            checkControlsOnScreen(panels.getChildAt(i));
        }
    }

    /**
     * The walk recurses through groups and checks only leaf views that carry an id, so layout
     * containers and unnamed decorations are skipped.
     */
    private void checkControlsOnScreen(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkControlsOnScreen(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getId() != View.NO_ID) {
            onScreen(view);
        }
    }

    @Test
    public void styleAndAlignButtonsToggleAndPlaceTheText() {
        // All four style toggles are switched on; clicking bold and underline again turns just
        // those off, which leaves italic and strike-through.
        click(R.id.btn_bold, R.id.btn_italic, R.id.btn_underline, R.id.btn_strikeThrough);
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        int flags = Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG;
        assertEquals(flags, text.getPaintFlags() & flags);
        click(R.id.btn_bold, R.id.btn_underline);
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, text.getPaintFlags() & flags);

        click(R.id.btn_left);
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(R.id.btn_right);
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(R.id.btn_center);
        // The centre button sets the full Gravity.CENTER, both axes, not only the horizontal part.
        assertEquals(Gravity.CENTER, text.getGravity());
    }

    @Test
    public void relativePositionButtonsCombineBothAxes() {
        // The params are read once and checked after every step, with each button changing only
        // its own axis: from centre, top gives centre-horizontal plus top, and left then keeps top
        // while switching the horizontal part to left.
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) editor.findViewById(R.id.text_frame).getLayoutParams();
        int[][] steps = {
                {R.id.btn_top_relative, Gravity.CENTER_HORIZONTAL | Gravity.TOP},
                {R.id.btn_left_relative, Gravity.LEFT | Gravity.TOP},
                {R.id.btn_bottom_relative, Gravity.LEFT | Gravity.BOTTOM},
                {R.id.btn_right_relative, Gravity.RIGHT | Gravity.BOTTOM},
                {R.id.btn_center_vertical_relative, Gravity.CENTER_VERTICAL | Gravity.RIGHT},
                {R.id.btn_center_horizontal_relative, Gravity.CENTER}};
        for (int[] step : steps) {
            click(step[0]);
            assertEquals(step[1], frame.gravity);
        }
    }

    @Test
    public void paddingBarsPadTheFramedText() {
        ((SeekBar) editor.findViewById(R.id.skbr_left_padding)).setProgress(12);
        ((SeekBar) editor.findViewById(R.id.skbr_right_padding)).setProgress(7);
        assertEquals(Arrays.asList(12, 0, 7, 0), Arrays.asList(status.getPaddingLeft(), status.getPaddingTop(),
                status.getPaddingRight(), status.getPaddingBottom()));
    }

    /**
     * The box handles: scale within the canvas and not below 40 x 100, refitting the text to 5 px
     * under the largest size that fits the box less 10 x the given height, and keeping that largest
     * size as the selected one; then move by the finger's steps and rotate about the centre
     * (snapping near 0). The text stays inside its box and the box inside the canvas.
     */
    private static void checkHandles(Activity screen, int heightKept) {
        // The box is the common parent of the move, scale and rotate handles and of the text.
        View box = (View) screen.findViewById(R.id.move).getParent();
        TextView text = screen.findViewById(R.id.text);
        View canvas = screen.findViewById(R.id.fortext);
        View scale = screen.findViewById(R.id.scale);
        int width = box.getLayoutParams().width;
        touch(scale, MotionEvent.ACTION_DOWN, 0, 0);
        // A step of (40, -150) is rejected as a whole and the width stays unchanged, since it
        // would shrink the box below its minimum.
        touch(scale, MotionEvent.ACTION_MOVE, 40, -150);
        assertEquals(width, box.getLayoutParams().width);
        // A step of (80, -120) is accepted and grows the box by 40 in width and 30 in height.
        touch(scale, MotionEvent.ACTION_MOVE, 80, -120);
        assertEquals(width + 40, box.getLayoutParams().width);
        assertEquals(width + 30, box.getLayoutParams().height);
        // fittedTextSize must fit the box less heightKept while one size more must not; the text
        // is then set 5 px under it.
        int size = AppState.fittedTextSize;
        assertEquals(Arrays.asList(true, false, size - 5f), Arrays.asList(fits(text, size, width + 40, width + 30 - heightKept),
                fits(text, size + 1, width + 40, width + 30 - heightKept), text.getTextSize()));
        checkInside(text, box);
        // A very large step clamps the box to the canvas's exact width and height.
        touch(scale, MotionEvent.ACTION_MOVE, 80 + 5000, 5000);
        assertEquals(Arrays.asList(canvas.getWidth(), canvas.getHeight()),
                Arrays.asList(box.getLayoutParams().width, box.getLayoutParams().height));
        checkInside(text, box);
        assertTrue(box.getX() >= 0 && box.getY() >= 0 && box.getX() + box.getWidth() <= canvas.getWidth()
                && box.getY() + box.getHeight() <= canvas.getHeight());

        float x = box.getX();
        View move = screen.findViewById(R.id.move);
        // A move by (20, 15) shifts the box's x by exactly 20, the finger's x step.
        touch(move, MotionEvent.ACTION_DOWN, 10, 10);
        touch(move, MotionEvent.ACTION_MOVE, 30, 25);
        assertEquals(x + 20, box.getX(), 0.01);

        Rect rect = new Rect();
        box.getGlobalVisibleRect(rect);
        View rotate = screen.findViewById(R.id.rotate);
        // The finger starts 100 px right of the box centre and moves to 100 px below it, which
        // reads as -270 degrees.
        touch(rotate, MotionEvent.ACTION_DOWN, rect.exactCenterX() + 100, rect.exactCenterY());
        touch(rotate, MotionEvent.ACTION_MOVE, rect.exactCenterX(), rect.exactCenterY() + 100);
        assertEquals(-270f, box.getRotation(), 0.01);
        // Coming back to the right side but 3 px above the centre gives a small angle, which snaps
        // to exactly 0.
        touch(rotate, MotionEvent.ACTION_MOVE, rect.exactCenterX() + 100, rect.exactCenterY() - 3);
        assertEquals(0f, box.getRotation(), 0.01);
    }

    /** Lays the box out and checks that every line of the text is drawn inside the text view, and the view inside the box. */
    private static void checkInside(TextView text, View box) {
        // Layout must run after the resize so that getLayout and the view bounds reflect the new
        // box.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Layout layout = text.getLayout();
        assertTrue(layout.getHeight() <= text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom());
        for (int line = 0; line < layout.getLineCount(); line++) {
            assertTrue(layout.getLineLeft(line) >= 0 && layout.getLineRight(line) <= layout.getWidth());
        }
        assertTrue(text.getLeft() >= 0 && text.getTop() >= 0 && text.getRight() <= box.getWidth() && text.getBottom() <= box.getHeight());
    }

    private static boolean fits(TextView text, int size, int width, int height) {
        TextPaint paint = new TextPaint(text.getPaint());
        paint.setTextSize(size);
        // The layout uses centred alignment, line spacing 1 with no extra and font padding on, at
        // the box width less 10.
        return new StaticLayout(text.getText(), paint, width - 10, Layout.Alignment.ALIGN_CENTER, 1, 0, true).getHeight() <= height;
    }

    @Test
    public void theBoxHandlesMoveRotateAndScaleWithTheTextRefitted() {
        // The editor keeps 100 px of the box height free of text.
        checkHandles(editor, 100);
    }

    @Test
    public void testScreenShowsTheStatusAndItsHandlesActOnTheBox() {
        TestTextView screen = Robolectric.buildActivity(TestTextView.class).setup().get();
        assertEquals(AppState.statusText, ((TextView) screen.findViewById(R.id.edit)).getText().toString());
        ((TextView) screen.findViewById(R.id.text)).setText("हर हर महादेव, जो शिव का नाम लेता है उसके सारे दुख दूर हो जाते हैं, जय भोलेनाथ जय शिव शंकर");
        checkHandles(screen, 85);
        TextView box = screen.findViewById(R.id.text);
        // As in the editor, clicking edit while the text equals the hint empties it.
        box.setText(box.getHint());
        screen.findViewById(R.id.edit).performClick();
        assertEquals("", box.getText().toString());
    }

    @Test
    public void touchingTheRootClosesTheKeyboard() {
        InputMethodManager imm = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open so that closing it can be observed.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // The y midway between frame_layout's bottom and the top of the editor's parent falls in a
        // gap that only the root view covers.
        int gap = (editor.findViewById(R.id.frame_layout).getBottom() + ((View) editor.findViewById(R.id.editor).getParent()).getTop()) / 2;
        touch(editor.findViewById(R.id.rl), MotionEvent.ACTION_DOWN, 5, gap);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void saveWritesTheImageAndOpensTheFinalScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "TextStatus");
        // A plain file named TextStatus blocks the save folder, so the first save must fail: a
        // toast appears, the handles and the second child of rl stay visible, and the editor does
        // not finish.
        new FileOutputStream(folder).close();
        click(R.id.save_image);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        View both = editor.findViewById(R.id.text_frame).findViewWithTag("BOTH");
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, false), Arrays.asList(both.getVisibility(),
                ((ViewGroup) editor.findViewById(R.id.rl)).getChildAt(1).getVisibility(), editor.isFinishing()));
        // Once the blocking file is removed the second save succeeds.
        folder.delete();

        click(R.id.save_image);
        File saved = new File(AppState.editedImagePath);
        // The saved name is eight digits, an underscore, six digits and .jpeg, inside the
        // TextStatus folder, and the file is not empty.
        assertTrue(saved.getPath(), saved.getName().matches("\\d{8}_\\d{6}\\.jpeg") && saved.length() > 0);
        assertEquals("TextStatus", saved.getParentFile().getName());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
