/*
 * Routes several unrelated UI callbacks through one class. Each override casts target to the
 * single type it expects, so an adapter built for one callback must only be registered where that
 * callback fires, or the cast throws ClassCastException. Scrolling changes an app bar's elevation,
 * a finished page load swaps a progress indicator for a web view, an error dialog action can close
 * an activity, and an application-ready signal restarts the app to home. Activity results are
 * split by kind: kind 4 is a multi-permission outcome for an account fragment holder, and every
 * other kind is a yes-or-no grant for a QR bridge.
 */
package com.banking.bankinglibrary.activities

import android.app.Application
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.widget.NestedScrollView
import app.bridge.callbacks.AccountFragmentHolder
import app.bridge.callbacks.QrBridge
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.AccountDetailsFragment
import com.banking.bankinglibrary.adapters.AccountListAdapter
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.landaro.LandaRoConfigurator
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import app.banking.DeviceCapabilities
import listeners.FinishListener
import listeners.FlutterPaymentMethodCallback
import org.json.JSONObject
import app.dialogs.StorageHolder

/**
 * Shared implementation of several listener interfaces. [target] is the object the
 * callback acts on; [kind] selects the behaviour of [onActivityResult].
 */
class CallbackAdapter(val target: Any, val kind: Int) :
    ErrorDialogFragment.ActionListener,
    NestedScrollView.OnScrollChangeListener,
    FlutterPaymentMethodCallback,
    FinishListener,
    ActivityResultCallback<Any?> {

    /**
     * Elevation is chosen in three bands from scrollY alone. A scrollY of 0 gives a flat bar, 1 to
     * 39 gives the smallest-margin lift converted from dp to pixels, and 40 or more gives the
     * larger very-small-margin lift. For example, scrollY 25 takes the middle band. Horizontal and
     * old offsets are ignored.
     */
    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val frag = target as AccountDetailsFragment
        // run is skipped when the fragment has no app bar, so scrolling before the bar exists
        // changes nothing.
        frag.appBarLayout?.run {
            when {
                scrollY == 0 -> elevation = 0f
                scrollY < 40 -> elevation = DeviceCapabilities.dpToPx(
                    frag.appContext,
                    Utils.getDimensionValue(R.dimen.margin_padding_smallest).toInt()
                ).toFloat()
                else -> elevation = DeviceCapabilities.dpToPx(
                    frag.appContext,
                    Utils.getDimensionValue(R.dimen.margin_padding_very_small).toInt()
                ).toFloat()
            }
        }
    }

    /**
     * Branches on kind rather than on the result's runtime type, so kind must match the contract
     * this adapter was registered for. Kind 4 expects a Map result and an AccountFragmentHolder
     * target; any other kind expects a Boolean result and a QrBridge target.
     */
    override fun onActivityResult(result: Any?) {
        // locator starts as the shared ServiceLocator instance and is later dereferenced with !!,
        // so a null instance ends the call with a NullPointerException.
        var locator: ServiceLocator? = ServiceLocator.instance
        var shift = 12
        var step = 9
        var text = ""
        var factor = 1
        // bridgeFragment and stored are assigned only on some paths and are then dereferenced with
        // !!.
        var bridgeFragment: BridgeFragment? = null
        var stored: String? = null
        when (kind) {
            // Result of a multiple-permission request
            4 -> {
                val holder = target as AccountFragmentHolder
                // The cast only checks that the result is a map; its entries are never read. What
                // happens next depends on locator readiness, rationale checks and a stored setting
                // instead.
                result as Map<*, *>
                val fragment = holder.fragment
                val context = fragment.requireContext()
                // When the locator reports ready for this context, an event is sent to the
                // fragment and the holder's request is handed to the locator. The return then
                // skips everything else in this branch.
                if (ServiceLocator.isReady(context)) {
                    val readySeed: Int
                    if (Integer.parseInt("") != 0) {
                        readySeed = 1
                    } else {
                        readySeed = androidx.media.a_2.v0()
                        factor = 5
                    }
                    var message = if (factor * readySeed % readySeed == 0) {
                        ""
                    } else {
                        androidx.media.a_2.w0(20, "")
                    }
                    val blank: String
                    if (Integer.parseInt("") != 0) {
                        blank = ""
                    } else {
                        message = androidx.media.a_2.w0(19, message)
                        blank = ""
                        step = 15
                    }
                    if (step != 0) {
                        fragment.sendEvent(message)
                    } else {
                        text = blank
                        locator = null
                    }
                    if (Integer.parseInt(text) != 0) {
                        val missing: Any? = null
                        missing!!
                    }
                    // handleRequest receives the same fragment the event was sent to, paired with
                    // the request stored in the holder.
                    locator!!.handleRequest(fragment, holder.request)
                    return
                }
                // Past this point the locator was not ready. The holder's launcher is kept for the
                // precheck request that may be built further down.
                val launcher = holder.launcher
                val firstSeed = androidx.media.a_2.v0()
                // Two separate rationale checks are made. The settings logic below runs when at
                // least one of them is false; when both are true, nothing happens.
                val showFirstRationale = fragment.shouldShowRequestPermissionRationale(
                    androidx.media.a_2.w0(
                        127,
                        if (firstSeed * 4 % firstSeed != 0) androidx.media.a_2.w0(53, "") else ""
                    )
                )
                val secondSeed = androidx.media.a_2.v0()
                val showSecondRationale = fragment.shouldShowRequestPermissionRationale(
                    androidx.media.a_2.w0(
                        4,
                        if (secondSeed * 4 % secondSeed != 0) androidx.media.a_2.w0(44, "") else ""
                    )
                )
                if (!showFirstRationale || !showSecondRationale) {
                    val hostContext = fragment.requireContext()
                    val prefSeed: Int
                    val prefFactor: Int
                    if (Integer.parseInt("") != 0) {
                        prefSeed = 1
                        prefFactor = 1
                    } else {
                        prefSeed = androidx.media.a_2.v0()
                        prefFactor = 3
                    }
                    var prefKey = if (prefFactor * prefSeed % prefSeed != 0) {
                        androidx.media.a_2.w0(84, "")
                    } else {
                        ""
                    }
                    if (Integer.parseInt("") != 0) {
                        shift = 15
                    } else {
                        prefKey = androidx.media.a_2.w0(105, prefKey)
                    }
                    if (shift != 0) {
                        // A stored setting is read for the host context. stored is dereferenced
                        // with !! just below, so a null from readSetting ends the call with a
                        // NullPointerException.
                        stored = StorageHolder.accessor.readSetting(hostContext, prefKey)
                    }
                    // A non-empty stored value is inspected; an empty one falls to the final else,
                    // which writes a setting instead.
                    if (stored!!.length > 0) {
                        val matchSeed = androidx.media.a_2.v0()
                        // The match ignores case. A match rewrites a setting, while no match
                        // builds and launches a precheck request.
                        if (stored.contains(
                                androidx.media.a_2.w0(
                                    3,
                                    if (matchSeed * 4 % matchSeed != 0) androidx.media.a_2.w0(72, "") else ""
                                ),
                                ignoreCase = true
                            )
                        ) {
                            val keySeed = androidx.media.a_2.v0()
                            var settingKey = if (keySeed * 5 % keySeed != 0) {
                                androidx.media.a_2.w0(7, "")
                            } else {
                                ""
                            }
                            val valueStep: Int
                            if (Integer.parseInt("") != 0) {
                                valueStep = 5
                            } else {
                                settingKey = androidx.media.a_2.w0(4, settingKey)
                                valueStep = 13
                            }
                            val valueSeed: Int
                            if (valueStep != 0) {
                                valueSeed = androidx.media.a_2.v0()
                                factor = 5
                            } else {
                                valueSeed = 1
                            }
                            val encodedValue = if (factor * valueSeed % valueSeed == 0) {
                                ""
                            } else {
                                androidx.media.a_2.w0(26, "")
                            }
                            val settingValue = if (Integer.parseInt("") == 0) {
                                androidx.media.a_2.w0(6, encodedValue)
                            } else {
                                encodedValue
                            }
                            // The write uses the fragment's current context, so the fragment must
                            // still be attached or requireContext throws IllegalStateException.
                            StorageHolder.accessor.writeSetting(
                                fragment.requireContext(), settingKey, settingValue
                            )
                        } else {
                            // With no match, a precheck request bundle is built from the fragment
                            // and three derived strings, then launched through the held launcher
                            // with request code 107.
                            val bundleKey = fragment.P0().a()
                            val dataSeed = androidx.media.a_2.v0()
                            val dataKey = androidx.media.a_2.w0(
                                153,
                                if (dataSeed * 3 % dataSeed != 0) androidx.media.a_2.w0(87, "") else ""
                            )
                            val destSeed = androidx.media.a_2.v0()
                            val dest = androidx.media.a_2.w0(
                                60,
                                if (destSeed * 2 % destSeed == 0) "" else androidx.media.a_2.w0(120, "")
                            )
                            val protocolSeed = androidx.media.a_2.v0()
                            // locator is still the shared instance here, because the only path
                            // that changed it returned early in the ready branch.
                            locator!!.createPrecheckRequestBundle(
                                fragment, bundleKey, dataKey, dest,
                                androidx.media.a_2.w0(
                                    81,
                                    if (protocolSeed * 3 % protocolSeed == 0) "" else androidx.media.a_2.w0(110, "")
                                ),
                                107,
                                launcher,
                            )
                        }
                    } else {
                        // With an empty stored value, a different key and value pair is written
                        // and no request is launched.
                        val keySeed = androidx.media.a_2.v0()
                        var settingKey = if (keySeed * 5 % keySeed != 0) {
                            androidx.media.a_2.w0(36, "")
                        } else {
                            ""
                        }
                        val valueStep: Int
                        if (Integer.parseInt("") != 0) {
                            valueStep = 6
                        } else {
                            settingKey = androidx.media.a_2.w0(-29, settingKey)
                            valueStep = 11
                        }
                        val valueSeed: Int
                        if (valueStep != 0) {
                            valueSeed = androidx.media.a_2.v0()
                            factor = 5
                        } else {
                            valueSeed = 1
                        }
                        val settingValue = androidx.media.a_2.w0(
                            -25,
                            if (factor * valueSeed % valueSeed != 0) androidx.media.a_2.w0(113, "") else ""
                        )
                        StorageHolder.accessor.writeSetting(
                            fragment.requireContext(), settingKey, settingValue
                        )
                    }
                }
            }
            // Result of a single-permission request
            else -> {
                // Any kind other than 4 ends up here, including kinds this class never names.
                val qrBridge = target as QrBridge
                val granted = result as Boolean
                val fragment = qrBridge.fragment
                // On a grant, an event is sent to the bridge's fragment before the bridge is told
                // to proceed.
                if (granted) {
                    val left: Int
                    val branch: Int
                    val right: Int
                    if (Integer.parseInt("") != 0) {
                        left = 0
                        branch = 11
                        right = 0
                    } else {
                        right = 45
                        branch = 15
                        left = 13
                    }
                    val messageKey: Int
                    if (branch != 0) {
                        factor = androidx.media.a_2.v0()
                        messageKey = left * right
                    } else {
                        messageKey = 1
                    }
                    fragment.sendEvent(
                        androidx.media.a_2.w0(
                            messageKey,
                            if (factor * 3 % factor != 0) androidx.media.a_2.w0(70, "") else ""
                        )
                    )
                    qrBridge.proceed()
                } else {
                    // On a denial, a two-entry JSON response is built; its second entry has an
                    // empty value. The response is sent back through the bridge before a new
                    // request is prepared and launched.
                    val response = JSONObject()
                    val firstSeed = androidx.media.a_2.v0()
                    val firstKey = androidx.media.a_2.w0(
                        147,
                        if (firstSeed * 3 % firstSeed != 0) androidx.media.a_2.w0(67, "") else ""
                    )
                    val firstValueSeed = androidx.media.a_2.v0()
                    response.put(
                        firstKey,
                        androidx.media.a_2.w0(
                            1785,
                            if (firstValueSeed * 4 % firstValueSeed != 0) androidx.media.a_2.w0(3, "") else ""
                        )
                    )
                    val secondSeed = androidx.media.a_2.v0()
                    response.put(
                        androidx.media.a_2.w0(
                            45,
                            if (secondSeed * 5 % secondSeed != 0) androidx.media.a_2.w0(6, "") else ""
                        ),
                        ""
                    )
                    val blank: String
                    val next: Int
                    if (Integer.parseInt("") != 0) {
                        blank = ""
                        next = 11
                    } else {
                        // The response goes out before prepareRequest, so the bridge's caller
                        // learns of the denial even though a follow-up request is started
                        // afterwards.
                        qrBridge.sendResult(response)
                        blank = ""
                        next = 6
                    }
                    val handler: ServiceLocator?
                    val handlerFragment: BridgeFragment?
                    var counter: Int
                    if (next != 0) {
                        handler = locator
                        handlerFragment = fragment
                        counter = 0
                    } else {
                        text = blank
                        counter = next + 12
                        handler = null
                        handlerFragment = null
                    }
                    if (Integer.parseInt(text) != 0) {
                        counter += 9
                    } else {
                        // prepareRequest pairs the bridge's fragment with its request key. handler
                        // is the shared locator captured at entry, so a null instance fails here.
                        handler!!.prepareRequest(handlerFragment!!, qrBridge.requestKey)
                        counter += 4
                    }
                    if (counter != 0) {
                        bridgeFragment = fragment
                    } else {
                        locator = null
                    }
                    // The follow-up request is launched with request code 103 through the bridge's
                    // own launcher. This is separate from code 107 used by the precheck path.
                    locator!!.launchRequest(bridgeFragment!!, 103, qrBridge.launcher)
                }
            }
        }
    }

    override fun finishCallback() {
        // The x-sell card's page has finished loading: its progress indicator gives way to the page.
        val holder = target as AccountListAdapter.XSellViewHolder
        // The progress indicator is optional and is skipped when absent, but the web view is made
        // visible either way.
        holder.progressIndicator?.visibility = View.GONE
        holder.webView.visibility = View.VISIBLE
    }

    override fun onActionSelected(action: ErrorStatus.Action?) {
        val activity = target as JackHenryZelleActivity
        // Only BACK and DISMISS close the activity; any other action leaves it open. Comparing
        // from the constant side means a null action is simply unequal and never throws.
        if (ErrorStatus.Action.BACK == action || ErrorStatus.Action.DISMISS == action) {
            activity.finish()
        }
    }

    /**
     * requestCode is not read: whatever code arrives, the application is restarted to its home
     * screen through the configurator.
     */
    override fun onApplicationReady(requestCode: Int) {
        val application = target as Application
        LandaRoConfigurator.restartToHome(application)
    }
}
