/*
 * Builds one list of image file paths and display names from the media store. Internal-storage
 * rows come first, then external-storage rows, each as a map with "imagePath" and
 * "imageDisplayName" keys. The list is a field that is only appended to, so a second call on the
 * same instance returns the same list with every row added again.
 */
package com.torlarix.airmediamanage;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryManager {
	Activity activity;
	private ArrayList<HashMap<String, String>> galleryList = new ArrayList<HashMap<String, String>>();

	/**
	 * Leaves activity null; getImagesNameList needs an instance made with the Activity
	 * constructor.
	 */
	public GalleryManager() {
	}

	public GalleryManager(Activity activity) {
		this.activity = activity;
	}

	public ArrayList<HashMap<String, String>> getImagesNameList() {

		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.ImageColumns.DISPLAY_NAME };

		// Null selection and sort order return every image row in the provider's default order.
		Cursor cursor = activity.getContentResolver().query(
				 MediaStore.Images.Media.INTERNAL_CONTENT_URI,
				projection, null, null, null);
		Log.i("PROXIMITY", "Total" + cursor.getCount());
		// Column 0 is the file path and column 1 the display name, matching the projection;
		// GalleryActivity reads the "imagePath" key.
		while (cursor.moveToNext()) {

			HashMap<String, String> imageFull = new HashMap<String, String>();
			imageFull.put("imagePath", cursor.getString(0));
			imageFull.put("imageDisplayName", cursor.getString(1));
			galleryList.add(imageFull);

		}
		cursor.close();

		// External rows are appended after internal ones, so the list order is internal first,
		// then external.
		Cursor cursor1 = activity.getContentResolver().query(
				 MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection,null, null, null);
		
		Log.i("PROXIMITY", "Total2" + cursor1.getCount());

		while (cursor1.moveToNext()) {

			HashMap<String, String> imageFull = new HashMap<String, String>();
			imageFull.put("imagePath", cursor1.getString(0));
			imageFull.put("imageDisplayName", cursor1.getString(1));
			galleryList.add(imageFull);

		}
		cursor1.close();
		
		

		return galleryList;

	}
}
