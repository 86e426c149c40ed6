/*
 * zip walks each given file or folder through add, which recurses into folders and names every
 * entry by its path from the item's own name; copy streams the bytes through an 8 KiB buffer.
 * unzip writes each entry under the target folder after checking where its canonical path lands.
 * Both report success as a boolean and swallow the IOException.
 */
package com.torteren.each.one.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Packs files and folders into a zip archive and unpacks one into a folder.
 */
public class ZipUtils {

    //压缩：每个文件或文件夹以其名称为根，文件夹连同内容（相对路径）
    public static boolean zip(List<File> files, File target) {
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)))) {
            for (File file : files) {
                // Null items are skipped; two items with the same name make ZipOutputStream throw
                // a duplicate-entry ZipException, which fails the whole archive.
                if (file != null) {
                    add(out, file, file.getName());
                }
            }
            return true;
        } catch (IOException e) {
            // try-with-resources has already closed the stream when the catch runs, so the partial
            // archive can be deleted.
            target.delete();
            return false;
        }
    }

    private static void add(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            // Folders get their own entry ending in "/", so empty folders survive: folder "docs"
            // holding "a.txt" gives "docs/" and then "docs/a.txt".
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, entryName + "/" + child.getName());
                }
            }
        } else {
            out.putNextEntry(new ZipEntry(entryName));
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                copy(in, out);
            }
            out.closeEntry();
        }
    }

    //解压到folder；条目路径跳出该文件夹时失败
    public static boolean unzip(File zipFile, String folder) {
        File dir = new File(folder);
        try (ZipFile zip = new ZipFile(zipFile)) {
            // The trailing separator keeps a sibling such as "/data/outer" from passing as a
            // prefix of "/data/out".
            String root = dir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!(out.getCanonicalPath() + File.separator).startsWith(root)) {
                    // An entry such as "../x" escapes the folder and fails the whole call; entries
                    // written before it stay on disk.
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    copy(in, os);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
