/*
 * Checks OSInfo against Linux /proc. Each descriptor that OSInfo returns for a file stream, a
 * RandomAccessFile or a socket must be a live descriptor of this process that names the same file
 * or a socket. The byte count it reports on a socket channel must match what the peer sent. Null
 * or unconnected sockets must be rejected.
 */
package jrockit.ext.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

@SuppressWarnings("deprecation")
class OSInfoTest {

    /**
     * Reads the /proc/self/fd link for a descriptor. A file's link is its resolved path, and a
     * socket's link begins with "socket:".
     */
    private static String target(long fd) throws IOException {
        return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + fd)).toString();
    }

    @Test
    void streamsAndSocketsGiveTheirOSDescriptors(@TempDir Path dir) throws IOException {
        OSInfo info = OSInfo.getOSInfo();
        File file = dir.resolve("data").toFile();
        // The canonical path is used because the link holds the fully resolved path, which may
        // differ from the temporary directory's given path.
        String path = file.getCanonicalPath();
        try (FileOutputStream out = new FileOutputStream(file);
                FileInputStream in = new FileInputStream(file);
                RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            assertEquals(path, target(info.getOSFileDescriptor(out)));
            assertEquals(path, target(info.getOSFileDescriptor(in)));
            assertEquals(path, target(info.getOSFileDescriptor(raf)));
        }
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
            assertTrue(target(info.getOSFileDescriptor(socket)).startsWith("socket:"));
        }
    }

    @Test
    void bytesAvailableOnASocketChannel() throws Exception {
        try (ServerSocketChannel server = ServerSocketChannel.open()
                .bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
                SocketChannel client = SocketChannel.open(server.getLocalAddress());
                SocketChannel accepted = server.accept()) {
            OSInfo info = OSInfo.getOSInfo();
            assertTrue(target(info.getOSFileDescriptor(accepted)).startsWith("socket:"));
            client.write(ByteBuffer.wrap(new byte[5]));
            // The five bytes may not have reached the receive side yet, so the test polls every 10
            // ms for up to 5000 ms before the final check.
            long deadline = System.currentTimeMillis() + 5000;
            while (info.getBytesAvailable(accepted) < 5 && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            assertEquals(5, info.getBytesAvailable(accepted));
        }
    }

    @Test
    void nullOrUnconnectedSocketsAreRejected() throws IOException {
        OSInfo info = OSInfo.getOSInfo();
        // The cast selects the Socket overload, and for null that overload throws
        // IllegalArgumentException, not IOException.
        assertThrows(IllegalArgumentException.class, () -> info.getOSFileDescriptor((Socket) null));
        try (SocketChannel unconnected = SocketChannel.open()) {
            // An unconnected channel yields IOException from both calls, not a descriptor or a
            // count.
            assertThrows(IOException.class, () -> info.getOSFileDescriptor(unconnected));
            assertThrows(IOException.class, () -> info.getBytesAvailable(unconnected));
        }
    }
}
