/*
 * Writes TEXT to a temporary file through TrimmedOutputStreamWriter in ENCODING, then reads the
 * bytes back with FileNativeIO.readBytes on the stream's descriptor. It then sends the encoded
 * text over a loopback socket pair and waits up to five seconds with EPoll for the accepted side
 * to become readable. With five or more arguments it also prints what FileUtils.findSharedFile
 * finds for ROOT, PREFIX and NAME.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import jrockit.ext.epoll.EPoll;
import jrockit.ext.epoll.EPollEventBuffer;
import jrockit.ext.io.OSInfo;
import jrockit.io.FileNativeIO;
import jrockit.io.FileUtils;
import jrockit.io.TrimmedOutputStreamWriter;

/**
 * Usage: Example TEXT ENCODING [ROOT PREFIX NAME]
 */
@SuppressWarnings("deprecation")
public class Example {

    public static void main(String[] args) throws IOException {
        String text = args[0];
        String encoding = args[1];
        OSInfo osInfo = OSInfo.getOSInfo();

        File file = File.createTempFile("example", ".txt");
        file.deleteOnExit();
        try (TrimmedOutputStreamWriter writer = new TrimmedOutputStreamWriter(new FileOutputStream(file), encoding, 0)) {
            writer.write(text);
            System.out.println("encoding: " + writer.getEncoding());
        } catch (UnsupportedEncodingException e) {
            System.err.println("unsupported encoding: " + e.getMessage());
            System.exit(1);
        }
        System.out.println("bytes in file: " + file.length());

        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = FileNativeIO.readBytes(in.getFD(), bytes, 0, bytes.length);
            // readBytes returns -1 at end of file, so an empty TEXT gives n = -1, which is clamped
            // to 0 and yields an empty string.
            System.out.println("read back: " + new String(bytes, 0, Math.max(n, 0), encoding));
            System.out.println("file descriptor: " + osInfo.getOSFileDescriptor(in));
        }

        try (ServerSocketChannel server = ServerSocketChannel.open()
                .bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
                SocketChannel client = SocketChannel.open(server.getLocalAddress());
                SocketChannel accepted = server.accept()) {
            EPoll epoll = new EPoll();
            EPollEventBuffer events = new EPollEventBuffer(1);
            // The id 1234 given here is what events.getId(0) reports once the write below makes
            // the accepted channel readable.
            epoll.epollAdd((int) osInfo.getOSFileDescriptor(accepted), 1234);
            client.write(ByteBuffer.wrap(text.getBytes(encoding)));
            // The buffer has room for one event, so a ready result prints 1 and a timeout prints
            // 0.
            System.out.println("epollWait: " + epoll.epollWait(events, 5000));
            System.out.println("event id: " + events.getId(0) + ", EPOLLIN: "
                    + ((events.getEvents(0) & EPoll.EPOLL_EV_EPOLLIN) != 0));
            System.out.println("bytes available: " + osInfo.getBytesAvailable(accepted));
        }

        if (args.length >= 5) {
            System.out.println("shared file: " + FileUtils.findSharedFile(args[2], args[3], args[4]));
        }
    }
}
