/*
 * Builds a dialog with no title bar and a transparent window. It shows an HTML-formatted feedback
 * message in a custom bold font and has two image buttons. The rate button opens the app's store
 * listing through a market link. The feedback button only closes the dialog.
 */
package com.torlarix.airmediamanage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class FeedbackDialog extends Dialog implements View.OnClickListener {

	public FeedbackDialog(Context context) {
		super(context);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Prefrences.setFont(context, findViewById(R.id.tvDialogHeader), Prefrences.COPRGTB_BOLD_FONT_PATH);
		Prefrences.setFont(context, findViewById(R.id.tvDialogMessage), Prefrences.COPRGTB_BOLD_FONT_PATH);

		TextView tvMsg = (TextView) findViewById(R.id.tvDialogMessage);
		// Html.fromHtml turns the markup in the string resource into styled spans, and SPANNABLE
		// keeps those spans on the text.
		tvMsg.setText(Html.fromHtml(context.getString(R.string.feedback_msg)),
				TextView.BufferType.SPANNABLE);
		findViewById(R.id.imgRateUs).setOnClickListener(this);
		findViewById(R.id.imgFeedback).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgRateUs:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.torlarix.airmediamanage"));
			// The dialog stays open after the store activity is launched; only the feedback button
			// dismisses it.
			getContext().startActivity(intent);
			break;
		case R.id.imgFeedback:
			dismiss();
			break;
		}

	}

}
