package jrockit.annotations;

/**
 * If a throw statement is annotated with @ThrowCycle, the JVM will never
 * add any irrelevant stack frames that confuse the developer debugging
 * a problem. We need this, e.g. for Class.forName, where the error is
 * NoClassDefFoundException. 
 */
public @interface ThrowCycle {
	
}
