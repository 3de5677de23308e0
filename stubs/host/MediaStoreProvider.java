// Stand-in for the phone's media store, a host part that Robolectric lacks. It answers
// content://media/<volume>/images/media with the picture files in the folder <root>/<volume>,
// sorted by name, giving the columns asked for: _data (the file's path) and _display_name.
// Register it with ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, ...).
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {

	private final File root;

	public MediaStoreProvider(File root) {
		this.root = root;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// selection, selectionArgs and sortOrder are ignored here, unlike the phone's media store,
		// which filters and orders by them; every column except _data gets the file name.
		MatrixCursor cursor = new MatrixCursor(projection);
		File[] files = new File(root, uri.getPathSegments().get(0)).listFiles(File::isFile);
		if (files == null) {
			return cursor;
		}
		Arrays.sort(files);
		for (File file : files) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = MediaStore.MediaColumns.DATA.equals(projection[i])
						? file.getAbsolutePath() : file.getName();
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
