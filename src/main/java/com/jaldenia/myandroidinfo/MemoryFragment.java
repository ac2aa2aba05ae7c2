/*
 * Shows RAM, internal storage and external storage usage, each as text plus a progress bar that
 * steps toward the used percentage. onCreateView binds the views, schedules a RAM refresh on
 * delayHandler that repeats every second until onDestroyView, and reads storage once through
 * updateStorageInfo. RAM figures come from ActivityManager.MemoryInfo on API levels above 15,
 * otherwise from availMem combined with MemTotal read from /proc/meminfo. Each bar animation runs
 * on its own thread, changing a progress field every 30 ms and posting the value to uiHandler; RAM
 * animations are chained through ramThread. External storage is located through writable vold
 * mounts from the mount command, or under /mnt.
 */
package com.jaldenia.myandroidinfo;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;

/**
 * Keeps its view references and animation counters in fields, so the counters outlive any one
 * view; updateRamInfo and updateStorageInfo write the views both directly and through uiHandler
 * posts from background threads.
 */
public class MemoryFragment extends Fragment {

    /**
     * totalRamKb holds MemTotal in kB and freeRamMb holds availMem in whole MB; both are written
     * only by updateRamInfoFromProc. totalRamKb keeps its last value when a later read finds no
     * MemTotal line.
     */
    int totalRamKb, freeRamMb;
    /**
     * Free RAM in whole MB from availMem, written by updateRamInfo on the API 16 and above path.
     */
    long freeRamMbLong;
    /**
     * ramValueText gets the two-line total and free text, ramUsedText the used amount, and
     * ramPercentText is written only from posted animation steps.
     */
    private TextView ramValueText;
    private TextView ramPercentText;
    private TextView ramUsedText;

    /**
     * Take a two-line string built from R.string.total and R.string.free; the external one shows
     * R.string.sdnotfound when no external volume is read.
     */
    private TextView internalValueText;
    private TextView externalValueText;

    /**
     * Set once directly where a percent is known, then overwritten by each posted animation step
     * as the counter advances.
     */
    private TextView internalPercentText;
    private TextView externalPercentText;

    /**
     * Set directly from formatBytes for storage and are not animated.
     */
    private TextView internalUsedText;
    private TextView externalUsedText;

    Vibrator vibrator;

    /**
     * Each bar gets max 100 before use, so its progress value equals a percent; ramBar starts null
     * until onCreateView binds it.
     */
    private ProgressBar externalBar;
    private ProgressBar internalBar;
    private ProgressBar ramBar = null;

    /**
     * Current animated value of each bar. Background threads change them, posted runnables read
     * them, and nothing resets them, so a later animation continues from where the last one
     * stopped. extSdCardProgress serves both the /storage match and /mnt/extSdCard, sdcardProgress
     * serves /mnt/sdcard, and both drive externalBar.
     */
    private int internalProgress = 0;
    private int extSdCardProgress = 0;
    private int ramProgress = 0;
    private int sdcardProgress = 0;
    /** The last RAM bar animation started. A thread never started counts as already done. */
    private Thread ramThread = new Thread();

    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Animation threads
     * post every view update here because Android views may be touched only on the UI thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Carries only the repeating RAM refresh. Because it is a separate handler, clearing it in
     * onDestroyView leaves queued uiHandler view updates alone.
     */
    private Handler delayHandler = new Handler();

