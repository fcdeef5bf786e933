package navigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.fragment.app.FragmentActivity

import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.home.controllers.HomePageController
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.obsarix.network.models.response.InitialTransactionRequested

/**
 * Starts the app's screens and hands card hub notifications on; implemented by
 * app.navigation.AppNavigator.
 */
interface ActivityNavigator {

    fun initLandaRo(application: Application)

    fun onCardAppNotificationReceived(context: Context, intent: Intent, remoteMessage: Any)

    fun clearCardAppSession()

    fun openHomePage(context: Context)

    fun openLandaRo(context: Context)

    fun openAccountPreferences(context: FragmentActivity)

    fun openSettings(context: Context)

    fun openMessages(context: Context)

    fun openTransfer(controller: HomePageController, operationApplicationName: String?)

    fun openCryptoTrade(context: Context, forceReload: Boolean, shouldShowSpeedbump: Boolean)

    fun openCryptoBuy(context: IFSActivityController, accountId: String?)

    fun openCryptoSell(context: IFSActivityController, accountId: String?)

    fun openTransactionDetail(context: Context, transactionID: String, isVoid: Boolean)

    fun openTransactionDetailConfirmation(controller: CryptoTradeConfirmController, transactionDetails: Parcelable)

    fun openCryptoTradeConfirm(context: Context, transactionRequested: InitialTransactionRequested)

    fun openCryptoRegistration(context: CryptoTradeController)

    fun captureCardAppNotification(intent: Intent): Boolean

    // Names the callers use for the methods above.

    /** Same as openMessages. */
    fun showMessages(context: Context)

    /** Same as openSettings. */
    fun showSettings(context: Context)

    /** Same as openAccountPreferences. */
    fun launch(context: FragmentActivity)

    /** Same as openTransfer, for the account of a transfers link. */
    fun navigate(controller: HomePageController, accountId: String?)

    /** Same as openCryptoTrade. */
    fun openObsarix(context: Context, forceReload: Boolean, shouldShowSpeedbump: Boolean)

    /** Opens the trade screen again, without the speed bump. */
    fun openTradeDashboard(context: Context, accountId: String?)

    /** Same as openCryptoRegistration: a trade user that does not exist yet is sent to registration. */
    fun navigateBack(controller: CryptoTradeController)

    /** Same as openTransactionDetailConfirmation. */
    fun openTransactionDetail(controller: CryptoTradeConfirmController, transactionDetails: Parcelable)

    /** Same as onCardAppNotificationReceived. */
    fun display(context: Context, intent: Intent, remoteMessage: Any)

    /** Same as captureCardAppNotification. */
    fun canHandle(intent: Intent): Boolean

    /** Opens the card hub screen for a captured notification; same as openLandaRo. */
    fun open(context: Context)

    companion object {
        /** Leaves the given screen, as the toolbar's up button does. */
        @JvmStatic
        fun exitActivity(activity: Activity) {
            activity.finish()
        }
    }
}
