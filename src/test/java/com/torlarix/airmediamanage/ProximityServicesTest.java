/*
 * Tests the background services and receivers with no phone: phone states go straight to
 * CallReceiver.onReceive, proximity readings go to every registered listener, and a shadow that
 * only counts answers and rejections replaces the telecom service. Covers are timed with real
 * sleeps, because the call service measures wall-clock time between readings. Music commands are
 * read back from broadcast intents, and boot behaviour from the queue of started services.
 */
package com.torlarix.airmediamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * Config installs the recording shadow on every TelecomManager in this class, including the one
 * the call service fetches in onCreate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProximityServicesTest.RecordingTelecomManager.class)
public class ProximityServicesTest {

	/** Records the answers and rejections that the call service asks the telecom service for. */
	@Implements(TelecomManager.class)
	public static class RecordingTelecomManager extends ShadowTelecomManager {
		/**
		 * The counts are static so tests can read them without the shadow instance, and setUp
		 * zeroes them because they outlive each test.
		 */
		static int accepted, ended;

		@Implementation
		protected void acceptRingingCall() {
			accepted++;
		}

		@Implementation
		public boolean endCall() {
			ended++;
			return true;
		}
	}

	Application app = RuntimeEnvironment.getApplication();
	SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);

	@Before
	public void setUp() {
		shadowOf(sensorManager).addSensor(proximity);
		RecordingTelecomManager.accepted = 0;
		RecordingTelecomManager.ended = 0;
	}

	void phoneState(String state) {
		new CallReceiver().onReceive(app, new Intent(CallReceiver.PHONE_STATE_STRING)
				.putExtra(TelephonyManager.EXTRA_STATE, state));
	}

	void send(float value) {
		// The timestamp is fixed because the call service times covers with
		// System.currentTimeMillis, not with the event's time.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(proximity).setValues(new float[] { value }).setTimestamp(1).build());
	}

	/** Covers the sensor for about the given time, then uncovers it. */
	void cover(long millis) throws InterruptedException {
		send(0f);
		Thread.sleep(millis);
		send(5f);
	}

	@Test
	public void callReceiverTracksRingingOffHookAndIdle() {
		// The flag starts set, to show that a ringing state clears it for the new call.
		Prefrences.isOffHook = true;
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertEquals(TelephonyManager.EXTRA_STATE_RINGING, Prefrences.PHONE_STATE);
		assertFalse(Prefrences.isOffHook);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		// Off hook and idle both leave PHONE_STATE empty instead of naming the state.
		assertEquals("", Prefrences.PHONE_STATE);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertEquals("", Prefrences.PHONE_STATE);
	}

	@Test
	public void whileRingingQuickWaveAnswersAndLongCoverRejects() throws Exception {
		Robolectric.buildService(ProximitySensorService.class).create().startCommand(0, 1);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		send(5f);
		assertEquals(0, RecordingTelecomManager.ended);
		cover(0);
		// cover(0) lasts far less than 400 ms, so the wave answers and sets isOffHook.
		assertEquals(1, RecordingTelecomManager.accepted);
		assertTrue(Prefrences.isOffHook);
		// A new ringing state clears isOffHook, so the 500 ms cover after it rejects the call
		// instead of being ignored.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		cover(500);
		assertEquals(1, RecordingTelecomManager.ended);
		assertEquals(1, RecordingTelecomManager.accepted);
	}

	@Test
	public void waveDoesNothingWhenNotRingingOrAfterAnswerOrStopped() throws Exception {
		ServiceController<ProximitySensorService> call = Robolectric
				.buildService(ProximitySensorService.class).create().startCommand(0, 1);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		cover(0);
		// Waves while idle do nothing, because the service acts only while the phone is ringing.
		cover(500);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		cover(0);
		// After the first quick wave answers, isOffHook blocks the second wave and the long cover,
		// leaving one answer and no rejection.
		cover(0);
		cover(500);
		assertEquals(1, RecordingTelecomManager.accepted);
		assertEquals(0, RecordingTelecomManager.ended);
		call.destroy();
		// After destroy the listener is unregistered, so a ringing call and a long cover reach no
		// service code.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		cover(500);
		assertEquals(0, RecordingTelecomManager.ended);
	}

	String lastMusicCommand() {
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.isEmpty() ? null : sent.get(sent.size() - 1);
		// Clearing after each read means a null shows that nothing was broadcast since the
		// previous check.
		shadowOf(app).clearBroadcastIntents();
		return last == null ? null : last.getStringExtra("command");
	}

	@Test
	public void musicGesturesBroadcastNextPreviousAndPause() throws Exception {
		ServiceController<ProximitySensorMusicService> music = Robolectric
				.buildService(ProximitySensorMusicService.class).create().startCommand(0, 1);
		send(5f);
		assertNull(lastMusicCommand());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(audio).setIsMusicActive(true);
		// With music playing, the three cover lengths give next, previous and pause in turn.
		cover(0);
		assertEquals("next", lastMusicCommand());
		cover(600);
		assertEquals("previous", lastMusicCommand());
		cover(1100);
		assertEquals("pause", lastMusicCommand());
		Prefrences.setIsAirMusicChangeOn(app, false);
		cover(0);
		cover(600);
		cover(1100);
		shadowOf(audio).setIsMusicActive(false);
		cover(1100);
		// The last clear came at the pause check, so this null covers all four waves since then,
		// with music first on and then off, while the setting was off.
		assertNull(lastMusicCommand());
		Prefrences.setIsAirMusicChangeOn(app, true);
		// With the setting back on and no music playing, a long cover sends togglepause, not
		// pause.
		cover(1100);
		assertEquals("togglepause", lastMusicCommand());
		music.destroy();
		cover(1100);
		assertNull(lastMusicCommand());
	}

	String bootStarts(boolean call, boolean media) {
		Prefrences.setIsAirCallReceiveOn(app, call);
		Prefrences.setIsAirMusicChangeOn(app, media);
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app).getNextStartedService();
		// A second started service would fail here, so each setting must start exactly one
		// service.
		assertNull(shadowOf(app).getNextStartedService());
		return started.getComponent().getClassName();
	}

	@Test
	public void bootStartsEachServiceOnItsOwnSetting() {
		// Each case turns the other setting off, so the single started service shows that boot
		// reads each setting on its own.
		assertEquals(ProximitySensorService.class.getName(), bootStarts(true, false));
		assertEquals(ProximitySensorMusicService.class.getName(), bootStarts(false, true));
	}
}
