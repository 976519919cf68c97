/*
 * Two static helpers. idleUntil repeatedly drains the paused main looper and polls a condition,
 * failing the test when the condition never holds. find collects every view of a type in a view
 * tree.
 */
package com.zenvetia.androidmanager;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Helpers for the app's Robolectric tests: the main looper runs paused, so work that a
 * background thread hands back to it is run by idling it until the expected result shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds with a 20 ms sleep between them, so a condition that is never met fails
        // after about 10 s.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Visits the root first, then each child in order, depth first, and appends matches to the
     * given list, which is also returned.
     */
    static <T extends View> ArrayList<T> find(View view, Class<T> type, ArrayList<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