    /** バイト数を収まる最大の単位 (TB, GB, MB, KB, B) で "%.1f 単位" の形式に変換します
     * @param number バイト数 (1以上)
     * @return 例: "2.2 GB"
     */
    public static String formatBytes(long number) {

        // Binary units: each step is 1024 times the one before, up to 1024^4 for TB.
        long kiloByte = 1024L;
        long megaByte = kiloByte * kiloByte;
        long gigaByte = megaByte * kiloByte;
        long teraByte = gigaByte * kiloByte;

        // dividers and units are parallel arrays. Each index must pair a divider with its unit
        // name.
        long[] dividers = new long[]{teraByte, gigaByte, megaByte, kiloByte, 1L};
        String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};
        // Zero and negative sizes throw before any unit is chosen, so callers must pass at least 1
        // byte.
        if (number < 1)
            throw new IllegalArgumentException("Invalid file size: " + number);
        String result = null;
        // Dividers run from largest to smallest, so the first one not above number picks the unit.
        // Example: 1536 is below TB, GB and MB, meets KB, and gives 1536 / 1024 = 1.5, so "1.5
        // KB".
        for (int i = 0; i < dividers.length; i++) {
            long divider = dividers[i];
            if (number >= divider) {
                result = formatWithUnit(number, divider, units[i]);
                break;
            }
        }
        // Never null at this point: the last divider is 1, which any number of at least 1 meets.
        return result;
    }

    /**
     * The divider > 1 test only skips a division by 1, so byte counts print as they are, e.g. 500
     * gives "500.0 B". String.format uses the default locale, so the decimal mark can be a comma.
     */
    private static String formatWithUnit(long number, long divider, String unit) {
        double result = divider > 1 ? (double) number / (double) divider : (double) number;
        return String.format("%.1f %s", Double.valueOf(result), unit);
    }

    // "mount" の出力から、書き込み可能 (rw) な vold ボリュームのマウントパスを返します
    public static HashSet<String> mountedVolumes() {

        // A set, so a path found on several matching lines is returned once; its iteration order
        // is not defined.
        HashSet<String> mountPaths = new HashSet<String>();

        // Collects the whole command output; stays empty if starting or reading the command fails,
        // which leads to an empty result set.
        String result = "";

        try {
            // redirectErrorStream merges stderr into the same stream, so any error text is parsed
            // like mount lines and kept only if it matches the vold pattern below.
            ProcessBuilder pb = new ProcessBuilder().command("mount").redirectErrorStream(true);
            Process process = pb.start();
            // Waits for the command to exit before reading; the output is then read in 1024-byte
            // chunks until the stream ends.
            process.waitFor();
            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                // Each chunk is decoded with the platform default charset and appended to result.
                result += new String(buffer, 0, read);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One mount entry per line.
        String[] lines = result.split("\n");

        for (String line1 : lines) {
            // Lines containing "asec" in any letter case are skipped before the pattern test.
            if (line1.toLowerCase(Locale.US).contains("asec")) {
                continue;
            }

            // Case-insensitive match that needs "vold", then one of the listed filesystem names,
            // then "rw", in that order on the line. Example: "/dev/block/vold/x /storage/ext vfat
            // rw,relatime" matches; the same line with "ro,relatime" does not.
            if (line1.matches("(?i).*vold.*(sdfat|vfat|ntfs|exfat|fat16|fat32|ext2|ext3|ext4).*rw.*")) {
                // Splits on single spaces and keeps every token that starts with "/" and does not
                // contain "vold"; in the example above only "/storage/ext" is kept.
                String[] lineElements = line1.split(" ");
                for (String element : lineElements) {
                    if (element.startsWith("/") && !element.toLowerCase(Locale.US).contains("vold")) {
                        mountPaths.add(element);
                    }
                }
            }
        }
        return mountPaths;

    }

    /**
     * Divides by 1024 at most three times with integer division, then puts a comma before every
     * third digit from the right and appends the unit with no space. Example: 1,048,576,000
     * becomes 1,024,000 KB, then 1000 MB, stops below 1024, and prints "1,000MB".
     */
    public static String formatSizeGrouped(long l) {
        // Stays null when no division happens, so values under 1024 print without a unit.
        String suffix = null;

        // Truncating division drops remainders: 1,500,000 gives 1464 KB, then 1 MB, so "1MB".
        if (l >= 1024) {
            suffix = "KB";
            l /= 1024;
            if (l >= 1024) {
                suffix = "MB";
                l /= 1024;
                if (l >= 1024) {
                    suffix = "GB";
                    l /= 1024;
                }
            }
        }

        StringBuilder sb = new StringBuilder(Long.toString(l));

        // Starting at length - 3 and moving left by 3 inserts commas from the right; each insert
        // lies left of the next position checked, so earlier inserts do not shift it. Below the GB
        // level a value has at most four digits, so a comma appears only for 1000 to 1023, e.g.
        // "1,023KB".
        for (int i = sb.length() - 3; i > 0; i -= 3) {
            sb.insert(i, ',');
        }

        if (suffix != null) sb.append(suffix);
        return sb.toString();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.activity_memory, container, false);

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // The views are bound here, before updateStorageInfo below and before the first RAM
        // refresh runs one second later; both write to these fields.
        ramValueText = (TextView) view.findViewById(R.id.textRamValue);
        ramPercentText = (TextView) view.findViewById(R.id.textPercentRam);
        ramUsedText = (TextView) view.findViewById(R.id.textUsedRam);

        internalValueText = (TextView) view.findViewById(R.id.textInternalValue);
        externalValueText = (TextView) view.findViewById(R.id.textExternalValue);

        internalPercentText = (TextView) view.findViewById(R.id.textPercentInt);
        externalPercentText = (TextView) view.findViewById(R.id.textPercentExt);

        internalUsedText = (TextView) view.findViewById(R.id.textUsedInt);
        externalUsedText = (TextView) view.findViewById(R.id.textUsedExt);

        externalBar = (ProgressBar) view.findViewById(R.id.extBar);
        internalBar = (ProgressBar) view.findViewById(R.id.intBar);
        ramBar = (ProgressBar) view.findViewById(R.id.ramBar);

        // Refreshes RAM once a second. The next run is posted only after updateRamInfo returns
        // normally, so a throw out of it ends the cycle. updateRamInfo catches Exception itself.
        // onDestroyView ends it.
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    updateRamInfo();
                    // Re-posts this same runnable, so each view has one refresh chain, which
                    // onDestroyView removes while it waits in the queue.
                    delayHandler.postDelayed(this, 1000);
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");

                } catch (Exception e) {
                    Log.e("exception", e + "");
                }

            }
        }, 1000);

        // Storage is read once per created view; unlike RAM it is not refreshed.
        updateStorageInfo();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Only the RAM refresh is cancelled here; animation threads already running keep stepping
        // their counters and posting to uiHandler.
        super.onDestroyView();
        // The RAM refresh belongs to the view; a new view posts its own.
        delayHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Reads available and total memory in whole MB, starts a bar animation toward the used percent
     * and sets the used and total/free texts. Called from the delayHandler refresh; on API 15 and
     * below it hands over to updateRamInfoFromProc. Every Exception is logged here, so the refresh
     * cycle keeps going after a failed read.
     */
    public void updateRamInfo() {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // getActivity() is null once the fragment is detached; the NullPointerException that
            // follows is caught below and this tick is skipped.
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

            // MemoryInfo.totalMem exists from API 16, the first level above
            // ICE_CREAM_SANDWICH_MR1; older devices read the total from /proc/meminfo instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                activityManager.getMemoryInfo(mi);

                // 1048576 is 1024 * 1024, so these are whole megabytes with the remainder dropped.
                long megAvailable = mi.availMem / 1048576L;
                freeRamMbLong = megAvailable;
                long mtotalRam = mi.totalMem / 1048576L;
                long usedRamMb = mtotalRam - megAvailable;
                // Computed in long integer math and truncated before becoming a float, so
                // percentUsed holds a whole number. Example: 2000 MB total and 500 MB available
                // give 1500 used and 150000 / 2000 = 75. A total of 0 throws ArithmeticException,
                // which the RuntimeException catch logs.
                float percentUsed = 100L * usedRamMb / mtotalRam;
                final int percent = (int) percentUsed;
                // Made visible and given max 100 on each refresh, so progress equals the percent
                // value.
                ramBar.setVisibility(View.VISIBLE);
                ramBar.setMax(100);

                // The progress counters are fields and keep their value across refreshes. Each
                // refresh animates from the last value toward the new percent instead of from 0.
                // Each animation waits for the one before it, so only one thread moves
                // ramProgress at a time and none steps past its own percent.
                final Thread previous = ramThread;
                // The direction is chosen from ramProgress now, while the loop test runs after the
                // join. Example: from 0 toward 75 the counter posts 0 through 75 and ends at 76; a
                // next refresh at 75 sees 76 > 75 and counts down through 76 and 75, ending at 74;
                // the one after counts up again. A steady reading therefore moves one step either
                // way each second.
                if (ramProgress <= percent) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The first refresh joins the never-started initial thread, which
                                // returns at once. Later ones wait until all earlier animations
                                // have finished, since each joined its own predecessor; an
                                // interrupt here is logged by the Exception catch and ends this
                                // animation.
                                previous.join();
                                while (ramProgress <= percent) {
                                    // The posted runnable reads ramProgress when it runs on the UI
                                    // thread, not when posted, so the value shown can already be
                                    // the next step.
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ramBar.setProgress(ramProgress);
                                                ramPercentText.setText(ramProgress + "%");
                                            } catch (NullPointerException |
                                                    IllegalStateException |
                                                    SecurityException e) {
                                                Log.e("exception", e + "");
                                            } catch (RuntimeException e) {
                                                Log.e("exception", e + "");
                                            } catch (Exception e) {
                                                Log.e("exception", e + "");
                                            } catch (Throwable t) {
                                                Log.e("exception", t + "");
                                                t.printStackTrace();
                                            }
                                        }
                                    });

                                    try {
                                        // 30 ms per step: a run from 0 to 75 takes 76 steps, about
                                        // 2.3 s, longer than the one-second refresh, so several
                                        // animations can queue up behind each other through the
                                        // joins.
                                        Thread.sleep(30);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ActivityNotFoundException e) {

                                        Log.e("exception", e + "");
                                    } catch (IllegalStateException e) {
                                        Log.e("exception", e + "");
                                    } catch (IllegalArgumentException e) {
                                        Log.e("exception", e + "");
                                    } catch (SecurityException e) {
                                        Log.e("exception", e + "");
                                    } catch (NullPointerException e) {
                                        Log.e("exception", e + "");
                                    } catch (Exception e) {
                                        Log.e("exception", e + "");
                                    }
                                    // Stepped after the sleep, so the loop ends one past percent:
                                    // at percent + 1 when counting up, at percent - 1 when
                                    // counting down.
                                    ramProgress++;
                                }
                            } catch (ActivityNotFoundException |
                                    IllegalStateException |
                                    IllegalArgumentException |
                                    SecurityException |
                                    NullPointerException e) {
                                Log.e("exception", e + "");
                            } catch (Exception e) {
                                Log.e("exception", e + "");
                            }
                        }
                    });
                    // Stored before start so the next refresh joins this thread even if it has not
                    // begun running.
                    ramThread = t;
                    t.start();
                } else {
                    // Same as the branch above, but counts down while ramProgress is at or above
                    // percent.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                previous.join();
                                while (ramProgress >= percent) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ramBar.setProgress(ramProgress);
                                                ramPercentText.setText(ramProgress + "%");
                                            } catch (NullPointerException |
                                                    IllegalStateException |
                                                    SecurityException e) {

                                                Log.e("exception", e + "");
                                            } catch (RuntimeException e) {
                                                Log.e("exception", e + "");
                                            } catch (Exception e) {
                                                Log.e("exception", e + "");
                                            } catch (Throwable t) {
                                                Log.e("exception", t + "");
                                                t.printStackTrace();
                                            }
                                        }
                                    });
                                    try {
                                        Thread.sleep(30);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ActivityNotFoundException e) {
                                        Log.e("exception", e + "");
                                    } catch (IllegalStateException e) {
                                        Log.e("exception", e + "");
                                    } catch (IllegalArgumentException e) {
                                        Log.e("exception", e + "");
                                    } catch (SecurityException e) {
                                        Log.e("exception", e + "");
                                    } catch (NullPointerException e) {
                                        Log.e("exception", e + "");
                                    } catch (Exception e) {
                                        Log.e("exception", e + "");
                                    }
                                    ramProgress--;
                                }
                            } catch (ActivityNotFoundException |
                                    IllegalStateException |
                                    IllegalArgumentException |
                                    SecurityException |
                                    NullPointerException e) {
                                Log.e("exception", e + "");
                            } catch (Exception e) {
                                Log.e("exception", e + "");
                            }
                        }
                    });
                    ramThread = t;
                    t.start();
                }

                // Texts are set at once in whole MB, while the bar and percent text reach their
                // value over the animation.
                ramUsedText.setText(usedRamMb + " MB");
                // getString needs the fragment attached; otherwise it throws
                // IllegalStateException, which the RuntimeException catch logs.
                ramValueText.setText(getString(R.string.total)
                        + mtotalRam + " MB\n"
                        + getString(R.string.free) + megAvailable + " MB");

            } else {
                updateRamInfoFromProc();
            }
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Free memory still comes from ActivityManager, but the total comes from the MemTotal line of
     * /proc/meminfo. Free is in MB and total in kB, so free is turned into kB before the percent.
     * Animates ramBar the same way updateRamInfo does and shares ramProgress and ramThread with
     * it.
     */
    public void updateRamInfoFromProc() {
        try {
            ActivityManager mActivityManager =
                    (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(mi);
            long megAvailable = mi.availMem / 1048576L;
            // Truncated to whole MB and narrowed to int.
            freeRamMb = (int) megAvailable;

            String line;

            File f = new File("/proc/meminfo");
            // Without /proc/meminfo nothing is updated and the views keep their previous text.
            if (f.exists()) {
                try {
                    // /proc/meminfo
                    BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));

                    // Reads every line; if several contain "MemTotal", the last one sets
                    // totalRamKb.
                    while ((line = reader.readLine()) != null) {

                        if (line.contains("MemTotal")) {
                            // Example: "MemTotal:    2048000 kB" keeps what comes before " kB",
                            // drops everything up to ":", then removes all whitespace, leaving
                            // "2048000". A value that is not a number throws
                            // NumberFormatException, logged by the outer RuntimeException catch.
                            String memTotalLine = line.split(" kB")[0];
                            String memTotalDigits = memTotalLine.substring(memTotalLine.indexOf(":") + 1,
                                    memTotalLine.length()).replaceAll("\\s", "");
                            totalRamKb = Integer.parseInt(memTotalDigits);
                        }
                    }

                    // Free MB times 1024 gives kB, so both terms are in kB. Example: 2048000 kB
                    // total and 500 MB free give 2048000 - 512000 = 1536000 kB used and 153600000
                    // / 2048000 = 75 percent. If no MemTotal line was ever read, totalRamKb is 0
                    // and the division throws ArithmeticException, caught by the outer
                    // RuntimeException catch.
                    int usedRamKb = totalRamKb - freeRamMb * 1024;
                    final int percent = usedRamKb * 100 / totalRamKb;

                    // Made visible and given max 100 on each refresh, as in updateRamInfo.
                    ramBar.setVisibility(View.VISIBLE);
                    ramBar.setMax(100);

                    // Each animation waits for the one before it, so only one thread moves
                    // ramProgress at a time and none steps past its own percent.
                    final Thread previous = ramThread;
                    // Same chained up-or-down animation as in updateRamInfo, so a refresh from
                    // either path waits for the animation already running.
                    if (ramProgress <= percent) {
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    previous.join();
                                    while (ramProgress <= percent) {
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ramBar.setProgress(ramProgress);
                                                    ramPercentText.setText(ramProgress + "%");
                                                } catch (NullPointerException |
                                                        IllegalStateException |
                                                        SecurityException e) {
                                                    Log.e("exception", e + "");
                                                } catch (RuntimeException e) {
                                                    Log.e("exception", e + "");
                                                } catch (Exception e) {
                                                    Log.e("exception", e + "");
                                                } catch (Throwable t) {
                                                    Log.e("exception", t + "");
                                                    t.printStackTrace();
                                                }
                                            }
                                        });
                                        try {
                                            Thread.sleep(30);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ActivityNotFoundException e) {
                                            Log.e("exception", e + "");
                                        } catch (IllegalStateException e) {
                                            Log.e("exception", e + "");
                                        } catch (IllegalArgumentException e) {
                                            Log.e("exception", e + "");
                                        } catch (SecurityException e) {
                                            Log.e("exception", e + "");
                                        } catch (NullPointerException e) {
                                            Log.e("exception", e + "");
                                        } catch (Exception e) {
                                            Log.e("exception", e + "");
                                        }
                                        ramProgress++;
                                    }
                                } catch (ActivityNotFoundException |
                                        IllegalStateException |
                                        IllegalArgumentException |
                                        SecurityException |
                                        NullPointerException e) {
                                    Log.e("exception", e + "");
                                } catch (Exception e) {
                                    Log.e("exception", e + "");
                                }
                            }
                        });
                        ramThread = t;
                        t.start();
                    } else {
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    previous.join();
                                    while (ramProgress >= percent) {
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ramBar.setProgress(ramProgress);
                                                    ramPercentText.setText(ramProgress + "%");
                                                } catch (NullPointerException |
                                                        IllegalStateException |
                                                        SecurityException e) {
                                                    Log.e("exception", e + "");
                                                } catch (RuntimeException e) {
                                                    Log.e("exception", e + "");
                                                } catch (Exception e) {
                                                    Log.e("exception", e + "");
                                                } catch (Throwable t) {
                                                    Log.e("exception", t + "");
                                                    t.printStackTrace();
                                                }
                                            }
                                        });

                                        try {
                                            Thread.sleep(30);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ActivityNotFoundException e) {
                                            Log.e("exception", e + "");
                                        } catch (IllegalStateException e) {
                                            Log.e("exception", e + "");
                                        } catch (IllegalArgumentException e) {
                                            Log.e("exception", e + "");
                                        } catch (SecurityException e) {
                                            Log.e("exception", e + "");
                                        } catch (NullPointerException e) {
                                            Log.e("exception", e + "");
                                        } catch (Exception e) {
                                            Log.e("exception", e + "");
                                        }
                                        ramProgress--;
                                    }
                                } catch (ActivityNotFoundException |
                                        IllegalStateException |
                                        IllegalArgumentException |
                                        SecurityException |
                                        NullPointerException e) {
                                    Log.e("exception", e + "");
                                } catch (Exception e) {
                                    Log.e("exception", e + "");
                                }
                            }
                        });
                        ramThread = t;
                        t.start();
                    }

                    // usedRamKb and totalRamKb are in kB; formatSizeGrouped takes bytes and adds the
                    // unit.
                    ramUsedText.setText(formatSizeGrouped(usedRamKb * 1024L));
                    // Example: 2048000 kB is 2,097,152,000 bytes, which formatSizeGrouped reduces
                    // to 2,048,000 KB, 2000 MB and then 1 GB, printing "1GB"; free stays in plain
                    // MB with a space before the unit.
                    ramValueText.setText(getString(R.string.total)
                            + formatSizeGrouped(totalRamKb * 1024L) + "\n" + getString(R.string.free)
                            + freeRamMb + " MB");
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    // A read or close failure is logged; whatever was not yet set keeps its
                    // previous value.
                    Log.e("exception", e + "");
                }
            }
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            Log.e("exception", e + "");

        } catch (RuntimeException e) {
            Log.e("exception", e + "");

        } catch (Exception e) {
            Log.e("exception", e + "");
        }

    }

    /**
     * Fills the external and internal storage views once. External storage is shown only when
     * getExternalFilesDirs reports a second non-null volume; it is then located from the writable
     * vold mounts, or under /mnt when none are found. Internal storage comes from the data
     * directory. Each shown volume starts its own upward bar animation.
     */
    public void updateStorageInfo() {

        try {
            // One entry per storage volume the app can use, primary first; an entry is null when
            // that volume is not available.
            File[] sdcards = ContextCompat.getExternalFilesDirs(getActivity(), null);

            // A second non-null entry means a secondary volume is present; otherwise the else
            // branch hides externalBar.
            if (sdcards.length > 1 && sdcards[0] != null && sdcards[1] != null) {

                try {
                    // HashSet.toString prints the set as "[a, b]"; that text, not the set, is what
                    // the steps below parse. Each mountedVolumes() call runs the mount command
                    // again.
                    String wrongFilePath = mountedVolumes().toString();
                    File testFilePath = new File(wrongFilePath);
                    if (testFilePath != null) {

                        // "[]" is how an empty set prints, so this branch handles at least one
                        // writable vold mount and the else branch falls back to /mnt.
                        if (!mountedVolumes().toString().contains("[]")) {

                            // Example: "[/storage/ext]" ends with its only "]", so the split
                            // yields "[/storage/ext"; splitting that on "/" then gives "[",
                            // "storage" and "ext".
                            String lines[] = mountedVolumes().toString().split("]");

                            for (String line : lines) {
                                String[] lineElements = line.split("/");
                                for (String element : lineElements) {
                                    // Parts containing "[", "mnt" or "media" are dropped; each
                                    // remaining part is tried as a direct child of /storage, so in
                                    // the example "storage" and "ext" are tried as
                                    // /storage/storage and /storage/ext.
                                    if (!element.toLowerCase(Locale.US).contains("[")
                                            && (!element.toLowerCase(Locale.US).contains("mnt"))
                                            && (!element.toLowerCase(Locale.US).contains("media"))) {

                                        File folderVolume = new File("/storage");
                                        String strPath = "/storage/" + element;
                                        File folderStorageDir = new File(strPath);


                                        // /storage must exist and be a directory before it is
                                        // listed.
                                        boolean storageExists = folderVolume.exists();
                                        boolean externalExists = folderVolume.isDirectory();

                                        if (storageExists && externalExists) {
                                            File[] listFiles = folderVolume.listFiles();

                                            // listFiles returns null when the directory cannot be
                                            // read, and an empty listing has nothing to match.
                                            if (listFiles != null && listFiles.length > 0) {

                                                for (File file : listFiles) {

                                                    // File.equals compares paths, and listFiles builds
                                                    // each child as /storage/<name>, so this matches the
                                                    // child whose name equals the part.
                                                    if (file.equals(folderStorageDir)) {

                                                        String mPath = file.getAbsolutePath();
                                                        // Block counts times block size give bytes;
                                                        // blockSize is a long, so the products are computed
                                                        // in long math.
                                                        StatFs stat = new StatFs(mPath);
                                                        long blockSize = stat.getBlockSize();
                                                        long availableBlocks = stat.getAvailableBlocks();
                                                        long totalBytes = blockSize * stat.getBlockCount();
                                                        long availableBytes = availableBlocks * blockSize;
                                                        long usedBytes = totalBytes - availableBytes;

                                                        // A volume reporting no blocks shows the not-found
                                                        // texts instead of dividing by zero.
                                                        if (totalBytes > 0) {
                                                            // Integer percent, truncated: 8,000,000,000 total
                                                            // and 2,000,000,000 available give 600,000,000,000 /
                                                            // 8,000,000,000 = 75.
                                                            float percentUsed = 100L * usedBytes / totalBytes;
                                                            final int percent = (int) percentUsed;
                                                            externalBar.setVisibility(View.VISIBLE);
                                                            externalBar.setMax(100);
                                                            // Counts extSdCardProgress up only, from its current
                                                            // value through percent, ending at percent + 1. No
                                                            // other thread joins it and the counter is not
                                                            // reset, so a later start from the same fragment
                                                            // begins where this one stopped.
                                                            Runnable runnable = new Runnable() {
                                                                public void run() {
                                                                    try {
                                                                        while (extSdCardProgress <= percent) {
                                                                            // The posted runnable reads extSdCardProgress when
                                                                            // it runs, not when posted.
                                                                            uiHandler.post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    try {
                                                                                        externalBar.setProgress(extSdCardProgress);
                                                                                        externalPercentText.setText(extSdCardProgress + "%");

                                                                                    } catch (NullPointerException |
                                                                                            IllegalStateException |
                                                                                            SecurityException e) {
                                                                                        Log.e("exception", e + "");
                                                                                    } catch (RuntimeException e) {
                                                                                        Log.e("exception", e + "");

                                                                                    } catch (Exception e) {
                                                                                        Log.e("exception", e + "");
                                                                                    } catch (Throwable t) {
                                                                                        Log.e("exception", t + "");
                                                                                        t.printStackTrace();
                                                                                    }

                                                                                }
                                                                            });
                                                                            try {
                                                                                Thread.sleep(30);
                                                                            } catch (InterruptedException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                            extSdCardProgress++;
                                                                        }
                                                                    } catch (NullPointerException |
                                                                            IllegalStateException |
                                                                            SecurityException e) {
                                                                        Log.e("exception", e + "");
                                                                    } catch (RuntimeException e) {
                                                                        Log.e("exception", e + "");

                                                                    } catch (Exception e) {
                                                                        Log.e("exception", e + "");
                                                                    } catch (Throwable t) {
                                                                        Log.e("exception", t + "");
                                                                        t.printStackTrace();
                                                                    }
                                                                }

                                                            };
                                                            // The percent text set below is shown until the
                                                            // thread's posted steps replace it one by one.
                                                            new Thread(runnable).start();

                                                            externalPercentText.setText(percent + "%");
                                                            externalUsedText.setText((formatBytes(usedBytes)));
                                                            externalValueText.setText(getString(R.string.total)
                                                                    + formatBytes(totalBytes) + "\n"
                                                                    + getString(R.string.free)
                                                                    + formatBytes(availableBytes));
                                                            // Leaves only the listing loop; the loops over path
                                                            // parts go on, so a later matching part can
                                                            // overwrite these views and start another animation.
                                                            break;
                                                        } else {
                                                            // Zero-size volume: the bar stays visible at 0 and
                                                            // the texts show R.string.sdnotfound and
                                                            // R.string.na.
                                                            externalBar.setVisibility(View.VISIBLE);
                                                            externalBar.setMax(100);
                                                            externalBar.setProgress(0);
                                                            externalValueText.setText(R.string.sdnotfound);
                                                            externalPercentText.setText(R.string.na);


                                                        }
                                                    }

                                                }
                                            }
                                        }

                                    }
                                }
                            }

                        } else {

                            // No writable vold mount was found: fall back to fixed paths under
                            // /mnt, matched the same way against the listing of /mnt.
                            File mainFolder = new File("/mnt");
                            File extFolder = new File("/mnt/extSdCard");
                            File sdcardFolder = new File("/mnt/sdcard");

                            boolean mainExternalExists = mainFolder.exists();
                            boolean mainDirectory = mainFolder.isDirectory();

                            if (mainExternalExists && mainDirectory) {

                                File[] listFiles = mainFolder.listFiles();

                                if (listFiles != null && listFiles.length > 0) {

                                    for (File file : listFiles) {

                                        // When /mnt/extSdCard and /mnt/sdcard both report space,
                                        // extSdCard ends up shown either way: listed first it
                                        // breaks the loop, listed second it overwrites the sdcard
                                        // texts.
                                        if (file.equals(extFolder)) {

                                            String mPath = file.getAbsolutePath();
                                            StatFs stat = new StatFs(mPath);
                                            long blockSize = stat.getBlockSize();
                                            long availableBlocks = stat.getAvailableBlocks();
                                            long totalBytes = blockSize * stat.getBlockCount();
                                            long availableBytes = availableBlocks * blockSize;
                                            long usedBytes = totalBytes - availableBytes;

                                            if (totalBytes > 0) {
                                                float percentUsed = 100L * usedBytes / totalBytes;
                                                final int percent = (int) percentUsed;
                                                externalBar.setVisibility(View.VISIBLE);
                                                externalBar.setMax(100);
                                                Runnable runnable = new Runnable() {
                                                    public void run() {
                                                        try {
                                                            while (extSdCardProgress <= percent) {
                                                                uiHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            externalBar.setProgress(extSdCardProgress);
                                                                            externalPercentText.setText(extSdCardProgress + "%");

                                                                        } catch (NullPointerException |
                                                                                IllegalStateException |
                                                                                SecurityException e) {
                                                                            Log.e("exception", e + "");
                                                                        } catch (RuntimeException e) {
                                                                            Log.e("exception", e + "");

                                                                        } catch (Exception e) {
                                                                            Log.e("exception", e + "");
                                                                        } catch (Throwable t) {
                                                                            Log.e("exception", t + "");
                                                                            t.printStackTrace();
                                                                        }

                                                                    }
                                                                });
                                                                try {
                                                                    Thread.sleep(30);
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                extSdCardProgress++;
                                                            }
                                                        } catch (NullPointerException |
                                                                IllegalStateException |
                                                                SecurityException e) {
                                                            Log.e("exception", e + "");
                                                        } catch (RuntimeException e) {
                                                            Log.e("exception", e + "");

                                                        } catch (Exception e) {
                                                            Log.e("exception", e + "");
                                                        } catch (Throwable t) {
                                                            Log.e("exception", t + "");
                                                            t.printStackTrace();
                                                        }

                                                    }

                                                };
                                                new Thread(runnable).start();

                                                externalPercentText.setText(percent + "%");
                                                externalUsedText.setText((formatBytes(usedBytes)));
                                                externalValueText.setText(getString(R.string.total)
                                                        + formatBytes(totalBytes) + "\n"
                                                        + getString(R.string.free) + formatBytes(availableBytes));
                                                break;
                                            } else {
                                                externalBar.setVisibility(View.VISIBLE);
                                                externalBar.setMax(100);
                                                externalBar.setProgress(0);
                                                externalValueText.setText(R.string.sdnotfound);
                                                externalPercentText.setText(R.string.na);
                                            }

                                        } else if (file.equals(sdcardFolder)) {
                                            // /mnt/sdcard uses its own counter, sdcardProgress,
                                            // but drives the same externalBar, and does not break,
                                            // so the listing goes on.
                                            String mPath = file.getAbsolutePath();
                                            StatFs stat = new StatFs(mPath);
                                            long blockSize = stat.getBlockSize();
                                            long availableBlocks = stat.getAvailableBlocks();
                                            long totalBytes = blockSize * stat.getBlockCount();
                                            long availableBytes = availableBlocks * blockSize;
                                            long usedBytes = totalBytes - availableBytes;

                                            if (totalBytes > 0) {
                                                float percentUsed = 100L * usedBytes / totalBytes;
                                                final int percent = (int) percentUsed;
                                                externalBar.setVisibility(View.VISIBLE);
                                                externalBar.setMax(100);
                                                Runnable runnable = new Runnable() {
                                                    public void run() {
                                                        try {
                                                            while (sdcardProgress <= percent) {
                                                                uiHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            externalBar.setProgress(sdcardProgress);
                                                                            externalPercentText.setText(sdcardProgress + "%");

                                                                        } catch (NullPointerException |
                                                                                IllegalStateException |
                                                                                SecurityException e) {
                                                                            Log.e("exception", e + "");
                                                                        } catch (RuntimeException e) {
                                                                            Log.e("exception", e + "");

                                                                        } catch (Exception e) {
                                                                            Log.e("exception", e + "");
                                                                        } catch (Throwable t) {
                                                                            Log.e("exception", t + "");
                                                                            t.printStackTrace();
                                                                        }

                                                                    }
                                                                });
                                                                try {
                                                                    Thread.sleep(30);
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                sdcardProgress++;
                                                            }
                                                        } catch (NullPointerException |
                                                                IllegalStateException |
                                                                SecurityException e) {
                                                            Log.e("exception", e + "");
                                                        } catch (RuntimeException e) {
                                                            Log.e("exception", e + "");

                                                        } catch (Exception e) {
                                                            Log.e("exception", e + "");
                                                        } catch (Throwable t) {
                                                            Log.e("exception", t + "");
                                                            t.printStackTrace();
                                                        }

                                                    }

                                                };
                                                new Thread(runnable).start();

                                                externalPercentText.setText(percent + "%");
                                                externalUsedText.setText((formatBytes(usedBytes)));
                                                externalValueText.setText(getString(R.string.total)
                                                        + formatBytes(totalBytes) + "\n"
                                                        + getString(R.string.free) + formatBytes(availableBytes));
                                            } else {
                                                externalBar.setVisibility(View.VISIBLE);
                                                externalBar.setMax(100);
                                                externalBar.setProgress(0);
                                                externalValueText.setText(R.string.sdnotfound);
                                                externalPercentText.setText(R.string.na);
                                            }

                                        }

                                    }
                                }
                            }
                        }

                    } else {

                        try {


                            File mainFolder = new File("/mnt");
                            File extFolder = new File("/mnt/extSdCard");
                            File sdcardFolder = new File("/mnt/sdcard");

                            boolean mainExternalExists = mainFolder.exists();
                            boolean mainDirectory = mainFolder.isDirectory();

                            if (mainExternalExists && mainDirectory) {

                                File[] listFiles = mainFolder.listFiles();

                                if (listFiles != null && listFiles.length > 0) {

                                    for (File file : listFiles) {

                                        if (file.equals(extFolder)) {

                                            String mPath = file.getAbsolutePath();
                                            StatFs stat = new StatFs(mPath);
                                            long blockSize = stat.getBlockSize();
                                            long availableBlocks = stat.getAvailableBlocks();
                                            long totalBytes = blockSize * stat.getBlockCount();
                                            long availableBytes = availableBlocks * blockSize;
                                            long usedBytes = totalBytes - availableBytes;

                                            if (totalBytes > 0) {
                                                float percentUsed = 100L * usedBytes / totalBytes;
                                                final int percent = (int) percentUsed;
                                                externalBar.setVisibility(View.VISIBLE);
                                                externalBar.setMax(100);
                                                Runnable runnable = new Runnable() {
                                                    public void run() {
                                                        try {
                                                            while (extSdCardProgress <= percent) {
                                                                uiHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            externalBar.setProgress(extSdCardProgress);
                                                                            externalPercentText.setText(extSdCardProgress + "%");

                                                                        } catch (NullPointerException |
                                                                                IllegalStateException |
                                                                                SecurityException e) {
                                                                            Log.e("exception", e + "");
                                                                        } catch (RuntimeException e) {
                                                                            Log.e("exception", e + "");

                                                                        } catch (Exception e) {
                                                                            Log.e("exception", e + "");
                                                                        } catch (Throwable t) {
                                                                            Log.e("exception", t + "");
                                                                            t.printStackTrace();
                                                                        }

                                                                    }
                                                                });
                                                                try {
                                                                    Thread.sleep(30);
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                extSdCardProgress++;
                                                            }
                                                        } catch (NullPointerException |
                                                                IllegalStateException |
                                                                SecurityException e) {
                                                            Log.e("exception", e + "");
                                                        } catch (RuntimeException e) {
                                                            Log.e("exception", e + "");

                                                        } catch (Exception e) {
                                                            Log.e("exception", e + "");
                                                        } catch (Throwable t) {
                                                            Log.e("exception", t + "");
                                                            t.printStackTrace();
                                                        }

                                                    }

                                                };
                                                new Thread(runnable).start();

                                                externalUsedText.setText((formatBytes(usedBytes)));
                                                externalValueText.setText(getString(R.string.total)
                                                        + formatBytes(totalBytes) + "\n"
                                                        + getString(R.string.free) + formatBytes(availableBytes));
                                                break;
                                            } else {
                                                externalBar.setVisibility(View.VISIBLE);
                                                externalBar.setMax(100);
                                                externalBar.setProgress(0);
                                                externalValueText.setText(R.string.sdnotfound);
                                                externalPercentText.setText(R.string.na);
                                            }

                                        } else if (file.equals(sdcardFolder)) {
                                            String mPath = file.getAbsolutePath();
                                            StatFs stat = new StatFs(mPath);
                                            long blockSize = stat.getBlockSize();
                                            long availableBlocks = stat.getAvailableBlocks();
                                            long totalBytes = blockSize * stat.getBlockCount();
                                            long availableBytes = availableBlocks * blockSize;
                                            long usedBytes = totalBytes - availableBytes;

                                            if (totalBytes > 0) {
                                                float percentUsed = 100L * usedBytes / totalBytes;
                                                final int percent = (int) percentUsed;
                                                externalBar.setVisibility(View.VISIBLE);
                                                externalBar.setMax(100);
                                                Runnable runnable = new Runnable() {
                                                    public void run() {
                                                        try {
                                                            while (sdcardProgress <= percent) {
                                                                uiHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            externalBar.setProgress(sdcardProgress);
                                                                            externalPercentText.setText(sdcardProgress + "%");

                                                                        } catch (NullPointerException |
                                                                                IllegalStateException |
                                                                                SecurityException e) {
                                                                            Log.e("exception", e + "");
                                                                        } catch (RuntimeException e) {
                                                                            Log.e("exception", e + "");

                                                                        } catch (Exception e) {
                                                                            Log.e("exception", e + "");
                                                                        } catch (Throwable t) {
                                                                            Log.e("exception", t + "");
                                                                            t.printStackTrace();
                                                                        }

                                                                    }
                                                                });
                                                                try {
                                                                    Thread.sleep(30);
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                sdcardProgress++;
                                                            }
                                                        } catch (NullPointerException |
                                                                IllegalStateException |
                                                                SecurityException e) {
                                                            Log.e("exception", e + "");
                                                        } catch (RuntimeException e) {
                                                            Log.e("exception", e + "");

                                                        } catch (Exception e) {
                                                            Log.e("exception", e + "");
                                                        } catch (Throwable t) {
                                                            Log.e("exception", t + "");
                                                            t.printStackTrace();
                                                        }

                                                    }

                                                };
                                                new Thread(runnable).start();

                                                externalPercentText.setText(percent + "%");
                                                externalUsedText.setText((formatBytes(usedBytes)));
                                                externalValueText.setText(getString(R.string.total) + formatBytes(totalBytes) + "\n"
                                                        + getString(R.string.free) + formatBytes(availableBytes));
                                            } else {
                                                externalBar.setVisibility(View.VISIBLE);
                                                externalBar.setMax(100);
                                                externalBar.setProgress(0);
                                                externalValueText.setText(R.string.sdnotfound);
                                                externalPercentText.setText(R.string.na);
                                            }

                                        }

                                    }
                                }

                            }
                        } catch (NullPointerException |
                                SecurityException |
                                IllegalArgumentException e) {

                            Log.e("exception", e + "");
                        } catch (RuntimeException e) {
                            Log.e("exception", e + "");
                        } catch (Exception e) {
                            Log.e("exception", e + "");
                        }

                    }
                } catch (NullPointerException |
                        SecurityException |
                        IllegalArgumentException e) {

                    // External lookup failures are logged here, so the internal storage block
                    // below still runs.
                    Log.e("exception", e + "");
                } catch (RuntimeException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }

            } else {
                try {
                    // No secondary volume: the bar is hidden rather than zeroed and only the value
                    // text changes; the percent and used texts keep what they had.
                    externalBar.setVisibility(View.INVISIBLE);
                    externalValueText.setText(R.string.sdnotfound);
                } catch (NullPointerException |
                        SecurityException |
                        IllegalArgumentException e) {

                    // Logged here so the internal storage block below still runs.
                    Log.e("exception", e + "");
                } catch (RuntimeException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }

            }

            /* Internal Memory */
            try {
                // Internal storage is measured on the filesystem that holds
                // Environment.getDataDirectory().
                String mPath = Environment.getDataDirectory().getAbsolutePath();
                StatFs stat = new StatFs(mPath);
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // The cast makes the product long; getBlockCount() alone returns an int.
                long totalBytes = (long) stat.getBlockCount() * blockSize;
                long availableBytes = availableBlocks * blockSize;
                long usedBytes = totalBytes - availableBytes;
                // A total of 0 makes this division throw ArithmeticException; the RuntimeException
                // catch logs it and the internal views stay as they were.
                float percentUsed = 100L * usedBytes / totalBytes;
                final int percent = (int) percentUsed;
                internalBar.setVisibility(View.VISIBLE);
                internalBar.setMax(100);
                // Counts internalProgress up from its current value to percent + 1 at 30 ms per
                // step; from 0 to 75 that is 76 steps, about 2.3 s.
                Runnable runnable = new Runnable() {
                    public void run() {
                        try {
                            while (internalProgress <= percent) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            internalBar.setProgress(internalProgress);
                                            internalPercentText.setText(internalProgress + "%");
                                        } catch (NullPointerException |
                                                IllegalStateException |
                                                SecurityException e) {

                                            Log.e("exception", e + "");
                                        } catch (RuntimeException e) {
                                            Log.e("exception", e + "");
                                        } catch (Exception e) {
                                            Log.e("exception", e + "");
                                        } catch (Throwable t) {
                                            Log.e("exception", t + "");
                                            t.printStackTrace();
                                        }


                                    }
                                });

                                try {
                                    Thread.sleep(30);
                                } catch (InterruptedException e) {

                                    e.printStackTrace();
                                }
                                internalProgress++;
                            }
                        } catch (NullPointerException |
                                IllegalStateException |
                                SecurityException e) {
                            Log.e("exception", e + "");
                        } catch (RuntimeException e) {
                            Log.e("exception", e + "");
                        } catch (Exception e) {
                            Log.e("exception", e + "");
                        } catch (Throwable t) {
                            Log.e("exception", t + "");
                            t.printStackTrace();
                        }

                    }

                };
                // Runs on its own; nothing joins it, unlike the RAM animations.
                new Thread(runnable).start();
                // percentUsed is a float holding a whole number, so this shows "42.0%". Posts
                // from the thread just started replace it with whole-number text such as "42%".
                internalPercentText.setText(percentUsed + "%");
                // formatBytes throws for 0 used bytes; that IllegalArgumentException is logged
                // below and the value text is left unset.
                internalUsedText.setText(formatBytes(usedBytes));
                internalValueText.setText(getString(R.string.total) + formatBytes(totalBytes) + "\n"
                        + getString(R.string.free) + formatBytes(availableBytes));


            } catch (NullPointerException e) {

                Log.e("exception", e + "");
            } catch (ActivityNotFoundException e) {

                Log.e("exception", e + "");
            } catch (IllegalArgumentException e) {
                Log.e("exception", e + "");
            } catch (RuntimeException e) {
                Log.e("exception", e + "");
            } catch (Exception e) {
                Log.e("exception", e + "");
            }

        } catch (NullPointerException |
                SecurityException |
                IllegalArgumentException e) {
            // Anything escaping the inner blocks is logged, and views not yet set keep their
            // previous values.
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }


    }


}
