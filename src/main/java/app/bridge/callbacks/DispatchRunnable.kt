/*
 * Carries a kind, a target and a payload so one deferred action can run later as a `Runnable`.
 * Kind 0, posted by `ActivityResultDispatcher`, places the JSON payload between a prefix and a
 * suffix string and passes the text to the `ContactsBridge` callback. Any other kind performs
 * `ImageDownload`'s blocking download and completes the `TaskCompletionSource` payload with either
 * the bitmap or the exception.
 */
package app.bridge.callbacks

import android.graphics.Bitmap
import androidx.media.a_2
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.ImageDownload

import org.json.JSONObject

class DispatchRunnable(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val contactsBridge = target as ContactsBridge
                val json = payload as JSONObject
                val builder: StringBuilder?
                val callback: ((String) -> Unit)?
                if (Integer.parseInt("") != 0) {
                    builder = null
                    callback = null
                } else {
                    builder = StringBuilder()
                    callback = contactsBridge.callback
                }
                val seed = a_2.v0()
                var prefix = if (2 * seed % seed != 0) a_2.w0(96, "") else ""
                if (Integer.parseInt("") == 0) {
                    prefix = a_2.w0(775, prefix)
                }
                builder!!.append(prefix)
                // The JSON is appended through its `toString`, so the callback gets compact JSON
                // text between the prefix and the suffix.
                builder.append(json)
                var multiplier = 1
                val suffixSeed: Int
                if (Integer.parseInt("") != 0) {
                    suffixSeed = 1
                } else {
                    suffixSeed = a_2.v0()
                    multiplier = 5
                }
                val suffix = if (multiplier * suffixSeed % suffixSeed != 0) a_2.w0(51, "") else ""
                // The callback is invoked once, with the full built string.
                callback!!.invoke(builder.append(if (Integer.parseInt("") == 0) a_2.w0(57, suffix) else suffix).toString())
            }
            else -> {
                // ImageDownload.start's task: the downloaded bitmap, or the failure, completes the source.
                @Suppress("UNCHECKED_CAST")
                val source = payload as TaskCompletionSource<Bitmap>
                // If `blockingDownload` throws an Exception, it goes to `setException` instead of
                // escaping `run`, so the source's task fails rather than staying pending.
                try {
                    source.setResult((target as ImageDownload).blockingDownload())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
        }
    }
}
