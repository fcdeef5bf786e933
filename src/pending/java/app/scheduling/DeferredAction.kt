package app.scheduling

/**
 * An action run later, once: [schedule] marks it scheduled and hands back the [Trigger] to post
 * (to a handler or executor); when the trigger runs, the action is marked not scheduled and
 * [perform] runs. Scheduling again while scheduled hands back the same trigger.
 */
class DeferredAction(private val action: () -> Unit) {

    @Volatile
    var scheduled: Boolean = false

    private val trigger = Trigger(this)

    fun schedule(): Trigger {
        scheduled = true
        return trigger
    }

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
