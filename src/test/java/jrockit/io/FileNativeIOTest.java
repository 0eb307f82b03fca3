/*
 * Exercises FileNativeIO directly on FileDescriptors. Bytes written in two slices, the second
 * using the five-argument form with true, must read back into a larger array at an offset, and the
 * next read must return -1 at end of file. Writing with that flag to /dev/null must not fail.
 * Closed descriptors, bad bounds and null arrays must throw.
 */
package jrockit.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileNativeIOTest {

    @Test
    void bytesWrittenAreReadBackUntilEndOfFile(@TempDir Path dir) throws IOException {
        byte[] data = "native bytes".getBytes(StandardCharsets.US_ASCII);
        try (FileOutputStream out = new FileOutputStream(dir.resolve("f").toFile())) {
            FileNativeIO.writeBytes(out.getFD(), data, 0, 6);
            FileNativeIO.writeBytes(out.getFD(), data, 6, data.length - 6, true);
        }
        // The array is two bytes longer so the read can start at offset 2, and the copyOfRange
        // below skips those two leading bytes.
        byte[] read = new byte[data.length + 2];
        try (FileInputStream in = new FileInputStream(dir.resolve("f").toFile())) {
            assertEquals(data.length, FileNativeIO.readBytes(in.getFD(), read, 2, data.length));
            assertEquals(-1, FileNativeIO.readBytes(in.getFD(), read, 0, 1));
        }
        assertArrayEquals(data, java.util.Arrays.copyOfRange(read, 2, read.length));
    }

    @Test
    void flushToADescriptorThatCannotBeSyncedIsNoError() throws IOException {
        try (FileOutputStream out = new FileOutputStream("/dev/null")) {
            FileNativeIO.writeBytes(out.getFD(), new byte[3], 0, 3, true);
        }
    }

    @Test
    void closedDescriptorAndBadBoundsThrow() throws IOException {
        // The descriptor is taken before close, so afterwards it refers to a closed descriptor and
        // native reads and writes on it fail.
        FileInputStream in = new FileInputStream("/dev/zero");
        FileDescriptor fd = in.getFD();
        in.close();
        assertThrows(IOException.class, () -> FileNativeIO.readBytes(fd, new byte[4], 0, 4));
        assertThrows(IOException.class, () -> FileNativeIO.writeBytes(fd, new byte[4], 0, 4));
        // Offset 5 past a 4-byte array is out of bounds even for zero length, and it throws this
        // rather than IOException, so bounds are checked first.
        assertThrows(IndexOutOfBoundsException.class, () -> FileNativeIO.readBytes(fd, new byte[4], 5, 0));
        assertThrows(IndexOutOfBoundsException.class,
                () -> FileNativeIO.writeBytes(fd, new byte[4], 1, Integer.MAX_VALUE));
        // A null array throws even when the length is zero.
        assertThrows(NullPointerException.class, () -> FileNativeIO.readBytes(fd, null, 0, 0));
    }
}
