package com.bea.jvm.event;

import java.util.EventListener;

/**
 * A GarbageCollectionListener is notified when an observed garbage
 * collection event occurs.
 */
public interface GarbageCollectionListener extends EventListener {

	/**
	 * Callback method that is invoked when a garbage collection event occurs.
	 */
	void onGarbageCollection(GarbageCollectionEvent gcEvent);

}
