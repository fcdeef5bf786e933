/*
 * Network error fragment built on SbBaseFragment; its lifecycle overrides add nothing beyond the
 * base behaviour, and Listener declares the retry and close actions a host can handle.
 */
package com.priverio.web.ui

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.annotation.Keep

import com.priverio.internal.baseui.fragment.SbBaseFragment

class WebUiNetworkErrorFragment : SbBaseFragment() {

    private var noNetworkErrorMode = false
    private var listener: Listener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    interface Listener {
        /**
         * User wants to retry
         */
        fun onNetworkErrorRetry()

        /**
         * User wants to close the web view
         */
        fun onNetworkErrorClose()
    }

    /**
     * Keep marks the companion so code shrinking retains it and its constant.
     */
    @Keep
    companion object {
        const val ARG_NO_NETWORK_ERROR = ""
    }
}
