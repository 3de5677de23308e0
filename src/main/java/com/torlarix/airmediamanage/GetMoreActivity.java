/*
 * Inflates the get_more layout and gives its list view a GetMoreAdapter built on this activity,
 * which supplies the rows.
 */
package com.torlarix.airmediamanage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

/**
 * Lists the maker's other apps; a tap on a row opens that app's store page.
 */
public class GetMoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_more);
		ListView lvGetMore = (ListView) findViewById(R.id.lvGetMore);
		lvGetMore.setAdapter(new GetMoreAdapter(GetMoreActivity.this));
	}

}
