/*
 * Carries only its source, which EventObject rejects when null.
 */
package com.bea.jvm.event;

import java.util.EventObject;

public class GarbageCollectionStrategyChangeEvent extends EventObject {

	public GarbageCollectionStrategyChangeEvent(Object source) {
		super(source);
	}
}
