/*
 * Round-trip tests of TransferProtocol's file record: writeFile serializes a file into a byte
 * buffer, and readFile parses it back and saves it under the App folder that matches the kind
 * number. Records are simply concatenated on the stream, readFile consuming one per call and
 * returning null at a clean end. file() also supplies TransferFlowTest's source files.
 */
package com.torteren.each.one.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.torteren.each.one.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {

    /**
     * Writes deterministic bytes, (i * 31 + name length) truncated to a byte, so files of
     * different names or lengths differ. cacheDir/src is created as needed, and a file of the same
     * name is overwritten.
     */
    static File file(String name, int length) throws IOException {
        File dir = new File(App.getContext().getCacheDir(), "src");
        dir.mkdirs();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (i * 31 + name.length());
        }
        return Files.write(new File(dir, name).toPath(), bytes).toFile();
    }

    /**
     * Serializes one file record of the given kind into memory; progress reports are dropped.
     */
    private static byte[] wire(File file, int kind) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        TransferProtocol.writeFile(new DataOutputStream(buffer), file, kind, percent -> { });
        return buffer.toByteArray();
    }

    @Test
    public void emptyFilesAndSpacedNamesLandInTheFolderOfTheirKind() throws IOException {
        File empty = file("empty photo.jpg", 0);
        File video = file("my holiday video.mp4", 70000);
        File song = file("a song.mp3", 5);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        // Three records back to back, kinds 1, 2 and 3, which checks that each readFile consumes
        // exactly one record.
        all.write(wire(empty, 1));
        all.write(wire(video, 2));
        all.write(wire(song, 3));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(all.toByteArray()));
        App app = App.getContext();
        // Kinds 1, 2 and 3 map to the pictures, movies and download folders, in the order the
        // records were written.
        String[] folders = {app.getPicturesPath(), app.getMoviesPath(), app.getDownloadPath()};
        File[] sent = {empty, video, song};
        for (int i = 0; i < 3; i++) {
            File got = TransferProtocol.readFile(in);
            assertEquals(new File(folders[i], sent[i].getName()), got);
            assertArrayEquals(Files.readAllBytes(sent[i].toPath()), Files.readAllBytes(got.toPath()));
        }
        // A fourth read at the clean end of the stream returns null instead of throwing.
        assertNull(TransferProtocol.readFile(in));
    }

    @Test
    public void aFileCutShortIsNotKept() throws IOException {
        byte[] bytes = wire(file("cut.jpg", 1000), 1);
        try {
            // Keeps only the first 500 bytes of the record, so the stream ends partway through it.
            TransferProtocol.readFile(new DataInputStream(new ByteArrayInputStream(Arrays.copyOf(bytes, 500))));
            fail();
        } catch (EOFException expected) {
            // A read cut short by EOF must not leave a partial cut.jpg behind.
            assertFalse(new File(App.getContext().getPicturesPath(), "cut.jpg").exists());
        }
    }
}
