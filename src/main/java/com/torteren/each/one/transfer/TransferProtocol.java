/*
 * Both ends of the wire format: writeFile streams one file and reports whole-percent progress,
 * readFile reads one file into the folder folderFor picks by kind, and saveRecord stores a
 * RecordModel for each finished file, sent or received. End of stream exactly at a file boundary
 * is the normal end; anywhere else it is an error.
 */
package com.torteren.each.one.transfer;

import com.torteren.each.one.App;
import com.torteren.each.one.entity.RecordModel;
import com.torteren.each.one.util.FileUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The wire format between two phones: one TCP connection to PORT per transfer; per file its name
 * (writeUTF), kind (int: 1 picture, 2 video, 3 audio), length (long) and that many bytes. The
 * sender closes the connection after the last file.
 */
public class TransferProtocol {

    public static final int PORT = 8988;

    interface Progress {
        void onProgress(int percent);
    }

    /** Writes one file; nothing is written when it cannot be opened. */
    static void writeFile(DataOutputStream out, File file, int kind, Progress progress) throws IOException {
        // Opened before any header byte is written, so a missing file throws without leaving half
        // a header on the stream.
        try (InputStream in = new FileInputStream(file)) {
            long length = file.length();
            out.writeUTF(file.getName());
            out.writeInt(kind);
            out.writeLong(length);
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            // Starts at -1 so the first chunk always reports; later reports happen only when the
            // whole percent changes.
            int shown = -1;
            while (done < length) {
                // Never asks for more than the length still announced, so a file that grows while
                // sending does not overrun its header.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, length - done));
                if (n < 0) {
                    throw new EOFException("file shrank: " + file);
                }
                out.write(buffer, 0, n);
                done += n;
                // For a 200000-byte file the first 65536-byte chunk gives 65536*100/200000 = 32. A
                // 0-byte file skips the loop, so no progress is reported and no division by zero
                // occurs.
                int percent = (int) (done * 100 / length);
                if (percent != shown) {
                    shown = percent;
                    progress.onProgress(percent);
                }
            }
            out.flush();
        }
    }

    /**
     * Reads the next file into the folder of its kind and returns it; null when the sender has
     * closed the connection. A file cut short is deleted; a whole one gets its record.
     */
    static File readFile(DataInputStream in) throws IOException {
        String name;
        try {
            // End of stream here, before any field of a file, means the sender finished.
            name = in.readUTF();
        } catch (EOFException end) {
            return null;
        }
        int kind = in.readInt();
        long length = in.readLong();
        // Only the last path element is used, so a name cannot leave the folder.
        File target = new File(folderFor(kind), new File(name).getName());
        boolean complete = false;
        // A file of the same name in the target folder is overwritten.
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            while (done < length) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, length - done));
                if (n < 0) {
                    throw new EOFException("connection closed inside " + name);
                }
                out.write(buffer, 0, n);
                done += n;
            }
            complete = true;
        } finally {
            if (!complete) {
                target.delete();
            }
        }
        // Reached only after the whole body arrived, since an exception skips it.
        saveRecord(target, kind, false);
        return target;
    }

    /** Pictures, videos and everything else (audio) go to the app's folders of those kinds. */
    static String folderFor(int kind) {
        App app = App.getContext();
        // Kind 1 goes to pictures, 2 to movies, 3 and any other value to the download folder.
        return kind == 1 ? app.getPicturesPath() : kind == 2 ? app.getMoviesPath() : app.getDownloadPath();
    }

    static void saveRecord(File file, int kind, boolean sent) {
        RecordModel record = new RecordModel();
        record.setName(file.getName());
        record.setPath(file.getAbsolutePath());
        record.setSize(FileUtils.formatSize(file.length()));
        record.setType(kind);
        record.setSent(sent);
        record.setTime(System.currentTimeMillis());
        record.save();
    }
}
