/*
 * Forwards SDK start-up outcomes to the receipts activity. On success it logs and adds the web UI
 * fragment; on failure it logs the error name and shows the handler fragment's error state.
 */
package com.banking.bankinglibrary.activities

import com.priverio.core.LoginError
import com.priverio.core.SDKStartup
import logging.AppLogger

class ReceiptsSdkStartup(val activity: ReceiptsActivity) : SDKStartup {

    override fun onSDKStarted() {
        AppLogger.shared.log("SDK started")
        activity.addWebUiFragment()
    }

    override fun onSDKFailed(loginError: LoginError, message: String) {
        AppLogger.shared.log("SDK failed " + loginError.name)
        activity.receiptsHandlerFragment.showErrorState()
    }
}
