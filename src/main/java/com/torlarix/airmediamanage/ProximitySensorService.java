/*
 * Answers or rejects a ringing call with a wave over the proximity sensor. onCreate fetches the
 * sensor and telecom services, onStartCommand registers this listener, and onDestroy unregisters
 * it, so readings arrive only between start and destroy. onSensorChanged times each cover and
 * checks the call state and off-hook flag that Prefrences holds in shared static fields, which
 * other classes set.
 */
package com.torlarix.airmediamanage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class ProximitySensorService extends Service implements
		SensorEventListener {

	SensorManager manager;
	Sensor sensor;
	TelecomManager telecom;

	long timeDiff;
	long currMill;
	long newMill;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading of 0 marks the sensor as covered and records the time. Any other value ends
		// the cover. While the phone rings and the call is not answered yet, a cover under 400 ms
		// answers the call and a longer one rejects it. With no cover since start, currMill is 0
		// and the reading, such as the one registration brings, is ignored.
		if (event.values[0] == 0) {
			currMill = System.currentTimeMillis();
		} else if (currMill != 0) {
			newMill = System.currentTimeMillis();
			timeDiff = newMill - currMill;

			Log.i("ACR", "Diff time " + timeDiff);
			if (Prefrences.getIsAirCallReceiveOn(getApplicationContext())
					&& TelephonyManager.EXTRA_STATE_RINGING
							.equals(Prefrences.PHONE_STATE)
					&& !Prefrences.isOffHook) {
				if (timeDiff < 400) {
					Log.i("ACR", "Action Answer");
					telecom.acceptRingingCall();
					// Setting isOffHook makes later waves ignore this call until the flag is
					// cleared; ProximityServicesTest shows that a new ringing state clears it.
					Prefrences.isOffHook = true;
				} else {
					Log.i("ACR", "Action Reject");
					telecom.endCall();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		telecom = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A failure to register is only printed, and the service still returns START_STICKY
			// and runs with no readings.
			manager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// START_STICKY has the system recreate the service after it is killed and call
		// onStartCommand again, so the listener is registered again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		manager.unregisterListener(this);
		super.onDestroy();
	}

}
