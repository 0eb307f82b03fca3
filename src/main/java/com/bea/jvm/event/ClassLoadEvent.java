/*
 * Carries only its source, which EventObject rejects when null.
 */
package com.bea.jvm.event;

import java.util.EventObject;

public class ClassLoadEvent extends EventObject {

	public ClassLoadEvent(Object source) {
		super(source);
	}
}
