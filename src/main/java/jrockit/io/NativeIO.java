package jrockit.io;

import jrockit.annotations.Internal;

/**
 * Base of the native I/O classes: loads the library their natives resolve from.
 */
@Internal
public abstract class NativeIO {

    static {
        System.loadLibrary("orii");
    }

    protected NativeIO() {
    }

    protected static void checkBounds(byte[] b, int offset, int length) {
        if (b == null) {
            throw new NullPointerException();
        }
        // Comparing against b.length - offset cannot overflow; offset 1 with length
        // Integer.MAX_VALUE would wrap in offset + length.
        if (offset < 0 || length < 0 || length > b.length - offset) {
            throw new IndexOutOfBoundsException();
        }
    }
}
