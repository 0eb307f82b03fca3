/*
 * Declares ImmutableLoad, a marker annotation with no elements and default class retention.
 */
package jrockit.annotations;

public @interface ImmutableLoad {
}
