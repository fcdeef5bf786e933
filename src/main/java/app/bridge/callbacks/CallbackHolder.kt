package app.bridge.callbacks

/**
 * Holds the callback that receives a bridge message (a JavaScript statement for the page);
 * null while nothing waits for one.
 */
class CallbackHolder(var callback: ((String) -> Unit)? = null)
