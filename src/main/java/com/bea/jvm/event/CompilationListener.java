package com.bea.jvm.event;

import java.util.EventListener;

/**
 * Listens for compilation events in the system.
 */
public interface CompilationListener extends EventListener {
	/**
	 * Called when a method is compiled.
	 */
	void onMethodCompilation(CompilationEvent event);
}
