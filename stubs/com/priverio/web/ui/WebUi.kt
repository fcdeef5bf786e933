// Stand-in for the receipts SDK screens (com.priverio.web.ui), not available from a public
// repository. Plain stand-in that lets the app's code run: an empty screen that reports the
// user leaving to its host.
package com.priverio.web.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.priverio.web.data.UiFinishReason

open class WebUiFragment : Fragment() {

    /** Implemented by the host activity. */
    interface Listener {
        fun onRequestFinish(reason: UiFinishReason)

        /** The receipts screen could not reach its service (isVisible) or reached it again. */
        fun onDisplayNetworkError(isVisible: Boolean)
    }

    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? Listener
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                listener?.onRequestFinish(UiFinishReason.USER_EXIT)
            }
        })
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
