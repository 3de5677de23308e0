package com.torlarix.airmediamanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	public static final String PHONE_STATE_STRING = "android.intent.action.PHONE_STATE";
	Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Only when the air-call setting is on are both proximity services started on this
		// broadcast; otherwise neither starts.
		if (Prefrences.getIsAirCallReceiveOn(context)) {

			context.startService(new Intent(context,
					ProximitySensorService.class));

		}
		if (Prefrences.getIsAirCallReceiveOn(context)) {

			context.startService(new Intent(context,
					ProximitySensorMusicService.class));

		}

	}

}
