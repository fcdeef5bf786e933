/*
 * Runs one of four jobs chosen by type, each casting target and argument to fixed types. Type 0
 * checks a visitor code and then performs a pending action; type 1 evaluates JavaScript in a web
 * view. Type 2 wraps a JSON object in script text for a bridge, and any other type hands a message
 * to a dispatcher's executor. A target or argument of the wrong type makes run throw
 * ClassCastException.
 */
package com.banking.bankinglibrary.activities

import android.widget.TextView
import bridge.JsonResultBridge
import callbacks.PendingAction
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.bankinglibrary.webinterface.PopIOWebInterface
import delivery.Message
import delivery.MessageDispatcher
import org.json.JSONObject
import relay.DeliveryTask

/**
 * Runnable whose [type] selects the work done on [target] with [argument].
 */
class TaskRunner(
    val type: Int,
    val target: Any,
    val argument: Any
) : Runnable {

    override fun run() {
        var builder: StringBuilder? = null
        when (type) {
            0 -> {
                val activity = target as GliaVisitorCodeActivity
                val action = argument as PendingAction
                // Throws if the entered visitor code is not numeric
                Integer.parseInt(activity.findViewById<TextView>(R.id.visitor_code).text.toString())
                // perform is reached only when the parse succeeds; an empty or non-numeric code
                // makes run throw NumberFormatException, so the action is skipped.
                action.perform()
            }
            1 -> {
                val jsEvaluationCallback = target as PopIOWebInterface
                val jsString = argument as String
                // The string is evaluated as is, with no result callback, so any value the script
                // returns is discarded; WebView calls like this belong on the UI thread.
                jsEvaluationCallback.webView.evaluateJavascript(jsString, null)
            }
            2 -> {
                val bridge = target as JsonResultBridge
                val json = argument as JSONObject
                var factor = 4
                val step: Int
                val scriptRunner: ((String) -> Unit)?
                if (Integer.parseInt("") != 0) {
                    step = 7
                    scriptRunner = null
                } else {
                    builder = StringBuilder()
                    scriptRunner = bridge.scriptRunner
                    step = 10
                }
                var divisor = 1
                val seed: Int
                val multiplier: Int
                if (step != 0) {
                    seed = androidx.media.a_2.v0()
                    multiplier = 5
                } else {
                    seed = 1
                    multiplier = 1
                }
                var prefix = if (multiplier * seed % seed == 0) "" else androidx.media.a_2.w0(100, "")
                val nextStep: Int
                var check: String
                if (Integer.parseInt("") != 0) {
                    nextStep = 11
                    check = ""
                } else {
                    prefix = androidx.media.a_2.w0(-39, prefix)
                    nextStep = 2
                    check = ""
                }
                if (nextStep != 0) {
                    builder!!.append(prefix)
                    // The JSON object goes in through its toString form, its compact JSON text,
                    // between the prefix and the suffix.
                    builder.append(json)
                    check = ""
                }
                if (Integer.parseInt(check) != 0) {
                    factor = 1
                } else {
                    divisor = androidx.media.a_2.v0()
                }
                val suffix = if (factor * divisor % divisor == 0) "" else androidx.media.a_2.w0(21, "")
                // The finished script text is passed to the scriptRunner lambda captured from the
                // bridge earlier in this branch.
                scriptRunner!!.invoke(
                    builder!!.append(
                        if (Integer.parseInt("") == 0) androidx.media.a_2.w0(117, suffix) else suffix
                    ).toString()
                )
            }
            else -> {
                val dispatcher = target as MessageDispatcher
                val message = argument as Message
                // A message that reaches a dispatcher that is not running is dropped, with no
                // queuing and no error.
                if (dispatcher.isRunning) {
                    // Delivery moves off this runnable onto the dispatcher's executor, wrapped
                    // with the dispatcher and the message in a DeliveryTask of type 3.
                    val task = DeliveryTask(3, dispatcher, message)
                    dispatcher.executor.submit(task)
                }
            }
        }
    }
}
