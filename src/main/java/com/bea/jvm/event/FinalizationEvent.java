/*
 * Carries only its source, which EventObject rejects when null.
 */
package com.bea.jvm.event;

import java.util.EventObject;

public class FinalizationEvent extends EventObject {

	public FinalizationEvent(Object source) {
		super(source);
	}
}
