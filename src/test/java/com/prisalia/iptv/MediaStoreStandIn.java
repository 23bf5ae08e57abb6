/*
 * Keeps an in-memory table of media rows for a test content provider, each tied to an empty file
 * created in its volume's folder at RELATIVE_PATH plus DISPLAY_NAME. insert adds a row and its
 * file, query lists one volume's rows filtered by pending state and optionally by relative path,
 * update flips the pending flag, delete drops the row and its file, and openFile opens the backing
 * file. Rows are matched by the numeric id at the end of the content URI, and every access to the
 * row list goes through a synchronized method.
 */
package com.prisalia.iptv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media library (authority "media") for the host: each volume's files live in that
 * volume's own folder (as StorageManager lists it), under RELATIVE_PATH/DISPLAY_NAME, which
 * Robolectric's FakeMediaProvider does not do. Only what a video library needs: insert, query by
 * relative path (pending rows only when asked), publish (IS_PENDING), delete, open.
 */
public final class MediaStoreStandIn extends ContentProvider {
    /**
     * One library entry: id, volume name, relative path ending in a slash, display name, pending
     * flag and the backing file.
     */
    static final class Row {
        long id; String volume, path, name; boolean pending; File file;
    }

    final List<Row> rows = new ArrayList<>();
    /**
     * Only ever incremented, so an id is never reused after a delete.
     */
    long nextId = 1;

    @Override public boolean onCreate() { return true; }

    /**
     * Compares the URI's volume name with each storage volume's MediaStore volume name; no match
     * gives null, which makes insert return null.
     */
    private File volumeDir(String volume) {
        for (StorageVolume v : getContext().getSystemService(StorageManager.class).getStorageVolumes())
            if (volume.equals(v.getMediaStoreVolumeName())) return v.getDirectory();
        return null;
    }

    /**
     * Linear search by the URI's trailing id; null for an id that was deleted or never inserted.
     */
    private synchronized Row row(Uri uri) {
        long id = ContentUris.parseId(uri);
        for (Row r : rows) if (r.id == id) return r;
        return null;
    }

    @Override public synchronized Uri insert(Uri uri, ContentValues values) {
        String volume = uri.getPathSegments().get(0);
        File dir = volumeDir(volume);
        if (dir == null) return null; // the volume is gone
        Row r = new Row();
        r.id = nextId++;
        r.volume = volume;
        String path = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        // For example "Movies/Rec" is stored as "Movies/Rec/", so a path argument to query must
        // end in a slash to match.
        r.path = path.endsWith("/") ? path : path + "/"; // as the real library stores it
        r.name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        Integer pending = values.getAsInteger(MediaStore.MediaColumns.IS_PENDING);
        // Only an explicit 1 marks the row pending; a missing value or 0 means published.
        r.pending = pending != null && pending == 1;
        r.file = new File(dir, r.path + r.name);
        // Creates the folder chain first; createNewFile then leaves any existing file in place.
        r.file.getParentFile().mkdirs();
        try {
            r.file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        rows.add(r);
        return ContentUris.withAppendedId(uri, r.id);
    }

    @Override public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String volume = uri.getPathSegments().get(0);
        // Pending and published rows are never returned together: the selection text alone picks
        // which set.
        boolean pending = selection != null && selection.contains("is_pending = 1");
        MatrixCursor c = new MatrixCursor(projection);
        for (Row r : rows) {
            // Rows whose file was removed outside the provider are left out.
            if (!r.volume.equals(volume) || r.pending != pending || !r.file.exists()) continue;
            // Only the first selection argument is used, and only as the relative path.
            if (args != null && args.length > 0 && !r.path.equals(args[0])) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String col = projection[i];
                // Only _id, _display_name and _size are filled; any other projected column is
                // null.
                values[i] = col.equals("_id") ? r.id : col.equals("_display_name") ? r.name : col.equals("_size") ? r.file.length() : null;
            }
            c.addRow(values);
        }
        return c;
    }

    @Override public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        Row r = row(uri);
        if (r == null) return 0;
        Integer pending = values.getAsInteger(MediaStore.MediaColumns.IS_PENDING);
        // Only IS_PENDING is read; any existing row reports 1 even when nothing changed.
        if (pending != null) r.pending = pending == 1;
        return 1;
    }

    @Override public synchronized int delete(Uri uri, String selection, String[] args) {
        Row r = row(uri);
        if (r == null) return 0;
        rows.remove(r);
        r.file.delete();
        return 1;
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Row r = row(uri);
        if (r == null) throw new FileNotFoundException(uri.toString());
        // Mode strings such as "r" or "rw" are converted by parseMode.
        return ParcelFileDescriptor.open(r.file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Every URI reports MPEG transport stream video.
     */
    @Override public String getType(Uri uri) { return "video/mp2t"; }
}
