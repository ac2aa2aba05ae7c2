package com.jaldenia.myandroidinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** The page of the selected tab. */
    static View page(TabActivity activity) {
        int position = ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position).getView();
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
