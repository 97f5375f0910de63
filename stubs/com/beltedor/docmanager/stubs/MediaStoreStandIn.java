package com.beltedor.docmanager.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the device's media store (MediaStore.Files, authority "media"), which Robolectric
 * has none of; register it with Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 * Its rows are computed from the real files under the device's external storage: _id, _data (the
 * path), date_modified and date_added (seconds) and _size. A file gets its _id and date_added when
 * the store first sees it. A delete by "_data=?" removes that path's row until the media scanner
 * stand-in scans the path again.
 */
public class MediaStoreStandIn extends ContentProvider {
  private static final String[] COLUMNS = {"_id", "_data", "date_modified", "date_added", "_size"};

  private final Map<String, Long> ids = new HashMap<>();
  private final Map<String, Long> added = new HashMap<>();
  private final Set<String> removed = new HashSet<>();

  @Override
  public boolean onCreate() {
    return true;
  }

  /** Every row, or with the selection "_data=?" the row of that path. */
  @Override
  public synchronized Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    String[] columns = projection != null ? projection : COLUMNS;
    MatrixCursor cursor = new MatrixCursor(columns);
    for (File file : files(Environment.getExternalStorageDirectory(), new ArrayList<>())) {
      String path = file.getPath();
      if (removed.contains(path) || (selection != null && !path.equals(selectionArgs[0]))) {
        continue;
      }
      Object[] row = new Object[columns.length];
      for (int i = 0; i < columns.length; i++) {
        row[i] = value(columns[i], file);
      }
      cursor.addRow(row);
    }
    return cursor;
  }

  /** Removes the row of the path given with "_data=?"; the file itself stays. */
  @Override
  public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
    String path = selectionArgs[0];
    boolean hadRow = new File(path).isFile() && !removed.contains(path);
    removed.add(path);
    return hadRow ? 1 : 0;
  }

  /** Scans a path in again: the URI of its row, or null where no file is there. */
  public synchronized Uri scan(String path) {
    removed.remove(path);
    File file = new File(path);
    if (!file.isFile()) {
      return null;
    }
    return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), (Long) value("_id", file));
  }

  private Object value(String column, File file) {
    String path = file.getPath();
    switch (column) {
      case "_id":
        return ids.computeIfAbsent(path, p -> ids.size() + 1L);
      case "_data":
        return path;
      case "date_modified":
        return file.lastModified() / 1000;
      case "date_added":
        return added.computeIfAbsent(path, p -> System.currentTimeMillis() / 1000);
      case "_size":
        return file.length();
      default:
        return null;
    }
  }

  private static List<File> files(File dir, List<File> found) {
    File[] children = dir.listFiles();
    if (children != null) {
      for (File child : children) {
        if (child.isDirectory()) {
          files(child, found);
        } else {
          found.add(child);
        }
      }
    }
    return found;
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
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
