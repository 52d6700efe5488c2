/*
 * Stand-in for the device's identifier provider at content://com.vivo.vms.IdProvider: answers each
 * id type with an id that it makes once and keeps, and keeps the statistics rows inserted into it.
 */
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IdProvider extends ContentProvider {
    public final List<ContentValues> statistics = new ArrayList<>();
    private final Map<String, String> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
        cursor.addRow(new Object[] {ids.computeIfAbsent(uri.getLastPathSegment(), type -> UUID.randomUUID().toString())});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        statistics.add(values);
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
