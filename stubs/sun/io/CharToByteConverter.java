/*
 * Replaces the JDK's removed sun.io converters (gone since JDK 8) with the members that
 * jrockit.io.TrimmedOutputStreamWriter calls, handing the conversion on to a CharsetEncoder.
 */
package sun.io;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public class CharToByteConverter {

    private final CharsetEncoder encoder;

    /** A high surrogate that ended the last input, waiting for its low surrogate. */
    private char pending;

    private boolean hasPending;

    private int nextChar;

    private int nextByte;

    protected CharToByteConverter(Charset charset) {
        // Unmappable chars and lone surrogates get the charset's replacement, as in OutputStreamWriter.
        encoder = charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
    }

    public static CharToByteConverter getConverter(String encoding) throws UnsupportedEncodingException {
        try {
            Charset charset = Charset.forName(encoding);
            if (charset.canEncode()) {
                return new CharToByteConverter(charset);
            }
        } catch (IllegalArgumentException unknown) {
            // Illegal and unsupported names alike.
        }
        throw new UnsupportedEncodingException(encoding);
    }

    public static CharToByteConverter getDefault() {
        return new CharToByteConverter(Charset.defaultCharset());
    }

    public String getCharacterEncoding() {
        return encoder.charset().name();
    }

    public int nextCharIndex() {
        return nextChar;
    }

    public int nextByteIndex() {
        return nextByte;
    }

    /**
     * Converts input[inStart..inEnd) into output[outStart..outEnd) and returns the number of bytes
     * written.
     */
    public int convertAny(char[] input, int inStart, int inEnd, byte[] output, int outStart, int outEnd)
            throws ConversionBufferFullException {
        CharBuffer in;
        // Index in the input of each char that the buffer holds, less its index in the buffer.
        int shift = 0;
        if (hasPending) {
            char[] chars = new char[inEnd - inStart + 1];
            chars[0] = pending;
            System.arraycopy(input, inStart, chars, 1, inEnd - inStart);
            in = CharBuffer.wrap(chars);
            shift = inStart - 1;
        } else {
            in = CharBuffer.wrap(input, inStart, inEnd - inStart);
        }
        ByteBuffer out = ByteBuffer.wrap(output, outStart, outEnd - outStart);
        CoderResult result = encoder.encode(in, out, false);
        if (hasPending && in.position() > 0) {
            hasPending = false;
        }
        if (result.isOverflow()) {
            nextChar = Math.max(inStart, in.position() + shift);
            nextByte = out.position();
            throw new ConversionBufferFullException();
        }
        if (in.hasRemaining()) {
            pending = in.get();
            hasPending = true;
        }
        return out.position() - outStart;
    }

    /**
     * Writes what the converter still holds into output[outStart..outEnd) and returns the number of
     * bytes written.
     */
    public int flushAny(byte[] output, int outStart, int outEnd) throws ConversionBufferFullException {
        CharBuffer in = CharBuffer.wrap(new char[] { pending }, 0, hasPending ? 1 : 0);
        ByteBuffer out = ByteBuffer.wrap(output, outStart, outEnd - outStart);
        CoderResult result = encoder.encode(in, out, true);
        if (!result.isOverflow()) {
            result = encoder.flush(out);
        }
        hasPending = in.hasRemaining();
        if (result.isOverflow()) {
            nextByte = out.position();
            throw new ConversionBufferFullException();
        }
        encoder.reset();
        return out.position() - outStart;
    }
}
