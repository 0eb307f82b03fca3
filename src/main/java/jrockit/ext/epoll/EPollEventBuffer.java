package jrockit.ext.epoll;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Holds the struct epoll_event array that EPoll.epollWait fills in.
 */
@Deprecated
public final class EPollEventBuffer {

    /**
     * Size of struct epoll_event and offsets of its events and data fields, from the native side.
     */
    private static final int[] OFFSETS = new int[3];

    static {
        // OFFSETS must be filled before any constructor runs, because every size and offset below
        // comes from it.
        EPoll.getOffsets(OFFSETS);
    }

    final ByteBuffer buffer;

    final int nElems;

    public EPollEventBuffer(int nElems) {
        this.nElems = nElems;
        // Native byte order is needed because the native side writes the structs that getInt reads
        // back.
        this.buffer = ByteBuffer.allocateDirect(nElems * OFFSETS[0]).order(ByteOrder.nativeOrder());
    }

    /**
     * @return the events mask of the event at index
     */
    public int getEvents(int index) {
        // Entry i starts at i * OFFSETS[0]; for example, entry 2 starts two struct sizes in.
        return buffer.getInt(index * OFFSETS[0] + OFFSETS[1]);
    }

    /**
     * @return the id registered with the watcher of the event at index
     */
    public int getId(int index) {
        return buffer.getInt(index * OFFSETS[0] + OFFSETS[2]);
    }
}
