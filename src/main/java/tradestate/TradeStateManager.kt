package tradestate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.obsarix.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.obsarix.flow.trade.models.TradeWidgetConfigsResponse
import trade.TradeInteractor

/**
 * State of the trade hub (CryptoTradeController), kept across configuration changes. The callback
 * holder posts each result here; the controller observes every LiveData.
 */
class TradeStateManager : ViewModel() {

    /** Built once by the controller and reused after a recreation. */
    var interactor: TradeInteractor? = null

    /** Trade widget texts loaded or failed. */
    val state: MutableLiveData<TradeWidgetConfigsResponse> by lazy {
        MutableLiveData<TradeWidgetConfigsResponse>(TradeWidgetConfigsResponse.NotInitialized)
    }

    /** Loading shown (true) or finished (false). */
    val events: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /** The user's trade configuration checked: eligible, or the reason trading is blocked. */
    val changes: MutableLiveData<UserTradeConfigsResponse> by lazy {
        MutableLiveData<UserTradeConfigsResponse>(UserTradeConfigsResponse.NotInitialized)
    }

    /** The crypto user loaded, missing (registration) or failed. */
    val dispatches: MutableLiveData<CryptoCurrencyUserResponse> by lazy {
        MutableLiveData<CryptoCurrencyUserResponse>(CryptoCurrencyUserResponse.NotInitialized)
    }

    /** A request failed with no more specific answer. */
    val controllerStates: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /** The feature configuration is loaded: the trade widget may be shown (speed bump first). */
    val controllerUpdates: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /** The user may trade: the balance and dashboard pages load their data. */
    val controllerStateUpdates: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun showLoading() {
        events.postValue(true)
    }

    fun hideLoading() {
        events.postValue(false)
    }

    fun showError() {
        controllerStates.postValue(true)
    }

    fun showConfigs(response: TradeWidgetConfigsResponse) {
        state.postValue(response)
    }

    fun showWidget() {
        controllerUpdates.postValue(true)
    }

    fun showUserTradeConfigs(response: UserTradeConfigsResponse) {
        changes.postValue(response)
        if (response is UserTradeConfigsResponse.Success) {
            controllerStateUpdates.postValue(true)
        }
    }

    fun showCryptoCurrencyUser(response: CryptoCurrencyUserResponse) {
        dispatches.postValue(response)
    }
}
