package com.banking.bankinglibrary.adapters

import android.content.DialogInterface
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.model.request.beans.UserResetPasswordInfoObj
import com.banking.bankinglibrary.utils.Utils
import app.session.SessionManager

class DestinationClickListener(private val adapter: UserAccessListViewAdapter, private val user: UserAccessConfiguration.User,
                               private val destinations: List<UserAccessConfiguration.User.Destinations.Destination>) : DialogInterface.OnClickListener {
    /**
     * which is the tapped row's position in destinations (the picker's rows); the selected
     * destination is stored as its position in the user's whole destination list.
     */
    override fun onClick(di: DialogInterface?, which: Int) {
        adapter.fragment.selectedDestinationPos = user.destinations!!.destinationList.indexOf(destinations[which])
        // A missing userId sends no request; a missing destination id is sent as an empty
        // string.
        val info = user.userId?.let {userId ->
            return@let UserResetPasswordInfoObj(Utils.getStringForId(R.string.fiid), SessionManager.getDataStore().tinGuid, userId, destinations[which].destinationId?.value ?: "")
        }
        info?.let { adapter.fragment.sendRequestWithLoading(it) }
    }
}
