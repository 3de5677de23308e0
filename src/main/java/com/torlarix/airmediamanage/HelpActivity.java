/*
 * Shows a help screen whose three sections, for calls, media and gallery, behave as an accordion.
 * onCreate binds the views first, then fills the help texts from HTML string resources and applies
 * the bold asset font, and last attaches the header click listener. That order matters because
 * init and addListener use the fields that bindComponent sets. Each header's selected flag stores
 * whether its section is open, and onClick reads and flips that flag. The screen also requests a
 * banner ad and an interstitial ad through Google Mobile Ads.
 */
package com.torlarix.airmediamanage;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class HelpActivity extends Activity implements OnClickListener {

	/**
	 * Headers the user taps. Their selected state doubles as the open flag of the matching
	 * section.
	 */
	TextView tvHelpCall, tvHelpMedia, tvHelpGallery;
	/**
	 * Bodies of the three sections. They are shown with VISIBLE and hidden with GONE, so a closed
	 * section takes no layout space.
	 */
	LinearLayout llCall, llMedia, llGallery;
	/**
	 * Texts inside the section bodies, filled from HTML string resources in init.
	 */
	TextView tvCallHelp1, tvCallHelp2, tvMediaHelp1, tvMediaHelp2,
			tvMediaHelp3, tvGalleryHelp1, tvGalleryHelp2;
	// Ad Mob
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		bindComponent();
		init();
		addListener();
	}

	/**
	 * Looks up every view by id. This must run after setContentView, or findViewById returns null
	 * and the later calls fail.
	 */
	private void bindComponent() {
		tvHelpCall = (TextView) findViewById(R.id.tvCallExpander);
		tvHelpMedia = (TextView) findViewById(R.id.tvMediaExpander);
		tvHelpGallery = (TextView) findViewById(R.id.tvGalleryExpander);
		llCall = (LinearLayout) findViewById(R.id.llHelpCall);
		llMedia = (LinearLayout) findViewById(R.id.llHelpMedia);
		llGallery = (LinearLayout) findViewById(R.id.llHelpGallery);
		tvCallHelp1 = (TextView) findViewById(R.id.tvCallHelp1);
		tvCallHelp2 = (TextView) findViewById(R.id.tvCallHelp2);
		tvMediaHelp1 = (TextView) findViewById(R.id.tvMediaHelp1);
		tvMediaHelp2 = (TextView) findViewById(R.id.tvMediaHelp2);
		tvMediaHelp3 = (TextView) findViewById(R.id.tvMediaHelp3);
		tvGalleryHelp1 = (TextView) findViewById(R.id.tvGalleryHelp1);
		tvGalleryHelp2 = (TextView) findViewById(R.id.tvGalleryHelp2);
	}

	private void init() {
		// The call section starts expanded with the open arrow, and selected so that the first tap
		// closes it. The media and gallery sections start collapsed.
		llCall.setVisibility(View.VISIBLE);
		llMedia.setVisibility(View.GONE);
		llGallery.setVisibility(View.GONE);
		tvHelpCall.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.arrow_open), null);
		tvHelpCall.setSelected(true);
		// Each string resource is parsed as HTML, so its tags show as styling.
		// BufferType.SPANNABLE stores the result as spannable text in the view.
		tvCallHelp1.setText(
				Html.fromHtml(HelpActivity.this.getString(R.string.help_call_1)),
				BufferType.SPANNABLE);
		tvCallHelp2.setText(
				Html.fromHtml(HelpActivity.this.getString(R.string.help_call_2)),
				BufferType.SPANNABLE);
		tvMediaHelp1.setText(
				Html.fromHtml(HelpActivity.this.getString(R.string.help_media_1)),
				BufferType.SPANNABLE);
		tvMediaHelp2.setText(
				Html.fromHtml(HelpActivity.this.getString(R.string.help_media_2)),
				BufferType.SPANNABLE);
		tvMediaHelp3.setText(
				Html.fromHtml(HelpActivity.this.getString(R.string.help_media_3)),
				BufferType.SPANNABLE);
		tvGalleryHelp1.setText(
				Html.fromHtml(HelpActivity.this
						.getString(R.string.help_gallery_1)),
				BufferType.SPANNABLE);
		tvGalleryHelp2.setText(
				Html.fromHtml(HelpActivity.this
						.getString(R.string.help_gallery_2)),
				BufferType.SPANNABLE);

		// Each setFont call loads the font from assets again. Because onCreate runs on the UI
		// thread, runOnUiThread applies the font at once.
		Prefrences.setFont(this,
				findViewById(R.id.tvToAcceptCall),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvToRejectCall),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvToNextTrack),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvToPrevTrack),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvToPlayPauseTrack),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvToPrevImage),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvToNextImage),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvCallHelp1),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvCallHelp2),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvMediaHelp1),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvMediaHelp2),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvMediaHelp3),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvGalleryHelp1),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvGalleryHelp2),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvCallExpander),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvMediaExpander),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvGalleryExpander),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		// Ad Mob
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);

		// Prepare an Interstitial Ad
		interstitial = new InterstitialAd(HelpActivity.this);
		// The unit id comes from a string resource and is set before loadAd, which needs it.
		interstitial.setAdUnitId(HelpActivity.this
				.getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// The listener overrides no callbacks, so ad events trigger nothing on this screen.
		interstitial.setAdListener(new AdListener() {});

	}

	/**
	 * Only the three headers get the click listener; the section bodies do not react to taps.
	 */
	private void addListener() {
		tvHelpCall.setOnClickListener(this);
		tvHelpMedia.setOnClickListener(this);
		tvHelpGallery.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case applies the same toggle to one section. If its header is selected, the section
		// is open and gets closed with the closed arrow. Otherwise it opens with the open arrow,
		// and the other two sections close and lose their selection, so at most one section is
		// open after any tap. The last line of each case flips the tapped header's flag to match
		// the new visibility. For example, from the start state a tap on media hides calls and
		// shows media, leaving only the media header selected.
		switch (v.getId()) {
		case R.id.tvCallExpander:
			if (tvHelpCall.isSelected()) {
				llCall.setVisibility(View.GONE);
				tvHelpCall.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
			} else {
				llCall.setVisibility(View.VISIBLE);
				tvHelpCall.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_open),
						null);

				llMedia.setVisibility(View.GONE);
				// The other headers' flags must be cleared, so that their next tap opens their now
				// hidden section instead of trying to close it.
				tvHelpMedia.setSelected(false);
				tvHelpMedia.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);

				llGallery.setVisibility(View.GONE);
				tvHelpGallery.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
				tvHelpGallery.setSelected(false);
			}
			tvHelpCall.setSelected(!tvHelpCall.isSelected());
			break;
		case R.id.tvMediaExpander:
			if (tvHelpMedia.isSelected()) {
				llMedia.setVisibility(View.GONE);
				tvHelpMedia.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
			} else {
				llMedia.setVisibility(View.VISIBLE);
				tvHelpMedia.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_open),
						null);

				llCall.setVisibility(View.GONE);
				tvHelpCall.setSelected(false);

				llGallery.setVisibility(View.GONE);
				tvHelpGallery.setSelected(false);
				tvHelpGallery.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
				tvHelpCall.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
			}
			tvHelpMedia.setSelected(!tvHelpMedia.isSelected());
			break;
		case R.id.tvGalleryExpander:
			if (tvHelpGallery.isSelected()) {
				llGallery.setVisibility(View.GONE);
				tvHelpGallery.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
			} else {
				llGallery.setVisibility(View.VISIBLE);
				tvHelpGallery.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						getResources().getDrawable(R.drawable.arrow_open),
						null);

				llCall.setVisibility(View.GONE);
				tvHelpCall.setSelected(false);

				llMedia.setVisibility(View.GONE);
				tvHelpMedia.setSelected(false);
				tvHelpCall.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
				tvHelpMedia.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
			}
			tvHelpGallery.setSelected(!tvHelpGallery.isSelected());
			break;
		// Clicks from any other view do nothing.
		default:
			break;
		}
	}

}
