/*
 * Robolectric tests walk the path from a chosen status to a cropped background: the status pager,
 * the four-tab picker and the crop screen. Before each test a SheetServer is started on its sample
 * sheets, and a status with a literal backslash-n is put in AppState; the server is stopped after
 * each test. AppState's static fields are the state the activities share. Tests set them before
 * building a screen and read them after a click, and the application's queue of started intents
 * shows which screen would open next.
 */
package evtalio.mahadevstatus.best.top.latest;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import evtalio.mahadevstatus.best.top.latest.Activities.EditImageActivity;
import evtalio.mahadevstatus.best.top.latest.Activities.EditTextActivity;
import evtalio.mahadevstatus.best.top.latest.Activities.SelectBackgroundActivity;
import evtalio.mahadevstatus.best.top.latest.Activities.StatusListActivity;
import evtalio.mahadevstatus.best.top.latest.data.AppState;
import evtalio.mahadevstatus.best.top.latest.data.StatusRepository;
import sheets.SheetServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From a chosen status to a cropped background: StatusListActivity, the picker, EditImageActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {
    private SheetServer server;

    @Before
    public void startSheets() throws Exception {
        server = SheetServer.startWithSamples();
        // These are the two characters backslash and n, not a line break; the colour tab is
        // expected to show the text with them dropped.
        AppState.statusText = "हर हर\\nमहादेव";
    }

    @After
    public void stopSheets() {
        server.stop();
    }

    private static Intent nextActivity() {
        // Takes the next intent from Robolectric's queue of started activities and removes it, so
        // each call sees a later start. It gives null when nothing was started, and
        // nextActivityName then throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String nextActivityName() {
        return nextActivity().getComponent().getClassName();
    }

    /** The picker with the backgrounds sheet fetched as MainActivity fetches it. */
    private static SelectBackgroundActivity picker() {
        // Cleared first so the wait below ends on this fetch, not on JSON left from before. The
        // picker must be built only after the fetch: one built with no JSON lists nothing, as the
        // second test shows.
        AppState.statusJson = null;
        new StatusRepository().fetchStatuses(RuntimeEnvironment.getApplication());
        Screens.idleUntil(() -> AppState.statusJson != null);
        return Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
    }

    /**
     * Selects the page, then finds its fragment by class name, because the manager can hold more
     * than one page. Index 0 to 3 maps to the names in the array, e.g. 2 gives ColorFragment.
     * Throws AssertionError when that fragment is not attached.
     */
    private static <T extends View> T page(SelectBackgroundActivity picker, int index, int id) {
        ((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(index);
        Screens.idleUntil(() -> true);
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page.getClass().getSimpleName().equals(new String[]{"BackgroundFragment", "GradientFragment", "ColorFragment", "SavedImagesFragment"}[index])) {
                return page.getView().findViewById(id);
            }
        }
        throw new AssertionError("page " + index + " not shown");
    }

    /**
     * Writes a JPEG at quality 90 into the TextStatus folder of external storage, the folder the
     * saved tab lists. mkdirs is needed on a fresh storage directory.
     */
    private static File jpg(String name, Bitmap bitmap) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "TextStatus");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void statusListOpensAtTheTappedStatusAndTakesTheShownOneToThePicker() {
        // The list holds "b\nc" with a literal backslash-n, and current 1 opens at it; the page
        // text "bc" shows the sequence removed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusListActivity.class)
                .putStringArrayListExtra("status_list", new ArrayList<>(Arrays.asList("a", "b\\nc", "d"))).putExtra("current", 1);
        StatusListActivity list = Robolectric.buildActivity(StatusListActivity.class, intent).setup().get();
        ViewPager pager = list.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Screens.texts(pager).contains("bc"));
        // Moving to page 2 first shows the button takes the page now shown, "d", not the one the
        // activity opened at.
        pager.setCurrentItem(2);
        list.findViewById(R.id.btn_make_image).performClick();
        assertEquals("d", AppState.statusText);
        assertEquals(SelectBackgroundActivity.class.getName(), nextActivityName());
    }

    @Test
    public void aTappedBackgroundOpensTheCropScreenAndClosesThePicker() {
        AppState.statusJson = null;
        // Built while statusJson is null, this picker's background and gradient pages have empty
        // adapters.
        SelectBackgroundActivity early = Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
        for (int index : new int[]{0, 1}) {
            assertEquals(0, ((RecyclerView) page(early, index, R.id.recycler_back)).getAdapter().getItemCount());
        }

        SelectBackgroundActivity picker = picker();
        RecyclerView backgrounds = page(picker, 0, R.id.recycler_back);
        // Waits for the RecyclerView to lay out the two sample rows, so getChildAt(1) is the
        // second background.
        Screens.idleUntil(() -> backgrounds.getChildCount() == 2);
        backgrounds.getChildAt(1).performClick();
        // The picker finishes through the looper, so the test idles until isFinishing instead of
        // asserting at once.
        Screens.idleUntil(picker::isFinishing);
        assertEquals("https://images.invalid/bg2.png", AppState.backgroundSource);
        assertEquals(EditImageActivity.class.getName(), nextActivityName());
    }

    @Test
    public void theGradientsTabListsTheGradientRows() {
        SelectBackgroundActivity picker = picker();
        RecyclerView gradients = page(picker, 1, R.id.recycler_back);
        Screens.idleUntil(() -> gradients.getChildCount() == 2);
        gradients.getChildAt(0).performClick();
        Screens.idleUntil(picker::isFinishing);
        assertEquals("https://images.invalid/grad1.png", AppState.backgroundSource);
    }

    @Test
    public void theColourTabShowsTheStatusAndOpensTheCropScreenWithTheColour() {
        SelectBackgroundActivity picker = picker();
        TextView status = page(picker, 2, R.id.tv_tv);
        assertEquals("हर हरमहादेव", status.getText().toString());
        picker.findViewById(R.id.btn_color).performClick();
        // The colour button opens an android.app.AlertDialog, and its positive button confirms the
        // colour; the test then waits until colorSelected is set.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> AppState.colorSelected);
        assertEquals(EditImageActivity.class.getName(), nextActivityName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theSavedTabListsTheSavedImages() throws Exception {
        File saved = jpg("Photo-1.jpg", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        SelectBackgroundActivity picker = picker();
        RecyclerView images = page(picker, 3, R.id.recycler_back);
        Screens.idleUntil(() -> images.getChildCount() == 1);
        images.getChildAt(0).performClick();
        assertEquals(saved.getPath(), AppState.backgroundSource);
        assertEquals(EditImageActivity.class.getName(), nextActivityName());
    }

    @Test
    public void aChosenColourIsCroppedByTheRatioAndSavedForTheTextEditor() {
        // With colorSelected set, the crop screen starts from an 800 x 800 bitmap of selectedColor
        // and clears the flag during setup.
        AppState.colorSelected = true;
        AppState.selectedColor = Color.RED;
        EditImageActivity crop = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        assertFalse(AppState.colorSelected);
        // The 9:16 frame on 800 x 800: scale = min(800/9, 800/16) = 50, so the frame is 450 x 800,
        // the size asserted after saving.
        crop.findViewById(R.id.layout_9_16).performClick();
        assertTrue(AppState.tallCrop);
        crop.findViewById(R.id.save_image).performClick();
        // The saved crop is left in AppState.backgroundImage for EditTextActivity; pixel (5, 5)
        // checks that it still holds the colour.
        assertEquals(Arrays.asList(450, 800, Color.RED), Arrays.asList(AppState.backgroundImage.getWidth(),
                AppState.backgroundImage.getHeight(), AppState.backgroundImage.getPixel(5, 5)));
        assertEquals(EditTextActivity.class.getName(), nextActivityName());
        assertTrue(crop.isFinishing());
    }

    /** Each ratio button: its crop frame (of an 800 x 800 colour) and the AppState flags it sets. */
    @Test
    public void ratioButtonsSetTheirFramesAndFlags() {
        // The columns are the button id, the cropped width and height, then tallCrop, squareCrop
        // and wideCrop as 0 or 1. Sizes follow the largest centred frame. For 7:5 the scale is
        // min(800/7, 800/5) = 114.29, so the width is 800 and the height is round(571.43) = 571.
        // Each click sets all three flags, so the layout_free row after layout_original reads
        // squareCrop 0 again.
        int[][] expected = {
                {R.id.layout_original, 800, 800, 0, 1, 0}, {R.id.layout_free, 800, 800, 0, 0, 0},
                {R.id.layout_circle_square, 800, 800, 0, 0, 0}, {R.id.layout_circle, 800, 800, 0, 0, 0},
                {R.id.layout_16_9, 800, 450, 0, 0, 0}, {R.id.layout_7_5, 800, 571, 0, 0, 0},
                {R.id.layout_1_1, 800, 800, 0, 1, 0}, {R.id.hike, 800, 800, 0, 0, 0},
                {R.id.layout_4_3, 800, 600, 0, 0, 1}, {R.id.layout_3_4, 600, 800, 0, 0, 0}};
        AppState.colorSelected = true;
        EditImageActivity crop = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        for (int[] row : expected) {
            crop.findViewById(row[0]).performClick();
            Bitmap cropped = view.getCroppedBitmap();
            // Whole rows are compared as strings, so a failure names the button and shows all its
            // values.
            assertEquals(Arrays.toString(row), Arrays.toString(new int[]{row[0], cropped.getWidth(), cropped.getHeight(),
                    AppState.tallCrop ? 1 : 0, AppState.squareCrop ? 1 : 0, AppState.wideCrop ? 1 : 0}));
        }
    }

    @Test
    public void anImageLoadsIntoTheCropViewAndTheRotateButtonsTurnIt() throws Exception {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The source is a 200 x 100 JPEG, so each quarter turn shows as a change of width.
        AppState.backgroundSource = jpg("wide.jpeg", wide).getPath();
        EditImageActivity crop = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // The image loads through the looper after setup, and the crop is null until it arrives.
        Screens.idleUntil(() -> view.getCroppedBitmap() != null);
        crop.findViewById(R.id.imgbtn_rotate_right).performClick();
        assertEquals(100, view.getCroppedBitmap().getWidth());
        crop.findViewById(R.id.imgbtn_rotate_left).performClick();
        assertEquals(200, view.getCroppedBitmap().getWidth());
    }
}
