package com.banking.core.commands

import java.lang.ref.WeakReference

/**
 * A custom class to hold a WeakReference to the caller's callback.
 */
abstract class WeakListenerCommand(listener: CommandListener) : Command {

    /**
     * The WeakReference to the command callback.
     */
    private var listenerWeakReference: WeakReference<CommandListener>? = WeakReference(listener)

    /**
     * Flag to determine if this command is cancelled.
     */
    var isCancelled: Boolean = false

    /**
     * Subclasses must implement the actual execution
     */
    abstract fun onExecute()

    /**
     * Cancels this command
     */
    open fun cancel() {
        // Setting the flag before clearing lets code that checks isCancelled stop work even while
        // the listener is still reachable elsewhere.
        isCancelled = true
        // After clearing, getListener returns null, so later callbacks routed through it reach no
        // one.
        listenerWeakReference?.clear()
    }

    /**
     * Executes the command
     */
    override fun execute() {
        // Subclasses override onExecute rather than execute, so base execution logic stays in one
        // place.
        onExecute()
    }

    /**
     * A generic implementation to hold the listener type.
     */
    interface CommandListener

    /**
     * Gets the listener
     */
    open fun getListener(): CommandListener? {
        // The reference itself is never reassigned here, but get() can still yield null once the
        // listener is collected or cleared.
        return if (listenerWeakReference != null) {
            listenerWeakReference?.get()
        } else null
    }
}
