package webclient

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.banking.obsarix.flow.webview.controller.ObsarixWebViewController

/**
 * Web client of the disclosure web screen: "tel:" and "mailto:" links go to the system, other
 * links open in the same view; a page that fails to load is retried once, then the screen shows
 * its error.
 */
class NavigationClickListener(private val controller: ObsarixWebViewController) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        return when (url.scheme) {
            "tel", "mailto" -> {
                controller.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())))
                true
            }
            else -> false
        }
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        controller.showLoadingDialog()
    }

    override fun onPageFinished(view: WebView, url: String?) {
        controller.dismissLoadingDialog()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only the page itself counts; a failed image or script leaves the page shown.
        if (!request.isForMainFrame) return
        controller.dismissLoadingDialog()
        if (controller.retryCount < MAX_RETRIES) {
            controller.retryCount++
            view.reload()
        } else {
            controller.showError()
        }
    }

    private companion object {
        const val MAX_RETRIES = 1
    }
}
