/*
 * Reads and writes a range of a byte array through native calls on a FileDescriptor. Each public
 * method checks the range with the inherited checkBounds and returns without a native call when
 * length is 0. Otherwise it pins the array with Threads.pinObject for the native call and unpins
 * it in finally.
 */
package jrockit.io;

import java.io.FileDescriptor;
import java.io.IOException;

import jrockit.annotations.Internal;
import jrockit.vm.Threads;

@Internal
public final class FileNativeIO extends NativeIO{

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private FileNativeIO(){
		super();
	}

    private native static int readBytesPinned(FileDescriptor fd, byte[] b, int offset, int length)throws IOException;

    private native static void writeBytesPinned(FileDescriptor fd, byte[] b, int offset, int length, boolean flush)throws IOException;

    public static int readBytes(FileDescriptor fd, byte[] b, int offset, int length)throws IOException{
        checkBounds(b,offset,length);
        if (length == 0) {
            return 0;
        }
        try {
            // The finally block unpins even when the native read throws IOException.
            return readBytesPinned(fd, (byte[]) Threads.pinObject(b), offset, length);
        } finally {
            Threads.unpinLastObject();
        }
	}

    public static void writeBytes(FileDescriptor fd, byte[] b, int offset, int length)throws IOException{
        // Passes false for the flush flag.
        writeBytes(fd,b,offset,length,false);
    }

    public static void writeBytes(FileDescriptor fd, byte[] b, int offset, int length, boolean flush)throws IOException{
        checkBounds(b,offset,length);
        if (length == 0) {
            return;
        }
        try {
            writeBytesPinned(fd, (byte[]) Threads.pinObject(b), offset, length, flush);
        } finally {
            Threads.unpinLastObject();
        }
    }


}
