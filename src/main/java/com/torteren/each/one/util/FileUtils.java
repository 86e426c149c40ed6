/*
 * Static helpers over java.io.File: sizes are summed recursively and formatted in 1024 steps,
 * deletes and renames report success as a boolean or null instead of throwing, and shareFile wraps
 * a file in a content URI from the app's FileProvider and opens the system chooser.
 */
package com.torteren.each.one.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers: sizes, create, delete, rename and share.
 */
public class FileUtils {

    /**
     * Must equal the authority of the FileProvider declared in the manifest, or getUriForFile
     * fails.
     */
    private static final String AUTHORITY = "com.wenjian.chaushu.zser.fileprovider";

    /** True when the directory exists afterwards (made now or before). */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // Short-circuits: an existing directory returns true without calling mkdirs.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getFolderSize(File folder) {
        return formatSize(sizeOf(folder));
    }

    public static String getFileSize(File file) {
        return formatSize(file.length());
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        // listFiles returns null when the folder cannot be read; it then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /** Bytes below 1 KB as "512 B"; larger sizes in KB, MB or GB (1024 steps) with one decimal. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Stops at TB, so 2048 TB shows as "2048.0 TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // 1536 gives "1.5 KB"; 1048576 gives 1024.0 KB, which the loop turns into "1.0 MB".
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** Deletes a plain file; false when it is missing, a folder, or could not be removed. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes a folder with everything in it; false when it is not a folder or something stays. */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() && deleteTree(dir);
    }

    /**
     * Children are deleted before their folder, since only an empty folder can be deleted. The
     * first failure stops the walk and returns false, and what was already removed stays gone.
     */
    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteTree(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /** The renamed file, or null when the source is missing, the target exists or renaming fails. */
    public static File renameFile(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        // Refuses to overwrite: an existing target returns null before renameTo.
        if (!source.exists() || target.exists()) {
            return null;
        }
        return source.renameTo(target) ? target : null;
    }

    public static void shareFile(Context context, String path) {
        File file = new File(path);
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(type != null ? type : "*/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, "分享文件");
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to start into, so the chooser needs a
            // new one.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** A timestamp name such as 20240131235959. */
    public static String generateFileName() {
        // Local time to the second, so two calls within one second return the same name.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
