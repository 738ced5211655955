package com.valvivik.hjcfk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.valvivik.hjcfk.base.BaseApp;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Without external storage the camera cannot write to a file of ours, so it is handed CONTENT_URI:
 * opening it opens the temporary photo file (BaseApp.getImageFilePath()) in the app's internal
 * files directory, the same file the screen reads back afterwards.
 */
public class InternalStorageContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.valvivik.hjcfk.internalstorage";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The uri and its path are ignored: every uri opens the same temp photo file. The mode string,
     * e.g. "rw", decides read or write access.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getFilesDir(), BaseApp.getImageFilePath());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Always JPEG, matching the single file this provider serves.
        return "image/jpeg";
    }

    /**
     * Only openFile is supported. Query, insert, delete and update do nothing and return null or
     * 0.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
