// Stand-in for the card-provisioning SDK's device wallets (com.solrator.digitalcard), not
// available from a public repository. Plain stand-in that lets the app's code run: a wallet
// with a name and status; only an active wallet accepts cards.
package com.solrator.digitalcard.shared.devicewallet

import android.app.Activity

class DeviceWallet(val name: String, val status: DeviceWalletStatus) {

    /** Tells whether a card can be pushed to this wallet now. */
    fun canPushCard(callback: (Boolean) -> Unit) {
        callback(status == DeviceWalletStatus.Active)
    }

    /** Pushes the card the provider describes; only an active wallet accepts it. */
    fun pushCard(provider: Any, callback: Any, activity: Activity) {
        check(status == DeviceWalletStatus.Active) { "wallet $name is $status" }
    }
}
