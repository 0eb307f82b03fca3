/*
 * Carries only its source, which EventObject rejects when null.
 */
package com.bea.jvm.event;

import java.util.EventObject;

public class CompilationEvent extends EventObject {

	public CompilationEvent(Object source) {
		super(source);
	}
}
