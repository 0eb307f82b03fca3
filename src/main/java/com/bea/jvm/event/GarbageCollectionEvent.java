/*
 * Carries only its source, which EventObject rejects when null.
 */
package com.bea.jvm.event;

import java.util.EventObject;

public class GarbageCollectionEvent extends EventObject {

	public GarbageCollectionEvent(Object source) {
		super(source);
	}
}
