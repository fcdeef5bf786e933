package app.observers

/**
 * What the transaction receipt view asks of its screen: leave to the accounts home, or go back to
 * the trade hub.
 */
interface ControllerViewObserver {
    fun exitToHome()
    fun closeScreen()
}
