/*
 * Fakes the media store with static state that tests read and change directly. query builds rows
 * from the paths list, insert adds a cache path for a new item, and openFile opens a listed file
 * by id. An item's id is its list index plus one. onCreate clears the list and the no-MIME marker.
 */
package com.belmetec.design.collagemaker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore for the tests: the photo files a test made, newest first; inserts get new files.
 */
public class TestMediaProvider extends ContentProvider {
    static final List<String> paths = new ArrayList<>();
    /**
     * Holds the sort order of the last query so tests can check it; the rows themselves always
     * come in list order.
     */
    static String sortOrder;
    /** A photo that the store lists with no MIME type, and the last cursor it handed out. */
    static String noMimeType;
    static Cursor cursor;

    @Override
    public boolean onCreate() {
        paths.clear();
        noMimeType = null;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        TestMediaProvider.sortOrder = sortOrder;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < paths.size(); i++) {
            // A URI whose last segment is file lists every path. Any other URI must end in an id
            // and matches one row; for example, media/2 gives paths.get(1). parseId throws on a
            // non-numeric segment, and selection and args are ignored.
            if (uri.getLastPathSegment().equals("file") || ContentUris.parseId(uri) == i + 1) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < row.length; c++) {
                    String column = projection[c];
                    // _id is index plus one and _data is the path. mime_type is image/png except
                    // for the noMimeType photo, which gets null. media_type 1 is MediaStore's
                    // image type, and any other column is null.
                    row[c] = column.equals("_id") ? i + 1 : column.equals("_data") ? paths.get(i)
                            : column.equals("mime_type") && !paths.get(i).equals(noMimeType) ? "image/png" : column.equals("media_type") ? 1 : null;
                }
                cursor.addRow(row);
            }
        }
        return TestMediaProvider.cursor = cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Registers a path but creates no file; the caller writes it through openFile. The
        // returned id is the new size, so the first insert into an empty list gives inserted0.jpg
        // with id 1.
        paths.add(new File(getContext().getCacheDir(), "inserted" + paths.size() + ".jpg").getPath());
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            // Mode w parses to create and truncate, so the first write makes the file. A bad id,
            // or a directory in the file's place, surfaces as IllegalStateException.
            return ParcelFileDescriptor.open(new File(paths.get((int) ContentUris.parseId(uri) - 1)),
                    ParcelFileDescriptor.parseMode(mode));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Reports image/png for every URI, even the .jpg files that insert names.
        return "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Changes nothing and reports zero rows affected.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
