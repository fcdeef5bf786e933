/*
 * Maps each navigation request from ActivityNavigator onto a concrete screen by building an
 * explicit Intent, attaching arguments as string-keyed extras and starting it from the caller's
 * context. The overrides near the end (showMessages, launch, navigate, open and the rest) only
 * forward to the primary methods, so both sets of names reach the same launch code. Every card SDK
 * call is guarded by a try/catch check on CardAppSDK.getInstance(), and clearing the session also
 * needs the card_hub_enabled resource to read true. captureCardAppNotification does not display
 * anything: it stores the notification in LandaRoConfigurator.pendingNotification and reports
 * through its return value whether the intent carried one.
 */
package app.navigation

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.fragment.app.FragmentActivity

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MessagesActivity
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.activities.TransferActivity
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.Utils
import com.banking.landaro.LandaRoConfigurator
import com.banking.landaro.controllers.LandaRoController
import com.banking.home.controllers.HomePageController
import com.banking.obsarix.flow.buy.controller.CryptoBuyController
import com.banking.obsarix.flow.registration.controller.CryptoRegistrationController
import com.banking.obsarix.flow.sell.controller.CryptoSellController
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController
import com.banking.obsarix.network.models.response.InitialTransactionRequested
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import com.google.firebase.messaging.RemoteMessage
import com.beltera.mcs.sdk.CardAppNotificationData
import com.beltera.mcs.sdk.CardAppSDK

import navigation.ActivityNavigator

/**
 * Holds no state of its own; the only shared state it writes lives on LandaRoConfigurator
 * (isActive and pendingNotification).
 */
class AppNavigator : ActivityNavigator {


    override fun initLandaRo(application: Application) {
        LandaRoConfigurator.setupCardApp(application)
    }

    /**
     * When the SDK check fails, the message is dropped without any error reaching the caller.
     */
    override fun onCardAppNotificationReceived(
        context: Context,
        intent: Intent,
        remoteMessage: Any
    ) {
        // getInstance() may throw while the SDK is not available
        val isSdkAvailable = try {
            CardAppSDK.getInstance() != null
        } catch (e: Exception) {
            // Any exception from getInstance() counts as "not available", so the failure does not
            // propagate out of this check.
            false
        }
        if (isSdkAvailable)
            // remoteMessage is typed Any at the interface but must be a Firebase RemoteMessage
            // here, otherwise the cast throws ClassCastException.
            CardAppSDK.getInstance().onNotificationReceived(context, intent, (remoteMessage as RemoteMessage))
    }

    /**
     * Clears the session only when both checks pass: the SDK instance can be obtained and
     * card_hub_enabled reads true. An exception in either check counts as false, so a missing
     * resource leaves the session untouched.
     */
    override fun clearCardAppSession() {
        val isSdkAvailable = try {
            CardAppSDK.getInstance() != null
        } catch (e: Exception) {
            false
        }
        // && short-circuits, so the resource is read only after the SDK has been found available.
        if (isSdkAvailable && try {
                Utils.getBooleanResource(R.bool.card_hub_enabled)
            } catch (e: Exception) {
                false
            }
        )
            CardAppSDK.getInstance().clearCardAppSession()
    }

    /**
     * Navigate to home page controller.
     *
     * @param context context to start another activity from.
     */


    override fun openHomePage(context: Context) {
        val intent = Intent(context, HomePageController::class.java)
        // SINGLE_TOP reuses the home page if it is already on top, and REORDER_TO_FRONT brings an
        // existing instance forward from deeper in the task instead of creating a second one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        context.startActivity(intent)
    }

    /**
     * Open LandaRo activity.
     *
     * @param context context to start another activity from.
     */

    override fun openLandaRo(context: Context) {
        // The shared isActive flag is cleared before the LandaRo screen starts, so anything that
        // checks it during the launch sees false.
        LandaRoConfigurator.isActive = false
        context.startActivity(Intent(context, LandaRoController::class.java))

    }

    /**
     * Open account preferences activity.
     *
     * @param context context to start another activity from.
     */

    override fun openAccountPreferences(context: FragmentActivity) {
        context.startActivity(Intent(context, AccountPreferencesController::class.java))
    }

    /**
     * Open settings activity.
     *
     * @param context context to start another activity from.
     */

