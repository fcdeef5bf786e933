package delivery

import java.util.concurrent.ExecutorService

/** Hands messages to [receiver] on [executor] while it runs (TaskRunner queues a DeliveryTask per message). */
class MessageDispatcher(val executor: ExecutorService, val receiver: (Message) -> Unit) {
    @Volatile
    var isRunning: Boolean = true

    fun stop() {
        isRunning = false
    }
}
