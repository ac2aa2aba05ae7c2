/*
 * Drives a full start-up under Robolectric and prints what each page shows instead of asserting
 * anything. The intent the splash started is reused to build the main screen, so that screen
 * receives what the launcher chain would pass it.
 */
package com.jaldenia.myandroidinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the app. It launches SplashScreenActivity as the launcher does,
 * lets the splash delay pass, opens the activity the splash started, and prints every tab's page.
 * Not part of the test run; start it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.jaldenia.myandroidinfo", SplashScreenActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Advances 1600 ms of looper time, past the splash delay. If the splash has started
        // nothing by then, getNextStartedActivity returns null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash started " + next.getComponent().getClassName() + ", finishing: " + splash.isFinishing());

        TabActivity main = Robolectric.buildActivity(TabActivity.class, next).setup().get();
        System.out.println("Title: " + main.getTitle());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) main.findViewById(R.id.container);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        // The TabLayout's first child is its strip of tab views, so child i is the clickable view
        // of tab i. idle() then runs the selection and the page change.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + tabs.getTabAt(i).getText() + " ==");
            // Finds the current page's fragment by the "android:switcher:" tag that a
            // FragmentPagerAdapter gives its pages, built from the pager id and the item index.
            print(main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.container + ":" + pager.getCurrentItem()).getView());
        }
    }

    private static void print(View view) {
        // Prints only views with an id, keyed by resource entry name. Line breaks become " | " so
        // that each view stays on one output line.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            String line = view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText();
            if (view instanceof CompoundButton) {
                line += " [" + (((CompoundButton) view).isChecked() ? "checked" : "unchecked") + "]";
            }
            System.out.println("  " + line.replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                print(((ViewGroup) view).getChildAt(c));
            }
        }
    }
}
