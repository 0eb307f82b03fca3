package jrockit.annotations;

/**
 * If a method is annotated with @NoInline, the JVM will never inline it.
 * For special use cases only, this is not an annotation to be thrown in just for good measure!
 */
public @interface NoInline {
	
}
