package com.beltedor.docmanager.stubs;

import android.content.ContentProviderClient;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's media scanner, as a Robolectric shadow of MediaScannerConnection
 * (Robolectric's own records the paths and never calls back); use it with
 * {@code @Config(shadows = MediaScannerStandIn.class)}. scanFile scans each path into the media
 * store stand-in and calls back with the path and its media store URI, null where the file is
 * missing, as the device does.
 */
@Implements(MediaScannerConnection.class)
public class MediaScannerStandIn {

  @Implementation
  protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
      MediaScannerConnection.OnScanCompletedListener callback) {
    ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("media");
    MediaStoreStandIn store = (MediaStoreStandIn) client.getLocalContentProvider();
    for (String path : paths) {
      Uri uri = store.scan(path);
      if (callback != null) {
        callback.onScanCompleted(path, uri);
      }
    }
    client.close();
  }
}
