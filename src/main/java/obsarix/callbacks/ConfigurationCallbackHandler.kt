package obsarix.callbacks

import android.content.Context
import androidx.appcompat.app.s_2
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.flow.registration.models.RegistrationWidgetModel
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.banking.obsarix.network.commands.GetObsarixFeatureConfigurationCommand
import com.banking.obsarix.network.commands.GetRegistrationWidgetConfigurationCommand
import com.banking.obsarix.network.commands.GetTradeWidgetConfigurationCommand
import com.banking.obsarix.network.commands.GetUserEligibilityCommand
import com.banking.obsarix.network.commands.GetUserTradeConfigsCommand
import com.banking.obsarix.network.models.response.AgreementsModel
import com.banking.obsarix.network.models.response.FeatureConfigsModel
import com.banking.obsarix.network.models.response.ObsarixResponseModel
import com.banking.obsarix.network.models.response.UserTradeConfigsModel
import com.squareup.moshi.Moshi

internal class ConfigurationCallbackHandler(context: Context) : SupportTextResolver(context),
    GetRegistrationWidgetConfigurationCommand.GetRegistrationWidgetConfigurationCommandListener,
    GetObsarixFeatureConfigurationCommand.GetObsarixFeatureConfigurationCommandListener,
    GetTradeWidgetConfigurationCommand.GetTradeWidgetConfigurationCommandListener,
    GetUserTradeConfigsCommand.GetUserTradeConfigsCommandListener,
    GetUserEligibilityCommand.GetUserEligibilityCommandListener {

    // Feature configuration listener
    var featureListener: TradeWidgetConfigurationCallback? = null

    // Registration widget configuration listener
    var registrationListener: RegistrationWidgetCallback? = null

    // Trading widget configuration listener
    var tradeListener: TradeWidgetCallback? = null

    // User trade configuration listener
    var userTradeListener: UserTradeConfigsCallback? = null

    // User eligibility listener
    var eligibilityListener: UserEligibilityCallback? = null

    // The trade widget as received, resolved again once the feature configuration is stored
    private var tradeWidgetResponse: TradingWidgetModel? = null

    /**
     * Handles feature configuration failure, notifies the listener.
     */
    override fun onGetObsarixFeatureConfigurationFailure(response: ErrorResponse) {
        // Clearing after notifying makes this listener single-use; a new request needs it set
        // again.
        featureListener?.onFeatureConfigFailure(response)
        featureListener = null
    }

    /**
     * Handles successful feature configuration and stores data in SharedPreferences.
     */
    override fun onGetObsarixFeatureConfigurationSuccess(model: ObsarixResponseModel?) {
        // `let` runs even when featureConfigs is null; the null case is reported as a failure with
        // emptyResponse.
        model?.featureConfigs.let { featureConfig ->
            // Validate feature configuration before using it
            if (featureConfig != null && featureConfig.isValidResponse()) {
                // Shared state and fiName are set before the configs are saved, so
                // resolveSupportText can fill [fiName] from s_2.fiName.
                s_2.featureConfigsModel = featureConfig
                s_2.fiName = featureConfig.fiName ?: ""
                // Store the configuration in SharedPreferences
                context.getSharedPreferences("FEATURE_CONFIGURATIONS", Context.MODE_PRIVATE)
                    .edit()
                    .putString(
                        "feature_configs",
                        Moshi.Builder().build().adapter(FeatureConfigsModel::class.java)
                            .toJson(featureConfig)
                    )
                    .apply()
                // the trade widget's texts read the stored configuration (links, [fiName])
                tradeWidgetResponse?.let { s_2.tradeWidgetConfigsModel = TradingWidgetModel(this, it) }

                // Notify listener of success
                featureListener?.showTradeWidget()
            } else {
                // Notify listener of failure with empty response
                featureListener?.onFeatureConfigFailure(emptyResponse)
            }
        }

        // Agreements are saved whether or not the feature configs were valid; invalid agreements
        // leave any earlier stored value in place.
        model?.agreements.let { agreements ->
            // Validate agreements before using them
            if (agreements != null && agreements.isValidResponse()) {
                // Store the agreements in SharedPreferences
                context.getSharedPreferences("FEATURE_CONFIGURATIONS", Context.MODE_PRIVATE)
                    .edit()
                    .putString(
                        "agreements_configs",
                        Moshi.Builder().build().adapter(AgreementsModel::class.java)
                            .toJson(agreements)
                    )
                    .apply()
            }
        }
        // The listener is cleared only after both configs are handled, so it gets at most one
        // callback for this response.
        featureListener = null
    }

    /**
     * Handles failure of registration widget configuration.
     */
    override fun onGetRegistrationWidgetConfigurationFailure(response: ErrorResponse) {
        // Registration listeners are single-use and are cleared on every outcome.
        registrationListener?.onGetRegistrationWidgetConfigurationFailure(response)
        registrationListener = null
    }

    /**
     * Handles successful registration widget configuration and updates the shared state.
     */
    override fun onGetRegistrationWidgetConfigurationSuccess(model: ObsarixResponseModel?) {
        val widgetConfig = model?.regWidgetConfigs

        if (widgetConfig != null) {
            // Update registration support text and registration widget
            s_2.regSupportText = widgetConfig.regSupportText ?: ""
            // The model is built after regSupportText is set, so text resolved while building it
            // can fill [regSupportText].
            s_2.registrationWidgetModel =
                RegistrationWidgetModel(this, widgetConfig)

            // Notify success
            registrationListener?.onRegistrationWidgetLoaded()
            registrationListener = null
        } else {
            // Notify failure
            registrationListener?.onGetRegistrationWidgetConfigurationFailure(emptyResponse)
            registrationListener = null
        }
    }

    /**
     * Handles failure of trade widget configuration.
     */
    override fun onGetTradeWidgetConfigurationFailure(response: ErrorResponse) {
        // Unlike the registration listener, the trade listener is kept after a callback and can be
        // notified again.
        tradeListener?.onGetTradeWidgetConfigurationFailure(response)
    }

    /**
     * Handles successful trade widget configuration and updates the shared state.
     */
    override fun onGetTradeWidgetConfigurationSuccess(model: TradingWidgetModel?) {
        model?.let {
            // A null value is stored as "", so [genericSupportText] and [sellAllCutOffPercentage]
            // resolve to empty text and not to "null".
            s_2.genericSupportText = it.genericSupportText ?: ""
            s_2.sellAllCutOffPercentage = it.sellAllCutOffPercentage ?: ""
            tradeWidgetResponse = it
            // Built after w and x are set, so placeholders resolved during construction see the
            // new values.
            s_2.tradeWidgetConfigsModel =
                com.banking.obsarix.flow.trade.models.TradingWidgetModel(this, it)

            // Notify success
            tradeListener?.notifyTradeWidgetSuccess()
        } ?: run {
            // Notify failure
            tradeListener?.onGetTradeWidgetConfigurationFailure(emptyResponse)
        }
    }

    /**
     * Handles failure of user eligibility check.
     */
    override fun onGetUserEligibilityFailure(response: ErrorResponse) {
        // Eligibility listeners are cleared after any outcome, so they are notified at most once.
        eligibilityListener?.onGetUserEligibilityFailure(response)
        eligibilityListener = null
    }

    /**
     * Handles successful user eligibility check.
     */
    override fun onGetUserEligibilitySuccess(model: ObsarixResponseModel?) {
        // A response without userRegConfigs counts as a failure, even when the call itself
        // succeeded.
        model?.userRegConfigs?.let { configs ->
            // Notify success with user registration configurations
            eligibilityListener?.onUserEligibilityLoaded(configs)
            eligibilityListener = null
        } ?: run {
            // Notify failure
            eligibilityListener?.onGetUserEligibilityFailure(emptyResponse)
            eligibilityListener = null
        }
    }

    /**
     * Handles failure of user trade config retrieval.
     */
    override fun onGetUserTradeConfigsCommandFailure(response: ErrorResponse) {
        // The user trade listener is not cleared and stays registered for later responses.
        userTradeListener?.onUserTradeConfigsFailure(response)
    }

    /**
     * Handles successful retrieval of user trade configurations and updates the shared state.
     */
    override fun onGetUserTradeConfigsCommandSuccess(model: UserTradeConfigsModel?) {
        model?.let {
            // Stored before notifying, so the listener can read the shared value as well as the
            // argument.
            s_2.userTradeConfigs = it

            // Notify success
            userTradeListener?.onUserTradeConfigsReceived(it)
        } ?: run {
            // Notify failure
            userTradeListener?.onUserTradeConfigsFailure(emptyResponse)
        }
    }
}
