/*
 * Main screen with two toggles, one for calls and one for media. Each toggle saves its switch in
 * Prefrences and starts or stops the matching proximity sensor service. Buttons open help, the
 * gallery, a more-apps screen, a feedback dialog, a share sheet and a privacy page. onCreate binds
 * the views, restores the toggles and starts the enabled services, attaches listeners, then loads
 * ads, in that order. The gallery, help and more buttons first show a loaded interstitial and
 * navigate once it closes, with the id field remembering which button was tapped; if no ad is
 * loaded they navigate at once.
 */
package com.torlarix.airmediamanage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.internal.telephony.ITelephony;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ProximitySensorActivity extends Activity implements
		OnClickListener, OnCheckedChangeListener {

	// Screen components
	ToggleButton tbCall, tbMedia;
	ImageView imgGetMore, imgShare, imgRateus, imgHelp, imgOpenGallery;
	TextView tvGallery;
	// intent to start proximity sensor service
	Intent onIntent;

	/**
	 * Static flag mirroring the call toggle, set in init and onCheckedChanged. It is not
	 * persisted, so in a new process it is false until init runs.
	 */
	public static boolean isAirAnswerOn = false;

	// Ad Mob
	InterstitialAd interstitial;
	/**
	 * Id of the last button that asked for an interstitial. onAdClosed reads it to choose which
	 * screen to open.
	 */
	private int id;

	public static ITelephony telephonyService;
	public static boolean isOffHook = false;
	public static String PHONE_STATE = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proximity_sensor_new);
		initControls();
		init();
		// Listeners attach only after init has set the toggles, so restoring saved states fires no
		// onCheckedChanged and shows no toasts. init also creates onIntent, which the call
		// toggle's handler uses.
		addListener();
		loadAd();
	}

	public void initControls() {
		tbCall = (ToggleButton) findViewById(R.id.tgCall);
		tbMedia = (ToggleButton) findViewById(R.id.tgMedia);
		tvGallery = (TextView) findViewById(R.id.tvGallery);
		
		imgGetMore= (ImageView) findViewById(R.id.imgGetMore);
		imgRateus= (ImageView) findViewById(R.id.imgRateus);
		imgShare= (ImageView) findViewById(R.id.imgShare);
		imgHelp= (ImageView) findViewById(R.id.imgHelp);
		imgOpenGallery= (ImageView) findViewById(R.id.imgOpenGallery);

		Prefrences.setFont(this, findViewById(R.id.tvManageCall),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvManageMedia),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvGallery),
				Prefrences.COPRGTB_BOLD_FONT_PATH);
	}

	private void loadAd() {
		AdView adView1 = (AdView) findViewById(R.id.adView1);
		AdRequest request1 = new AdRequest.Builder().build();
		adView1.loadAd(request1);

		// Prepare an Interstitial Ad Listener
		interstitial = new InterstitialAd(ProximitySensorActivity.this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Navigation waits for onAdClosed, so the new screen opens only after the ad is dismissed.
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {

				switch (id) {
				case R.id.imgOpenGallery:
					loadGallery();
					break;
				case R.id.imgHelp:
					loadHelp();
					break;
				case R.id.imgGetMore:
					loadGetMoreActivity();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Both switches default to true, so on first run both toggles are checked and both services
	 * start. When a switch is off, its toggle keeps its layout state and no service starts.
	 */
	private void init() {
		Log.i("ACA",
				"is call on "
						+ Prefrences.getIsAirCallReceiveOn(ProximitySensorActivity.this));
		Log.i("ACA",
				"is media on "
						+ Prefrences.getIsAirMusicChangeOn(ProximitySensorActivity.this));

		// Kept in a field so that the call toggle can later stop the same service it started.
		onIntent = new Intent(ProximitySensorActivity.this,
				ProximitySensorService.class);

		if (Prefrences
				.getIsAirCallReceiveOn(ProximitySensorActivity.this) == true) {
			tbCall.setChecked(true);
			isAirAnswerOn = true;
			startService(onIntent);
		}

		if (Prefrences
				.getIsAirMusicChangeOn(ProximitySensorActivity.this) == true) {
			tbMedia.setChecked(true);
			Intent playMusic = new Intent(ProximitySensorActivity.this,
					ProximitySensorMusicService.class);
			startService(playMusic);
		}

	}

	private void addListener() {
		tbCall.setOnCheckedChangeListener(this);
		tbMedia.setOnCheckedChangeListener(this);
		
		imgHelp.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		imgRateus.setOnClickListener(this);
		imgGetMore.setOnClickListener(this);
		imgOpenGallery.setOnClickListener(this);
		
		findViewById(R.id.tvPrivacy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgOpenGallery:
			id = R.id.imgOpenGallery;
			// Call Ad Mob
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadGallery();
			}
			break;
		case R.id.imgHelp:
			id = R.id.imgHelp;
			// Call Ad Mob
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadHelp();
			}
			break;
		case R.id.imgRateus:
			FeedbackDialog dialog = new FeedbackDialog(ProximitySensorActivity.this);
			dialog.show();
			break;
		case R.id.imgShare:
			// Lets the user pick any app that accepts plain text to share the fixed message.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "Get free air call manage, air media manage and air gallery manage at here : https://play.google.com/store/apps/details?id=com.torlarix.airmediamanage");
			shareIntent.setType("text/plain");
			startActivity(shareIntent);
			break;
		case R.id.imgGetMore:
			id = R.id.imgGetMore;
			// Call Ad Mob
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadGetMoreActivity();
			}
			break;
		case R.id.tvPrivacy:
			// Opens the privacy page in whatever app handles web links.
			Intent intentP = new Intent(Intent.ACTION_VIEW);
			intentP.setData(Uri.parse("https://docs.example/privacy-policy"));
			startActivity(intentP);
			break;
		default:
			break;
		}
	}

	private void loadGetMoreActivity() {
		Intent getMore = new Intent(ProximitySensorActivity.this,
				GetMoreActivity.class);
		startActivity(getMore);
	}

	private void loadHelp() {
		Intent help = new Intent(ProximitySensorActivity.this,
				HelpActivity.class);
		startActivity(help);
	}

	private void loadGallery() {
		Intent openGallery = new Intent(ProximitySensorActivity.this,
				GalleryActivity.class);
		startActivity(openGallery);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isSelected) {
		// Each switch is saved before its service is started or stopped. That way a service that
		// reads the switch, such as ProximitySensorMusicService on each sensor reading, sees the
		// new value.
		switch (buttonView.getId()) {
		case R.id.tgCall:
			Prefrences.setIsAirCallReceiveOn(
					ProximitySensorActivity.this, isSelected);
			if (isSelected) {
				isAirAnswerOn = true;
				Toast toast = Toast.makeText(ProximitySensorActivity.this,
						"Air call answer is activated.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// onIntent was created in init, which runs before this listener is attached.
				startService(onIntent);
			} else {
				isAirAnswerOn = false;
				Prefrences.setIsAirCallReceiveOn(
						ProximitySensorActivity.this, false);
				Toast toast = Toast.makeText(ProximitySensorActivity.this,
						"Air call receive is deactivated.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				stopService(onIntent);
			}
			break;
		case R.id.tgMedia:
			Prefrences.setIsAirMusicChangeOn(ProximitySensorActivity.this,
					isSelected);
			// stopService matches by component, so a fresh intent for the same service class
			// reaches the running instance.
			final Intent playMusic = new Intent(ProximitySensorActivity.this,
					ProximitySensorMusicService.class);
			if (isSelected) {
	
				Toast toast = Toast.makeText(ProximitySensorActivity.this,
						"Air media manage is activated.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				startService(playMusic);
			}else{
				Toast toast = Toast.makeText(ProximitySensorActivity.this,
						"Air media manage is deactivated.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Prefrences.setIsAirMusicChangeOn(
						ProximitySensorActivity.this, false);
				stopService(playMusic);	
			}
			
			break;
		// Other compound buttons are ignored.
		default:
			break;
		}

	}




}
