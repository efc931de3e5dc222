/*
 * Maps files under external-storage roots to content uris and back. Unlike AndroidX, it accepts
 * only external-path roots and skips AndroidX's checks that the provider is unexported and grants
 * uri permissions.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for AndroidX's FileProvider, which no registry here serves: hands out content uris for
 * files under the roots that its FILE_PROVIDER_PATHS meta-data names, and lets receivers read them.
 */
public class FileProvider extends ContentProvider {
	// A content uri for the file: <root name>/<path below that root>.
	public static Uri getUriForFile(Context context, String authority, File file) {
		String path = canonical(file);
		for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
			String rootPath = root.getValue().getPath();
			// The first matching root wins here, while AndroidX picks the most specific root.
			if (path.startsWith(rootPath + "/"))
				return new Uri.Builder().scheme("content").authority(authority)
						.encodedPath(Uri.encode(root.getKey()) + "/" + Uri.encode(path.substring(rootPath.length() + 1), "/")).build();
		}
		throw new IllegalArgumentException("Failed to find configured root that contains " + path);
	}

	// The named roots, read from the provider's paths resource.
	static Map<String, File> roots(Context context, String authority) {
		Map<String, File> roots = new LinkedHashMap<>();
		ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
		try (XmlResourceParser parser = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS")) {
			for (int type; (type = parser.next()) != XmlResourceParser.END_DOCUMENT; ) {
				if (type != XmlResourceParser.START_TAG || parser.getName().equals("paths"))
					continue;
				// Only external-path roots: the app names no other.
				if (!parser.getName().equals("external-path"))
					throw new IllegalArgumentException("Unknown path element " + parser.getName());
				File base = Environment.getExternalStorageDirectory();
				String sub = parser.getAttributeValue(null, "path");
				roots.put(parser.getAttributeValue(null, "name"), new File(canonical(sub == null ? base : new File(base, sub))));
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
		}
		return roots;
	}

	static String canonical(File file) {
		try {
			return file.getCanonicalPath();
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
		}
	}

	// The file that a uri names, kept inside its root.
	File getFile(Uri uri) throws FileNotFoundException {
		String encoded = uri.getEncodedPath().substring(1);
		int slash = encoded.indexOf('/');
		File root = slash < 0 ? null : roots(getContext(), uri.getAuthority()).get(Uri.decode(encoded.substring(0, slash)));
		if (root == null)
			throw new FileNotFoundException("Unable to find configured root for " + uri);
		File file = new File(canonical(new File(root, Uri.decode(encoded.substring(slash + 1)))));
		if (!file.getPath().startsWith(root.getPath() + "/"))
			throw new SecurityException("Resolved path jumped beyond configured root");
		return file;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file;
		try {
			file = getFile(uri);
		} catch (FileNotFoundException e) {
			return null;
		}
		// Both columns are returned whatever the projection asks for; AndroidX returns only the
		// columns requested.
		MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
		cursor.addRow(new Object[]{file.getName(), file.length()});
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String name = uri.getLastPathSegment();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
		return type != null ? type : "application/octet-stream";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// AndroidX deletes the file and returns 1 or 0; this stub throws.
		throw new UnsupportedOperationException("No external deletes");
	}
}
