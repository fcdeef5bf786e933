/*
 * Runs one deferred action chosen by kind, casting first and second to the types that action
 * expects, so a mismatched pair fails with ClassCastException. Kind 0 stamps and clears view tags,
 * kind 1 resets two suppression flags, kind 2 runs a script in a web view, and any other kind
 * blocks for the messaging token and completes a waiting task.
 */
package app.dispatch

import android.view.View
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.webinterface.PushDestinationJSInterface
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runnable that performs one of several deferred actions, chosen by [kind],
 * on the two objects it was created with.
 */
@Suppress("UNCHECKED_CAST")
class DispatchTask(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val tagConfig = first as TagChange
                val views = second as Array<View>
                // A value of -1 means there is no tag to set; nanoTime is read once per view, so
                // each view gets its own stamp.
                if (tagConfig.setsTag != -1) {
                    for (view in views) {
                        view.setTag(tagConfig.setsTag, System.nanoTime())
                    }
                }
                // Clearing runs after setting, so if both ids are equal the tag ends up null.
                if (tagConfig.clearsTag != -1) {
                    for (view in views) {
                        view.setTag(tagConfig.clearsTag, null)
                    }
                }
            }
            1 -> {
                val activity = first as LoginActivity
                val ab = second as AtomicBoolean
                activity.quickBalanceSuppressed = false
                ab.set(false)
            }
            2 -> {
                val jsInterface = first as PushDestinationJSInterface
                val script = second as String
                jsInterface.webView.evaluateJavascript(script, null)
            }
            else -> {
                val messaging = first as FirebaseMessaging
                val tcs = second as TaskCompletionSource<String?>
                // Hands the device's messaging token (or the failure) to the waiting task.
                try {
                    // Tasks.await blocks the calling thread until the token arrives, so this kind
                    // must not run on the main thread.
                    tcs.setResult(Tasks.await(messaging.token))
                } catch (e: Exception) {
                    tcs.setException(e)
                }
            }
        }
    }
}
