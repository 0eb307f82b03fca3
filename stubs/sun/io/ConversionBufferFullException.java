/*
 * Replaces the JDK's removed sun.io converters (gone since JDK 8): thrown when the output buffer
 * fills before the input is converted.
 */
package sun.io;

import java.io.CharConversionException;

public class ConversionBufferFullException extends CharConversionException {
}
