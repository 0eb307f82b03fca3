package com.bea.jvm.event;

import java.util.EventListener;

/**
 * A GarbageCollectionStrategyChangeListener is notified before and after a
 * garbage collection strategy change occurs.
 */
public interface GarbageCollectionStrategyChangeListener extends EventListener {

	/**
	 * Callback method that is invoked when a garbage collection strategy change occurs.
	 * The callback is performed twice, on both sides of the change.
	 */
	void onGarbageCollectionStrategyChange(GarbageCollectionStrategyChangeEvent gcEvent);

}
