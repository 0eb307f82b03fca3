/*
 * Replaces the JDK's removed sun.io converters (gone since JDK 8): the UTF-8 converter.
 */
package sun.io;

import java.nio.charset.StandardCharsets;

public class CharToByteUTF8 extends CharToByteConverter {

    public CharToByteUTF8() {
        super(StandardCharsets.UTF_8);
    }
}
