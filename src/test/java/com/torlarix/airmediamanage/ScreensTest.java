/*
 * Tests the smaller screens, each built through its full lifecycle: the help page's collapsible
 * sections, the feedback dialog's store and close buttons, and the more-apps list. Started
 * activities are read from the shadow application or activity to check the store links.
 */
package com.torlarix.airmediamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Checks all three sections at once, so a tap that opens one must also close the others.
	 */
	static void assertOpen(HelpActivity help, boolean call, boolean media, boolean gallery) {
		assertEquals(call, help.llCall.getVisibility() == View.VISIBLE);
		assertEquals(media, help.llMedia.getVisibility() == View.VISIBLE);
		assertEquals(gallery, help.llGallery.getVisibility() == View.VISIBLE);
	}

	@Test
	public void helpOpensOneSectionAtATime() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertOpen(help, true, false, false);
		assertTrue(help.tvCallHelp1.getText().toString().contains("quickly"));
		help.tvHelpMedia.performClick();
		assertOpen(help, false, true, false);
		help.tvHelpGallery.performClick();
		assertOpen(help, false, false, true);
		// A second tap on the open section's header closes it and leaves all three closed.
		help.tvHelpGallery.performClick();
		assertOpen(help, false, false, false);
		help.tvHelpCall.performClick();
		assertOpen(help, true, false, false);
	}

	@Test
	public void firstTapOnOpenCallHeaderClosesIt() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.tvHelpCall.performClick();
		assertOpen(help, false, false, false);
	}

	@Test
	public void rateUsOpensStoreAndFeedbackCloses() {
		Activity activity = Robolectric.buildActivity(ProximitySensorActivity.class).setup().get();
		FeedbackDialog dialog = new FeedbackDialog(activity);
		dialog.show();
		dialog.findViewById(R.id.imgRateUs).performClick();
		Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.torlarix.airmediamanage", rate.getDataString());
		// Here the feedback button is checked only for closing the dialog; no started activity is
		// looked at after it.
		dialog.findViewById(R.id.imgFeedback).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void moreAppsListsFiveAppsAndOpensTheTappedOne() {
		GetMoreActivity more = Robolectric.buildActivity(GetMoreActivity.class).setup().get();
		// The list builds its rows in a layout pass, so the main looper is drained before the
		// children are counted.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = more.findViewById(R.id.lvGetMore);
		// getChildCount counts only the rows laid out on screen, so 5 also needs every row to fit
		// in the list's height.
		assertEquals(5, list.getChildCount());
		View row = list.getChildAt(2);
		assertEquals("Torch", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
		row.performClick();
		assertEquals("market://details?id=com.torlarix.torchlight",
				shadowOf(more).getNextStartedActivity().getDataString());
	}
}
