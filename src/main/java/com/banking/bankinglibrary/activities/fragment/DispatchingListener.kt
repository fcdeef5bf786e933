/*
 * One object serves as four kinds of callback, and each callback casts the stored target to the
 * type it needs. As an activity-result callback it works on an AccountFragmentHolder or a
 * QrBridge. As an insets listener it pads a SearchView toolbar, as a TIN selection listener it
 * drives an AccountDetailsFragment, and as a tab strategy it reads a FragmentInfoAdapter. Only
 * onActivityResult reads kind, so each instance must be built with the target type matching the
 * callback it is registered as, or the cast throws ClassCastException.
 */
package com.banking.bankinglibrary.activities.fragment

import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.WindowInsetsCompat

import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment
import com.banking.bankinglibrary.adapters.FragmentInfoAdapter
import com.banking.bankinglibrary.adapters.PageInfo
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.google.android.material.internal.ViewUtils
import com.google.android.material.search.SearchView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import app.banking.PrefsStore
import org.json.JSONObject
import app.bridge.callbacks.AccountFragmentHolder
import app.bridge.callbacks.BridgePermissions
import app.bridge.callbacks.QrBridge
import app.session.SessionManager
import tracking.AnalyticsTracker

/**
 * target is untyped; the callback this instance is handed to fixes its real class, and kind
 * matters only for activity results.
 */
class DispatchingListener(private val target: Any, private val kind: Int) :
    TinChoiceBottomSheetDialogFragment.TinSelectionListener,
    TabLayoutMediator.TabConfigurationStrategy,
    ActivityResultCallback<ActivityResult>,
    ViewUtils.OnApplyWindowInsetsListener {
    /**
     * The result object itself is never read; the permission state checked after the system screen
     * returns decides what happens.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            2 -> {
                val holder = target as AccountFragmentHolder
                val context = holder.fragment.requireContext()
                // When the permission is not granted, this branch does nothing.
                if (BridgePermissions.isPermissionGranted(context)) {
                    // This path always ends in a NullPointerException.
                    Integer.parseInt("")
                    throw NullPointerException()
                }
            }
            else -> {
                val bridge = target as QrBridge
                val fragment = bridge.fragment
                val context = fragment.requireContext()
                // With photo and video access the picker opens; otherwise a JSON object is filled
                // and offered to the bridge, whose JavaScript evaluator is then unregistered from
                // the fragment.
                if (BridgePermissions.isPhotosAndVideosPermitted(context)) {
                    bridge.openPhotoPicker()
                } else {
                    val json = JSONObject()
                    val keySeed = androidx.media.a_2.v0()
                    val key = androidx.media.a_2.w0(
                        41,
                        if (keySeed * 3 % keySeed != 0) androidx.media.a_2.w0(39, "") else ""
                    )
                    val valueSeed = androidx.media.a_2.v0()
                    json.put(
                        key,
                        androidx.media.a_2.w0(
                            135,
                            if (valueSeed * 3 % valueSeed != 0) androidx.media.a_2.w0(53, "") else ""
                        )
                    )
                    val extraKeySeed = androidx.media.a_2.v0()
                    json.put(
                        androidx.media.a_2.w0(
                            27,
                            if (extraKeySeed * 2 % extraKeySeed != 0) androidx.media.a_2.w0(126, "") else ""
                        ),
                        ""
                    )
                    if (Integer.parseInt("") == 0) {
                        bridge.evaluateJsDelayed(json)
                    }
                    BridgePermissions.unregister(fragment, bridge.jsEvaluator)
                }
            }
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
        initialPadding: ViewUtils.RelativePadding
    ): WindowInsetsCompat {
        // The padding goes onto the SearchView's toolbar, not onto the view passed in.
        val paddedView = (target as SearchView).toolbar
        val isRtl = ViewUtils.isLayoutRtl(paddedView)
        // Relative start and end must be mapped to the absolute left and right that setPadding
        // takes. In RTL, end becomes left: with start 16, end 8, left inset 0 and right inset 24,
        // the result is left 8 and right 16 + 24 = 40.
        val paddingLeft = if (isRtl) initialPadding.end else initialPadding.start
        val paddingRight = if (isRtl) initialPadding.start else initialPadding.end
        // Only horizontal system insets are added; top and bottom keep their initial padding.
        paddedView.setPadding(
            insets.systemWindowInsetLeft + paddingLeft,
            initialPadding.top,
            insets.systemWindowInsetRight + paddingRight,
            initialPadding.bottom
        )
        // The insets are returned unconsumed, so later listeners still receive them.
        return insets
    }

    /**
     * The session's own copy of the account with the same productUserGuid is preferred; the passed
     * account is used only when no match is found.
     */
    override fun onTinSelected(account: TINAccount?) {
        val fragment = target as AccountDetailsFragment
        val sessionManager = SessionManager.getInstance()
        val productUserGuid = account?.productUserGuid
        // A null account gives a null guid for the lookup, and a missing tinAccounts list skips
        // the lookup entirely.
        val tinAccountByGuid =
            if (sessionManager.tinAccounts != null) sessionManager.tinAccounts.getTINAccountByGuid(productUserGuid) else null
        if (tinAccountByGuid != null) {
            sessionManager.tinAccounts.setSelectedTINAccount(tinAccountByGuid)
        } else {
            // The safe call means that nothing is selected at all when the session has no TIN
            // list.
            sessionManager.tinAccounts?.setSelectedTINAccount(account)
        }
        AnalyticsTracker.setCurrentUser(SessionManager.getInstance().getActiveUserGuid())
        PrefsStore.putBoolean("", true)
        // Account details are requested before the TIN accounts are rebound to the fragment.
        fragment.requestAccountDetails()
        fragment.bindTinAccounts()
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // This bare cast smart-casts target, so the next line can read fragmentInfos; a wrong type
        // throws ClassCastException here.
        target as FragmentInfoAdapter

        // A null entry or null title gives the tab an empty label.
        val pageInfo = target.fragmentInfos[position] as PageInfo?
        tab.setText(pageInfo?.title ?: "")
    }
}
