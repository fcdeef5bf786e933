/*
 * Drives the trade flow. Each fetch method shows loading, sets itself as a listener on a
 * repository, and runs a network command whose listener is that repository, so results come back
 * here through the repository. Callbacks hide loading and turn raw responses or error codes into
 * response types for the presenter or its view. configsRepository, repository and presenter are
 * lateinit and must be set before any method runs.
 */
package trade

import androidx.appcompat.app.s_2
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.obsarix.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.obsarix.network.commands.GetCryptoUserCommand
import com.banking.obsarix.network.commands.GetObsarixFeatureConfigurationCommand
import com.banking.obsarix.network.commands.GetTradeWidgetConfigurationCommand
import com.banking.obsarix.network.commands.GetUserTradeConfigsCommand
import com.banking.obsarix.network.models.response.UserTradeConfigsModel
import tradepresenter.TradeCallbackHolder
import obsarix.callbacks.ConfigurationCallbackHandler
import obsarix.callbacks.CryptoUserCallbackHandler
import obsarix.callbacks.CryptoUserCallback
import obsarix.callbacks.TradeWidgetCallback
import obsarix.callbacks.TradeWidgetConfigurationCallback
import obsarix.callbacks.UserTradeConfigsCallback

internal class TradeInteractorImpl : TradeInteractor,
    UserTradeConfigsCallback,
    TradeWidgetConfigurationCallback,
    CryptoUserCallback,
    TradeWidgetCallback {

    /**
     * Serves as listener for three commands: user trade configs, trade widget configuration and
     * feature configuration. Each has its own listener field, which the matching fetch method sets
     * to this.
     */
    lateinit var configsRepository: ConfigurationCallbackHandler

    /**
     * Listener for GetCryptoUserCommand; its userListener is set to this in getCryptoCurrencyUser.
     */
    lateinit var repository: CryptoUserCallbackHandler

    /**
     * Owns the loading indicator and a view reference. View calls use get()?., so when get()
     * returns null the call is skipped silently.
     */
    lateinit var presenter: TradeCallbackHolder

    override fun onUserTradeConfigsReceived(response: UserTradeConfigsModel) {
        presenter.hideLoading()

        // Branch order sets priority, and only an explicit false matches a branch. An invalid
        // address wins over any eligibility flag. Both flags false is checked before either flag
        // alone. For example, isBuyEligible false with isSellEligible true gives IsNotBuyEligible.
        when {
            response.hasValidAddress == false -> presenter.handleUserTradeConfigs(UserTradeConfigsResponse.InvalidAddress)
            response.isBuyEligible == false && response.isSellEligible == false -> presenter.handleUserTradeConfigs(
                UserTradeConfigsResponse.IsNotBuyAndSellEligible
            )
            response.isBuyEligible == false -> presenter.handleUserTradeConfigs(UserTradeConfigsResponse.IsNotBuyEligible)
            response.isSellEligible == false -> presenter.handleUserTradeConfigs(
                UserTradeConfigsResponse.IsNotSellEligible
            )
            else -> presenter.handleUserTradeConfigs(UserTradeConfigsResponse.Success)
        }
    }

    override fun onUserTradeConfigsFailure(error: ErrorResponse) {
        presenter.hideLoading()
        // Failure goes straight to the view's showError, not through handleUserTradeConfigs.
        presenter.viewReference().get()?.showError()
    }

    override fun fetchUserTradeConfigs() {
        presenter.showLoading()
        // The listener is set before the command runs, so the repository can forward the result to
        // this instance.
        configsRepository.userTradeListener = this
        // The crypto user must already be loaded into s_2.cryptoUser; otherwise this throws.
        val cryptoUser = s_2.cryptoUser
            ?: throw UninitializedPropertyAccessException("lateinit property cryptoUser has not been initialized")
        // Only the first account's id is sent. If accounts is null or empty, or the first id is
        // null, accountId is an empty string.
        val accountId = "${cryptoUser.accounts?.firstOrNull()?.id ?: ""}"
        GetUserTradeConfigsCommand(
            context = configsRepository.context,
            userTradeConfigsCommandListener = configsRepository,
            accountId = accountId
        ).execute()

    }

    override fun notifyCryptoUserLoaded() {
        // Same precondition as fetchUserTradeConfigs: s_2.cryptoUser must be set.
        val cryptoUser = s_2.cryptoUser
            ?: throw UninitializedPropertyAccessException("lateinit property cryptoUser has not been initialized")
        presenter.handleCryptoCurrencyUser(CryptoCurrencyUserResponse.Success(cryptoUser))
    }

    override fun onGetCryptoUserFailure(error: ErrorResponse) {
        presenter.hideLoading()
        // Code 10007 maps to UserDoesNotExist; any other code maps to ServerError.
        when (error.code){
            10007 -> presenter.handleCryptoCurrencyUser(CryptoCurrencyUserResponse.UserDoesNotExist)
            else -> presenter.handleCryptoCurrencyUser(CryptoCurrencyUserResponse.ServerError)
        }
    }

    override fun getCryptoCurrencyUser() {
        presenter.showLoading()
        repository.userListener = this
        // The command reports to repository, which reaches onGetCryptoUserFailure here through
        // userListener.
        GetCryptoUserCommand(repository.context, repository).execute()
    }

    override fun fetchTradeWidgetConfiguration() {
        presenter.showLoading()
        configsRepository.tradeListener = this
        GetTradeWidgetConfigurationCommand(
            context = configsRepository.context,
            getTradeWidgetConfigurationCommandListener = configsRepository
        ).execute()
    }

    override fun notifyTradeWidgetSuccess() {
        presenter.viewReference().get()?.showConfigs(TradeWidgetConfigsResponse.Success)
    }

    override fun onGetTradeWidgetConfigurationFailure(error: ErrorResponse) {
        presenter.hideLoading()
        // Failures reach the view as TradeWidgetConfigsResponse.ServerError through showConfigs,
        // the same method used on success.
        presenter.viewReference().get()?.showConfigs(TradeWidgetConfigsResponse.ServerError)
    }

    override fun fetchObsarixFeatureConfiguration() {
        presenter.showLoading()
        configsRepository.featureListener = this
        GetObsarixFeatureConfigurationCommand(
            context = configsRepository.context,
            obsarixFeatureConfigurationCommandListener = configsRepository
        ).execute()
    }

    override fun onFeatureConfigFailure(error: ErrorResponse) {
        presenter.hideLoading()
        // A feature configuration failure is reported through the user-trade-configs channel as
        // ServerError.
        presenter.handleUserTradeConfigs(UserTradeConfigsResponse.ServerError)
    }

    override fun showTradeWidget() {
        presenter.viewReference().get()?.showWidget()
    }

}
