/*
 * Runs one test method that takes the launcher intent from the package manager, loads that
 * activity class by name and builds it through the full lifecycle. Services the screen started are
 * then taken from the shadow application's queue one by one, and each is created and sent one
 * start command.
 */
package com.torlarix.airmediamanage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app as the phone would, with Robolectric as the host: a proximity sensor, the
 * launcher that the manifest names, and each service that the main screen starts. It prints what
 * the screen shows. Not part of the test command; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// ProximitySensorService looks the sensor up in onCreate, so the sensor must exist before
		// any service is built.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = (Class<? extends Activity>) Class
				.forName(launcher.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
		System.out.println("Started " + main.getSimpleName() + ", showing:");
		print(activity.findViewById(android.R.id.content));
		// getNextStartedService removes each intent it returns, so the loop ends once every
		// started service has been built.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			Class<? extends Service> service = (Class<? extends Service>) Class
					.forName(started.getComponent().getClassName());
			Robolectric.buildService(service, started).create().startCommand(0, 1);
			System.out.println("Service running: " + service.getSimpleName());
		}
	}

	static void print(View view) {
		// Hidden views and their children are skipped, so only what the screen shows is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// ToggleButton is a TextView subclass, so it must be tested first; in the other order its
		// caption would be printed instead of its on/off state.
		if (view instanceof ToggleButton) {
			System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": "
					+ (((ToggleButton) view).isChecked() ? "on" : "off"));
		} else if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
