/*
 * Robolectric tests that open each screen, tap its buttons, and check the intents the screen
 * starts. They read those intents from the shadow activity's queue, where each read removes the
 * next intent, so the assertions must follow the order of the starts. The mail checks and the
 * return-to-tabs checks share helpers. The nested shadow makes the package manager report
 * uninstalled packages the way a device does. One test turns on activity checking, so an intent
 * that no activity resolves gets no handler.
 */
package com.jaldenia.myandroidinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** About tab, privacy, more-apps, report and pop-up screens, and the store-listing fallback. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Store-listing URI prefix; the tests append a package name to build each expected data
     * string.
     */
    private static final String MARKET = "market://details?id=";

    /**
     * Robolectric answers getPackageGids with an empty array for any name; Android throws
     * NameNotFoundException for a package that is not installed, which MoreActivity relies on.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class GidsOfInstalledOnly extends ShadowApplicationPackageManager {
        /**
         * The shadow package manager throws NameNotFoundException from getPackageInfo for a
         * package it has not registered, so the call below works as an installed check.
         */
        @Implementation
        protected int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
            getPackageInfo(packageName, 0);
            // Reached only for a registered package; the gids themselves are not checked by any
            // test.
            return new int[0];
        }
    }

    /**
     * Tab 9 is the About page in this test.
     */
    @Test
    public void aboutTabOpensRatingDeveloperSiteAndPrivacy() throws InterruptedException {
        TabActivity activity = Screens.openTab(9);
        // The name fades in one 255th a step, one step each 1.5 s of real time; left, the page
        // fades no more. A frame's time after the wait lets drawing lift the barrier that the
        // last alpha change set.
        TextView name = (TextView) Screens.page(activity).findViewById(R.id.app_name);
        // The first fade step lands near 1/255, so the alpha read here is above 0 but below 0.1.
        float alpha = Screens.alphaAfterFirstFadeStep(name);
        assertTrue(alpha > 0f && alpha < 0.1f);
        // Leaving by way of tab 8 first lets the pager settle at once; on the move to 7, the About
        // page, two away, loses its view, and its fade should stop.
        Screens.selectTab(activity, 8);
        Screens.selectTab(activity, 7);
        alpha = name.getAlpha();
        // 1600 ms is more than one 1.5 s fade step, so an alpha that has not changed shows no step
        // ran after leaving.
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals(alpha, name.getAlpha(), 0f);
        // Coming back by way of 8 gives page() the About fragment again, now with a view for the
        // clicks below.
        Screens.selectTab(activity, 8);
        Screens.selectTab(activity, 9);
        Screens.page(activity).findViewById(R.id.btnrate5).performClick();
        assertEquals(MARKET + "com.jaldenia.myandroidinfo", started(activity).getDataString());
        Screens.page(activity).findViewById(R.id.imgLogo).performClick();
        Intent site = started(activity);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.developer.example", site.getDataString());
        Screens.page(activity).findViewById(R.id.privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), started(activity).getComponent().getClassName());
        // Opening the privacy screen also finishes the tab screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyFeedbackLinkMailsAndBackOrUpReturnToTabs() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView text = (TextView) privacy.findViewById(R.id.textPrivacy);
        Spanned spanned = (Spanned) text.getText();
        // Takes the first clickable span; the next assertion checks that it covers the feedback
        // address.
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("feedback@apps.example", spanned.subSequence(
                spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        // Calls the span's click handler directly, as a tap on the link would.
        link.onClick(text);
        assertMailWithDeviceLines(privacy);

        privacy.onBackPressed();
        assertReturnedToTabs(privacy);

        // A fresh instance, since the first one is already finishing.
        PrivacyActivity up = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertReturnedToTabs(up);
    }

    @Test
    @Config(shadows = GidsOfInstalledOnly.class)
    public void moreAppsRowsOpenInstalledAppOrItsListing() {
        // Registers this package as installed, with a MAIN/LAUNCHER activity. The flash package is
        // left unregistered, so it reads as not installed.
        String ram = "com.jaldenia.ramcleaner";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = ram;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = ram;
        packages.installPackage(info);
        ComponentName main = new ComponentName(ram, ram + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Checks that the list is laid out far enough for this row to show with some height.
        Screens.assertOnScreen(more.findViewById(R.id.llBattery3));
        assertEquals(more.getString(R.string.installed), text(more, R.id.textInstalledRam));
        assertEquals(more.getString(R.string.open), text(more, R.id.textOpenRam));
        more.findViewById(R.id.llRam3).performClick();
        // An installed app's row starts the registered launcher component.
        assertEquals(main, started(more).getComponent());

        assertEquals(more.getString(R.string.notInstalled), text(more, R.id.textInstalledFlash));
        assertEquals(more.getString(R.string.install), text(more, R.id.textOpenFlash));
        more.findViewById(R.id.llFlash3).performClick();
        // A row for an app that is not installed opens its store listing.
        assertEquals(MARKET + "com.jaldenia.flashmagic", started(more).getDataString());

        more.onBackPressed();
        assertReturnedToTabs(more);
    }

    @Test
    public void reportNeedsADescriptionThenMailsItWithDeviceLines() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        report.findViewById(R.id.btnSendReport).performClick();
        assertEquals(report.getString(R.string.report_empty), ShadowToast.getTextOfLatestToast());
        // An empty description shows a toast and starts nothing.
        assertNull(shadowOf(report).getNextStartedActivity());

        ((EditText) report.findViewById(R.id.editReport)).setText("  Battery tab stays empty ");
        report.findViewById(R.id.btnSendReport).performClick();
        Intent mail = assertMailWithDeviceLines(report);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Battery tab stays empty\n"));

        report.onBackPressed();
        assertReturnedToTabs(report);
    }

    @Test
    public void popUpButtonsActAndClose() {
        // Each call builds a new pop-up, so the three buttons are tested apart.
        Activity ok = popUpClick(R.id.btnok);
        assertEquals(MARKET + "com.example.batterysaverpro", started(ok).getDataString());
        assertTrue(ok.isFinishing());

        Activity cancel = popUpClick(R.id.btncancel);
        assertNull(shadowOf(cancel).getNextStartedActivity());
        assertTrue(cancel.isFinishing());

        Activity rate = popUpClick(R.id.btnrate5);
        assertEquals(MARKET + "com.jaldenia.myandroidinfo", started(rate).getDataString());
        assertEquals(rate.getString(R.string.rate), ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void storeListingFallsBackToWebAndSurvivesNoHandler() {
        // With activity checking on, a start whose intent no activity resolves gets no handler and
        // leaves nothing in the started queue.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With nothing installed, neither the store URI nor the web URL resolves; the pop-up still
        // starts nothing and finishes.
        Activity nothing = popUpClick(R.id.btnok);
        assertNull(shadowOf(nothing).getNextStartedActivity());
        assertTrue(nothing.isFinishing());

        // Registers a browser for http VIEW intents, so the web listing resolves while the store
        // URI still does not.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browse");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        Activity fallback = popUpClick(R.id.btnok);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.batterysaverpro",
                started(fallback).getDataString());
    }

    /**
     * Checks that the button is on screen before tapping it, so a button pushed off by its
     * neighbours fails here.
     */
    private static Activity popUpClick(int button) {
        Activity popUp = Robolectric.buildActivity(PopUpAssociation.class).setup().get();
        Screens.assertOnScreen(popUp.findViewById(button));
        popUp.findViewById(button).performClick();
        return popUp;
    }

    /**
     * Removes and returns the next started intent, or null when none is left.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The started chooser wraps a mail to the feedback address whose body has the device lines. */
    private static Intent assertMailWithDeviceLines(Activity activity) {
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent under EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@apps.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body has one line with the manufacturer in upper case, and one with the model
        // followed by the product in parentheses.
        assertTrue(body.contains(activity.getString(R.string.dev_manufaturer) + ": "
                + Build.MANUFACTURER.toUpperCase() + "\n"));
        assertTrue(body.contains(activity.getString(R.string.dev_model) + ": "
                + Build.MODEL + " (" + Build.PRODUCT + ")\n"));
        // Returned so that callers can also check the start of the body.
        return mail;
    }

    private static void assertReturnedToTabs(Activity activity) {
        // Takes the next started intent and expects TabActivity, with the screen finishing.
        assertEquals(TabActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
