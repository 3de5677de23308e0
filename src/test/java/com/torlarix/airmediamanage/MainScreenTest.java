/*
 * Tests the launcher screen, ProximitySensorActivity, built from the manifest's launcher intent
 * every time. Settings are written through Prefrences before launch, and the queues of started and
 * stopped services and of started activities show what each toggle or icon tap caused.
 */
package com.torlarix.airmediamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	Application app = RuntimeEnvironment.getApplication();

	ProximitySensorActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher is no longer this activity, so the other tests
		// can't pass on the wrong screen.
		assertEquals(ProximitySensorActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(ProximitySensorActivity.class, launcher).setup().get();
	}

	Intent clickAndGetStarted(int id) {
		ProximitySensorActivity activity = launch();
		activity.findViewById(id).performClick();
		// Gives null when the tap started no activity, and the caller's getComponent then throws.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void togglesShowSavedSettingsAndStartOnlyTheirServices() {
		// Only the call setting is written; the media toggle is still expected on, and only the
		// music service is expected to start.
		Prefrences.setIsAirCallReceiveOn(app, false);
		ProximitySensorActivity activity = launch();
		assertFalse(((ToggleButton) activity.findViewById(R.id.tgCall)).isChecked());
		assertTrue(((ToggleButton) activity.findViewById(R.id.tgMedia)).isChecked());
		assertEquals(ProximitySensorMusicService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
	}

	/**
	 * Both settings start off so that launch starts no service, and the first started service seen
	 * afterwards comes from the tap.
	 */
	void checkToggle(int id, boolean call, Class<?> service, String on, String off) {
		Prefrences.setIsAirCallReceiveOn(app, false);
		Prefrences.setIsAirMusicChangeOn(app, false);
		ProximitySensorActivity activity = launch();
		activity.findViewById(id).performClick();
		assertTrue(call ? Prefrences.getIsAirCallReceiveOn(app) : Prefrences.getIsAirMusicChangeOn(app));
		assertEquals(on, ShadowToast.getTextOfLatestToast());
		assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The second tap reverses the first; the final null check shows that the stop came with no
		// restart.
		activity.findViewById(id).performClick();
		assertFalse(call ? Prefrences.getIsAirCallReceiveOn(app) : Prefrences.getIsAirMusicChangeOn(app));
		assertEquals(off, ShadowToast.getTextOfLatestToast());
		assertEquals(service.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void callToggleSavesToastsAndSwitchesCallService() {
		// The toasts differ in wording, "answer" when on and "receive" when off, and both are
		// pinned exactly.
		checkToggle(R.id.tgCall, true, ProximitySensorService.class,
				"Air call answer is activated.", "Air call receive is deactivated.");
	}

	@Test
	public void mediaToggleSavesToastsAndSwitchesMusicService() {
		checkToggle(R.id.tgMedia, false, ProximitySensorMusicService.class,
				"Air media manage is activated.", "Air media manage is deactivated.");
	}

	@Test
	public void iconsOpenHelpGalleryAndMoreApps() {
		assertEquals(HelpActivity.class.getName(), clickAndGetStarted(R.id.imgHelp).getComponent().getClassName());
		// Each call builds a new activity, so no icon's intent can be mistaken for another's.
		assertEquals(GalleryActivity.class.getName(), clickAndGetStarted(R.id.imgOpenGallery).getComponent().getClassName());
		assertEquals(GetMoreActivity.class.getName(), clickAndGetStarted(R.id.imgGetMore).getComponent().getClassName());
	}

	@Test
	public void rateUsShowsFeedbackDialog() {
		launch().findViewById(R.id.imgRateus).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void shareSendsStoreLink() {
		Intent share = clickAndGetStarted(R.id.imgShare);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// endsWith lets any text come before the store link in the shared message.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.torlarix.airmediamanage"));
	}

	@Test
	public void privacyOpensItsPage() {
		Intent privacy = clickAndGetStarted(R.id.tvPrivacy);
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals("https://docs.example/privacy-policy", privacy.getDataString());
	}
}
