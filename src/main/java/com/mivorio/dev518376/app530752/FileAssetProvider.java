/*
 * A read-only content provider that serves the app's bundled assets, taking the URI path without
 * its leading slash as the asset name. Both open methods return an asset file descriptor from the
 * AssetManager captured in onCreate, and query returns a single metadata row for the same name.
 * Every URI is reported as image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev518376.app530752;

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
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider{


    /**
     * Formats the app's unable_to_open_file string with the URI, through the application
     * singleton.
     */
    private static String buildOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Set in onCreate; every lookup below depends on it.
     */
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For a URI whose path is /cat.jpg, the asset name becomes cat.jpg.
        String filename = uri.getPath().substring(1); // Skip the leading slash
        if(filename == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            return assets.openFd(filename);
        } catch (IOException e) {
            // openFd also fails for assets stored compressed, so those surface here as
            // FileNotFoundException too.
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored; the lookup matches openAssetFile.
        String filename = uri.getPath().substring(1); // Skip the leading slash
        if(filename == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            return assets.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Zero doubles as "size unknown", covering a missing asset, a failed open and an empty
        // asset alike.
        long assetLen = 0;
        String imageName = uri.getPath().substring(1); // Skip the leading slash
        if(imageName != null) {
            try {
                AssetFileDescriptor fd = assets.openFd(imageName);
                if(fd != null) {
                    assetLen = fd.getLength();
                    try {
                        // The descriptor is opened only to read its length and is closed straight
                        // away.
                        fd.close();
                    } catch (IOException e) {
                        // Just ignore it
                    }
                }
            } catch (IOException e) {
                // Just ignore it
            }
        }
        // The projection is ignored; SIZE appears only when a length was found, so a 2048-byte
        // cat.jpg gives the row cat.jpg, 2048, image/jpeg, cat.jpg.
        MatrixCursor cursor = new MatrixCursor(
                assetLen == 0 ?
                        new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} :
                        new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA});
        cursor.addRow(
                assetLen == 0 ?
                        new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
                        new Object[]{uri.getLastPathSegment(), assetLen, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
