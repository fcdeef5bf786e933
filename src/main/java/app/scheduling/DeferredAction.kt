package app.scheduling

/**
 * An action run later, once: while a [Trigger] for it is posted it reads as [scheduled]; when the
 * trigger runs, the action is marked not scheduled and [perform] runs.
 */
class DeferredAction(private val action: () -> Unit) {

    @Volatile
    var scheduled: Boolean = false

    fun perform() {
        action()
    }

    /** The runnable posted for the action; [outer] is the action it runs. */
    class Trigger(val outer: DeferredAction) : Runnable {
        override fun run() {
            outer.scheduled = false
            outer.perform()
        }
    }
}
