/*
 * Keeps two IntRef holders in step with the fragment's web view size, rewriting both on every
 * layout change.
 */
package app.bridge

import android.view.View
import android.webkit.WebView
import com.pridalia.dps.mobile.sdk.R
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import kotlin.jvm.internal.Ref

// Stores the current size of the fragment's web view.
class WebViewSizeListener(
    val width: Ref.IntRef,
    val fragment: BridgeFragment,
    val height: Ref.IntRef
) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The sizes come from the fragment's webView, not from v or the bounds passed in. If the
        // fragment has no view, the cast of null to WebView throws.
        width.element = (fragment.view?.findViewById<View>(R.id.webView) as WebView).width
        height.element =
            (fragment.view?.findViewById<View>(R.id.webView) as WebView).height
    }
}
