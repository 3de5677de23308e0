/*
 * Shows device images in a horizontal strip of thumbnails with one large view of the selected
 * image. Both banner and interstitial ads load on it. Image paths come from GalleryManager on a
 * background thread, and the adapter is attached on the UI thread only once that list is ready.
 * Selecting a thumbnail starts a full-size load through SDImageLoader into mSwitcher while the
 * progress bar shows. Covering and uncovering the proximity sensor moves the selection: a short
 * cover goes forward and a longer one goes back, wrapping at both ends. While the static isLoading
 * flag is true, sensor events and new full-size loads are ignored.
 */
package com.torlarix.airmediamanage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryActivity extends Activity implements SensorEventListener,
		AdapterView.OnItemSelectedListener {
	Gallery gallery;
	ImageView mSwitcher;
	SDImageLoader mImageLoader = new SDImageLoader();
	ArrayList<HashMap<String, String>> imagesPathList = new ArrayList<HashMap<String, String>>();
	ImageLoader imgLoader;
	/**
	 * start and end give the index range [start, end) that ImageLoader decodes.
	 */
	int start = 0;
	int end = 10;
	/**
	 * Set true when a load-more batch starts. While it is true, sensor gestures still read the
	 * selection but no longer move it.
	 */
	boolean isLoadMore = false;
	SensorManager manager;
	Sensor proximitySensor;
	/**
	 * currMill holds the time of the last cover reading, and 0 means no cover since the activity
	 * resumed. newMill and timeDiff hold the uncover time and the gap between the two.
	 */
	long currMill, newMill, timeDiff;
	int selectionPosition = 0;
	/**
	 * Static, so its value is shared by every instance of this activity. onItemSelected sets it
	 * before a full-size load starts.
	 */
	public static boolean isLoading = false;
	ImageAdapter imageAdapter;
	GalleryManager galManager;
	/**
	 * Target thumbnail size in pixels, converted from 100dp.
	 */
	int width;
	private InterstitialAd interstitial;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_layout);
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));

		// Create ad request.
		AdRequest adRequest1 = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener() {
		});

		// Views must be bound first, because init and addListener both use gallery.
		bindComponent();
		init();
		addListener();

	}

	private void init() {

		width = Prefrences.dpToPx(GalleryActivity.this, 100);
		galManager = new GalleryManager(this);
		imageAdapter = new ImageAdapter();
		// The media-store query runs off the UI thread. The adapter is attached only after
		// imagesPathList is replaced, so its getCount sees the full list.
		new Thread(new Runnable() {

			@Override
			public void run() {

				imagesPathList = galManager.getImagesNameList();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						gallery.setAdapter(imageAdapter);

					}
				});

			}
		}).start();

		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		try {
			manager.registerListener(GalleryActivity.this, proximitySensor,
					SensorManager.SENSOR_DELAY_UI);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);

	}

	private void bindComponent() {

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		gallery = (Gallery) findViewById(R.id.gallery);
		mSwitcher = (ImageView) findViewById(R.id.switcher);

	}

	private void addListener() {
		gallery.setOnItemSelectedListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!isLoading) {

			Log.i("ACR", "Sensor value 0 " + event.values[0]);

			// A reading of 0 marks the sensor as covered; the time is saved to measure how long it
			// stayed covered. With no cover since registration, currMill is 0 and the reading is
			// ignored.
			if (event.values[0] == 0) {

				currMill = System.currentTimeMillis();

			}

			else if (currMill != 0) {
				newMill = System.currentTimeMillis();

				timeDiff = newMill - currMill;
				Log.i("ACR", "Diff time " + timeDiff);
				// The gap measures how long the sensor stayed covered. For example, a cover at
				// 1000 ms and an uncover at 1250 ms gives 250, which goes to the next image. An
				// uncover at 1600 ms gives 600, which goes to the previous one. With five images,
				// next from position 4 wraps to 0, and previous from 0 wraps to 4.
				if (timeDiff < 400) {

					Log.i("ACR", "Action Next");
					selectionPosition = gallery.getSelectedItemPosition();
					if (!isLoadMore) {
						Log.i("GalleryView ", "Selection Position "
								+ selectionPosition);
						selectionPosition = selectionPosition + 1;
						if (selectionPosition >= imagesPathList.size()) {
							selectionPosition = 0;
						}
						gallery.setSelection(selectionPosition);
					}

				} else {
					Log.i("ACR", "Action Prev");
					selectionPosition = gallery.getSelectedItemPosition();
					if (!isLoadMore) {

						Log.i("GalleryView ", "Selection Position "
								+ selectionPosition);
						selectionPosition = selectionPosition - 1;
						if (selectionPosition < 0) {
							selectionPosition = (imagesPathList.size() - 1);
						}
						gallery.setSelection(selectionPosition);
					}

				}

			}

		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		int currSelection = gallery.getSelectedItemPosition();
		// Load-more fires when the selection is five items before the gallery's count. For
		// example, a count of 20 and a selection of 15 give start = 20 and end = 35. The
		// interstitial is reloaded at the same time.
		if (gallery.getCount() < imagesPathList.size()) {
			if (currSelection == gallery.getCount() - 5) {
				Log.i("GalleryView ", "Load more" + gallery.getCount()
						+ "  Current Selection " + currSelection);
				start = gallery.getCount();
				end = gallery.getCount() + currSelection;
				isLoadMore = true;
				imgLoader = new ImageLoader();
				imgLoader.execute();

				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		}

		// The full-size load only starts if paths exist and no other load is running. The flag is
		// raised first, so events arriving meanwhile are dropped.
		if (imagesPathList != null && imagesPathList.size() > 0
				&& !isLoading) {
			isLoading = true;
			progressBar.setVisibility(View.VISIBLE);
			mSwitcher.setVisibility(View.GONE);
			mImageLoader.load(imagesPathList.get(position).get("imagePath"),
					mSwitcher, progressBar, 2);
		}

	}

	/**
	 * Decodes each file in [start, end) and scales it to 64×64. It works only when both bounds are
	 * below the list size. Any exception stops the rest of the batch.
	 */
	class ImageLoader extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			try {
				Log.i("GalleryView ", "Path list size "
						+ imagesPathList.size());
				Log.i("GalleryView ", "start " + start + " end " + end);
				if (imagesPathList != null && imagesPathList.size() > 0
						&& start < imagesPathList.size()
						&& end < imagesPathList.size()) {

					for (int i = start; i < end; i++) {
						try (FileInputStream fis = new FileInputStream(imagesPathList.get(i).get("imagePath"))) {
							Bitmap bitmap = BitmapFactory.decodeStream(fis);
							bitmap = ThumbnailUtils.extractThumbnail(bitmap, 64, 64);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagesPathList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A thumbnail is decoded only for a new view. A recycled convertView is returned as it is,
		 * keeping its earlier bitmap and tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ImageView i;
			if (convertView == null) {
				i = new ImageView(GalleryActivity.this);

				try {
					Bitmap bitmap = decodeSampledBitmapFromPath(imagesPathList
							.get(position).get("imagePath"), width, width);
					i.setImageBitmap(bitmap);
					i.setAdjustViewBounds(true);
					i.setLayoutParams(new Gallery.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					i.setTag(position);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} else {
				i = (ImageView) convertView;
			}

			return i;
		}

	}

	/**
	 * Two-pass decode. The first pass reads only the image dimensions, which are used to pick a
	 * power-down factor. The second pass decodes the pixels at that reduced size, so large photos
	 * are never loaded in full.
	 */
	public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);

	}

	/**
	 * The divisor comes from the shorter side. With a 100×100 target, a 4000×3000 image gives
	 * round(3000/100) = 30, and so does a 3000×4000 image. A 120×80 image gives round(0.8) = 1. A
	 * 40×150 image gives round(0.4) = 0, which BitmapFactory treats like 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			if (width > height) {

				inSampleSize = Math.round((float) height / reqHeight);

			} else {
				inSampleSize = Math.round((float) width / reqWidth);

			}

		}

		return inSampleSize;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause so the sensor stops reporting while the
		// activity is hidden. A cover from before the pause does not count.
		currMill = 0;
		try {
			manager.registerListener(this, proximitySensor,
					SensorManager.SENSOR_DELAY_UI);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			manager.unregisterListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
