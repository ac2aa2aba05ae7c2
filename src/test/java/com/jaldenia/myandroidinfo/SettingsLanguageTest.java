/*
 * Tests the settings screen and the language screen by seeding system values or the saved
 * language, building the activity, then tapping images and reading back the system values, toasts,
 * visibilities and started intents. setUp grants write-settings access before each test, so the
 * screen reads and writes values without asking. device() must run before the activity is built,
 * because the screen reads the values when it opens. Both pairs of arrays, TIMEOUTS and
 * TIMEOUT_IMAGES, and RINGER_MODES and RINGER_IMAGES, are parallel. A tap on the image for index k
 * moves the setting to index (k + 1) mod length. After each test the default locale is set back to
 * US, so a locale set during one test does not carry into the next.
 */
package com.jaldenia.myandroidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 14 (settings screen) and 15 (language screen), and the language restore rule. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLanguageTest {

    /**
     * Screen timeouts in milliseconds: 15 s, 30 s, and 1, 2, 10 and 30 min; TIMEOUT_IMAGES[i] is
     * the image for TIMEOUTS[i].
     */
    private static final int[] TIMEOUTS = {15000, 30000, 60000, 120000, 600000, 1800000};
    private static final int[] TIMEOUT_IMAGES = {R.id.sec15, R.id.sec30, R.id.min1, R.id.min2, R.id.min10, R.id.min30};
    /**
     * Listed in cycle order: normal, then vibrate, then silent, then normal again.
     */
    private static final int[] RINGER_MODES = {AudioManager.RINGER_MODE_NORMAL,
            AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
    private static final int[] RINGER_IMAGES = {R.id.imageSound, R.id.imageVibrate, R.id.imageMute};

    /**
     * Set again in setUp for each test.
     */
    private Context app;
    private ContentResolver resolver;
    private AudioManager audio;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Write access (app op) is allowed by default; the grant keeps onStart from requesting it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(Locale.US);
    }

    /**
     * Rotation is 0 (off) or 1 (on); the timeout is in milliseconds.
     */
    private void device(int rotation, boolean sync, int ringer, int timeout) {
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, rotation);
        ContentResolver.setMasterSyncAutomatically(sync);
        audio.setRingerMode(ringer);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    /** Asserts that of the given images only the one at index shown is visible. */
    private static void onlyVisible(Activity activity, int[] ids, int shown) {
        // The failure message names the image index and the index expected to be shown.
        for (int i = 0; i < ids.length; i++) {
            assertEquals("image " + i + " of " + shown, i == shown ? View.VISIBLE : View.INVISIBLE,
                    activity.findViewById(ids[i]).getVisibility());
        }
    }

    private int timeout() {
        // -1 marks a timeout that was never written.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1);
    }

    @Test
    public void settingsScreenShowsTheSettingsRead() {
        // Covers every timeout once, while i % 2 alternates rotation and sync and i % 3 cycles the
        // ringer. For example, i = 4 gives rotation off, sync off, vibrate, and 600000 ms, shown
        // by the 10-minute image.
        for (int i = 0; i < TIMEOUTS.length; i++) {
            device(i % 2, i % 2 == 1, RINGER_MODES[i % 3], TIMEOUTS[i]);
            OptionActivity activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
            Screens.assertOnScreen(activity.findViewById(RINGER_IMAGES[i % 3]));
            onlyVisible(activity, new int[] {R.id.imageAutoRotationOff, R.id.imageAutoRotationOn}, i % 2);
            onlyVisible(activity, new int[] {R.id.imageAutoSyncOff, R.id.imageAutoSyncOn}, i % 2);
            onlyVisible(activity, RINGER_IMAGES, i % 3);
            onlyVisible(activity, TIMEOUT_IMAGES, i);
            // Opening the screen leaves a known timeout as it was.
            assertEquals(TIMEOUTS[i], timeout());
        }
    }

    @Test
    public void tappingASettingFlipsIt() {
        device(0, false, AudioManager.RINGER_MODE_NORMAL, 15000);
        OptionActivity activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
        int[] rotationImages = {R.id.imageAutoRotationOff, R.id.imageAutoRotationOn};

        activity.findViewById(R.id.imageAutoRotationOff).performClick();
        // A tap on the off image writes 1 and toasts; a tap on the on image writes 0.
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals("Auto Rotation is On now", ShadowToast.getTextOfLatestToast());
        onlyVisible(activity, rotationImages, 1);
        activity.findViewById(R.id.imageAutoRotationOn).performClick();
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));
        onlyVisible(activity, rotationImages, 0);

        activity.findViewById(R.id.imageAutoSyncOff).performClick();
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        onlyVisible(activity, new int[] {R.id.imageAutoSyncOff, R.id.imageAutoSyncOn}, 1);

        // The ringer cycles normal -> vibrate -> silent -> normal, each tap on the image shown.
        for (int step = 1; step <= RINGER_MODES.length; step++) {
            // Step 1 taps the sound image (index 0) and expects vibrate (index 1). Step 3 taps the
            // mute image (index 2) and expects normal, since 3 % 3 = 0.
            activity.findViewById(RINGER_IMAGES[(step - 1) % 3]).performClick();
            assertEquals(RINGER_MODES[step % 3], audio.getRingerMode());
            onlyVisible(activity, RINGER_IMAGES, step % 3);
        }

        // Below API 20 the tap turns mobile data off when it is on, though Wi-Fi carries the
        // traffic and the mobile network is not connected.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is reported as disconnected, so only the data-enabled flag says that mobile data
        // is on.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Maps the default data subscription to this manager, so the data flag set next is the one
        // the screen reads.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        shadowOf(telephony).setDataEnabled(true);
        int sdk = Build.VERSION.SDK_INT;
        // Forces API 19 to take the below-20 path. The finally block restores the real level, even
        // if the click throws, so later tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            activity.findViewById(R.id.imageMobDataOn).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("Mobile Data is OFF now", ShadowToast.getTextOfLatestToast());
        onlyVisible(activity, new int[] {R.id.imageMobDataOff, R.id.imageMobDataOn}, 0);
    }

    @Test
    public void timeoutImageCyclesThroughTheTimeouts() {
        device(0, false, AudioManager.RINGER_MODE_NORMAL, 15000);
        OptionActivity activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
        for (int step = 1; step <= TIMEOUTS.length; step++) {
            // Step 6 taps the 30-minute image (index 5) and wraps to 15000 ms, since 6 % 6 = 0,
            // which is why the last toast reads 15 sec.
            activity.findViewById(TIMEOUT_IMAGES[step - 1]).performClick();
            assertEquals(TIMEOUTS[step % 6], timeout());
            onlyVisible(activity, TIMEOUT_IMAGES, step % 6);
        }
        assertEquals("Screen Timeout: 15 sec", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownTimeoutIsKeptUntilTheUserTaps() {
        // 300000 ms (5 min) is not one of TIMEOUTS.
        device(0, false, AudioManager.RINGER_MODE_NORMAL, 300000);
        OptionActivity activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
        assertEquals(300000, timeout());
        // An unknown timeout shows the first image, but the stored value stays and no toast
        // appears.
        onlyVisible(activity, TIMEOUT_IMAGES, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.findViewById(TIMEOUT_IMAGES[0]).performClick();
        // A tap on the first image moves to index 1, 30000 ms, and replaces the unknown value.
        assertEquals(TIMEOUTS[1], timeout());
    }

    @Test
    public void backAndUpReturnToTabActivity() {
        OptionActivity activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(TabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(TabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutWriteAccessTheDialogLeadsToTheSystemScreenOrBack() {
        // With the write-settings app op errored, the screen shows the permission dialog when it
        // opens.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        OptionActivity activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Needed", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button posts before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The system screen is opened for this package alone.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // A new screen, whose dialog is declined this time.
        activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingFrenchSavesRestartsCheckedAndTranslatesTabs() {
        LocaleActivity activity = Robolectric.buildActivity(LocaleActivity.class).setup().get();
        Screens.assertOnScreen(activity.findViewById(R.id.radEn));
        // With no saved language, no radio button is checked.
        assertEquals(-1, ((RadioGroup) activity.findViewById(R.id.radGroup)).getCheckedRadioButtonId());
        activity.findViewById(R.id.radFr).performClick();

        // The choice is saved as a code under "Language" in the "CommonPrefs" preferences.
        assertEquals("fr", app.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("Language", null));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocaleActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Builds the screen from the restart intent it started, as the system would.
        LocaleActivity restarted = Robolectric.buildActivity(LocaleActivity.class, restart).setup().get();
        assertTrue(((RadioButton) restarted.findViewById(R.id.radFr)).isChecked());
        TabActivity main = Robolectric.buildActivity(TabActivity.class).setup().get();
        // A tab screen built afterwards shows its first tab in French.
        assertEquals("Appareil", ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
    }

    @Test
    public void savedCodeChecksItsButtonOnOpen() {
        // The codes are parallel to ids; each saved code must check its own button.
        String[] codes = {"en", "fr", "de", "hi", "hu", "in", "pl", "pt", "ru", "sk", "es", "th", "vi"};
        int[] ids = {R.id.radEn, R.id.radFr, R.id.radDe, R.id.radHi, R.id.radHu, R.id.radIn, R.id.radPl,
                R.id.radPt, R.id.radRu, R.id.radSk, R.id.radEs, R.id.radTh, R.id.radVi};
        for (int i = 0; i < codes.length; i++) {
            // commit() writes at once, so the screen built next reads this code.
            app.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit().putString("Language", codes[i]).commit();
            LocaleActivity activity = Robolectric.buildActivity(LocaleActivity.class).setup().get();
            assertEquals(codes[i], ids[i], ((RadioGroup) activity.findViewById(R.id.radGroup)).getCheckedRadioButtonId());
            // Opening with a saved code starts no restart.
            assertNull(codes[i], shadowOf(activity).getNextStartedActivity());
        }
    }
}
