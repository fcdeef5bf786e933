/*
 * Shows the deposit slip image in a single fragment, with home-up disabled and the default
 * orientation overridden by a fixed value.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController

class DepositSlipImageActivity : IFSActivityController() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBarWrapper.setHomeUpEnabled(false)

        val layout = R.layout.activity_deposit_slip_image
        val fragIds = intArrayOf(R.id.fragment_depositSlipImageDisplayFragment)
        setupContentLayout(layout, false, *fragIds)
    }

    override fun getDefaultOrientation(): Int = 13

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
