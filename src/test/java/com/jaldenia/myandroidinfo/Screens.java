package com.jaldenia.myandroidinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Test helper: opens the main screen on a tab as a user does, and reads its page. */
final class Screens {

    private Screens() {
    }

    /** Starts TabActivity and taps the tab at the given position. */
    static TabActivity openTab(int position) {
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        selectTab(activity, position);
        return activity;
    }

    /**
     * Taps the tab at the given position. A page more than one away loses its view when the pager
     * settles; the pager settles at once only on a move to the next tab.
     */
    static void selectTab(TabActivity activity, int position) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of the selected tab. */
    static Fragment fragment(TabActivity activity) {
        int position = ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
    }

    /** The page of the selected tab. */
    static View page(TabActivity activity) {
        return fragment(activity).getView();
    }

    /**
     * Waits on real time for the fade's first step to reach the view, letting a frame's time pass
     * after each look so that drawing lifts the barrier that the last alpha change set.
     */
    static float alphaAfterFirstFadeStep(View view) throws InterruptedException {
        float alpha = 0f;
        for (int wait = 0; wait < 50 && alpha == 0f; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            alpha = view.getAlpha();
        }
        return alpha;
    }

    /** The text of the TextView with the given id on the selected tab's page. */
    static String text(TabActivity activity, int id) {
        return ((TextView) page(activity).findViewById(id)).getText().toString();
    }

    /** Asserts that the view is laid out with some height on screen, not squeezed out by its neighbours. */
    static void assertOnScreen(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown) && shown.height() > 0);
    }
}
