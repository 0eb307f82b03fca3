/*
 * Checks EPoll and EPollEventBuffer on a connected loopback socket pair. A watcher on the accepted
 * channel reports nothing before the client writes, reports its id with EPOLLIN afterwards, and
 * goes quiet after removal. A one-shot watcher fires once, then again only after
 * epollEnableOneshot. Control calls on invalid descriptors throw IOException.
 */
package jrockit.ext.epoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import jrockit.ext.io.OSInfo;
import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class EPollTest {

    @Test
    void watchersFireWithTheirIdsAfterThePeerWrites() throws IOException {
        try (ServerSocketChannel server = ServerSocketChannel.open()
                .bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
                SocketChannel client = SocketChannel.open(server.getLocalAddress());
                SocketChannel accepted = server.accept()) {
            int fd = (int) OSInfo.getOSInfo().getOSFileDescriptor(accepted);
            EPoll epoll = new EPoll();
            EPollEventBuffer events = new EPollEventBuffer(4);
            epoll.epollAdd(fd, 42);
            // A zero timeout returns at once, and nothing has been written yet, so no event is
            // ready.
            assertEquals(0, epoll.epollWait(events, 0));

            client.write(ByteBuffer.wrap(new byte[] { 1, 2, 3 }));
            assertEquals(1, epoll.epollWait(events, 5000));
            assertEquals(42, events.getId(0));
            assertTrue((events.getEvents(0) & EPoll.EPOLL_EV_EPOLLIN) != 0);

            // The three bytes are still unread, so the immediate zero after removal shows that
            // removal alone silences the descriptor.
            epoll.epollRemove(fd);
            assertEquals(0, epoll.epollWait(events, 0));

            // The bytes sent are still unread, so a one-shot watcher fires once until re-enabled.
            epoll.epollAddOneshot(fd, 7);
            // The one-argument wait has no timeout here, and it returns because the unread bytes
            // keep the socket readable.
            assertEquals(1, epoll.epollWait(events));
            assertEquals(7, events.getId(0));
            assertEquals(0, epoll.epollWait(events, 0));

            // Re-enabling also replaces the id, and a negative id comes back unchanged.
            epoll.epollEnableOneshot(fd, -9);
            assertEquals(1, epoll.epollWait(events, 5000));
            assertEquals(-9, events.getId(0));
        }
    }

    @Test
    void controlOnABadDescriptorThrows() throws IOException {
        EPoll epoll = new EPoll();
        assertThrows(IOException.class, () -> epoll.epollAdd(-1, 1));
        // Integer.MAX_VALUE is outside any descriptor this process has open, so removal fails just
        // as adding -1 does.
        assertThrows(IOException.class, () -> epoll.epollRemove(Integer.MAX_VALUE));
    }
}
