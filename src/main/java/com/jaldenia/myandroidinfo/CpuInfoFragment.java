/*
 * Fills the CPU screen from Linux system files. The core count comes from the cpuN directories
 * under /sys/devices/system/cpu, the processor, feature, hardware and serial lines from
 * /proc/cpuinfo, clock limits from each core's cpufreq files, and running and blocked process
 * counts from /proc/stat. onCreateView binds the views, reads /proc/cpuinfo itself, then calls the
 * show methods in an order that matters: the minimum-clock text is set first and the maximum is
 * appended after it. Each read catches and logs its own exceptions, so an unreadable file leaves
 * its views at their earlier text while the rest still load.
 */
package com.jaldenia.myandroidinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public class CpuInfoFragment extends Fragment {
    private TextView coreCountView,architectureView,chipsetView,boardView,serialView,
            coreListView,frequencyView,clockView,processNumView,processBlockView,
            featuresView,instructionView;
    /**
     * Stays "32-bit" unless a /proc/cpuinfo line contains "aarch64", and is read once, when the
     * board text is built.
     */
    String bitness="32-bit";
    TelephonyManager telephonyManager;

    public static int countCpuCores() {
        // Local filter that keeps only CPU devices in the directory listing
        class CpuDirFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Pattern.matches needs the whole name to match, so cpu0 and cpu12 count while
                // cpufreq and cpuidle do not.
                return Pattern.matches("cpu[0-9]+", pathname.getName());
            }
        }

        // Example: a directory holding cpu0 to cpu7, cpufreq and cpuidle gives 8. listFiles
        // returns null when the directory is missing or unreadable, so files.length throws and the
        // catch reports one core.
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuDirFilter());

            // Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View rootView=inflater.inflate(R.layout.activity_cpu,container,false);
        telephonyManager=(TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        coreCountView = (TextView) rootView.findViewById(R.id.textCpuCore);
        architectureView = (TextView) rootView.findViewById(R.id.textCpuArchitecture);
        boardView = (TextView) rootView.findViewById(R.id.textCpuBoard);
        chipsetView  = (TextView) rootView.findViewById(R.id.textCpuChipset);
        clockView  = (TextView) rootView.findViewById(R.id.textCpuClock);
        instructionView = (TextView) rootView.findViewById(R.id.textCpuInstruction);
        featuresView = (TextView) rootView.findViewById(R.id.textCpuFeatures);
        serialView = (TextView) rootView.findViewById(R.id.textCpuSerial);
        coreListView= (TextView) rootView.findViewById(R.id.textCpuNum);
        frequencyView = (TextView) rootView.findViewById(R.id.textCpuVal);
        processNumView = (TextView) rootView.findViewById(R.id.textCpuProcessNum);
        processBlockView = (TextView) rootView.findViewById(R.id.textCpuProcessBlock);
        // Default that stays when no /proc/cpuinfo line contains "Serial".
        serialView.setText("Not Detected");
        coreCountView.setText(""+countCpuCores());
        if(new File("/proc/cpuinfo").exists()){
            try{
                BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line,value;

                while ((line = br.readLine()) != null) {
                    // contains is case sensitive and matches anywhere in the line, so only lines
                    // with a capital "Processor" set this view. When several lines match any of
                    // these keys, the last one read wins. A matching line with no colon gives
                    // index -1 + 2 = 1 and keeps all but its first character.
                    if (line.contains("Processor")) {
                        // Skips ": " after the colon, so "Hardware\t: XYZ" gives "XYZ". A line
                        // ending in ':' gives an empty value.
                        value = line.substring( Math.min(line.indexOf(":")+2,line.length()));
                        architectureView.setText(value);
                    }
                    if (line.contains("Features")) {
                        value = line.substring( Math.min(line.indexOf(":")+2,line.length()));
                        featuresView.setText(value);
                    }
                    if (line.contains("Hardware")) {
                        value = line.substring( Math.min(line.indexOf(":")+2,line.length()));
                        chipsetView.setText(value);
                    }
                    if (line.contains("Serial")) {
                        value = line.substring( Math.min(line.indexOf(":")+2,line.length()));
                        serialView.setText(value);
                    }

                    // Any line mentioning aarch64 switches the flag, and nothing switches it back.
                    if(line.contains("aarch64"))
                    {
                        bitness="64-bit";
                    }
                }
                if (br != null) {
                    br.close();
                }
            } catch(IOException|SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){Log.e("exception", e + "");} catch ( RuntimeException e) {Log.e("exception", e + "");} catch(Exception e){
                Log.e("exception",e+"");
            }
        }
        // Must follow the cpuinfo loop so bitness is final. Example: board "X" with an aarch64
        // line shows "X [64-bit]".
        boardView.setText(Build.BOARD+" " +"["+bitness+"]");
        instructionView.setText(Build.CPU_ABI+", "+Build.CPU_ABI2);
        // showMinFrequencies sets clockView with setText and showLastCoreMaxFrequency appends to
        // it. In the reverse order, setText would erase the maximum.
        showMaxFrequencies();
        showMinFrequencies();
        showLastCoreMaxFrequency();
        showProcStats();
        return rootView;
    }

    /**
     * Lists each core's maximum clock, with coreListView and frequencyView getting one line per
     * core in the same order so the two columns line up. countCpuCores lists the directory again
     * at every loop test.
     */
    public void  showMaxFrequencies() {
    String[]  maxfrq = new String[countCpuCores()];
    BufferedReader reader;
    for (int x = 0; x < countCpuCores(); x++) {

        try {
            // Only cores with a scaling_cur_freq file are read, but the value shown comes from
            // cpuinfo_max_freq. If that file is missing, the FileNotFoundException is caught for
            // this core alone and the loop moves on.
            if(new File("/sys/devices/system/cpu/cpu"+String.valueOf(x)+"/cpufreq/scaling_cur_freq").exists()) {
                String path = "/sys/devices/system/cpu/cpu" + String.valueOf(x) + "/cpufreq/cpuinfo_max_freq";
                File file = new File(path);
                reader = new BufferedReader(new FileReader(file));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    maxfrq[x] = line;
                    // cpufreq values are in kHz and integer division drops the remainder, so
                    // "1804800" gives 1804 MHz. A non-numeric line throws NumberFormatException,
                    // which is caught as a RuntimeException.
                    int freq=Integer.valueOf(maxfrq[x])/1000;
                    // Core 0 replaces the layout text and later cores append on new lines. If core
                    // 0 is skipped, core 1's line is appended to whatever text the view already
                    // held.
                    if(x==0) {
                        coreListView.setText("CPU " + x);
                        frequencyView.setText(freq + " MHz");
                    }else{
                        coreListView.append("\nCPU "+x);
                        frequencyView.append("\n"+freq+" MHz");
                    }
                }
                if (reader != null) {
                    reader.close();
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch(SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){Log.e("exception", e + "");} catch ( RuntimeException e) {Log.e("exception", e + "");} catch(Exception e){
            Log.e("exception",e+"");
        }
    }
    }

    public void  showMinFrequencies() {
        // Only core 0's minimum is displayed, for example "300 MHz - ". The other cores are read
        // and converted but not shown.
        String[]  minfrq = new String[countCpuCores()];
        BufferedReader reader;
        for (int x = 0; x < countCpuCores(); x++) {

            try {
                if(new File("/sys/devices/system/cpu/cpu"+String.valueOf(x)+"/cpufreq/cpuinfo_min_freq").exists()) {
                    String path = "/sys/devices/system/cpu/cpu" + String.valueOf(x) + "/cpufreq/cpuinfo_min_freq";
                    File file = new File(path);
                    reader = new BufferedReader(new FileReader(file));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        minfrq[x] = line;
                        int freq=Integer.valueOf(minfrq[x])/1000;
                        if(x==0) {
                            clockView.setText(freq + " MHz" + " - ");
                        }
                    }
                    if (reader != null) {
                        reader.close();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch(SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){Log.e("exception", e + "");} catch ( RuntimeException e) {Log.e("exception", e + "");} catch(Exception e){
                Log.e("exception",e+"");
            }
        }
    }

    public void  showLastCoreMaxFrequency() {
        String[]  maxfreq = new String[countCpuCores()];
        BufferedReader reader;
        for (int x = 0; x < countCpuCores(); x++) {

            try {
                if(new File("/sys/devices/system/cpu/cpu"+String.valueOf(x)+"/cpufreq/cpuinfo_max_freq").exists()) {
                    String path = "/sys/devices/system/cpu/cpu" + String.valueOf(x) + "/cpufreq/cpuinfo_max_freq";
                    File file = new File(path);
                    reader = new BufferedReader(new FileReader(file));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        maxfreq[x] = line;
                        int freq=Integer.valueOf(maxfreq[x])/1000;
                        // Only the last index appends, completing a range such as "300 MHz - 2419
                        // MHz". If the last core has no cpuinfo_max_freq file, the text ends at
                        // the dash.
                        if(x==countCpuCores()-1) {
                            clockView.append(freq+" MHz");
                        }
                    }
                    if (reader != null) {
                        reader.close();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch(SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){Log.e("exception", e + "");} catch ( RuntimeException e) {Log.e("exception", e + "");} catch(Exception e){
                Log.e("exception",e+"");
            }
        }
    }


    public void  showProcStats(){
        try {
            RandomAccessFile reader = new RandomAccessFile(
                    "/proc/stat", "r");
            // The first line is the aggregate cpu line. Splitting on runs of spaces keeps the
            // double space after "cpu" from producing an empty field, so toks[1] to toks[3] are
            // its first three numbers.
            String load = reader.readLine();
            String[] toks = load.split(" +");
            // Give header or legend
            Log.i("idle: ", (Long.parseLong(toks[1])) + " <> "
                    + (Long.parseLong(toks[2])) + " <> "
                    + (Long.parseLong(toks[3])));
            // The log call above parses before this loop runs. An empty file (a null line and a
            // NullPointerException) or a non-numeric field therefore ends the method in a catch,
            // and the process counts are never set.
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines look like "procs_running 2", so fields[1] is the count.
                if (line.contains("procs_running")) {
                    String[] fields=line.split(" +");
                    processNumView.setText(fields[1]);
                }
                if (line.contains("procs_blocked")) {
                    String[] fields=line.split(" +");
                    processBlockView.setText(fields[1]);
                }

            }
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch(SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e){Log.e("exception", e + "");} catch ( RuntimeException e) {Log.e("exception", e + "");} catch(Exception e){
            Log.e("exception",e+"");
        }
    }

}
