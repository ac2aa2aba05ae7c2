/*
 * Builds the device-details screen. onCreateView inflates the layout, binds the text views, scans
 * /proc/cpuinfo to pick a 32-bit or 64-bit label, and fills in the locale, Build fields and
 * uptime. The IMEI view is filled separately by loadDeviceId. onStart calls it directly below API
 * 23 or when READ_PHONE_STATE is already held. Otherwise onStart shows a dialog whose OK button
 * requests the permission under code 1, and onRequestPermissionsResult then loads the IDs or
 * finishes the activity. loadDeviceId relies on telephonyManager and imeiView, both set in
 * onCreateView, which the fragment lifecycle runs before onStart.
 */
package com.jaldenia.myandroidinfo;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceFragment extends Fragment {

	private TextView manufacturerView;
	private TextView modelView;
	private TextView imeiView;
	private TextView boardView;
	private TextView basebandView;
	private TextView buildView;
	private TextView bootloaderView;
	private TextView fingerprintView;
	private TextView hostView;
	private TextView serialView;
	private TextView countryView;
	private TextView uptimeView;
	/**
	 * Default label shown in boardView. onCreateView switches it to 64-bit when any cpuinfo line
	 * contains aarch64, and nothing sets it back to 32-bit.
	 */
	String bitness = "32-bit";

	TelephonyManager telephonyManager;

	public DeviceFragment() {
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to container itself.
		View v = inflater.inflate(R.layout.activity_device,
				container, false);

		manufacturerView = (TextView) v.findViewById(R.id.textManufacturer);
		modelView = (TextView) v.findViewById(R.id.textModel);
		imeiView = (TextView) v.findViewById(R.id.textImei);
		boardView = (TextView) v.findViewById(R.id.textBoard);
		basebandView = (TextView) v.findViewById(R.id.textBaseband);
		buildView = (TextView) v.findViewById(R.id.textBuild);
		fingerprintView = (TextView) v.findViewById(R.id.textFinger);
		bootloaderView = (TextView) v.findViewById(R.id.textBootloader);
		hostView = (TextView) v.findViewById(R.id.textHost);
		serialView = (TextView) v.findViewById(R.id.textSerial);
		countryView = (TextView) v.findViewById(R.id.textCountry);
		uptimeView = (TextView) v.findViewById(R.id.textSystemUptime);

		telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

		try {
			File f = new File("/proc/cpuinfo");
			if(f.exists()){
				BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
				try {
					String line;
					while ((line = br.readLine()) != null) {
						// A match anywhere in a line counts, and reading goes on to the end of the
						// file after a match.
						if( line.contains("aarch64"))
							bitness ="64-bit";
					}
				}
				finally {
					// This sits in finally, so the reader is closed even when readLine throws.
					if( br != null)
						br.close();
				}
			}
		}
		catch (IOException | SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e){
			// Read failures are only logged: bitness keeps its current value and the fields below
			// are still filled.
			Log.e("exception", e+"");
		}
		catch ( RuntimeException e){
			Log.e("exception", e+"");
		}
		catch ( Exception e){
			Log.e("exception", e+"");
		}

		countryView.setText(Locale.getDefault().toString()+" ("+ Locale.getDefault().getDisplayLanguage()+")");
		manufacturerView.setText(Build.MANUFACTURER.toUpperCase());
		modelView.setText(Build.MODEL +" (" +Build.PRODUCT+")");
		boardView.setText(Build.BOARD+" ["+bitness+"]");
		buildView.setText(Build.DISPLAY);
		fingerprintView.setText(Build.FINGERPRINT);
		bootloaderView.setText(Build.BOOTLOADER);
		// HONEYCOMB_MR2 is API 13, so this branch means API 14 or later, where
		// Build.getRadioVersion exists.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			basebandView.setText(Build.getRadioVersion());
		}
		else{
			basebandView.setText("Not Supported");
		}
		hostView.setText(Build.HOST);
		serialView.setText(Build.SERIAL);

		// elapsedRealtime counts milliseconds since boot, including deep sleep. Example: 93784 s
		// gives seconds 4, minutes 1563 % 60 = 3, hours 26 % 24 = 2, days 1.
		int totalSeconds =  (int) (SystemClock.elapsedRealtime()/1000);
		int seconds = totalSeconds % 60;
		int totalMinutes = (totalSeconds / 60);
		int minutes = totalMinutes % 60;
		int totalHours = totalMinutes / 60;
		int hours =  totalHours % 24;
		int days = totalHours / 24;
		uptimeView.setText(days+getString(R.string.days)+hours+getString(R.string.hours)+minutes+getString(R.string.minutes)+seconds+getString(R.string.seconds));


		return v;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {		
		switch (requestCode) {
		case 1: {	
			// grantResults is read at the same index as permissions. If both arrays are empty,
			// nothing is loaded and the activity is not finished.
			for (int i = 0; i < permissions.length; i++) {
				// Each granted entry reloads the IDs. A denied entry calls finish() through getActivity(),
				// just like the dialog's cancel button.
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {				
					loadDeviceId();
					//permissions granted
					System.out.println("Permissions --> Permission Granted: " + permissions[i]);
				} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					getActivity().finish();
					System.out.println("Permissions --> Permission Denied: " + permissions[i]);
				}
			}			
		}
		break;
		default:
			// Request codes other than 1 are not handled here and go to the superclass.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	/**
	 * Fills imeiView from the telephony service. On API 23+ it reads slots 0 and 1, showing the
	 * value once if both match or slot 1 has none, or both values on separate lines. Any
	 * exception is logged and leaves the view unchanged.
	 */
	public void loadDeviceId()
	{
		try{
			String imei = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				String imei1 = telephonyManager.getDeviceId(0);
				String imei2 = telephonyManager.getDeviceId(1);
				// If slot 0 returns null while slot 1 returns a value, equals throws
				// NullPointerException. The catch below logs it, and the view is left unchanged.
				if(imei2 == null || imei1.equals(imei2)){
					imei = imei1;
					imeiView.setText(imei);
				}
				else {
					// Example: different values A and B show as two lines, A above B.
					imei = imei1+"\n"+imei2;
					imeiView.setText(imei);
				}
			}
			else{
				imei = telephonyManager.getDeviceId();
				imeiView.setText(imei);
			}

		}
		catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e){
			// A missing READ_PHONE_STATE permission makes getDeviceId throw SecurityException,
			// which lands here.
			Log.e("exception", e+"");
		}
		catch ( RuntimeException e){
			Log.e("exception", e+"");
		}
		catch ( Exception e){
			Log.e("exception", e+"");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runtime permissions start at API 23, so the check runs on every call to onStart(). If the
		// permission is already granted, the IDs load at once. Otherwise an explanation dialog
		// comes before the system request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int phone = getActivity().checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
			// Holds the permissions still to request. Only READ_PHONE_STATE can be added, so the
			// list has zero or one entry.
			List<String> permissions= new ArrayList<String>();
			if(phone != PackageManager.PERMISSION_GRANTED)
				permissions.add(android.Manifest.permission.READ_PHONE_STATE);
			else
				loadDeviceId();
			if (!permissions.isEmpty()) {				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Permission Needed");
				builder.setMessage("Please click on ALLOW on coming screens to view the details.");

				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
								// The anonymous listener captures permissions, which is
								// effectively final. Fragment.requestPermissions sends the result
								// to this fragment's onRequestPermissionsResult under code 1.
								requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
							}
						}
						catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e){
							Log.e("exception", e+"");
						}
						catch ( RuntimeException e){
							Log.e("exception", e+"");
						}
						catch ( Exception e){
							Log.e("exception", e+"");
						}
					}
				});
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{
							// If the fragment is detached, getActivity() returns null and the
							// resulting NullPointerException is caught below.
							getActivity().finish();
						}
						catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e){
							Log.e("exception", e+"");
						}
						catch ( RuntimeException e){
							Log.e("exception", e+"");
						}
						catch ( Exception e){
							Log.e("exception", e+"");
						}	}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
		else {
			loadDeviceId();
		}
	}
}
