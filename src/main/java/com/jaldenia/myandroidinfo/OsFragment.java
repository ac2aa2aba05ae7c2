/*
 * Fills the OS tab from Build constants and Java system properties. onCreateView binds the views,
 * maps SDK_INT through the static osNames table to a release name, and formats Build.TIME with
 * formatBuildTime.
 */
package com.jaldenia.myandroidinfo;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OsFragment extends Fragment {

	private TextView nameView;
	private TextView versionView;
	private TextView sdkView;
	private TextView bootloaderView;
	private TextView kernelView;
	private TextView kernelVersionView;
	private TextView dalvikView;
	private TextView buildIdView;
	private TextView fingerprintView;
	private TextView patchView;
	private TextView buildTimeView;

	/**
	 * Keys are API levels 9 to 29; 24 and 25 share a name, as do 26 and 27. Levels that are not
	 * keys show UnKnown in onCreateView.
	 */
	private static Map<Integer, String> osNames = new HashMap<Integer, String>();
	static {
		osNames.put(9, "Gingerbread");
		osNames.put(10, "Gingerbread_MR1");
		osNames.put(11, "Honeycomb");
		osNames.put(12, "Honeycomb_MR1");
		osNames.put(13, "Honeycomb_MR2");
		osNames.put(14, "IceCreamSandwich");
		osNames.put(15, "IceCreamSandwich_MR1");
		osNames.put(16, "Jelly Bean");
		osNames.put(17, "Jelly Bean_MR1");
		osNames.put(18, "Jelly Bean_MR2");
		osNames.put(19, "KitKat");
		osNames.put(20, "KitKat_Watch");
		osNames.put(21, "Lollipop");
		osNames.put(22, "Lollipop_MR1");
		osNames.put(23, "Marshmallow");
		osNames.put(24, "Nougat");
		osNames.put(25, "Nougat");
		osNames.put(26, "Oreo");
		osNames.put(27, "Oreo");
		osNames.put(28, "Pie");
		osNames.put(29, "Android 10");
	}

	public String formatBuildTime(long milliseconds) {
		Date date = new Date(milliseconds);
		// The pattern uses the default locale and time zone. Build.TIME is milliseconds since the
		// epoch, so the same build shows different clock times in different zones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd HH:mm:ss");
		String formattedDate = sdf.format(date);		
		return formattedDate;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_os, container,
				false);

		nameView = (TextView) v.findViewById(R.id.textOSName);
		versionView = (TextView) v.findViewById(R.id.textOSVersion);
		sdkView = (TextView) v.findViewById(R.id.textOSSdk);
		bootloaderView = (TextView) v.findViewById(R.id.textOSBotloader);
		kernelView = (TextView) v.findViewById(R.id.textOSKernel);
		kernelVersionView = (TextView) v.findViewById(R.id.textOSKernelVersion);
		dalvikView = (TextView) v.findViewById(R.id.textOSDalvik);
		buildIdView = (TextView) v.findViewById(R.id.textOSBuildid);
		fingerprintView = (TextView) v.findViewById(R.id.textOSFinger);
		patchView = (TextView) v.findViewById(R.id.textOSPatch);
		buildTimeView = (TextView) v.findViewById(R.id.textOSBuildTime);

		int sdk = Build.VERSION.SDK_INT;
		String os;
		// Example: SDK_INT 28 shows Pie; 30 is not a key and shows UnKnown.
		if(osNames.containsKey(sdk)){
			os = osNames.get(sdk);
		}
		else {
			os = "UnKnown";
		}

		nameView.setText(os);
		versionView.setText(Build.VERSION.RELEASE);
		// Integer.toString is needed because setText with an int would treat it as a string
		// resource ID.
		sdkView.setText(Integer.toString(sdk));
		bootloaderView.setText(Build.BOOTLOADER);
		// On Android, os.name and os.version describe the Linux kernel, and java.vm.version gives
		// the runtime's VM version.
		kernelView.setText(System.getProperty("os.name"));
		kernelVersionView.setText(System.getProperty("os.version"));
		dalvikView.setText(System.getProperty("java.vm.version"));
		buildIdView.setText(Build.ID);
		fingerprintView.setText(Build.FINGERPRINT);
		// SECURITY_PATCH exists only from API 23. On older releases, reading it throws
		// NoSuchFieldError, which is caught: the patch level is then unknown.
		try {
			patchView.setText(Build.VERSION.SECURITY_PATCH);
		}catch (NoSuchFieldError e){
			patchView.setText("UnKnown");
		}
		// formatBuildTime builds a new SimpleDateFormat on each call, so no formatter is kept
		// between calls.
		String time = formatBuildTime(Build.TIME);
		buildTimeView.setText(time); 

		return v;
	}
}
