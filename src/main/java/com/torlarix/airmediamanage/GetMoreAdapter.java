/*
 * Fills a list with other apps, each shown as an icon and a name. Tapping a row opens that app's
 * store page through a market link, falling back to the store's web address when no app handles
 * the market scheme. The three static arrays are parallel: index i in values, valuesPackage and
 * icons describes the same app. They must keep the same length and order, because getView indexes
 * all three by position.
 */
package com.torlarix.airmediamanage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class GetMoreAdapter extends ArrayAdapter<String> {
	
	static String[] values = new String[] { "Flash Alert on Call", "Shoot my phone",
		"Torch", "Police Lights and Siren", "Caller name talker"  };
	
	static String[] valuesPackage = new String[] { "com.torlarix.flashblinkalert", "com.torlarix.shootmyphone",
		"com.torlarix.torchlight", "com.torlarix.lights.policelight", "com.torlarix.callernametalker" };
	
	static Integer[] icons = {R.drawable.flashaaertoncall, R.drawable.shootmyphone,
		R.drawable.torch, R.drawable.policelightandsiren, R.drawable.callnameannouncer};
	
	private final Context context;
	
	
	public GetMoreAdapter(Context context) {
		// Passing values makes the row count equal to its length, which bounds the positions used
		// to index icons and valuesPackage.
		super(context, R.layout.row, values);
		this.context = context;
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.row, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.tvAppName);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imgAppIcon);
		
		imageView.setImageResource(icons[position]);
		textView.setText(values[position]);
		
		
		Prefrences.setFont(context, textView, Prefrences.COPRGTB_BOLD_FONT_PATH);
		
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is final so the click listener looks up the package of the row it was
				// built for.
				String appName = valuesPackage[position];
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
				} catch (ActivityNotFoundException anfe) {
					// Reached when no installed app handles the market scheme; the same package is
					// then opened as a web page.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
				}
				
			}
		});

		
		return rowView;
	}

}
