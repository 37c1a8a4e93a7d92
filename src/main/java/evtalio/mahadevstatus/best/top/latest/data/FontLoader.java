/*
 * Loads Typeface objects from fixed asset paths under hindifont, one method per file. Nothing is
 * cached, so each call builds a fresh Typeface.
 */
package evtalio.mahadevstatus.best.top.latest.data;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {


    public static Typeface loadFont01(Context context) {
        // createFromAsset throws a RuntimeException when the asset cannot be found or read as a
        // font.
        return Typeface.createFromAsset(context.getAssets(),"hindifont/01.ttf");
    }

    public static Typeface loadFont02(Context context) {
        return Typeface.createFromAsset(context.getAssets(),"hindifont/02.ttf");
    }

    public static Typeface loadFont03(Context context) {
        return Typeface.createFromAsset(context.getAssets(),"hindifont/03.ttf");
    }

    public static Typeface loadFont04(Context context) {
        return Typeface.createFromAsset(context.getAssets(),"hindifont/04.ttf");
    }

    public static Typeface loadFont05(Context context) {
        return Typeface.createFromAsset(context.getAssets(),"hindifont/05.ttf");
    }

    public static Typeface loadFont06(Context context) {
        return Typeface.createFromAsset(context.getAssets(),"hindifont/06.ttf");
    }
    public static Typeface getDefaultFont(Context context){
        // Callers get null rather than a font, so they must handle that case.
        return null;
    }
}
