package evtalio.mahadevstatus.best.top.latest.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

import evtalio.mahadevstatus.best.top.latest.Activities.EditTextActivity;
import evtalio.mahadevstatus.best.top.latest.Activities.TestTextView;
import evtalio.mahadevstatus.best.top.latest.R;

/**
 * Gives the text in an editor's box the size, in pixels, at which the last fit found that it fills
 * the box.
 */
public final class TextFit {

    public static void apply(int size, EditTextActivity activity) {
        setTextSize(size, activity);
    }

    public static void applyTextSize(int size, TestTextView activity) {
        setTextSize(size, activity);
    }

    private static void setTextSize(int size, Activity activity) {
        ((TextView) activity.findViewById(R.id.text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
