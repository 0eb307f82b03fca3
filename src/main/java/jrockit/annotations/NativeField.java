package jrockit.annotations;

/**
 * The @NativeField annotation is used to request direct native access by
 * the compiled code to a certain field in a superclass held by the current
 * object. It can only be applied to fields in subclasses of 
 * NativeObject and its subclasses!
 * 
 *
 * @see NativeObject, NativeFuture
 */
public @interface NativeField {
	/**
	 * Defines which superclass the field is in.
	 * 
	 * @return fully qualified name of the class that this field
	 * maps to directly 
	 */
	public String type();
	/**
	 * If the qualifier is used, we only look for the field 
	 * in the type supplied. No superclasses are investigated.
	 * 
	 * @return only look for the specific field
	 */
	public String qualifier() default "";

}
