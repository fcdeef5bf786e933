package com.pridalia.dps.mobile.sdk.bridge.controller

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import bridgeconfig.BridgeConfig
import com.pridalia.dps.mobile.sdk.R
import java.io.ByteArrayOutputStream

/**
 * Stand-in for the payments SDK's web bridge screen (com.pridalia.dps), whose SDK is not
 * available from a public repository. Plain stand-in that lets the app's code run: a web view
 * (id webView) with a progress bar (id progress_loading), the bridge configuration the host
 * hands over, the permission requests and redirects the bridge callbacks look up, and events
 * sent to the page as JavaScript.
 */
open class BridgeFragment : Fragment() {

    /** Configuration of the page, set by the host before the fragment is shown. */
    var config: BridgeConfig? = null

    /** When the page last started loading (ms). */
    var loadStartedAt: Long = 0L

    private val requests = KeyedDataSource()
    private val redirects = RedirectDataSource()

    fun bridgeConfig(): BridgeConfig = config ?: throw IllegalStateException("bridge configuration not set")

    /** Permission requests the page registered, by name. */
    fun P0(): KeyedDataSource = requests

    /** Redirects the page registered, by name. */
    fun redirectDataSource(): RedirectDataSource = redirects

    /** Sends the event (a JavaScript statement) to the page. */
    fun sendEvent(message: String) {
        view?.findViewById<WebView>(R.id.webView)?.evaluateJavascript(message, null)
    }

    /** The picture at the content URI. */
    fun O0(uri: Uri): Bitmap {
        requireContext().contentResolver.openInputStream(uri).use { input ->
            return BitmapFactory.decodeStream(input) ?: throw IllegalArgumentException("not an image: $uri")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        val webView = WebView(inflater.context)
        webView.id = R.id.webView
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = ConsoleWebChromeClient()
        root.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val progress = ProgressBar(inflater.context)
        progress.id = R.id.progress_loading
        progress.visibility = View.GONE
        root.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        return root
    }

    /** Named entries, each a map of values. */
    class KeyedDataSource {
        private val entries = LinkedHashMap<String, Map<String, Any?>>()

        fun d(): MutableMap<String, Map<String, Any?>> = entries

        /** The key of the request registered last, null when none is pending. */
        fun a(): String? = entries.keys.lastOrNull()
    }

    class RedirectDataSource {
        private val entries = LinkedHashMap<String, Map<String, Any?>>()

        fun redirects(): MutableMap<String, Map<String, Any?>> = entries
    }

    companion object {
        /** The picture as Base64 JPEG text. */
        @JvmStatic
        fun N0(bitmap: Bitmap): String {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        }
    }
}
