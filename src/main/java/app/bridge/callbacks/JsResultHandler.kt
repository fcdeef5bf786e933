package app.bridge.callbacks

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import org.json.JSONObject
import java.io.File
import java.util.concurrent.Executors

/**
 * Builds the JavaScript calls that hand an image (or a failure) back to the bridge page. The image
 * goes as Base64 in a JSON object with the page's callback id; the page reads it in
 * `flutter_callbacks`, the same entry the QR scanner answers through.
 */
object JsResultHandler {

    private val reader = Executors.newSingleThreadExecutor()

    private fun call(json: JSONObject): String = "javascript:flutter_callbacks($json);"

    /** The image in [file] (the camera's output) for the callback [callbackId]; a failure if it can't be read. */
    fun imageSuccessResponse(file: File, callbackId: Int, resultHandler: (String) -> Unit): String {
        return try {
            val bytes = file.readBytes()
            call(JSONObject().apply {
                put("callbackId", callbackId)
                put("status", "success")
                put("image", Base64.encodeToString(bytes, Base64.NO_WRAP))
            })
        } catch (e: Exception) {
            imageErrorResponse(callbackId)
        }
    }

    /** No image: the user cancelled, a permission was refused or the image can't be read; for [callbackId] when known. */
    fun imageErrorResponse(callbackId: Int? = null): String = call(JSONObject().apply { putOpt("callbackId", callbackId); put("status", "error") })

    /**
     * Reads the picked image at [uri] off the main thread and hands the call to [resultHandler] on the
     * main thread.
     */
    fun imageUriSuccessResponse(uri: Uri, context: Context, callbackId: Int, resultHandler: (String) -> Unit) {
        val resolver = context.applicationContext.contentResolver
        reader.execute {
            val js = try {
                val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
                if (bytes == null) imageErrorResponse(callbackId) else call(JSONObject().apply {
                    put("callbackId", callbackId)
                    put("status", "success")
                    put("image", Base64.encodeToString(bytes, Base64.NO_WRAP))
                })
            } catch (e: Exception) {
                imageErrorResponse(callbackId)
            }
            Handler(Looper.getMainLooper()).post { resultHandler(js) }
        }
    }
}
