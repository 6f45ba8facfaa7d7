/*
 * Turns a content or document URI into a file-system path. Document URIs are dispatched by
 * provider authority and split on the type prefix of their id. Every lookup that needs a database
 * ends in queryDataColumn, which reads the _data column. The result is null when an id cannot be
 * mapped or no row matches.
 */
package cn.pelnevik.www.covermedia.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File path of a storage-access-framework document URI (external storage, downloads, media).
 */
public class DocumentUtil {

    /**
     * DocumentsContract exists only from API 19, so callers must guard older devices.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getDocumentPath(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            // A file URI carries its path directly; any other non-document URI is queried as it
            // is.
            return "file".equals(uri.getScheme()) ? uri.getPath() : queryDataColumn(context, uri, null, null);
        }
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        String[] split = docId.split(":");
        if ("com.android.externalstorage.documents".equals(authority)) {
            // An id of "primary:DCIM/a.jpg" becomes the external storage directory plus
            // "/DCIM/a.jpg"; ids for any other volume give null.
            return "primary".equalsIgnoreCase(split[0]) ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            if (docId.startsWith("raw:")) {
                // A "raw:" id already holds the path after its four-character prefix.
                return docId.substring(4);
            }
            long id;
            try {
                // A non-numeric id gives null instead of throwing.
                id = Long.parseLong(docId);
            } catch (NumberFormatException e) {
                return null;
            }
            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
            return queryDataColumn(context, contentUri, null, null);
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            // An id of "image:42" queries the images table for _id 42. Any type other than image
            // or video falls through to the audio table.
            Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, with null when there are no rows; the finally block
            // closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
