/*
 * Records a text size in the shared AppState. Both public entry points ignore their editor
 * argument and store the size through select.
 */
package evtalio.mahadevstatus.best.top.latest.utils;

import evtalio.mahadevstatus.best.top.latest.Activities.EditTextActivity;
import evtalio.mahadevstatus.best.top.latest.Activities.TestTextView;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

/**
 * Keeps the size, in pixels, at which the last fit found that the text fills an editor's box as
 * the selected size. The text itself keeps the size its editor set.
 */
public final class TextFit {

    public static void apply(int size, EditTextActivity activity) {
        select(size);
    }

    public static void applyTextSize(int size, TestTextView activity) {
        select(size);
    }

    /**
     * Overwrites AppState.fittedTextSize, so a later call from either editor replaces an earlier
     * one. Calls with 24 and then 18 leave 18.
     */
    private static void select(int size) {
        AppState.fittedTextSize = size;
    }
}
