package com.Albelio.Backgroundsofthegames;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-side stand-in for the host's MediaStore, registered at authority "media". It keeps rows
 * by their file path (_data) as a device with legacy storage does, which Robolectric's own
 * MediaStore refuses. Never compiled into the app.
 */
public class LegacyMediaStoreProvider extends ContentProvider {

    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Rows whose _data equals the first selection argument, or the row the URI's id names. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection text and sort order are ignored here, unlike the platform
        // MediaStore, which applies them.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        for (int i = 0; i < paths.size(); i++) {
            boolean match = selectionArgs != null
                    ? paths.get(i).equals(selectionArgs[0])
                    : uri.getLastPathSegment().equals(String.valueOf(i + 1));
            if (match) {
                cursor.addRow(new Object[] {i + 1, paths.get(i)});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and returns 0, unlike the platform MediaStore, which deletes the
        // matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
