/*
 * Robolectric tests that open TabActivity on a given tab through the Screens helper and compare
 * the text shown against values the test sets or reads itself. Some set up the environment first:
 * SDK_INT through reflection, memory info on the ActivityManager shadow, sensors on the
 * SensorManager shadow. Others build expected values from the host's /proc and /sys files, since
 * the tabs read those same files. The memory test depends on main-looper time passing for its
 * periodic refresh to run. The last two tests call MemoryFragment's static size formatters
 * directly.
 */
package com.jaldenia.myandroidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The OS, display, memory, CPU and sensors tabs, and the size formats they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SystemTabsTest {

    @Test
    public void osTabShowsVersionSdkAndTheMappedName() {
        // Tab index 4 is the OS tab; at the runner's default SDK of 35 the tab must fall back to
        // "UnKnown" for the name.
        TabActivity activity = Screens.openTab(4);
        assertEquals(Build.VERSION.RELEASE, Screens.text(activity, R.id.textOSVersion));
        assertEquals("35", Screens.text(activity, R.id.textOSSdk));
        assertEquals("UnKnown", Screens.text(activity, R.id.textOSName));

        int sdk = Build.VERSION.SDK_INT;
        String[] names = {"Pie", "Android 10"};
        for (int level = 28; level <= 29; level++) {
            // SDK_INT is swapped only while the tab is opened, and the finally block restores it
            // even if opening throws, so other tests see the real value; the assertions read text
            // already set at open.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
            try {
                activity = Screens.openTab(4);
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            assertEquals(String.valueOf(level), Screens.text(activity, R.id.textOSSdk));
            // names[level - 28] maps 28 to "Pie" and 29 to "Android 10".
            assertEquals(names[level - 28], Screens.text(activity, R.id.textOSName));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void displayTabShowsResolutionAndDensity() {
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
        TabActivity activity = controller.get();
        Screens.selectTab(activity, 5);
        // At xhdpi one dp is two pixels, so 360 x 640 dp gives 720 x 1280 pixels, and xhdpi is 320
        // dpi.
        assertEquals("720 x 1280 pixels", Screens.text(activity, R.id.textDisplayResolution));
        assertEquals("320 dpi", Screens.text(activity, R.id.textDisplayDensity));

        // The GL surface may first be created after the screen is gone; its callback must not fail.
        DisplayFragment fragment = (DisplayFragment) Screens.fragment(activity);
        controller.pause().stop().destroy();
        // The proxy answers every GL10 call with "GL", which gives string queries such as the
        // vendor or renderer a value; the test passes if the callback on the destroyed fragment
        // throws nothing.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> "GL");
        fragment.onSurfaceCreated(gl, null);
    }

    @Test
    public void memoryTabShowsRamFromTheActivityManager() throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // The bytes added to each figure are under one MB, so each shows truncated to whole MB;
        // used must come out as 3800 - 1200 = 2600, whereas subtracting the raw bytes first would
        // give about 2599.2 MB.
        info.totalMem = 3800L * 1048576L + 123456L;
        info.availMem = 1200L * 1048576L + 999999L;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(info);

        TabActivity activity = Screens.openTab(6);
        // The figures come with the one-second refresh; a frame's slack for text posted by workers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals("2600 MB", Screens.text(activity, R.id.textUsedRam));
        assertEquals("Total: 3800 MB\nFree: 1200 MB", Screens.text(activity, R.id.textRamValue));

        // The bar climbs to 68 % for about 2 s; the next refresh waits for it, so the bar ends one
        // step past 68, as one animation leaves it, not further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The real-time sleep covers the roughly 2 s bar animation, which idling the looper alone
        // does not cover; idle() then runs whatever was posted to the main thread meanwhile.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        // 2600 / 3800 is about 68.4 %, so the target is 68 and one animation step past it shows
        // 69%.
        assertEquals("69%", Screens.text(activity, R.id.textPercentRam));

        // Without totalMem (below API 16) the total comes from /proc/meminfo in kB.
        long totalKb = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.contains("MemTotal")) {
                // Every non-digit is stripped, so "MemTotal:  8000000 kB" yields 8000000 (kB); if
                // several lines match, the last one wins.
                totalKb = Long.parseLong(line.replaceAll("[^0-9]", ""));
            }
        }
        MemoryFragment fragment = (MemoryFragment) Screens.fragment(activity);
        // Called directly, so only the total changes source; the free figure still comes from the
        // ActivityManager's availMem of 1200 MB.
        fragment.updateRamInfoFromProc();
        // Expected used is total kB minus 1200 MB expressed in kB (1200 * 1024), converted to
        // bytes by multiplying by 1024.
        assertEquals(MemoryFragment.formatSizeGrouped((totalKb - 1200 * 1024) * 1024),
                Screens.text(activity, R.id.textUsedRam));
        assertEquals("Total: " + MemoryFragment.formatSizeGrouped(totalKb * 1024) + "\nFree: 1200 MB",
                Screens.text(activity, R.id.textRamValue));

        // Leaving the tab ends the refresh: its figures no longer change.
        TextView used = (TextView) Screens.page(activity).findViewById(R.id.textUsedRam);
        String shown = used.getText().toString();
        // Moving to tab 5 and then to tab 4 takes the memory page off screen.
        Screens.selectTab(activity, 5);
        Screens.selectTab(activity, 4);
        info.availMem = 2000L * 1048576L;
        shadowOf(am).setMemoryInfo(info);
        // Free memory now differs and more than one refresh period passes, so any running refresh
        // would change the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(shown, used.getText().toString());
    }

    @Test
    public void cpuTabAgreesWithTheHostFiles() throws Exception {
        // Only names of "cpu" plus digits count, which leaves out entries such as cpufreq or
        // cpuidle; the tab's core count must equal this number.
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(f -> f.getName().matches("cpu[0-9]+"));
        Map<String, String> expected = new HashMap<>();
        expected.put("Processor", "");
        expected.put("Features", "");
        expected.put("Hardware", "");
        // These defaults stand when /proc/cpuinfo has no matching line: an empty string for three
        // of the keys, and "Not Detected" for Serial.
        expected.put("Serial", "Not Detected");
        String bitness = "32-bit";
        for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
            for (String key : new String[] {"Processor", "Features", "Hardware", "Serial"}) {
                if (line.contains(key)) {
                    // The offset of two skips the colon and the following space; Math.min turns a
                    // line that ends at its colon into an empty value. Matching is case-sensitive,
                    // and a later matching line overwrites an earlier one.
                    expected.put(key, line.substring(Math.min(line.indexOf(':') + 2, line.length())));
                }
            }
            // A single line containing "aarch64" anywhere is enough to expect 64-bit.
            if (line.contains("aarch64")) {
                bitness = "64-bit";
            }
        }

        TabActivity activity = Screens.openTab(7);
        assertEquals(String.valueOf(cpus.length), Screens.text(activity, R.id.textCpuCore));
        assertEquals(expected.get("Processor"), Screens.text(activity, R.id.textCpuArchitecture));
        assertEquals(expected.get("Features"), Screens.text(activity, R.id.textCpuFeatures));
        assertEquals(expected.get("Hardware"), Screens.text(activity, R.id.textCpuChipset));
        assertEquals(expected.get("Serial"), Screens.text(activity, R.id.textCpuSerial));
        assertEquals(Build.BOARD + " [" + bitness + "]", Screens.text(activity, R.id.textCpuBoard));
        // /proc/stat counts change from moment to moment; the tab must show a count from it.
        assertTrue(Screens.text(activity, R.id.textCpuProcessNum).matches("[0-9]+"));
        assertTrue(Screens.text(activity, R.id.textCpuProcessBlock).matches("[0-9]+"));
    }

    @Test
    public void sensorsTabShowsAddedSensorsAndUnregistersOnPause() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("Test Accelerometer");
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(light).setName("Test Light");
        shadowOf(manager).addSensor(accelerometer);
        shadowOf(manager).addSensor(light);

        TabActivity activity = Screens.openTab(8);
        assertEquals("Test Accelerometer", Screens.text(activity, R.id.sensors_acc));
        assertEquals("Test Light", Screens.text(activity, R.id.sensors_light));
        // No proximity sensor was added, so the tab must report it as missing.
        assertEquals("Not Supported", Screens.text(activity, R.id.textProximity));

        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(light, new float[] {250.5f}).build());
        // Sending an event to the listeners must update the light reading straight away, in lux.
        assertEquals("250.5 lux", Screens.text(activity, R.id.textLight));

        // Lying still, the device shows no shake: each reading is compared with the one before
        // (each event shows the change found at the event before it).
        for (int i = 0; i < 3; i++) {
            shadowOf(manager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.81f}).build());
        }
        assertEquals("Z= 0.00 m/s\u00b2", Screens.text(activity, R.id.textAccZ));

        SensorsFragment fragment = (SensorsFragment) Screens.fragment(activity);
        assertTrue(shadowOf(manager).hasListener(fragment, light));
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        // After pause the fragment must hold no listener on any sensor, not only on the light
        // sensor.
        assertFalse(shadowOf(manager).hasListener(fragment));
    }

    @Test
    public void formatBytesPicksTheLargestUnitWithOneDecimal() {
        assertEquals("1.0 B", MemoryFragment.formatBytes(1));
        // Values below 1024 stay in bytes; 1536 / 1024 gives 1.5 KB.
        assertEquals("1023.0 B", MemoryFragment.formatBytes(1023));
        assertEquals("1.0 KB", MemoryFragment.formatBytes(1024));
        assertEquals("1.5 KB", MemoryFragment.formatBytes(1536));
        assertEquals("1.0 MB", MemoryFragment.formatBytes(1L << 20));
        assertEquals("1.5 MB", MemoryFragment.formatBytes(1572864));
        assertEquals("1.0 GB", MemoryFragment.formatBytes(1L << 30));
        assertEquals("1.0 TB", MemoryFragment.formatBytes(1L << 40));
        // TB is the largest unit: 2^51 bytes is 2^11 TB, shown as 2048.0 TB.
        assertEquals("2048.0 TB", MemoryFragment.formatBytes(1L << 51));
        try {
            // Zero must throw IllegalArgumentException rather than be formatted.
            MemoryFragment.formatBytes(0);
            fail("0 bytes must be rejected");
        } catch (IllegalArgumentException expected) {
            // rejected as the method promises
        }
    }

    @Test
    public void formatSizeGroupedTruncatesAndGroupsDigits() {
        assertEquals("999", MemoryFragment.formatSizeGrouped(999));
        // Below 1 KB no unit is added, but commas still group the digits.
        assertEquals("1,023", MemoryFragment.formatSizeGrouped(1023));
        assertEquals("1KB", MemoryFragment.formatSizeGrouped(1024));
        // 1,048,575 bytes is 1023.999 KB, truncated to 1,023KB rather than rounded up to 1MB.
        assertEquals("1,023KB", MemoryFragment.formatSizeGrouped((1L << 20) - 1));
        assertEquals("1MB", MemoryFragment.formatSizeGrouped(1L << 20));
        assertEquals("1GB", MemoryFragment.formatSizeGrouped(1L << 30));
        assertEquals("1,500GB", MemoryFragment.formatSizeGrouped(1500L << 30));
        // GB is the largest unit: 2^50 bytes is 1,048,576 GB, with commas grouping the digits.
        assertEquals("1,048,576GB", MemoryFragment.formatSizeGrouped(1L << 50));
    }
}
