/*
 * Fills the SIM tab's seven text views from the host activity's TelephonyManager: operator name
 * and code, upper-cased country code, SIM state, network operator, phone type and roaming. The SIM
 * state and phone type codes map to fixed English words, and any code outside the listed cases
 * shows as "Unknown" or "None". All reads share one try block, so the first exception is logged,
 * every later field keeps the layout's text, and the view is returned either way.
 */
package com.jaldenia.myandroidinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

/**
 * SIM and network tab. Only TelephonyManager calls that need no permission are used.
 */
public class SimFragment extends Fragment {

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment after a
	 * configuration change or process death.
	 */
	public SimFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself. Attaching it here would add it twice.
		View v = inflater.inflate(R.layout.activity_sim,
				container, false);

		TextView operatorView = (TextView) v.findViewById(R.id.textSimOperator);
		TextView operatorCodeView = (TextView) v.findViewById(R.id.textSimOperatorCode);
		TextView countryView = (TextView) v.findViewById(R.id.textSimCountry);
		TextView stateView = (TextView) v.findViewById(R.id.textSimState);
		TextView networkOperatorView = (TextView) v.findViewById(R.id.textSimNetworkOperator);
		TextView phoneTypeView = (TextView) v.findViewById(R.id.textSimPhoneType);
		TextView roamingView = (TextView) v.findViewById(R.id.textSimRoaming);

		try {
			TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

			operatorView.setText(telephonyManager.getSimOperatorName());
			// MCC+MNC, for example "310260".
			operatorCodeView.setText(telephonyManager.getSimOperator());
			// Upper-casing with a fixed locale turns "de" into "DE" whatever the default locale
			// is. A null ISO string throws here, and the catch below logs it.
			countryView.setText(telephonyManager.getSimCountryIso().toUpperCase(Locale.US));

			String state;
			switch (telephonyManager.getSimState()) {
			case TelephonyManager.SIM_STATE_ABSENT:
				state = "Absent";
				break;
			case TelephonyManager.SIM_STATE_READY:
				state = "Ready";
				break;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				state = "PIN required";
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				state = "PUK required";
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				state = "Network locked";
				break;
			default:
				state = "Unknown";
				break;
			}
			stateView.setText(state);

			networkOperatorView.setText(telephonyManager.getNetworkOperatorName());

			String phoneType;
			switch (telephonyManager.getPhoneType()) {
			case TelephonyManager.PHONE_TYPE_GSM:
				phoneType = "GSM";
				break;
			case TelephonyManager.PHONE_TYPE_CDMA:
				phoneType = "CDMA";
				break;
			case TelephonyManager.PHONE_TYPE_SIP:
				phoneType = "SIP";
				break;
			default:
				phoneType = "None";
				break;
			}
			phoneTypeView.setText(phoneType);

			roamingView.setText(telephonyManager.isNetworkRoaming() ? "Yes" : "No");
		}
		catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e){
			Log.e("exception", e+"");
		}
		catch ( RuntimeException e){
			Log.e("exception", e+"");
		}
		catch ( Exception e){
			Log.e("exception", e+"");
		}

		return v;
	}
}
