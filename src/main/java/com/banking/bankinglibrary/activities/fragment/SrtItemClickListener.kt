/*
 * Handles a click in one of two ways chosen by kind: kind 0 launches the Intent payload from an
 * SRTViewFragment and then closes that screen. Any other kind passes the ScheduleTransferItem
 * payload to the SrtListener target.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.view.View

import com.banking.bankinglibrary.activities.AccountDetailActivity
import app.banking.NavigationRouter
import app.accounts.details.ScheduleTransferItem
import transfer.adapters.SrtListener

class SrtItemClickListener(

    private val kind: Int,
    private val target: Any,
    private val payload: Any,


    ) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = target as SRTViewFragment
                val intent = payload as Intent
                // AccountDetailActivity intents go through accountDetailLauncher so a result can
                // return; other intents use startActivity. An intent without an explicit component
                // throws at the !! call.
                if (intent.component!!.className.equals(AccountDetailActivity::class.java.name, ignoreCase = true)) {
                    fragment.accountDetailLauncher.launch(intent)
                } else {
                    fragment.startActivity(intent)
                }
                // The screen is finished right after either launch.
                fragment.finishScreen()
            }
            else -> (target as SrtListener).onSRTItemClick(payload as ScheduleTransferItem)
        }
    }

}
