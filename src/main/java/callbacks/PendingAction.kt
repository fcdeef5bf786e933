package callbacks

/** An action held back until a check passes (TaskRunner kind 0 performs it once the visitor code is numeric). */
fun interface PendingAction {
    fun perform()
}
