/*
 * Holds app-wide constants, the on/off switches for the call and media features, and two view
 * helpers. The switches are stored in the default SharedPreferences and default to true, so both
 * features count as on until the user turns one off. The main activity's toggles write these
 * switches, and the music service rereads its switch on each sensor reading.
 */
package com.torlarix.airmediamanage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Prefrences {
	public static final String LOG_TAG = "AIRCALLRECEIVE";
	public static final String PACKAGE_NAME = "com.torlarix.airmediamanage";

	public static String PHONE_STATE;

	public static boolean isOffHook = false;
	
	// Call Receive
	public static final String IS_AIR_CALL_RECEIV_ON = "isAirCallReceiveOn";
	// Music Play
	public static final String IS_AIR_MUSIC_CHANGE_ON = "isAirMusicChangeOn";
	public static final String COPRGTB_BOLD_FONT_PATH = "fonts/erasmd.ttf";


	/**
	 * Every getter and setter goes through the app's default preferences file, so they all share
	 * one store.
	 */
	static SharedPreferences getSharedPreferences(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}
	
	/**
	 * commit writes synchronously before it returns, so a read right after it sees the new value.
	 */
	public static void setIsAirCallReceiveOn(Context ctx, boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(IS_AIR_CALL_RECEIV_ON, value);
		editor.commit();
	}

	/**
	 * Returns true when the key has never been written.
	 */
	public static boolean getIsAirCallReceiveOn(Context ctx) {
		return getSharedPreferences(ctx).getBoolean(IS_AIR_CALL_RECEIV_ON, true);
	}
	
	public static void setIsAirMusicChangeOn(Context ctx, boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(IS_AIR_MUSIC_CHANGE_ON, value);
		editor.commit();
	}

	public static boolean getIsAirMusicChangeOn(Context ctx) {
		return getSharedPreferences(ctx).getBoolean(IS_AIR_MUSIC_CHANGE_ON, true);
	}

	/**
	 * Math.round rounds halves up, so 3 dp at density 1.5, which is 4.5 px, gives 5 px.
	 */
	public static int dpToPx(Context mContext, int dp) {
		DisplayMetrics displayMetrics = mContext.getResources()
				.getDisplayMetrics();
		// This scales by the logical density, which is densityDpi over 160. For example, 10 dp at
		// densityDpi 320 gives 20 px.
		return Math.round(dp * displayMetrics.density);
	}
	
	/**
	 * The context must be an Activity, since it is cast to one to reach runOnUiThread. The font is
	 * created from the assets folder on every call. A view that is not a TextView, or is null, is
	 * left unchanged.
	 */
	public static void setFont(final Context context,
			final View v, final String fontPath) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Typeface tf = Typeface.createFromAsset(context.getAssets(),
						fontPath);
				if (v instanceof TextView) {
					TextView text = (TextView) v;
					text.setTypeface(tf);
					text.postInvalidate();
				} else if (v instanceof EditText) {
					EditText text = (EditText) v;
					text.setTypeface(tf);
					text.postInvalidate();
				} else if (v instanceof Button) {
					Button text = (Button) v;
					text.setTypeface(tf);
					text.postInvalidate();
				}
			}
		});
	}

}
