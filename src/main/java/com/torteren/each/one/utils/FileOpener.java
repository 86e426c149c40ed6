/*
 * Each public method only fixes a fallback MIME type for its kind of file. open prefers the type
 * MimeTypeMap gives for the extension, wraps the file in a FileProvider content uri, lets the
 * receiving app read it and starts ACTION_VIEW. When no app accepts the intent, a long toast is
 * shown instead of an exception.
 */
package com.torteren.each.one.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a file in another app: ACTION_VIEW with the file's MIME type and a FileProvider uri.
 */
public class FileOpener {

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException when no provider has this
     * authority or the file lies outside its configured paths; open does not catch that exception.
     */
    private static final String AUTHORITY = "com.wenjian.chaushu.zser.fileprovider";

    public static void openImage(Context context, File file) {
        open(context, file, "image/*");
    }

    public static void openVideo(Context context, File file) {
        open(context, file, "video/*");
    }

    public static void openAudio(Context context, File file) {
        open(context, file, "audio/*");
    }

    public static void openText(Context context, File file) {
        open(context, file, "text/plain");
    }

    public static void openWord(Context context, File file) {
        open(context, file, "application/msword");
    }

    public static void openExcel(Context context, File file) {
        open(context, file, "application/vnd.ms-excel");
    }

    public static void openPpt(Context context, File file) {
        open(context, file, "application/vnd.ms-powerpoint");
    }

    public static void openPdf(Context context, File file) {
        open(context, file, "application/pdf");
    }

    public static void openOther(Context context, File file) {
        open(context, file, "*/*");
    }

    //类型取自后缀，未知时用该类文件的通用类型
    private static void open(Context context, File file, String fallbackType) {
        String name = file.getName();
        int index = name.lastIndexOf(".");
        // index > 0 leaves names with no dot, or with only a leading dot, to the fallback:
        // "Report.PDF" gives "pdf" and then "application/pdf", while ".nomedia" keeps the
        // fallback.
        String type = index > 0 ? MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(index + 1).toLowerCase(Locale.ROOT)) : null;
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : fallbackType);
        // Without this grant the receiving app cannot read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用！", Toast.LENGTH_LONG).show();
        }
    }
}
