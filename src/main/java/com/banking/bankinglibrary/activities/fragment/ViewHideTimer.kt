/*
 * Shows the approvals status header for three seconds: each one-second tick keeps it visible, and
 * onFinish hides it.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.CountDownTimer
import android.view.View

class ViewHideTimer(val fragment: ApprovalsFragment) :
    CountDownTimer(3000, 1000) {

    override fun onTick(millisUntilFinished: Long) {

        fragment.statusHeader!!.visibility = View.VISIBLE

    }

    override fun onFinish() {

        fragment.statusHeader!!.visibility = View.GONE

    }
}
