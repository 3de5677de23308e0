/*
 * Tests GalleryActivity against a media store backed by a temporary folder that holds three blank
 * PNGs on an internal and an external volume. Each test builds the screen, then waits until the
 * adapter is set and no picture is loading, because pictures are decoded on a worker thread. Every
 * sensor reading is followed by a main-looper drain and a wait for loading to end, so the asserts
 * see the settled selection.
 */
package com.torlarix.airmediamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSensor;

import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.SENSOR_SERVICE);
	Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
	ActivityController<GalleryActivity> screen;
	GalleryActivity gallery;

	@Before
	public void setUp() throws Exception {
		// isLoading is static and outlives each test, so it is reset before the screen starts.
		GalleryActivity.isLoading = false;
		shadowOf(sensorManager).addSensor(proximity);
		// b is written before a, so the order asserted later comes from sorting by name, not from
		// the order of creation.
		picture("internal/b.png");
		picture("internal/a.png");
		picture("external/c.png");
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
				new MediaStoreProvider(folder.getRoot()));
		screen = Robolectric.buildActivity(GalleryActivity.class).setup();
		gallery = screen.get();
		waitFor(() -> gallery.gallery.getAdapter() != null);
		waitFor(() -> !GalleryActivity.isLoading);
	}

	String picture(String name) throws Exception {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getAbsolutePath();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times at 10 ms, about two seconds, and drains the main looper each round
		// so posted UI work runs; on timeout the final assert fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	void send(float value) throws Exception {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(proximity).setValues(new float[] { value }).setTimestamp(1).build());
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !GalleryActivity.isLoading);
	}

	void cover(long millis) throws Exception {
		send(0f);
		Thread.sleep(millis);
		send(5f);
	}

	@Test
	public void listsInternalThenExternalPicturesAndShowsSelected() {
		assertEquals(3, gallery.imagesPathList.size());
		assertEquals("a.png", gallery.imagesPathList.get(0).get("imageDisplayName"));
		assertEquals(new File(folder.getRoot(), "internal/b.png").getAbsolutePath(),
				gallery.imagesPathList.get(1).get("imagePath"));
		assertEquals("c.png", gallery.imagesPathList.get(2).get("imageDisplayName"));
		assertNotNull(gallery.mSwitcher.getDrawable());
		assertEquals(View.VISIBLE, gallery.mSwitcher.getVisibility());
		assertEquals(View.GONE, gallery.progressBar.getVisibility());
	}

	@Test
	public void quickWaveShowsNextAndLongCoverPreviousWrapping() throws Exception {
		// An uncover with no cover before it must leave the first picture selected.
		send(5f);
		assertEquals(0, gallery.gallery.getSelectedItemPosition());
		cover(0);
		assertEquals(1, gallery.gallery.getSelectedItemPosition());
		// From 1, two quick waves go to 2 and then wrap to 0 among the three pictures.
		cover(0);
		cover(0);
		assertEquals(0, gallery.gallery.getSelectedItemPosition());
		// A 500 ms cover steps back, wrapping from 0 to 2, and the next one goes from 2 to 1.
		cover(500);
		assertEquals(2, gallery.gallery.getSelectedItemPosition());
		cover(500);
		assertEquals(1, gallery.gallery.getSelectedItemPosition());
		send(0f);
		Thread.sleep(500);
		// A cover that spans pause and resume must not count, so the uncover after resume leaves
		// picture 1 selected.
		screen.pause().resume();
		send(5f);
		assertEquals(1, gallery.gallery.getSelectedItemPosition());
	}

	@Test
	public void sampleSizeScalesByTheSmallerSide() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 400;
		options.outHeight = 300;
		// The expected values divide the smaller side by the request: 300/100 = 3, then with width
		// 200, 200/100 = 2, and a request larger than the picture gives 1.
		assertEquals(3, GalleryActivity.calculateInSampleSize(options, 100, 100));
		options.outWidth = 200;
		assertEquals(2, GalleryActivity.calculateInSampleSize(options, 100, 100));
		assertEquals(1, GalleryActivity.calculateInSampleSize(options, 400, 400));
	}
}
