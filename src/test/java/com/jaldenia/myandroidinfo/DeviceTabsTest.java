/*
 * Robolectric tests of the Device, Camera, Battery and SIM pages, each opened with Screens.openTab
 * at an index from the constants below. Each test first sets the platform state its page reads:
 * build properties, granted permissions, telephony values, registered cameras or a sticky battery
 * broadcast. It then checks the page's text views and the latest dialog. The camera test swaps in
 * a counting Camera shadow to check that every camera the page opens is released.
 */
package com.jaldenia.myandroidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceTabsTest {

    /**
     * These page indexes follow the tab order Device, Camera, Battery, SIM that MainScreenTest
     * checks.
     */
    private static final int DEVICE = 0;
    private static final int CAMERA = 1;
    private static final int BATTERY = 2;
    private static final int SIM = 3;

    /**
     * Robolectric gives each test a fresh application, so granted permissions and sticky
     * broadcasts do not carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts the cameras the app releases. Camera.finalize releases again on the finalizer thread
     * whenever the garbage collector gets to a camera; those calls are not counted.
     */
    @Implements(Camera.class)
    public static class ReleasedCameras extends ShadowCamera {
        /**
         * Static, because each Camera gets its own shadow instance while the test has to reset and
         * read one shared count.
         */
        static int released;

        @Implementation
        protected void release() {
            super.release();
            // Counts only main-thread releases, which leaves out the finalizer-thread releases
            // described above.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                released++;
            }
        }
    }

    @Test
    public void deviceTabShowsBuildValuesAndAsksForPhonePermission() throws IOException {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G930F");
        ShadowBuild.setProduct("heroltexx");
        ShadowBuild.setBoard("universal8890");
        // Camera is granted but phone state is not, so the page should ask for it in the dialog
        // checked at the end.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        TabActivity activity = Screens.openTab(DEVICE);

        // The bitness suffix follows the machine running the test. The expectation reads
        // /proc/cpuinfo itself and looks for aarch64, so the test passes on either kind of host.
        Path cpuinfo = Paths.get("/proc/cpuinfo");
        boolean arm64 = Files.exists(cpuinfo)
                && Files.readAllLines(cpuinfo).stream().anyMatch(line -> line.contains("aarch64"));
        // The manufacturer is expected upper-cased, and the model line has the product appended in
        // parentheses.
        assertEquals("SAMSUNG", Screens.text(activity, R.id.textManufacturer));
        assertEquals("SM-G930F (heroltexx)", Screens.text(activity, R.id.textModel));
        assertEquals("universal8890 [" + (arm64 ? "64-bit" : "32-bit") + "]",
                Screens.text(activity, R.id.textBoard));
        // The country line is the default locale's toString, followed by its display language in
        // parentheses, e.g. "en_US (English)".
        Locale locale = Locale.getDefault();
        assertEquals(locale + " (" + locale.getDisplayLanguage() + ")",
                Screens.text(activity, R.id.textCountry));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Permission Needed", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void deviceTabShowsBothSlotIdsWithPhonePermission() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Two different ids, set by slot index, are expected on two lines with slot 0 first.
        telephony.setDeviceId(0, "356938035643809");
        telephony.setDeviceId(1, "356938035643817");

        TabActivity activity = Screens.openTab(DEVICE);

        assertEquals("356938035643809\n356938035643817", Screens.text(activity, R.id.textImei));
        // With both permissions granted, no dialog of any kind is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deviceTabShowsSharedIdOnceWhenBothSlotsMatch() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId(0, "356938035643809");
        // When both slots report the same id, the page shows it once rather than on two lines.
        telephony.setDeviceId(1, "356938035643809");

        assertEquals("356938035643809", Screens.text(Screens.openTab(DEVICE), R.id.textImei));
    }

    @Test
    @Config(shadows = ReleasedCameras.class)
    public void cameraTabShowsMegapixelsAndPictureSizesOfBothCameras() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Picture sizes are expected in the order given, not sorted. The megapixel value comes
        // from the largest size.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "640x480,4000x3000,1920x1080");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "1600x1200,320x240");
        // The count is reset after addCamera, because its own open/release pairs run on the main
        // thread and would otherwise be counted.
        ReleasedCameras.released = 0;

        TabActivity activity = Screens.openTab(CAMERA);

        // Largest back size 4000x3000 = 12000000 / 1000000 = 12; front 1600x1200 gives 1.92.
        assertEquals("12.0 MP", Screens.text(activity, R.id.textCamResolution));
        assertEquals("640x480\n4000x3000\n1920x1080\n", Screens.text(activity, R.id.textCamImgFormat));
        // 1.92 MP is shown with one decimal, as 1.9.
        assertEquals("1.9 MP", Screens.text(activity, R.id.textCamFrontResolution));
        assertEquals("1600x1200\n320x240\n", Screens.text(activity, R.id.textCamFrontImgFormat));
        // Neither camera reports focus or flash modes, so reading their details stops early; both
        // are released all the same.
        assertEquals(2, ReleasedCameras.released);

        // Coming back to the screen starts the fragment again: the lists are read anew, not repeated.
        String backPreview = Screens.text(activity, R.id.textCamVidFormat);
        // Both preview lists are captured without assuming their content, so the check after the
        // restart only requires that they are unchanged.
        String frontPreview = Screens.text(activity, R.id.textCamFrontVidFormat);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Stop, restart and start make the fragment's start-time work run a second time. A list
        // appended to rather than replaced would then show duplicated entries.
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        assertEquals("1600x1200\n320x240\n", Screens.text(activity, R.id.textCamFrontImgFormat));
        assertEquals(backPreview, Screens.text(activity, R.id.textCamVidFormat));
        assertEquals(frontPreview, Screens.text(activity, R.id.textCamFrontVidFormat));
    }

    @Test
    public void cameraTabAsksForCameraPermission() {
        // Phone state is granted but camera is not, so the dialog must come from the camera page
        // and no resolution may be filled in.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000");

        TabActivity activity = Screens.openTab(CAMERA);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Permission Needed", shadowOf(dialog).getTitle().toString());
        // Empty text shows the camera values were never read without the permission.
        assertEquals("", Screens.text(activity, R.id.textCamResolution));
    }

    @Test
    public void batteryTabShowsStickyBatteryState() {
        // A sticky broadcast stays in place, so the page receives it when it registers, even
        // though it is sent before the tab opens.
        app.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_HEALTH_GOOD,
                BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));

        TabActivity activity = Screens.openTab(BATTERY);

        assertEquals("Good", Screens.text(activity, R.id.textHealth));
        // USB: (104 - 50) * 5 = 270 minutes.
        assertEquals("Charging (USB)\nTime left to full charge:\n4h 30m", Screens.text(activity, R.id.textStatus));
        // battery() reports 312 tenths of a degree and 4123 mV, which the page should show as 31.2
        // °C and 4.12 V.
        assertEquals("31.2 \u00b0C", Screens.text(activity, R.id.textTemperature));
        assertEquals("4.12 V", Screens.text(activity, R.id.textVoltage));
        assertEquals("Li-ion", Screens.text(activity, R.id.textTechnology));

        // A page that lost its view takes no more broadcasts; coming back shows the latest.
        TextView temperature = (TextView) Screens.page(activity).findViewById(R.id.textTemperature);
        // The current view's temperature field is kept for a later check. Moving two tabs away
        // puts the page outside the pager's default one-page offscreen range, so its view is torn
        // down.
        Screens.selectTab(activity, BATTERY + 1);
        Screens.selectTab(activity, BATTERY + 2);
        // Sends the same state at 25.0 °C while the battery page has no view.
        app.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_PLUGGED_USB).putExtra(BatteryManager.EXTRA_TEMPERATURE, 250));
        shadowOf(Looper.getMainLooper()).idle();
        // The detached view still shows 31.2 °C, so the newer broadcast never reached it.
        assertEquals("31.2 \u00b0C", temperature.getText().toString());
        Screens.selectTab(activity, BATTERY + 1);
        // Returning to the tab builds a new view, and that view picks up the latest sticky
        // broadcast's 25.0 °C.
        Screens.selectTab(activity, BATTERY);
        assertEquals("25.0 \u00b0C", Screens.text(activity, R.id.textTemperature));
    }

    @Test
    public void boostWaitsThenOpensPopUpAndRefusesASecondBoostWithinAMinute() {
        TabActivity activity = Screens.openTab(BATTERY);
        // Clears the starts left over from opening the tab, so later checks see only what the
        // boost launches.
        shadowOf(activity).clearNextStartedActivities();

        Screens.page(activity).findViewById(R.id.btnBoost).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        // At just under 2 s of looper time the wait dialog is still up and nothing has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The app counters post text changes from worker threads on real time; one that lands just
        // before 2 s makes the hand-over wait for the next frame, as it would on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(wait.isShowing());
        assertEquals(PopUpAssociation.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second boost straight after the first shows the refusal dialog instead of another
        // wait.
        Screens.page(activity).findViewById(R.id.btnBoost).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof android.support.v7.app.AlertDialog && alert.isShowing());
        assertEquals("Your device has just been optimized. Please try again in a minute.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // A further 2 s still starts nothing, so the refusal path never opens the pop-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void batteryHealthAndStatusCodesShowTheirWords() {
        // These are parallel arrays: healths[i] must show healthWords[i] and statuses[i] must show
        // statusWords[i], so each pair must keep equal lengths.
        int[] healths = {BatteryManager.BATTERY_HEALTH_UNKNOWN, BatteryManager.BATTERY_HEALTH_GOOD,
                BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_HEALTH_DEAD,
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE,
                BatteryManager.BATTERY_HEALTH_COLD};
        String[] healthWords = {"Unknown", "Good", "Overheated", "Dead", "Over Voltage", "Unspecified Failure", "Cold"};
        int[] statuses = {BatteryManager.BATTERY_STATUS_UNKNOWN, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_STATUS_NOT_CHARGING,
                BatteryManager.BATTERY_STATUS_FULL};
        String[] statusWords = {"Unknown", "Charging", "Discharging", "Not Charging", "Battery Full"};
        TabActivity activity = Screens.openTab(BATTERY);

        for (int i = 0; i < healths.length; i++) {
            // Each broadcast replaces the sticky one and goes to the page already showing. idle()
            // runs the delivery before the check.
            app.sendStickyBroadcast(battery(80, healths[i], BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(healthWords[i], Screens.text(activity, R.id.textHealth));
        }
        for (int i = 0; i < statuses.length; i++) {
            // With plugged at 0, the expected text is the bare word, without the charger and
            // time-to-full lines seen in the USB case.
            app.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_HEALTH_GOOD, statuses[i], 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(statusWords[i], Screens.text(activity, R.id.textStatus));
        }
    }

    @Test
    public void simTabShowsOperatorCountryStatePhoneTypeAndRoaming() {
        // Sets every value the SIM page reads. The country is given in lower case to check the
        // upper-casing, and the SIM state is one that is not ready.
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimOperatorName("Vodafone");
        telephony.setSimOperator("26202");
        telephony.setSimCountryIso("de");
        telephony.setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        telephony.setNetworkOperatorName("Telekom.de");
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        telephony.setIsNetworkRoaming(true);

        TabActivity activity = Screens.openTab(SIM);

        assertEquals("Vodafone", Screens.text(activity, R.id.textSimOperator));
        assertEquals("26202", Screens.text(activity, R.id.textSimOperatorCode));
        assertEquals("DE", Screens.text(activity, R.id.textSimCountry));
        assertEquals("PIN required", Screens.text(activity, R.id.textSimState));
        assertEquals("Telekom.de", Screens.text(activity, R.id.textSimNetworkOperator));
        assertEquals("CDMA", Screens.text(activity, R.id.textSimPhoneType));
        assertEquals("Yes", Screens.text(activity, R.id.textSimRoaming));
    }

    /** Registers a camera and the picture sizes its parameters report (kept per camera id). */
    private static void addCamera(int id, int facing, String pictureSizes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        // Picture sizes are set on the parameters of a camera opened here and then released. Per
        // the comment above they are kept per id, so the page sees them when it opens the same id.
        camera.getParameters().set("picture-size-values", pictureSizes);
        camera.release();
    }

    /**
     * Scale is 100, so level reads as a percentage. Temperature 312 (tenths of a degree), voltage
     * 4123 mV and Li-ion technology are fixed, while callers choose level, health, status and
     * plugged.
     */
    private static Intent battery(int level, int health, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }
}
