/*
 * Hides the soft keyboard through InputMethodManager, using the touched view's window token,
 * whenever that view gets a touch event of any action.
 */
package evtalio.mahadevstatus.best.top.latest.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the editor's root layout closes the soft keyboard, as a touch on a handle does. The
 * event is left to the views.
 */
public class RootTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 means the keyboard is hidden even if the user opened it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return false;
    }
}
