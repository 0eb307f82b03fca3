/*
 * Declares no members, so implementing it requires no methods.
 */
package com.bea.jvm;

public interface ExceptionProfileEntry {
}
