package com.torlarix.airmediamanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	public static final String PHONE_STATE_STRING = "android.intent.action.PHONE_STATE";
	Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Each proximity service is started on this broadcast only while its own setting is on:
		// the call service on the air-call setting, the music service on the media setting.
		if (Prefrences.getIsAirCallReceiveOn(context)) {

			context.startService(new Intent(context,
					ProximitySensorService.class));

		}
		if (Prefrences.getIsAirMusicChangeOn(context)) {

			context.startService(new Intent(context,
					ProximitySensorMusicService.class));

		}

	}

}
