/*
 * Encodes characters to bytes with a sun.io.CharToByteConverter into the byte array bb and passes
 * bb to the wrapped OutputStream when it fills or the converter reports it full. write converts
 * into bb at nextByte; flushBuffer drains the converter's pending state and any bytes left in bb;
 * flush adds out.flush(); close flushes, closes out and drops out, bb and ctb. The work is done
 * under the Writer lock, which super(out) sets to the stream itself.
 */
package jrockit.io;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class TrimmedOutputStreamWriter extends Writer {

    private sun.io.CharToByteConverter ctb;

    private OutputStream out;

    private static final int defaultByteBufferSize = 8192;

    private int byteBufferSize;

    private byte bb[];

    /**
     * Count of encoded bytes in bb not yet written, and the index where the converter writes next.
     */
    private int nextByte = 0;

    /**
     * Upper bound passed to the converter; set once in the constructor to byteBufferSize.
     */
    private int nBytes = 0;

    private static sun.io.CharToByteConverter getCTB(String enc)
            throws UnsupportedEncodingException {
        // UTF8 and UTF-8, in any case, get a CharToByteUTF8 directly; other names go to
        // getConverter, whose UnsupportedEncodingException reaches the caller.
        if (enc.equalsIgnoreCase("UTF8") || enc.equalsIgnoreCase("UTF-8")) {
            return new sun.io.CharToByteUTF8();
        } else {
            return sun.io.CharToByteConverter.getConverter(enc);
        }
    }

    /**
     * This TrimmedOutputStreamWriter will output to the supplied
     * OutputStream. It will recognize the use of the enc encoding
     * and will use a buffer with a size of byteBufferSize unless
     * it is larger than the default size, or not positive. Then it
     * will use the default buffer size.
     */
    public TrimmedOutputStreamWriter(OutputStream out, String enc,
            int byteBufferSize) throws UnsupportedEncodingException {
        this(out, getCTB(enc), byteBufferSize);
    }

    /**
     * This TrimmedOutputStreamWriter will output to the supplied
     * OutputStream. It will recognize the use of the default encoding
     * and will use a buffer with a size of byteBufferSize unless
     * it is larger than the default size or not positive. Then it
     * will use the default buffer size.
     */
    public TrimmedOutputStreamWriter(OutputStream out, int byteBufferSize) {
        this(out, sun.io.CharToByteConverter.getDefault(), byteBufferSize);
    }

    private TrimmedOutputStreamWriter(OutputStream out,
            sun.io.CharToByteConverter ctb, int byteBufferSize) {
        super(out);
        if (out == null) {
            throw new NullPointerException("out is null");
        }
        this.out = out;
        this.ctb = ctb;
        // Out-of-range sizes fall back to 8192: 0 or 10000 gives 8192, while 4096 stays 4096.
        if (byteBufferSize <= 0 || byteBufferSize > defaultByteBufferSize) {
            this.byteBufferSize = defaultByteBufferSize;
        } else {
            this.byteBufferSize = byteBufferSize;
        }
        this.bb = new byte[this.byteBufferSize];
        this.nBytes = this.byteBufferSize;
    }

    public String getEncoding() {
        synchronized (lock) {
            if (ctb != null) {
                return ctb.getCharacterEncoding();
            }
            return null;
        }
    }

    private void ensureOpen() throws IOException {
        if (out == null) {
            throw new IOException("Stream closed");
        }
    }

    @Override
    public void write(int c) throws IOException {
        // The cast keeps the low 16 bits, so 0x10041 is written as 'A'.
        char cbuf[] = new char[1];
        cbuf[0] = (char) c;
        write(cbuf, 0, 1);
    }

    @Override
    public void write(char cbuf[], int off, int len) throws IOException {
        synchronized (lock) {
            ensureOpen();
            // The (off + len) < 0 test catches int overflow, such as off 1 with len
            // Integer.MAX_VALUE, which the > cbuf.length test alone would miss.
            if ((off < 0) || (off > cbuf.length) || (len < 0)
                    || ((off + len) > cbuf.length) || ((off + len) < 0)) {
                throw new IndexOutOfBoundsException();
            } else if (len == 0) {
                return;
            }
            int thisOff = off;
            final int end = off + len;
            boolean outputOccurred = false;
            while (thisOff < end) {
                boolean flushNow = false;
                try {
                    // On success every char up to end is consumed; the bytes produced stay in bb
                    // unless it is now full.
                    nextByte += ctb.convertAny(cbuf, thisOff, end, bb,
                            nextByte, nBytes);
                    thisOff = end;
                } catch (sun.io.ConversionBufferFullException bfe) {
                    flushNow = true;
                    // The converter reports where it stopped; if no char was consumed although bb
                    // was already emptied in this call, one char's bytes cannot fit, and the loop
                    // would never progress.
                    int badCharIndex = ctb.nextCharIndex();
                    if (badCharIndex == thisOff && outputOccurred) {
                        /** not enough space to accommodate bad char sequence */
                        throw new CharConversionException(
                                "Output buffer too small");
                    }
                    thisOff = badCharIndex;
                    nextByte = ctb.nextByteIndex();
                }
                // Writes bb when it is full or the converter said so, then refills it from index
                // 0.
                if (nextByte >= nBytes || flushNow) {
                    out.write(bb, 0, nextByte);
                    nextByte = 0;
                    outputOccurred = true;
                }
            }
        }
    }

    @Override
    public void write(String str, int off, int len) throws IOException {
        // Checked first so a negative len throws IndexOutOfBoundsException, not
        // NegativeArraySizeException from the array allocation.
        if (len < 0) {
            throw new IndexOutOfBoundsException();
        }
        char cbuf[] = new char[len];
        str.getChars(off, off + len, cbuf, 0);
        write(cbuf, 0, len);
    }

    /**
     * flushAny starts at the current nextByte, so bytes left in bb by write go out with the
     * converter's held state; each filled bb is written and the loop ends when a pass produces no
     * bytes.
     */
    void flushBuffer() throws IOException {
        synchronized (lock) {
            ensureOpen();
            while (true) {
                try {
                    nextByte += ctb.flushAny(bb, nextByte, nBytes);
                } catch (sun.io.ConversionBufferFullException bfe) {
                    nextByte = ctb.nextByteIndex();
                }
                if (nextByte == 0) {
                    break;
                }
                if (nextByte > 0) {
                    out.write(bb, 0, nextByte);
                    nextByte = 0;
                }
            }
        }
    }

    @Override
    public void flush() throws IOException {
        synchronized (lock) {
            // Drains bb and the converter first, or out.flush() would not see those bytes.
            flushBuffer();
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (lock) {
            // A second close returns here; after the first, write and flush fail in ensureOpen.
            if (out == null) {
                return;
            }
            flush();
            out.close();
            out = null;
            bb = null;
            ctb = null;
        }
    }
}
