/*
 * Checks that TrimmedOutputStreamWriter produces the same bytes as String.getBytes, even through a
 * tiny buffer or with a surrogate pair split across writes. A char too big for an empty buffer
 * must fail, as must an unknown charset name. After close, getEncoding must return null and writes
 * must fail.
 */
package jrockit.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.CharConversionException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TrimmedOutputStreamWriterTest {

    private static final String TEXT = "Grüße aus Köln, 5 € für ein Stück Kuchen.";

    @Test
    void writesTheSameBytesAsStringGetBytesThroughASmallBuffer() throws IOException {
        for (String encoding : new String[] { "UTF8", "ISO-8859-1" }) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Five bytes force many conversion rounds. "€" alone needs 3 UTF-8 bytes, and
            // ISO-8859-1 cannot map it, so both writer and getBytes must substitute the same
            // replacement.
            TrimmedOutputStreamWriter writer = new TrimmedOutputStreamWriter(out, encoding, 5);
            writer.write(TEXT);
            writer.close();
            assertArrayEquals(TEXT.getBytes(encoding), out.toByteArray(), encoding);
        }
    }

    @Test
    void surrogatePairSplitAcrossTwoWritesIsJoined() throws IOException {
        String face = "\uD83D\uDE00";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TrimmedOutputStreamWriter writer = new TrimmedOutputStreamWriter(out, "UTF-8", 16);
        // The high surrogate ends the first write, so it must be held back until the low surrogate
        // arrives and the pair encodes as one 4-byte UTF-8 sequence.
        writer.write("a" + face.charAt(0));
        writer.write(face.charAt(1));
        writer.flush();
        assertArrayEquals(("a" + face).getBytes(StandardCharsets.UTF_8), out.toByteArray());
    }

    @Test
    void charThatCannotFitAnEmptyBufferIsRejected() throws IOException {
        // "é" needs 2 UTF-8 bytes, which a 1-byte buffer can never hold, even when empty.
        TrimmedOutputStreamWriter writer = new TrimmedOutputStreamWriter(new ByteArrayOutputStream(), "UTF-8", 1);
        CharConversionException e = assertThrows(CharConversionException.class, () -> writer.write("é"));
        assertEquals("Output buffer too small", e.getMessage());
    }

    @Test
    void unknownEncodingIsUnsupported() {
        assertThrows(UnsupportedEncodingException.class,
                () -> new TrimmedOutputStreamWriter(new ByteArrayOutputStream(), "no-such-charset", 0));
    }

    @Test
    void encodingAndWritingAfterClose() throws IOException {
        TrimmedOutputStreamWriter writer = new TrimmedOutputStreamWriter(new ByteArrayOutputStream(), "ISO-8859-1", 0);
        assertEquals("ISO-8859-1", writer.getEncoding());
        writer.close();
        // A second close is not an error, and after close the encoding is reported as null.
        writer.close();
        assertNull(writer.getEncoding());
        IOException e = assertThrows(IOException.class, () -> writer.write("x"));
        assertEquals("Stream closed", e.getMessage());
    }
}
