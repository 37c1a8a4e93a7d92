/*
 * Holds state shared between screens as static fields that any class can read or write. For
 * example, the image list writes backgroundSource, the status listener writes statusJson, and the
 * color screen writes selectedColor, colorSelected and fragmentMode.
 */
package evtalio.mahadevstatus.best.top.latest.data;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import evtalio.mahadevstatus.best.top.latest.Activities.MainActivity;

public class AppState {

    public static int fittedTextSize;
    public static String statusText;
    public static Bitmap backgroundImage;
    public static boolean tallCrop;
    public static String backgroundSource;
    public static String savedImagePath;
    public static String editedImagePath;
    public static Bitmap previewImage;
    public static boolean colorSelected;
    public static int selectedColor;
    /**
     * Starts at 2; the color screen sets it to 1 when its view is created.
     */
    public static int fragmentMode = 2;
    public static String statusJson;
    public static final String logTag = MainActivity.class.getSimpleName();
    public static Typeface typeface;
    /**
     * StatusFragment overwrites this with the address it requests the status list from.
     */
    public static String statusListUrl = "Kai Nai";
    public static boolean squareCrop=true;
    public static boolean wideCrop=false;
}
