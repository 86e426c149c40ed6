/*
 * Queries the MediaStore for picture, video or audio rows, newest modified first, and turns each
 * row into a MediaModel; it also removes media by path. Every load method goes through load, which
 * runs the query on the calling thread, so the callback has run by the time the method returns;
 * query only adds a LIKE filter on the data column. Every delete method goes through delete, which
 * drops the row and then the file.
 */
package com.torteren.each.one.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torteren.each.one.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads and deletes media through the MediaStore. Loads run on the calling thread and hand their
 * result to the callback before returning; each MediaModel has the file name, path, formatted size
 * and type 1 (picture), 2 (video) or 3 (audio).
 */
public class MediaQuery {

    public interface MediaLoadCallback {
        void onLoaded(ArrayList<MediaModel> data);
    }

    public static void loadPhotos(Context ctx, MediaLoadCallback callback) {
        callback.onLoaded(load(ctx, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, null, null));
    }

    public static void loadVideos(Context ctx, MediaLoadCallback callback) {
        callback.onLoaded(load(ctx, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, null, null));
    }

    public static void loadAudios(Context ctx, MediaLoadCallback callback) {
        callback.onLoaded(load(ctx, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3, null, null));
    }

    /** The pictures (images true) or videos under the folder, subfolders included. */
    public static void query(Context ctx, String folder, boolean images, MediaLoadCallback callback) {
        Uri uri = images ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The trailing "/%" matches anything below the folder, so for "/sdcard/DCIM" it takes
        // "/sdcard/DCIM/a.jpg" and "/sdcard/DCIM/x/b.jpg" but not "/sdcard/DCIM2/c.jpg".
        String like = new File(folder).getAbsolutePath() + "/%";
        callback.onLoaded(load(ctx, uri, images ? 1 : 2, MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{like}));
    }

    private static ArrayList<MediaModel> load(Context ctx, Uri uri, int type, String selection, String[] args) {
        ArrayList<MediaModel> list = new ArrayList<>();
        // The column order fixes the indexes read below: 0 is the path and 1 the size in bytes.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};
        // ContentResolver.query can return null; try-with-resources does not call close on a null
        // resource, and the loop below then ends at once with an empty list.
        try (Cursor c = ctx.getContentResolver().query(uri, projection, selection, args,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                // Rows with no path are skipped rather than turned into models.
                if (path == null) {
                    continue;
                }
                list.add(new MediaModel(new File(path).getName(), path, FileUtils.formatSize(c.getLong(1)), null, type));
            }
        }
        return list;
    }

    public static void deletePhoto(Context ctx, String path) {
        delete(ctx, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static void deleteVideo(Context ctx, String path) {
        delete(ctx, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static void deleteAudio(Context ctx, String path) {
        delete(ctx, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
    }

    /** Any kind of media: goes through the MediaStore's files table. */
    public static void deleteMedia(Context ctx, String path) {
        delete(ctx, MediaStore.Files.getContentUri("external"), path);
    }

    /** Removes the MediaStore row of the path and the file itself. */
    private static void delete(Context ctx, Uri uri, String path) {
        // Neither step's result is returned, and the file is removed even when no row matched the
        // path.
        ctx.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
        new File(path).delete();
    }
}
