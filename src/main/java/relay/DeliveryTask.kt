package relay

import delivery.Message
import delivery.MessageDispatcher

/** Delivers [message] to [dispatcher]'s receiver, unless the dispatcher has stopped meanwhile; [kind] is the delivery's channel. */
class DeliveryTask(val kind: Int, val dispatcher: MessageDispatcher, val message: Message) : Runnable {
    override fun run() {
        if (dispatcher.isRunning) {
            dispatcher.receiver(message)
        }
    }
}
