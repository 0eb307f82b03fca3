package com.bea.jvm.event;

import java.util.EventListener;

/**
 * ClassLoadListener allows an object to be called when
 * classes are loaded into the system. 
 * 
 * Implementations of this listener should take great care not to do anything
 * that would trigger additional class loading or method calls.
 *
 * @see ClassLoadManager#addClassLoadListener(ClassLoadListener)
 */
public interface ClassLoadListener extends EventListener {
	/**
	 * Called when classes are loaded into the system.
	 */
	void onClassLoad(ClassLoadEvent event);
}
