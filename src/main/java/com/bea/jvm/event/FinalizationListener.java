package com.bea.jvm.event;

import java.util.EventListener;

/**
 * A FinalizationListener is added to an {@link IndividualFinalizationManager}
 * to receive notification when an object it manages is finalized.
 * <p>
 * This interface is related to java.lang.ref.Reference and java.lang.Object#finalize().
 * Finalization listeners are normally registered when a Reference to the object is
 * created.
 * <p>
 * Listener instances should never reference the managed objects; references should be
 * tracked using {@link Reference}s provided in the argument to {@link #onObjectFinalization(FinalizationEvent)}.
 * 
 * 
 * @see IndividualFinalizationManager
 * @see ObjectFinalizationManager.add(Object, FinalizationListener)
 */
public interface FinalizationListener extends EventListener {

    /**
     * Called when the object associated with the FinalizationEvent has been finalized.
     *
     * <p>
     * This method is executed by the finalizer thread.
     * 
     * @param event the wrapper for the finalized object.
     */
    void onObjectFinalization(FinalizationEvent event);
}
