package jrockit.ext.io;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketImpl;
import java.nio.channels.SocketChannel;
import java.security.AccessController;
import java.security.AllPermission;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

/**
 * The OS specific information about this JVM
 */
@Deprecated
public class OSInfo {

    static {
        System.loadLibrary("orii");
    }

    /**
     * Reflects into private JDK fields. Any missing field aborts construction, so a partial
     * instance never exists.
     */
    private OSInfo() throws ClassNotFoundException, NoSuchFieldException {
        // The fields are private, so this is run inside a
        // PrivilegedExceptionAction
        Field f = Socket.class.getDeclaredField("impl");
        // setAccessible is subject to the security manager, which is why getOSInfo builds this
        // inside doPrivileged.
        f.setAccessible(true);
        this.socketImplFld = f;

        f = SocketImpl.class.getDeclaredField("fd");
        f.setAccessible(true);
        this.socketFdFld = f;

        // Since JDK 13 a Socket's impl delegates to a platform impl, which holds the fd.
        f = Class.forName("java.net.DelegatingSocketImpl").getDeclaredField("delegate");
        f.setAccessible(true);
        this.socketDelegateFld = f;

        this.socketChannelImplClass = Class
                .forName("sun.nio.ch.SocketChannelImpl");
        f = this.socketChannelImplClass.getDeclaredField("fd");
        f.setAccessible(true);
        this.socketChannelImplFdFld = f;

        f = FileDescriptor.class.getDeclaredField("fd");
        f.setAccessible(true);
        this.fdValue = f;

        // Windows has a handle field; where it is missing, or holds -1 as off Windows, fall back to fd.
        try {
            f = FileDescriptor.class.getDeclaredField("handle");
            f.setAccessible(true);
        } catch (NoSuchFieldException ignore) {
            // Without a handle field, fdHandle aliases fdValue, so the stream methods return the
            // plain fd.
            f = this.fdValue;
        }
        this.fdHandle = f;
    }

    /**
     * Guarded by the class lock that getOSInfo holds.
     */
    private static OSInfo theInstance = null;

    /**
     * We should check that we actually have access to the java.io.FileDescriptor
     * class. Unfortunately we can't check if anyone else has changed the state
     * of the access flag.
     * 
     * @return An instance of the OSInfo class, that gives detail information
     *         about the OS fd representation
     */
    public static synchronized OSInfo getOSInfo() {
        SecurityManager m = System.getSecurityManager();
        if (m != null) {
            // This check runs on every call, not just the first, so the cached instance is only
            // returned to fully privileged callers.
            m.checkPermission(new AllPermission());
        }

        if (theInstance == null) {
            try {
                theInstance = AccessController
                        .doPrivileged(new PrivilegedExceptionAction<OSInfo>() {
                            public OSInfo run() throws ClassNotFoundException,
                                    NoSuchFieldException {
                                return new OSInfo();
                            }
                        });
            } catch (PrivilegedActionException ex) {
                // On failure theInstance stays null, so a later call tries again.
                throw new IllegalStateException(ex);
            }
        }
        return theInstance;
    }

    private final Field socketImplFld;

    private final Field socketFdFld;

    private final Field socketDelegateFld;

    private final Field socketChannelImplFdFld;

    private final Field fdValue, fdHandle;

    private final Class<?> socketChannelImplClass;

    private long getFileFDHandle(FileDescriptor fd) {
        try {
            // getLong widens an int field, e.g. an fd of 7 is read as 7L.
            long handle = fdHandle.getLong(fd);
            return handle == -1 ? getFDValue(fd) : handle;
        } catch (IllegalAccessException ex) {
            // -1 marks an unreadable field instead of throwing.
            return -1;
        }
    }

    private long getFDValue(FileDescriptor fd) {
        try {
            return fdValue.getLong(fd);
        } catch (IllegalAccessException ex) {
            return -1;
        }
    }

    /**
     * @return the underlying OS file descriptor on Unixes or file handle on
     *         Windows
     * @throws IOException
     */
    public long getOSFileDescriptor(FileInputStream fis) throws IOException {
        return getFileFDHandle(fis.getFD());
    }

    /**
     * @return the underlying OS file descriptor on Unixes or file handle on
     *         Windows
     * @throws IOException
     */
    public long getOSFileDescriptor(FileOutputStream fos) throws IOException {
        return getFileFDHandle(fos.getFD());
    }

    /**
     * @return the underlying OS file descriptor on Unixes or file handle on
     *         Windows
     * @throws IOException
     */
    public long getOSFileDescriptor(RandomAccessFile raf) throws IOException {
        return getFileFDHandle(raf.getFD());
    }

    /**
     * @return the underlying OS file descriptor
     * @throws IllegalArgumentException
     *             if called with a null pointer
     * @throws IOException
     */
    public long getOSFileDescriptor(Socket socket) throws IOException,
            IllegalArgumentException {
        if (socket == null)
            throw new IllegalArgumentException("null socket");

        Object impl = null;
        try {
            impl = socketImplFld.get(socket);
            if (socketDelegateFld.getDeclaringClass().isInstance(impl))
                impl = socketDelegateFld.get(impl);
        } catch (IllegalAccessException ex) {
            throw new IOException("could not access Socket.impl field");
        }

        // impl is null when the socket implementation has not been created yet.
        if (impl == null)
            throw new IllegalArgumentException("socket not created");

        FileDescriptor fd = null;
        try {
            fd = (FileDescriptor) socketFdFld.get(impl);
        } catch (IllegalAccessException ex) {
            throw new IOException("could not access SocketImpl.fd field");
        }

        if (fd == null)
            throw new IOException("socket closed");

        // Sockets always use the fd field, never the Windows handle.
        return getFDValue(fd);
    }

    /**
     * @return the underlying OS file descriptor
     * @throws IllegalArgumentException
     *             if called with a null pointer argument
     * @throws IOException
     *             if the SocketChannel is not connected
     */
    public long getOSFileDescriptor(SocketChannel socketChannel)
            throws IOException, IllegalArgumentException {
        if (socketChannel == null)
            throw new IllegalArgumentException("null socketChannel");

        if (!socketChannel.isConnected())
            throw new IOException("SocketChannel not connected");

        // Only SocketChannelImpl has the reflected fd field; other provider classes are rejected.
        if (!socketChannelImplClass.isInstance(socketChannel))
            throw new IllegalArgumentException("invalid SocketChannel subclass");

        FileDescriptor fd = null;
        try {
            fd = (FileDescriptor) socketChannelImplFdFld.get(socketChannel);
        } catch (IllegalAccessException ex) {
            throw new IOException("could not access SocketChannelImpl.fd field");
        }

        if (fd == null)
            throw new IOException("socket closed");

        return getFDValue(fd);
    }

    /**
     * @return number of bytes available on socket
     * @throws IOException
     *             upon failure
     */
    public int getBytesAvailable(SocketChannel channel) throws IOException {
        // Exceptions from the descriptor lookup propagate; a native result of -1 becomes an
        // IOException with no message.
        int res = getBytesAvailable0(getOSFileDescriptor(channel));

        if (res == -1)
            throw new IOException();

        return res;
    }

    private native int getBytesAvailable0(long fd) throws IOException;
}
