// Stand-in for the dmfs color picker (not served here): a screen listing a few named colours;
// tapping one returns it to the caller as the int extra "color".
package org.dmfs.android.colorpicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ColorPickerActivity extends Activity {

    /** Result extra holding the chosen colour. */
    public static final String EXTRA_COLOR = "color";

    private static final String[] NAMES = {
            "Black", "White", "Red", "Green", "Blue", "Yellow", "Orange", "Purple"
    };
    private static final int[] COLORS = {
            Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, 0xFFFFA500, 0xFF800080
    };

    /** Opens the picker; the colour comes back in onActivityResult with requestCode. */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ColorPickerActivity.class), requestCode);
    }

    /** Reads the chosen colour from the result intent (black when missing). */
    public static int getColor(Intent data) {
        return data.getIntExtra(EXTRA_COLOR, Color.BLACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < COLORS.length; i++) {
            final int color = COLORS[i];
            TextView row = new TextView(this);
            row.setText(NAMES[i]);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setPadding(padding, padding, padding, padding);
            row.setBackgroundColor(color);
            // Dark text on light colours, light text on dark ones.
            int luma = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
            row.setTextColor(luma > 128 ? Color.BLACK : Color.WHITE);
            row.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_COLOR, color));
                finish();
            });
            list.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
