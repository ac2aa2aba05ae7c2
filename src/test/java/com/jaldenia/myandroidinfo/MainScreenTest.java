/*
 * Robolectric tests of the splash hand-over and of the main screen: its toolbar and tabs, the rate
 * prompt's launch counting, the options menu, the exit dialog, the expanding share button and the
 * double-back exit. The rate prompt's state lives in the "apprater" shared preferences. launches()
 * writes that state before a launch to stand for earlier launches, and the tests read it back
 * afterwards. Phone and camera permissions are granted before every test so no permission dialog
 * covers the screen. started() pops one started intent at a time, so each check consumes one
 * start.
 */
package com.jaldenia.myandroidinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * One day in milliseconds (86400000), held as a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * The web store link that the share actions should carry for this app's package.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.jaldenia.myandroidinfo";

    @Before
    public void grantPermissions() {
        // Granted, so the Device and Camera pages show no permission dialog over the main screen.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    private static TabActivity open() {
        // Each call builds and resumes a new main screen, and the rate prompt counts that as one
        // more launch.
        return Robolectric.buildActivity(TabActivity.class).setup().get();
    }

    private static SharedPreferences rater() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    /** Stores the rate prompt's state as earlier launches left it. */
    private static void launches(long count, long firstLaunchDaysAgo) {
        // commit() writes both keys before the next open() reads them. The first launch is set
        // firstLaunchDaysAgo whole days before now.
        rater().edit().putLong("launch_count", count)
                .putLong("date_firstlaunch", System.currentTimeMillis() - firstLaunchDaysAgo * DAY).commit();
    }

    private static Intent started(Activity activity) {
        // Returns null when the activity has started nothing since the previous call.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashOpensMainScreenAfterDelay() throws InterruptedException {
        // Frames run only as looper time passes, so the logo animation does not push the clock.
        ShadowChoreographer.setPaused(true);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The title fades in one 255th a step, the first step after 500 ms of real time.
        long start = SystemClock.uptimeMillis();
        // After one fade step the alpha should be about 1/255, so it must lie between 0 and 0.1.
        float alpha = Screens.alphaAfterFirstFadeStep(splash.findViewById(R.id.app_name));
        assertTrue(alpha > 0f && alpha < 0.1f);
        // Subtracts the real time already spent, so the looper reaches 1499 ms after start, just
        // before the 1.5 s hand-over.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1499 - (SystemClock.uptimeMillis() - start)));
        assertNull(started(splash));
        // The title's fade posts alpha changes from a worker thread on real time; one that lands
        // just before 1.5 s makes the hand-over wait for the next frame, as it would on a device.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(TabActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsTitleTabsAndSelectedPage() {
        // Index 4 is the OS tab, whose page holds textOSVersion.
        TabActivity activity = Screens.openTab(4);
        String[] titles = {"Device", "Camera", "Battery", "SIM", "OS", "Display", "Memory", "CPU", "Sensors", "About"};
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals("My Android Info", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
        assertNotNull(Screens.page(activity).findViewById(R.id.textOSVersion));
    }

    @Test
    public void ratePromptAppearsOnlyAtTenthLaunchAfterFiveDays() {
        // Eight earlier launches with the first six days ago: this open makes the ninth, below
        // ten, so no prompt appears.
        launches(8, 6);
        open();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(9, rater().getLong("launch_count", -1));

        // This makes ten launches, but the first is only four days back, so there is still no
        // prompt while the counter goes on to 10.
        rater().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        open();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(10, rater().getLong("launch_count", -1));

        // Nine earlier launches plus this one make ten, six days on. The prompt shows, and both
        // the count and the first-launch date are reset.
        launches(9, 6);
        long before = System.currentTimeMillis();
        open();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && prompt.findViewById(R.id.btnrate5) != null);
        assertEquals(0, rater().getLong("launch_count", -1));
        long reset = rater().getLong("date_firstlaunch", -1);
        // The reset date must fall between the moment just before the launch and now, meaning it
        // was set to the current time.
        assertTrue(reset >= before && reset <= System.currentTimeMillis());
    }

    @Test
    public void ratePromptRateOpensStoreListing() {
        launches(9, 6);
        TabActivity activity = open();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Rate shows a thank-you toast, opens the market link for this package and closes the
        // prompt.
        prompt.findViewById(R.id.btnrate5).performClick();
        assertEquals("Thank you for rating us!", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.jaldenia.myandroidinfo", started(activity).getDataString());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void ratePromptLaterAsksAgainNeverStopsIt() {
        launches(9, 6);
        open();
        Dialog later = ShadowDialog.getLatestDialog();
        // Later closes the prompt without setting dontshowagain, so the same conditions bring it
        // back on the next launch.
        later.findViewById(R.id.btnlater).performClick();
        assertFalse(later.isShowing());
        assertFalse(rater().getBoolean("dontshowagain", false));

        launches(9, 6);
        open();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != later && again.isShowing());
        // Never sets dontshowagain. After that, 100 launches over 60 days show no new dialog and
        // leave the counter at 99, so counting stops as well.
        again.findViewById(R.id.btnnever).performClick();
        assertFalse(again.isShowing());
        assertTrue(rater().getBoolean("dontshowagain", false));

        launches(99, 60);
        open();
        assertSame(again, ShadowDialog.getLatestDialog());
        assertEquals(99, rater().getLong("launch_count", -1));
    }

    @Test
    public void menuItemsOpenTheirScreensAndLinks() throws Exception {
        // These are parallel arrays: each menu id must start the class at the same index and
        // finish the main screen. A fresh screen per item lets each finish be checked on its own.
        int[] screens = {R.id.menu_settings, R.id.action_report, R.id.menu_report, R.id.menu_language, R.id.menu_more_app};
        Class<?>[] targets = {OptionActivity.class, ReportActivity.class, ReportActivity.class, LocaleActivity.class, MoreActivity.class};
        for (int i = 0; i < screens.length; i++) {
            TabActivity activity = open();
            shadowOf(activity).clickMenuItem(screens[i]);
            assertEquals(targets[i].getName(), started(activity).getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }

        TabActivity activity = open();
        // Rate and pro open market links without finishing, so the same screen serves the
        // remaining items.
        shadowOf(activity).clickMenuItem(R.id.action_rateapp);
        assertEquals("Thank you for rating us!", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.jaldenia.myandroidinfo", started(activity).getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_pro);
        assertEquals("market://details?id=com.jaldenia.myandroidinfopro", started(activity).getDataString());

        // Neither WhatsApp nor Facebook is installed here.
        shadowOf(activity).clickMenuItem(R.id.action_whatsapp);
        // Neither share app is installed, so the first share item shows a toast and starts
        // nothing, while the second falls back to the web sharer with the store link appended.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
        shadowOf(activity).clickMenuItem(R.id.action_fb);
        Intent sharer = started(activity);
        assertEquals(Intent.ACTION_VIEW, sharer.getAction());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + STORE, sharer.getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_about);
        String about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The version name comes from the package manager, so the expectation follows whatever
        // version the build carries.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertTrue(about, about.endsWith("App Version: " + version));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitMenuAsksAndOkFinishes() {
        TabActivity stays = open();
        shadowOf(stays).clickMenuItem(R.id.menu_exit);
        AlertDialog cancel = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and the screen stays open. idle() lets the
        // dismiss posted by the click run.
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(cancel.isShowing());
        assertFalse(stays.isFinishing());

        TabActivity leaves = open();
        shadowOf(leaves).clickMenuItem(R.id.menu_exit);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && ask != cancel);
        // The positive button on a second, separate screen shows the farewell toast and finishes
        // that screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Thank you for using this app!", ShadowToast.getTextOfLatestToast());
        assertTrue(leaves.isFinishing());
    }

    @Test
    public void shareButtonExpandsCollapsesAndShares() {
        // Both share target packages are installed, so the buttons send to the apps rather than
        // taking the toast or web fallback.
        for (String pkg : new String[] {"com.whatsapp", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        TabActivity activity = open();
        activity.findViewById(R.id.fabshare).performClick();
        // fabExpanded is read directly, and the two sub-buttons are clickable only while it is
        // true.
        assertTrue(activity.fabExpanded);
        assertTrue(activity.findViewById(R.id.fab_fb).isClickable() && activity.findViewById(R.id.fab_whatsapp).isClickable());
        activity.findViewById(R.id.fabcross).performClick();
        assertFalse(activity.fabExpanded);
        assertFalse(activity.findViewById(R.id.fab_fb).isClickable() || activity.findViewById(R.id.fab_whatsapp).isClickable());

        // The share still fires while collapsed, because performClick calls the listener whatever
        // isClickable says.
        activity.findViewById(R.id.fab_whatsapp).performClick();
        Intent whatsapp = started(activity);
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("text/plain", whatsapp.getType());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        activity.findViewById(R.id.fab_fb).performClick();
        Intent facebook = started(activity);
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(STORE, facebook.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backShowsHintThenSecondBackWithinFourSecondsLeaves() {
        TabActivity activity = open();
        // The first back shows a snackbar hint without leaving. idle() lets the snackbar appear so
        // its text view can be found.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        TextView hint = (TextView) activity.findViewById(R.id.snackbar_text);
        assertEquals("Press back again to exit", hint.getText().toString());
        assertFalse(activity.isFinishing());

        // A second back within the four-second window leaves with the farewell toast.
        activity.onBackPressed();
        assertEquals("Thank you for using this app!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
