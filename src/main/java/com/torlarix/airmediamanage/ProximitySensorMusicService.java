package com.torlarix.airmediamanage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

public class ProximitySensorMusicService extends Service implements
		SensorEventListener {

	SensorManager manager;
	Sensor sensor;
	SensorEvent sensorEvent;
	Context context;
	AudioManager audio;

	long timeDiff;
	long currMill;
	long newMill;

	String CMDTOGGLEPAUSE = "togglepause";
	String CMDPAUSE = "pause";
	String CMDPLAY = "play";
	String CMDPREVIOUS = "previous";
	String CMDNEXT = "next";
	String SERVICECMD = "com.android.music.musicservicecommand";
	String CMDNAME = "command";
	String CMDSTOP = "stop";

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading of 0 marks the sensor as covered and records the time. Any other value ends
		// the cover, and the length of the cover picks the command. For example, covered at 1000
		// ms and uncovered at 1300 ms gives 300, which means next. 400 to 999 means previous. 1000
		// or more means pause while music plays, otherwise toggle-pause. With no cover since
		// start, currMill is 0 and the reading, such as the one registration brings, is ignored.
		if(event.values[0] == 0){
			currMill=System.currentTimeMillis();
		}else if(currMill != 0){
			newMill=System.currentTimeMillis();
			timeDiff = newMill - currMill;
			
			Log.i("ACR", "Diff time " + timeDiff);
			if (timeDiff < 400) {
				Log.i("ACR", "Action Next");
				if (Prefrences
						.getIsAirMusicChangeOn(getApplicationContext())) {
					sendMusicPlayerCommand(CMDNEXT);
				}
			} else {
				if (timeDiff >= 400 && timeDiff < 1000) {
					Log.i("ACR", "Action Prev");
					if (Prefrences
							.getIsAirMusicChangeOn(getApplicationContext())) {
						sendMusicPlayerCommand(CMDPREVIOUS);
					}
				} else {
					if(audio.isMusicActive()){
						Log.i("ACR", "Action Pause");
						if (Prefrences
								.getIsAirMusicChangeOn(getApplicationContext())) {
							sendMusicPlayerCommand(CMDPAUSE);
						}
					}else{
						Log.i("ACR", "Action Play");
						if(!audio.isMusicActive() && Prefrences
								.getIsAirMusicChangeOn(getApplicationContext())){
							Intent i = new Intent(SERVICECMD);
							i.putExtra(CMDNAME, CMDTOGGLEPAUSE);
							getApplicationContext().sendBroadcast(i);
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * The command is sent only while music is playing; otherwise it is dropped.
	 */
	public void sendMusicPlayerCommand(String command) {
		if(audio.isMusicActive()){
			Log.i("ACR", "Action "+command);
			Intent i = new Intent(SERVICECMD);
			i.putExtra(CMDNAME, command);
			getApplicationContext().sendBroadcast(i);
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
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// The listener is registered on every start command.
			manager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With START_STICKY the system recreates the service after a kill and calls onStartCommand
		// again, which registers the listener again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		manager.unregisterListener(this);
		super.onDestroy();
	}

}
