/*
 * One runnable type carries two unrelated jobs, chosen at run time by the mask. Inside run, the
 * untyped constructor values are cast to whatever that job needs, so callers must pass them in the
 * matching order. The page-load job hands the fragment's two size holders and its web view to a
 * WebViewLoader posted onto that view, then stamps the load start time on the fragment. The
 * message job answers the request with the handler registered for the message's action. It then
 * sends the response back through that handler object's dispatcher.
 */
package app.bridge

import android.webkit.WebView
import androidx.media.a_2
import bridgeconfig.BridgeConfig
import bridgemessaging.BridgeMessageHandler
import bridgemessaging.BridgeMessageTask
import bridgemodel.BridgeMessage
import bridgemodel.BridgeRequest
import bridgemodel.BridgeResponse
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import kotlin.jvm.internal.Ref

/**
 * Runs one of two tasks selected by [handlerMask]: 0 posts a [WebViewLoader] for a
 * [BridgeFragment]; any other value passes a [BridgeMessage] to its handler in a
 * [BridgeMessageHandler].
 */
class BridgeRunnable(
    val target: Any?,
    val firstValue: Any?,
    val secondValue: Any?,
    val thirdValue: Any?,
    val handlerMask: Int
) : Runnable {

    override fun run() {
        when (handlerMask) {
            0 -> {
                // These casts sit outside any try, so a wrong type in target or the three values
                // throws ClassCastException out of run before anything is posted.
                val fragment = target as BridgeFragment
                // The same IntRef objects are handed to the loader, which reads their element
                // values only when it runs, so any writes made to them before then are the sizes
                // it uses.
                val width = firstValue as Ref.IntRef
                val newHeight = secondValue as Ref.IntRef
                val webView = thirdValue as WebView
                // The strings computed below are discarded; only the last check decides
                // whether the page load is posted.
                val emptyText = ""
                var finalGate = 12
                val firstGate: Int
                val firstKey: Int
                if (Integer.parseInt("") != 0) {
                    firstGate = 13
                    firstKey = 1
                } else {
                    firstKey = 637
                    firstGate = 12
                }
                val firstSeed: Int
                val firstFactor: Int
                if (firstGate != 0) {
                    firstSeed = a_2.v0()
                    firstFactor = 3
                } else {
                    firstSeed = 1
                    firstFactor = 1
                }
                // While firstGate is nonzero the factor is 3, so the test is 3 × seed % seed. For
                // a nonzero seed whose triple does not overflow, that remainder is 0 and w0 gets
                // the empty string. A zero seed makes % throw ArithmeticException.
                a_2.w0(firstKey, if (firstFactor * firstSeed % firstSeed == 0) "" else a_2.w0(28, ""))
                val secondCheck = Integer.parseInt("")
                var urlGate = 8
                var altText = ""
                val secondGate: Int
                var secondText: String
                if (secondCheck != 0) {
                    secondGate = 14
                    secondText = ""
                } else {
                    secondGate = 8
                    secondText = ""
                }
                val secondBase: Int
                val secondOffset: Int
                if (secondGate != 0) {
                    secondBase = 46
                    secondOffset = 23
                    secondText = ""
                } else {
                    secondBase = 0
                    secondOffset = 0
                }
                val secondSeed: Int
                val secondKey: Int
                if (Integer.parseInt(secondText) != 0) {
                    secondSeed = 1
                    secondKey = 1
                } else {
                    // With secondGate nonzero the key is secondOffset + secondBase, that is 23 +
                    // 46 = 69.
                    secondKey = secondOffset + secondBase
                    secondSeed = a_2.v0()
                }
                a_2.w0(secondKey, if (secondSeed * 3 % secondSeed != 0) a_2.w0(20, "") else "")
                val urlCheck = Integer.parseInt("")
                var postGate = 11
                val config: BridgeConfig?
                var urlText: String
                if (urlCheck != 0) {
                    config = null
                    urlText = ""
                    urlGate = 11
                } else {
                    // The config comes from the fragment only on this branch; its url is read
                    // below only while urlGate is nonzero.
                    config = fragment.bridgeConfig()
                    urlText = ""
                }
                val urlBase: Int
                if (urlGate != 0) {
                    config!!.url
                    urlText = ""
                    urlBase = 15
                } else {
                    urlBase = 0
                }
                val urlKey: Int
                val urlSeed: Int
                if (Integer.parseInt(urlText) != 0) {
                    urlKey = 1
                    urlSeed = 1
                } else {
                    // With urlGate nonzero urlBase is 15, so the key is 15 × 7 = 105.
                    urlKey = urlBase * 7
                    urlSeed = a_2.v0()
                }
                a_2.w0(urlKey, if (urlSeed * 4 % urlSeed == 0) "" else a_2.w0(3, ""))
                var thirdText: String
                if (Integer.parseInt("") != 0) {
                    thirdText = ""
                } else {
                    finalGate = 6
                    thirdText = ""
                }
                var thirdBase = 0
                val thirdFactor: Int
                if (finalGate != 0) {
                    thirdBase = 31
                    thirdFactor = 47
                    thirdText = ""
                } else {
                    thirdFactor = 0
                }
                var thirdSeed = 1
                val thirdKey: Int
                if (Integer.parseInt(thirdText) != 0) {
                    thirdKey = 1
                } else {
                    thirdSeed = a_2.v0()
                    // finalGate was set to 6 above, so the nonzero branch gives 31 × 47 = 1457 as
                    // the key.
                    thirdKey = thirdBase * thirdFactor
                }
                a_2.w0(thirdKey, if (thirdSeed * 5 % thirdSeed != 0) a_2.w0(52, "") else "")
                if (Integer.parseInt("") != 0) {
                    altText = ""
                } else {
                    postGate = 15
                }
                if (Integer.parseInt(if (postGate == 0) altText else emptyText) == 0) {
                    // View.post only queues the loader on the UI thread's message queue, so the
                    // URL is loaded after run returns, not inline.
                    webView.post(WebViewLoader(webView, fragment, width, newHeight))
                }
                // Because post only queues the loader, this time is taken before loadUrl runs; it
                // is also stamped when the post is skipped.
                fragment.loadStartedAt = System.currentTimeMillis()
            }
            else -> {
                // This branch never reads secondValue; firstValue must be the message and
                // thirdValue the request.
                val handle = target as BridgeMessageHandler
                val bridgeMessage = firstValue as BridgeMessage
                val request = thirdValue as BridgeRequest
                val logger = BridgeMessageHandler.logger
                try {
                    // Handlers are looked up by the message's action. An action with no entry is
                    // logged, and no response task is dispatched for it.
                    val handler = handle.handlers[bridgeMessage.action]
                    if (handler == null) {
                        val message = String.format("", bridgeMessage.action)
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        val response: BridgeResponse = handler.handle(request)
                        // The task carries the handler object, the original message and the
                        // response together, so the dispatcher gets everything needed to answer
                        // that message.
                        handle.dispatcher.dispatch(BridgeMessageTask(handle, bridgeMessage, response))
                    }
                } catch (e: Exception) {
                    // Any Exception from the lookup, the handler or the dispatch ends here with
                    // only a warning logged, so such failures never leave run.
                    logger.warning("" + e.message)
                }
            }
        }
    }
}