    override fun openSettings(context: Context) {
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    /**
     * Open messages activity.
     *
     * @param context context to start another activity from.
     */

    override fun openMessages(context: Context) {
        context.startActivity(Intent(context, MessagesActivity::class.java))
    }


    /**
     * The home controller itself serves as the launch context.
     */
    override fun openTransfer(controller: HomePageController, operationApplicationName: String?) {

        val intent = Intent(controller, TransferActivity::class.java)
        // The extra is added only for a non-null name, so for null the transfer screen finds no
        // "pay button to Transfer" key at all rather than a null value.
        operationApplicationName?.let {
            intent.putExtra("pay button to Transfer", operationApplicationName)
        }
        controller.startActivity(intent)
    }


    override fun openCryptoTrade(context: Context, forceReload: Boolean, shouldShowSpeedbump: Boolean) {
        val cryptoTradeActivityIntent = Intent(context, CryptoTradeController::class.java)

        // The speedbump flag is put on every launch, both when true and when false.
        cryptoTradeActivityIntent.putExtra(
            "should-show-speedbump",
            shouldShowSpeedbump
        )

        // With forceReload, FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
        // trade screen in the task; without it the default launch behaviour applies.
        if (forceReload) {
            cryptoTradeActivityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        context.startActivity(cryptoTradeActivityIntent)
    }

    /**
     * ACCOUNT_ID is put even when accountId is null, so the key is then present with a null value;
     * openCryptoSell passes it the same way.
     */
    override fun openCryptoBuy(context: IFSActivityController, accountId: String?) {
        val intent = Intent(context, CryptoBuyController::class.java)
        intent.putExtra("ACCOUNT_ID", accountId)
        context.startActivity(intent)
    }

    override fun openCryptoSell(context: IFSActivityController, accountId: String?) {
        val intent = Intent(context, CryptoSellController::class.java)
        intent.putExtra("ACCOUNT_ID", accountId)
        context.startActivity(intent)
    }

    /**
     * Three extras tell the detail screen which mode it is in: here it gets only TRANSACTION_ID
     * with IS_CONFIRMATION false, while openTransactionDetailConfirmation passes the whole
     * Parcelable under TRANSACTION_DETAIL with IS_CONFIRMATION true and IS_VOID false.
     */
    override fun openTransactionDetail(context: Context, transactionID: String, isVoid: Boolean) {
        val intent = Intent(context, CryptoTransactionDetailController::class.java)
        intent.putExtra("TRANSACTION_ID", transactionID)
        intent.putExtra("TRANSACTION_IS_CONFIRMATION", false)
        intent.putExtra("TRANSACTION_IS_VOID", isVoid)
        context.startActivity(intent)
    }

    override fun openTransactionDetailConfirmation(
        controller: CryptoTradeConfirmController,
        transactionDetails: Parcelable
    ) {
        val intent = Intent(controller, CryptoTransactionDetailController::class.java)
        intent.putExtra("TRANSACTION_DETAIL", transactionDetails)
        intent.putExtra("TRANSACTION_IS_CONFIRMATION", true)
        intent.putExtra("TRANSACTION_IS_VOID", false)
        controller.startActivity(intent)
    }

    override fun openCryptoTradeConfirm(context: Context, transactionRequested: InitialTransactionRequested) {

        val intent = Intent(
            context,
            CryptoTradeConfirmController::class.java
        )

        intent.putExtra("TRANSACTION_REQUESTED", transactionRequested)


        context.startActivity(intent)
    }

    override fun openCryptoRegistration(context: CryptoTradeController) {
        val intent = Intent(
            context,
            CryptoRegistrationController::class.java
        )

        // Page id 0 is passed under a fully qualified key, which has to match the key the
        // registration controller reads.
        intent.putExtra("com.banking.obsarix.controllers.CryptoRegistrationController.PAGE_ID", 0)

        context.startActivity(intent)
    }

    /**
     * Returns true only when the intent has the cardAppNotificationData key. Its value then
     * replaces any earlier pendingNotification; a missing value is stored as null through the
     * nullable cast, and a value of another type makes the cast throw.
     */
    override fun captureCardAppNotification(intent: Intent): Boolean {
        if (intent.hasExtra("cardAppNotificationData")) {
            LandaRoConfigurator.pendingNotification =
                intent.getSerializableExtra("cardAppNotificationData") as CardAppNotificationData?
            return true
        }
        return false
    }

    /**
     * From here down each override only forwards its arguments to one of the methods above, so a
     * change to how a screen is launched belongs in the target method.
     */
    override fun showMessages(context: Context) = openMessages(context)

    override fun showSettings(context: Context) = openSettings(context)

    override fun launch(context: FragmentActivity) = openAccountPreferences(context)

    override fun navigate(controller: HomePageController, accountId: String?) = openTransfer(controller, accountId)

    override fun openObsarix(context: Context, forceReload: Boolean, shouldShowSpeedbump: Boolean) =
        openCryptoTrade(context, forceReload, shouldShowSpeedbump)

    /**
     * Always opens the trade screen with forceReload true and shouldShowSpeedbump false, which
     * means CLEAR_TOP is set and the speedbump extra is false.
     */
    override fun openTradeDashboard(context: Context, accountId: String?) = openCryptoTrade(context, true, false)

    override fun navigateBack(controller: CryptoTradeController) = openCryptoRegistration(controller)

    override fun openTransactionDetail(controller: CryptoTradeConfirmController, transactionDetails: Parcelable) =
        openTransactionDetailConfirmation(controller, transactionDetails)

    override fun display(context: Context, intent: Intent, remoteMessage: Any) =
        onCardAppNotificationReceived(context, intent, remoteMessage)

    /**
     * Checking an intent this way has a side effect, because a matching intent also overwrites
     * LandaRoConfigurator.pendingNotification.
     */
    override fun canHandle(intent: Intent): Boolean = captureCardAppNotification(intent)

    override fun open(context: Context) = openLandaRo(context)
}
