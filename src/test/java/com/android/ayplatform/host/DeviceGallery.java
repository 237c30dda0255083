/*
 * Serves a content provider under the media store authority whose rows are the files handed over
 * with pick, newest first. add registers the provider with the current application and puts the
 * file at the front of the shared static list. uriOf turns a file's place in that list into a row
 * id. query builds one cursor row per listed file, or only the row whose URI was asked for.
 */
package com.android.ayplatform.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store ("media") for the start command: one picture row per file handed over with
 * {@code pick <file>}, newest first, so the app's own gallery pickers list it.
 */
public class DeviceGallery extends ContentProvider {

  private static final List<File> FILES = new ArrayList<>();
  /**
   * The application the provider was last set up in; each test runs a new application, so the
   * first add after that registers the provider again, while FILES carries over.
   */
  private static Object registeredIn;

  static void add(File file) {
    if (registeredIn != RuntimeEnvironment.getApplication()) {
      Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
      registeredIn = RuntimeEnvironment.getApplication();
    }
    // Removing first keeps each file listed once; a file handed over again moves to the front.
    FILES.remove(file);
    FILES.add(0, file);
  }

  /** The picture's row (content://media/external/images/media/<id>), as a gallery app answers a pick. */
  static Uri uriOf(File file) {
    // Ids count from the oldest file: with [B, A] listed, A gets 2 - 1 = 1 and B gets 2 - 0 = 2,
    // so adding files leaves older ids unchanged, while re-adding a file renumbers the list.
    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FILES.size() - FILES.indexOf(file));
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
    // With no projection, each row carries only the file's path.
    String[] columns = projection != null ? projection : new String[] {MediaStore.MediaColumns.DATA};
    MatrixCursor cursor = new MatrixCursor(columns);
    String id = uri.getLastPathSegment();
    for (File f : FILES) {
      // A URI ending in a number asks for one row, so only the file whose uriOf equals it is kept;
      // a collection URI lists every file.
      if (id != null && id.matches("\\d+") && !uriOf(f).equals(uri)) continue;
      Object[] row = new Object[columns.length];
      for (int i = 0; i < columns.length; i++) {
        switch (columns[i]) {
          case MediaStore.MediaColumns.DATA: row[i] = f.getPath(); break;
          case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = f.getName(); break;
          case MediaStore.MediaColumns.MIME_TYPE: row[i] = f.getName().endsWith(".png") ? "image/png" : "image/jpeg"; break;
          case MediaStore.MediaColumns.SIZE: row[i] = f.length(); break;
          case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
          case MediaStore.MediaColumns.BUCKET_ID: row[i] = "1"; break;
          case MediaStore.MediaColumns._ID: row[i] = ContentUris.parseId(uriOf(f)); break;
          // Every other requested column gets the file's modification time in seconds.
          default: row[i] = f.lastModified() / 1000;
        }
      }
      cursor.addRow(row);
    }
    return cursor;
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
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
