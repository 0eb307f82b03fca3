/*
 * Checked exception with only the implicit no-argument constructor.
 */
package com.bea.jvm;

public class NotAvailableException extends Exception {
}
