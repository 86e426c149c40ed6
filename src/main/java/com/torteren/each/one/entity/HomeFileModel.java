/*
 * Describes one listing row and derives its kind and icon from the file extension: setFlagAndIcon
 * reads the name, lowers the extension and sets flag and icon together through kind. Flag 0
 * (folder) is never chosen there, so folders get it through setFlag; the other fields are plain
 * values filled by the caller.
 */
package com.torteren.each.one.entity;

import com.wenjian.chaushu.zser.R;

import java.io.File;
import java.util.Locale;

/**
 * One entry of the file manager's listing. flag: 0 folder, 1 zip, 2 image, 3 video, 4 audio,
 * 5 text, 6 word, 7 excel, 8 ppt, 9 pdf, 10 other.
 */
public class HomeFileModel {

    private String fileName;
    private File file;
    private String folderPath;
    private String time;
    private String count;
    private int flag;
    private int icon;

    //根据后缀设置类型与图标
    public void setFlagAndIcon() {
        // fileName wins over the file's own name; file is read only when fileName is null.
        String name = fileName != null ? fileName : file.getName();
        int index = name.lastIndexOf(".");
        // Takes the text after the last dot in lower case: "Photo.JPG" gives "jpg" and flag 2.
        // Because index must be above 0, a name whose only dot comes first, such as ".nomedia",
        // has no extension, and "notes." gives ""; both land in the default case.
        String ext = index > 0 ? name.substring(index + 1).toLowerCase(Locale.ROOT) : "";
        switch (ext) {
            case "zip": case "rar": case "7z":
                kind(1, R.mipmap.ic_file_zip);
                break;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic":
                kind(2, R.mipmap.ic_file_image);
                break;
            case "mp4": case "3gp": case "avi": case "mkv": case "mov": case "wmv": case "flv": case "rmvb":
                kind(3, R.mipmap.ic_file_video);
                break;
            case "mp3": case "wav": case "aac": case "flac": case "ogg": case "m4a": case "amr": case "wma":
                kind(4, R.mipmap.ic_file_audio);
                break;
            case "txt": case "log": case "json": case "xml": case "csv":
                kind(5, R.mipmap.ic_file_text);
                break;
            case "doc": case "docx":
                kind(6, R.mipmap.ic_file_word);
                break;
            case "xls": case "xlsx":
                kind(7, R.mipmap.ic_file_excel);
                break;
            case "ppt": case "pptx":
                kind(8, R.mipmap.ic_file_ppt);
                break;
            case "pdf":
                kind(9, R.mipmap.ic_file_pdf);
                break;
            // Any unlisted or empty extension becomes flag 10 with the generic icon.
            default:
                kind(10, R.mipmap.ic_file_other);
        }
    }

    /**
     * Sets both fields at once so flag and icon agree after setFlagAndIcon; setFlag and setIcon
     * change one each.
     */
    private void kind(int flag, int icon) {
        this.flag = flag;
        this.icon = icon;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
