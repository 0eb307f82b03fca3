package jrockit.annotations;

/**
 * If a method is annotated with @NoSafePoint, the JVM will not emit any safe point 
 * inside it, not even at a backedge.
 * For special use cases only. This is not an annotation to be thrown in just 
 * for good measure!
 */
public @interface NoSafePoint {
	
}
