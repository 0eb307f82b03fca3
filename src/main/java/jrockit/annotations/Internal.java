package jrockit.annotations;

/**
 * If a class is annotated with @Internal, the JVM will mark that the class is 
 * internal to the JVM runtime libraries and that optimizations that require 
 * loading of classes are allowed. 
 * 
 * <p>
 * For special use cases only, this is not an annotation to be thrown in just for 
 * good measure! Use of this annotation indicates that the class is something that
 * the java world should never use, and which can be used without unintended dependencies
 * to classes that are not regular classes for general utility.
 * <p>
 * Any method of an @Internal class is allowed to invoke the NativeBuffers methods.
 * 
 * @see jrockit.io.NativeBuffers
 */
public @interface Internal {
	
}
