/*
 * Handles the result of the quick-balance token fetch that WearMessageListenerService starts for
 * /setPermission. Every result first persists settings and marks wear permission as granted.
 * Status 0 then sends the balance to the watch, status 1 sends an error, and any other status
 * sends nothing.
 */
package com.banking.bankinglibrary.wearplugin.services

import com.banking.bankinglibrary.utils.QuickBalanceManager
import views.ViewFinder
import logging.AppLogger
import app.banking.PrefsStore
import wear.WearBridge

class AuthTokenCallback(val service: WearMessageListenerService) :
    QuickBalanceManager.AuthListener {
    override fun onAuthResult(status: Int) {
        QuickBalanceManager.persistDdSettings()
        PrefsStore.putBoolean("isWearPermissionEnabled", true)
        if (status == 0) {
            AppLogger.log("onAuth2TokenResponse - Success!")
            WearBridge.sendBalance(service)
        }
        if (status == 1) {
            AppLogger.log("onAuth2TokenResponse - Failure!")
            QuickBalanceManager.persistDdSettings()
            WearBridge.sendMessage("/sendError", ViewFinder.errorPayload(1))
        }
    }
}
