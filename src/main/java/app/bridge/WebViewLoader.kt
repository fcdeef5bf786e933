/*
 * Performs the deferred page load. It builds the URL from the fragment's config and the current
 * values of the two size holders, then loads it into the web view. Finally it tints and shows the
 * fragment's loading spinner if the fragment's view has one.
 */
package app.bridge

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.media.a_2
import com.pridalia.dps.mobile.sdk.R
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import kotlin.jvm.internal.Ref

class WebViewLoader(
    val webView: WebView,
    val self: BridgeFragment,
    val width: Ref.IntRef,
    val newHeight: Ref.IntRef
) : Runnable {
    override fun run() {
        // Loads the configured URL with the measured size appended.
        val builder = StringBuilder().append(self.bridgeConfig().url)
        val widthSeed = a_2.v0()
        // Each size value is appended right after the string w0 returns, and trim then strips
        // leading and trailing whitespace from the whole URL.
        builder.append(a_2.w0(651, if (widthSeed * 2 % widthSeed == 0) "" else a_2.w0(30, "")))
            .append(width.element)
        val heightSeed = a_2.v0()
        val url = builder.append(a_2.w0(2115, if (heightSeed * 5 % heightSeed != 0) a_2.w0(20, "") else ""))
            .append(newHeight.element).toString().trim()
        webView.loadUrl(url)
        // The spinner is touched only when the fragment's view exists and contains
        // progress_loading. Color.parseColor throws IllegalArgumentException if progressColor
        // returns a value it cannot parse.
        if (self.view?.findViewById<View>(R.id.progress_loading) != null) {
            val config = self.bridgeConfig()
            val color = if (Integer.parseInt("") != 0) 1 else Color.parseColor(config.progressColor())
            (self.view?.findViewById<View>(R.id.progress_loading) as ProgressBar)
                .indeterminateTintList = ColorStateList.valueOf(color)
            (self.view?.findViewById<View>(R.id.progress_loading) as ProgressBar).visibility =
                View.VISIBLE
        }
    }
}
