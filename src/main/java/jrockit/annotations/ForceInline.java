package jrockit.annotations;

/**
 * If a method is annotated with @ForceInline, the JVM will always try to inline it.
 * For special use cases only, this is not an annotation to be thrown in just for good measure!
 */
public @interface ForceInline {
	
}
