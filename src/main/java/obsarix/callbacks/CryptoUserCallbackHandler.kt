package obsarix.callbacks

import android.content.Context
import androidx.appcompat.app.s_2
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.commands.GetCryptoUserAccountCommand
import com.banking.obsarix.network.commands.GetCryptoUserCommand
import com.banking.obsarix.network.commands.PostCreateCryptoUserCommand
import com.banking.obsarix.network.models.response.CryptoUserResponseModel
import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel
import logging.AppLogger

/**
 * Only the create-user listener is one-shot; the user and account listeners remain set after
 * callbacks.
 */
class CryptoUserCallbackHandler(context: Context) : SupportTextResolver(context),
    GetCryptoUserCommand.GetCryptoUserCommandListener,
    GetCryptoUserAccountCommand.GetCryptoUserAccountCommandListener,
    PostCreateCryptoUserCommand.PostCreateCryptoUserCommandListener {

    // Listener for handling crypto user data
    var userListener: CryptoUserCallback? = null

    // Listener for handling crypto user account data
    var accountListener: CryptoUserAccountCallback? = null

    // Listener for creating a crypto user
    var createUserListener: CreateCryptoUserCallback? = null

    // --- Crypto User Account Callbacks ---

    /**
     * Callback triggered when retrieving crypto user account data fails.
     */
    override fun onGetCryptoUserAccountCommandFailure(response: ErrorResponse) {
        // Not cleared, so the listener also receives later account responses.
        accountListener?.onFailure(response)
    }

    /**
     * Callback triggered when retrieving crypto user account data is successful.
     */
    override fun onGetCryptoUserAccountCommandSuccess(account: CryptoUserAccountResponseModel?) {
        // Account data is stored only for a non-null body; a null body leaves earlier s_2.cryptoUserAccount in
        // place.
        if (account != null) {
            // On success, store account data and notify listener
            s_2.cryptoUserAccount = account
            accountListener?.onSuccess(account)
        } else {
            // On failure, notify listener with an empty response
            accountListener?.onFailure(emptyResponse)
        }
    }

    // --- Crypto User Callbacks ---

    /**
     * Callback triggered when retrieving crypto user data fails.
     */
    override fun onGetCryptoUserFailure(response: ErrorResponse) {
        // Two log lines are written: a fixed marker, then the response message.
        AppLogger.writer.log("onGetCryptoCurrencyUserFailure: %s", "ERROR")
        AppLogger.writer.log("onGetCryptoCurrencyUserFailure: %s", response.message)
        // Notify listener with the failure response
        userListener?.onGetCryptoUserFailure(response)
    }

    /**
     * Callback triggered when retrieving crypto user data is successful.
     */
    override fun onGetCryptoUserSuccess(user: CryptoUserResponseModel?) {
        // A null user on success is reported as a failure and leaves s_2.cryptoUser unchanged.
        if (user != null) {
            // Log success and store user data
            AppLogger.writer.log("onGetCryptoCurrencyUserSuccess")
            AppLogger.writer.log("onGetCryptoCurrencyUserSuccess: %s", user.toString())
            // Set before onSuccess, which takes no argument, so listeners must read s_2.cryptoUser.
            s_2.cryptoUser = user
            userListener?.notifyCryptoUserLoaded()
        } else {
            // On failure, notify listener with an empty response
            userListener?.onGetCryptoUserFailure(emptyResponse)
        }
    }

    /**
     * Callback triggered when creating a crypto user fails.
     */
    override fun onPostCreateCryptoUserFailure(response: ErrorResponse) {
        AppLogger.writer.log("onPostCreateCryptoUserFailure: %s", "ERROR")
        AppLogger.writer.log("onPostCreateCryptoUserFailure: %s", response.message)
        // Notify listener with the failure response
        createUserListener?.onPostCreateCryptoUserFailure(response)
        // Create-user listener is single-use and is cleared on every outcome.
        createUserListener = null
    }

    /**
     * Callback triggered when creating a crypto user is successful.
     */
    override fun onPostCreateCryptoUserSuccess(user: CryptoUserResponseModel?) {
        if (user != null) {
            // Log success and store user data
            AppLogger.writer.log("onPostCreateCryptoUserSuccess: %s", "SUCCESS")
            AppLogger.writer.log("onPostCreateCryptoUserSuccess: %s", user)
            // Creating a user overwrites the same shared s_2.cryptoUser that fetching a user sets.
            s_2.cryptoUser = user
            createUserListener?.showCryptoUserResult()
            // Cleared after notifying so a repeated response cannot trigger a second success.
            createUserListener = null
        } else {
            // On failure, notify listener with an empty response
            createUserListener?.onPostCreateCryptoUserFailure(emptyResponse)
            createUserListener = null
        }
    }
}
