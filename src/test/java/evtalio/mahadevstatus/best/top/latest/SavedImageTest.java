/*
 * Robolectric tests of the finished-image screen and the saved-images list, both working on the
 * TextStatus folder of external storage. Before each test the FileProvider path cache is cleared
 * and a JPEG is written as AppState.editedImagePath, the image FinalActivity shows, saves and
 * shares. Navigation is checked by taking intents from the application's queue of started
 * activities. Dialogs are answered with yes.
 */
package evtalio.mahadevstatus.best.top.latest;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import evtalio.mahadevstatus.best.top.latest.Activities.DownloadImages;
import evtalio.mahadevstatus.best.top.latest.Activities.FinalActivity;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The finished image (FinalActivity) and the saved images (DownloadImages). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImageTest {
    /**
     * FinalActivity saves Photo-<digits>.jpg files in this folder and DownloadImages lists them;
     * PictureTest writes into the same folder.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "TextStatus");

    @Before
    public void writeTheFinishedImage() throws Exception {
        // FileProvider keeps the storage paths of the first test of this JVM; each test has its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        folder.mkdirs();
        AppState.editedImagePath = image("20261215_120000.jpeg").getPath();
    }

    /**
     * Writes a 40 x 30 JPEG so the file is non-empty and can be decoded; a file already at that
     * name is overwritten.
     */
    private File image(String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Confirms the latest dialog, then runs the looper until that dialog is no longer showing
     * before the test goes on.
     */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void finalScreenSavesAPhotoAndSharesThroughTheFileProvider() {
        FinalActivity screen = Robolectric.buildActivity(FinalActivity.class).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.imgv_final_image)).getDrawable());
        screen.findViewById(R.id.btn_save).performClick();
        // Saving sets savedImagePath to a new Photo-<digits>.jpg. The assert message is the file
        // name, shown if the name does not match or the file is empty.
        File photo = new File(AppState.savedImagePath);
        assertTrue(photo.getName(), photo.getName().matches("Photo-\\d+\\.jpg") && photo.length() > 0);

        screen.findViewById(R.id.btn_share).performClick();
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. Its stream must be a content URI
        // under the app's FileProvider authority, not a file URI.
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().startsWith("content://evtalio.mahadevstatus.best.top.latest.my.package.name.provider/"));
    }

    @Test
    public void directSharesNeedTheirAppInstalled() {
        FinalActivity screen = Robolectric.buildActivity(FinalActivity.class).setup().get();
        // Buttons and package names pair by index. While its package is missing, each button shows
        // the toast "First Install App ", trailing space included. After ShadowPackageManager
        // installs the package, the click sends the image to that package only, as a content URI.
        int[] buttons = {R.id.whatsapp, R.id.fb, R.id.insta, R.id.fbmsg, R.id.hike};
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.facebook.orca", "com.bsb.hike"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals("First Install App ", ShadowToast.getTextOfLatestToast());
            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            shadowOf(screen.getPackageManager()).installPackage(app);
            screen.findViewById(buttons[i]).performClick();
            Intent share = nextActivity();
            assertEquals(Arrays.asList(apps[i], "content"),
                    Arrays.asList(share.getPackage(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme()));
        }
    }

    @Test
    public void downloadsListTheSavedJpgsNewestFirstAndDeleteOrShareARow() throws Exception {
        File first = image("Photo-1.jpg");
        File second = image("Photo-2.jpg");
        // An empty Photo-3.jpg. It is expected to be left out of the list, and so is the .jpeg
        // written before the test.
        new File(folder, "Photo-3.jpg").createNewFile();
        // The file system's listing order decides which file is which, so the expected list is
        // built from listFiles and reversed instead of from names.
        File[] listed = folder.listFiles((dir, name) -> name.equals("Photo-1.jpg") || name.equals("Photo-2.jpg"));
        DownloadImages downloads = Robolectric.buildActivity(DownloadImages.class).setup().get();
        assertEquals("Downloaded Images", downloads.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(listed[1], listed[0]), downloads.getMainFilesList());

        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        // Row 1 holds listed[0]. Its share view sends a file URI, unlike FinalActivity's content
        // URI.
        list.getChildAt(1).findViewById(R.id.imageshare_share).performClick();
        Intent chooser = nextActivity();
        assertEquals(Uri.fromFile(listed[0]), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        list.getChildAt(0).findViewById(R.id.whatsapp_share).performClick();
        yes();
        assertFalse(listed[1].exists());
        assertEquals(Arrays.asList(listed[0]), downloads.getMainFilesList());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        // Which of the two files was deleted depends on the listing order, so this only checks
        // that one of them survives.
        assertTrue(first.exists() || second.exists());
    }

    @Test
    public void downloadsMenuRatesSharesDeletesAllAndGoesUp() throws Exception {
        image("Photo-1.jpg");
        DownloadImages downloads = Robolectric.buildActivity(DownloadImages.class).setup().get();
        shadowOf(downloads).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=evtalio.mahadevstatus.best.top.latest", nextActivity().getDataString());
        shadowOf(downloads).clickMenuItem(R.id.share);
        assertTrue(nextActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=evtalio.mahadevstatus.best.top.latest"));
        shadowOf(downloads).clickMenuItem(R.id.deleteall);
        yes();
        // After confirmation, delete-all leaves no .jpg in the folder; the .jpeg written before
        // the test is not checked.
        assertEquals(Arrays.asList(), Arrays.asList(folder.list((dir, name) -> name.endsWith(".jpg"))));
        assertEquals("All Images Deleted", ShadowToast.getTextOfLatestToast());
        shadowOf(downloads).clickMenuItem(android.R.id.home);
        assertTrue(downloads.isFinishing());
    }

    @Test
    public void downloadsWithoutASavedImageSaySo() {
        DownloadImages downloads = Robolectric.buildActivity(DownloadImages.class).setup().get();
        // Setup shows this toast when no .jpg is listed, even though the folder holds the .jpeg.
        // Delete-all is then confirmed on the empty list, and the test passes if nothing throws.
        assertEquals("No File Downloaded", ShadowToast.getTextOfLatestToast());
        shadowOf(downloads).clickMenuItem(R.id.deleteall);
        yes();
    }
}
