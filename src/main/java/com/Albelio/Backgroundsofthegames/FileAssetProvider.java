/*
 * Serves files packed in the app's assets as read-only content for other apps. The URI path, minus
 * its first character, is used as the asset path and opened through the AssetManager that onCreate
 * stores. openAssetFile and openTypedAssetFile return the asset's descriptor. query describes the
 * asset in one row of name, optional size, type and data columns. getType always answers
 * image/jpeg, and insert, delete, update and openFile change and open nothing.
 */
package com.Albelio.Backgroundsofthegames;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves bundled asset files through content URIs.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Asset manager of the provider's context, set in onCreate and used by every open and query
     * call.
     */
    private AssetManager assetManager;

    /**
     * Builds the localized text for the FileNotFoundException thrown when an asset can't be
     * opened, with the URI formatted into the string resource.
     */
    private static String errorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever the asset actually holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the platform the provider loaded; the asset manager must be set
        // here because each open and query call reads it.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Strip leading slash from the path
        final String assetPath = uri.getPath().substring(1);

        if (assetPath == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            return assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Strip leading slash from the path
        final String assetPath = uri.getPath().substring(1);

        if (assetPath == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            // Same lookup as openAssetFile; the MIME filter and options are not consulted.
            return assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Strip leading slash from the path
        final String assetPath = uri.getPath().substring(1);

        AssetFileDescriptor afd = null;
        // Stays 0 when the asset can't be opened, which selects the three-column layout below.
        long length = 0;

        if (assetPath != null) {
            try {
                // The descriptor is opened only to read the asset's length and is closed at once.
                afd = assetManager.openFd(assetPath);
                if (afd != null) {
                    length = afd.getLength();
                    afd.close();
                }
            } catch (IOException e) {
            }
        }

        // Assemble a response cursor; the size column is only included when the length is known
        String[] columns = (length == 0) ? new String[] {
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA,
        } : new String[] {
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA,
        };

        MatrixCursor cursor = new MatrixCursor(columns);

        // Name and data both carry the last path segment, so Gallery/a.jpg yields a row of a.jpg,
        // image/jpeg, a.jpg, with the length inserted second when it is known.
        if (length == 0) {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
