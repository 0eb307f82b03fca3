package jrockit.ext.epoll;

import java.io.IOException;
import java.nio.ByteBuffer;

@Deprecated
public final class EPoll {

    static {
        // All natives below resolve from this library, so class initialization fails if it cannot
        // load.
        System.loadLibrary("orii");
    }
    
    public static final int EPOLL_CTL_ADD        = 1;
    public static final int EPOLL_CTL_DEL        = 2;
    public static final int EPOLL_CTL_MOD        = 3;
    
    /**
     * Bit flags, combined with | into the events mask passed to epollCtl0.
     */
    public static final int EPOLL_EV_EPOLLIN     =  1;
    public static final int EPOLL_EV_EPOLLPRI    =  1 << 1;
    public static final int EPOLL_EV_EPOLLOUT    =  1 << 2;
    public static final int EPOLL_EV_EPOLLERR    =  1 << 3;
    public static final int EPOLL_EV_EPOLLHUP    =  1 << 4;
    public static final int EPOLL_EV_EPOLLRDBAND =  1 << 7;
    public static final int EPOLL_EV_EPOLLWRNORM =  1 << 8;
    public static final int EPOLL_EV_EPOLLWRBAND =  1 << 9;
    public static final int EPOLL_EV_EPOLLMSG    =  1 << 10;
    public static final int EPOLL_EV_EPOLLONESHOT = 1 << 30;
    /**
     * The int sign bit, so this mask value is negative.
     */
    public static final int EPOLL_EV_EPOLLET     =  1 << 31;
    
    /**
     * Holds the epoll descriptor from epollCreate. If creation throws, no instance exists.
     */
    private int fd = -1;
    
    public EPoll() throws IOException {
        fd = epollCreate();
    }
    
    /**
     * Add a non-oneshot fd watcher for EPOLL_EV_EPOLLIN
     *  
     * @param fd descriptor of watched fd
     * @param id identifier registered with the watcher
     * @throws IOException 
     */
    public void epollAdd(int fd, int id) throws IOException {
        // The outer this.fd is the epoll set; the parameter fd is the watched descriptor.
        EPoll.epollCtl0(this.fd,EPOLL_CTL_ADD,fd,id,EPOLL_EV_EPOLLIN);
    }
    
    /**
     * One-shot fd watcher for EPOLL_EV_EPOLLIN. Watcher has to be re-enabled with a call to epollEnableOneshot
     * 
     * @param fd descriptor of watched fd
     * @param id identifier registered with the watcher
     * @throws IOException 
     */
    public void epollAddOneshot(int fd, int id) throws IOException {
        EPoll.epollCtl0(this.fd,EPOLL_CTL_ADD,fd,id,EPOLL_EV_EPOLLIN | EPOLL_EV_EPOLLONESHOT);
    }
    
    /**
     * Re-enable a one-shot watcher for EPOLL_EV_EPOLLIN.
     * 
     * @param fd descriptor of watched fd
     * @param id identifier registered with the watcher
     * @throws IOException 
     */
    public void epollEnableOneshot(int fd, int id) throws IOException {
        EPoll.epollCtl0(this.fd,EPOLL_CTL_MOD,fd,id,EPOLL_EV_EPOLLIN | EPOLL_EV_EPOLLONESHOT);
    }
    
    public void epollRemove(int fd) throws IOException {
        // Removal sends zero for both id and event mask.
        EPoll.epollCtl0(this.fd,EPOLL_CTL_DEL,fd,0,0);
    }
    
    public int epollWait(EPollEventBuffer eb) throws IOException {
        // A timeout of -1 makes the wait block until an event arrives.
        return epollWait0(fd, eb.buffer, eb.nElems,-1);
    }
    
    public int epollWait(EPollEventBuffer eb, int timeout) throws IOException {
        return epollWait0(fd, eb.buffer, eb.nElems,timeout);
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The descriptor has no explicit close and is released only when this object is finalized.
        epollDestroy(fd);
    }  
    
    /* JNI methods */
    private static native int epollCreate() throws IOException;
    private static native void epollDestroy(int epfd);
    private static native int epollWait0(int epfd, ByteBuffer bb, int maxEvents, int timeout) throws IOException;
    private static native int epollCtl0(int epfd, int ctl,int fd, int id, int events) throws IOException;
    static native void getOffsets(int offsets[]);
}
