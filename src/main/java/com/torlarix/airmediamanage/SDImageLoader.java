/*
 * Its one method, load, starts a new thread for each picture and passes the result back through a
 * main-looper Handler, since views may only be changed on the UI thread.
 */
package com.torlarix.airmediamanage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Decodes a picture file off the UI thread, then shows it in place of the progress bar and clears
 * GalleryActivity.isLoading. A file that can't be decoded ends the load the same way, with no
 * picture.
 */
public class SDImageLoader {

	public void load(final String path, final ImageView imageView,
			final ProgressBar progressBar, final int sampleSize) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize decodes at a fraction of full size: with 2, a 400×300 file comes
				// out 200×150, which keeps memory use down.
				options.inSampleSize = sampleSize;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
						imageView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						GalleryActivity.isLoading = false;
					}
				});
			}
		}).start();
	}

}
