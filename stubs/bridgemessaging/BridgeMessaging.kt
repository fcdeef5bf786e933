// Stand-in for the payments SDK's web bridge dispatch (handlers by action, answers posted back to the
// page), not available from a public repository; package name as the app imports it.
package bridgemessaging

import android.os.Handler
import android.os.Looper
import bridgemodel.BridgeMessage
import bridgemodel.BridgeRequest
import bridgemodel.BridgeResponse
import org.json.JSONObject
import java.util.logging.Logger

/** Runs one action of the page. */
fun interface BridgeActionHandler {
    fun handle(request: BridgeRequest): BridgeResponse
}

/** Posts tasks to the main thread, where the page is answered. */
class BridgeDispatcher {
    private val handler = Handler(Looper.getMainLooper())

    fun dispatch(task: Runnable) {
        handler.post(task)
    }
}

/**
 * The page's calls by action name, and the way their answers go back: [answer] gets the JavaScript
 * call that delivers an answer to the page.
 */
class BridgeMessageHandler(val answer: (String) -> Unit) {
    val handlers: MutableMap<String, BridgeActionHandler> = LinkedHashMap()
    val dispatcher = BridgeDispatcher()

    companion object {
        @JvmField
        val logger: Logger = Logger.getLogger("BridgeMessageHandler")
    }
}

/** Delivers [response] to the page as the answer to [message]. */
class BridgeMessageTask(
    val handle: BridgeMessageHandler,
    val message: BridgeMessage,
    val response: BridgeResponse
) : Runnable {
    override fun run() {
        val json = JSONObject()
        json.put("callbackId", message.callbackId)
        json.put("success", response.success)
        json.put("data", response.data)
        handle.answer("javascript:flutter_callbacks($json);")
    }
}
