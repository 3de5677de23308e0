/*
 * Copies the call state from each phone-state broadcast into static fields on Prefrences. A
 * ringing state is stored as the state string and also clears isOffHook. Off-hook and idle both
 * reset the stored state to an empty string.
 */
package com.torlarix.airmediamanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallReceiver extends BroadcastReceiver {

	public static final String PHONE_STATE_STRING = "android.intent.action.PHONE_STATE";
	private static final String TAG = "Phonecall";
	Context context = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		Log.v(TAG, "Get getTeleService...");
		Log.i(TAG, "State " + state);
		// The early returns make the three state checks mutually exclusive; any other state value
		// writes nothing.
		if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
			Prefrences.PHONE_STATE = state;
			Prefrences.isOffHook = false;

			Log.i(TAG, "State " + state);
			return;
		}
		if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
			// Off-hook leaves isOffHook as it was; only the ringing branch writes it.
			Prefrences.PHONE_STATE = "";
			
			Log.i(TAG, "State " + state);
			return;
		}
		if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

			
			Prefrences.PHONE_STATE = "";
			Log.i(TAG, "State " + state);
			return;

		}
	}
}
