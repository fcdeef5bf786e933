/*
 * Hosts remote check deposit, where the session's tinAccountSelected flag picks both the
 * navigation item and the first fragment: the TIN selection screen or the deposit screen. That
 * fragment is added only after the layout holding its container is set. While the activity lives
 * it listens for the deposit broadcasts through RDCWrapper's shared receiver. Its fragments set
 * the action bar title and visibility through ActionBarMenuListener.
 */
package com.banking.bankinglibrary.activities

import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.RDCTinSelectionFragment
import com.banking.bankinglibrary.activities.fragment.RemoteDepositFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.RDCWrapper
import app.accounts.details.DepositViewModel
import logging.AppLogger
import host.ActionBarMenuListener
import app.session.SessionManager

class RDCCheckDepositActivity : IFSActivityController(), ActionBarMenuListener {

    override fun getNavigationItem(): StaticNavigationItem? {
        return if (SessionManager.getInstance().tinAccountSelected) {
            StaticNavigationItem.BMA_RDC
        } else {
            StaticNavigationItem.RDC
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When opened from the bottom navigation the activity is locked and shows no up arrow.
        isLocked = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        actionBarWrapper.setDisplayHomeAsUpEnabled(!isLocked)
        handleRequest(0)

        val viewModel: DepositViewModel by viewModels()
        // Reading the delegated local makes the viewModels() delegate create the DepositViewModel
        // now, scoped to this activity.
        viewModel

        AppLogger.instance.log("Initiated!")
        // The layout must be set before a fragment is added to rdc_alvetec_fragment_container
        // inside it.
        setupContentLayout(R.layout.activity_rdc_check_deposit, false)

        val fragment =
            if (!SessionManager.getInstance().tinAccountSelected) RemoteDepositFragment() else RDCTinSelectionFragment()
        addFragment(fragment, R.id.rdc_alvetec_fragment_container)

        val filter = IntentFilter()
        filter.addAction("com.alvetec.deposit.CommitComplete")
        filter.addAction("com.alvetec.deposit.UserEventNotification")
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out. The registration is undone in
        // onDestroy, so the two calls must stay paired.
        ContextCompat.registerReceiver(this, RDCWrapper.broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.instance.log("Destroy")
        unregisterReceiver(RDCWrapper.broadcastReceiver)
    }

    /** The deposit screens (RemoteDepositFragment, RDCTinSelectionFragment) set the bar's title. */
    override fun setActionBarTitle(title: String) {
        actionBarWrapper.setTitle(title)
    }

    override fun setActionBarVisible(visible: Boolean) {
        actionBarWrapper.setVisible(visible)
    }
}
