// Stand-in for the Android support library class android.support.v4.content.FileProvider.
package android.support.v4.content;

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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves files under the roots named in the provider's android.support.FILE_PROVIDER_PATHS
 * meta-data as content://authority/root-name/relative-path. Root kinds read: external-path (a
 * folder under the external storage) and external-files-path (under getExternalFilesDir(null)).
 * The first root, in the xml's order, that holds the file names it.
 */
public class FileProvider extends ContentProvider {

    private static final String META_DATA_PATHS = "android.support.FILE_PROVIDER_PATHS";

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String ruta = file.getCanonicalPath();
            // First matching root in xml order wins; the library picks the matching root with the
            // longest path.
            for (Map.Entry<String, File> raiz : leerRaices(context, authority).entrySet()) {
                String base = raiz.getValue().getCanonicalPath();
                if (ruta.startsWith(base + "/")) {
                    return Uri.parse("content://" + authority + "/" + Uri.encode(raiz.getKey())
                            + "/" + Uri.encode(ruta.substring(base.length() + 1), "/"));
                }
            }
            throw new IllegalArgumentException("Failed to find configured root that contains " + ruta);
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
    }

    /**
     * Root name to folder, from the paths xml of the provider that holds this authority.
     */
    private static Map<String, File> leerRaices(Context context, String authority) throws IOException {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser xml = info.loadXmlMetaData(pm, META_DATA_PATHS);
        Map<String, File> raices = new LinkedHashMap<>();
        try {
            while (xml.next() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                File base = null;
                if (xml.getName().equals("external-path")) {
                    base = Environment.getExternalStorageDirectory();
                } else if (xml.getName().equals("external-files-path")) {
                    base = context.getExternalFilesDir(null);
                }
                if (base != null) {
                    raices.put(xml.getAttributeValue(null, "name"), new File(base, xml.getAttributeValue(null, "path")));
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        } finally {
            xml.close();
        }
        return raices;
    }

    private File archivo(Uri uri) throws FileNotFoundException {
        String ruta = uri.getEncodedPath();
        int barra = ruta.indexOf('/', 1);
        String nombre = Uri.decode(ruta.substring(1, barra));
        try {
            // Joins the decoded parts as given, and an unknown root gives a null parent; the
            // library canonicalizes, throws SecurityException outside the root and
            // IllegalArgumentException for an unknown root.
            return new File(leerRaices(getContext(), uri.getAuthority()).get(nombre), Uri.decode(ruta.substring(barra + 1)));
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    /**
     * Unlike the library's attachInfo, nothing here throws when the provider is exported or lacks
     * grantUriPermissions.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(archivo(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = archivo(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        // Ignores projection and always returns both columns; the library returns only the
        // requested ones.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String ruta = uri.getPath();
        String tipo = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ruta.substring(ruta.lastIndexOf('.') + 1));
        return tipo != null ? tipo : "application/octet-stream";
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
        try {
            return archivo(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }
}
