package androidx.appcompat.app

import android.app.Application
import android.content.Context
import android.graphics.Color
import com.banking.bankinglibrary.utils.Utils
import com.banking.obsarix.flow.registration.models.RegistrationWidgetModel
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.banking.obsarix.network.models.response.CryptoUserResponseModel
import com.banking.obsarix.network.models.response.FeatureConfigsModel
import com.banking.obsarix.network.models.response.UserTradeConfigsModel
import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel

/**
 * The crypto session state the crypto screens share (user, configurations and the texts resolved
 * from them), plus two small helpers: colour darkening and the account label.
 * The state lives for the signed-in session; [clear] drops it.
 */
object s_2 {

    private const val FEATURE_PREFS = "FEATURE_CONFIGURATIONS"

    private var user: CryptoUserResponseModel? = null
    private var tradeWidget: TradingWidgetModel? = null
    private var registrationWidget: RegistrationWidgetModel? = null
    private var featureConfigs: FeatureConfigsModel? = null

    /** The signed-in crypto user. */
    @JvmStatic
    var cryptoUser: CryptoUserResponseModel
        get() = user ?: throw UninitializedPropertyAccessException("crypto user not loaded")
        set(value) { user = value }

    /** Trade widget texts and settings. */
    @JvmStatic
    var tradeWidgetConfigsModel: TradingWidgetModel
        get() = tradeWidget ?: throw UninitializedPropertyAccessException("trade widget not loaded")
        set(value) { tradeWidget = value }

    /** Registration widget texts. */
    @JvmStatic
    internal var registrationWidgetModel: RegistrationWidgetModel
        get() = registrationWidget ?: throw UninitializedPropertyAccessException("registration widget not loaded")
        set(value) { registrationWidget = value }

    /** Feature configuration of the institution (limits, switches). */
    @JvmStatic
    var featureConfigsModel: FeatureConfigsModel
        get() = featureConfigs ?: throw UninitializedPropertyAccessException("feature configuration not loaded")
        set(value) { featureConfigs = value }

    /** The user's trade configuration, null until loaded. */
    @JvmStatic internal var userTradeConfigs: UserTradeConfigsModel? = null

    /** The user's crypto account, null until loaded. */
    @JvmStatic var cryptoUserAccount: CryptoUserAccountResponseModel? = null

    /** Registration support text, put in for the "[regSupportText]" placeholder of support texts. */
    @JvmStatic var regSupportText: String = ""

    /** Generic support text, put in for the "[genericSupportText]" placeholder of support texts. */
    @JvmStatic var genericSupportText: String = ""

    /** Sell-all cut-off percentage, put in for the "[sellAllCutOffPercentage]" placeholder of support texts. */
    @JvmStatic var sellAllCutOffPercentage: String = ""

    /** Institution name, put in for the "[fiName]" placeholder of support texts. */
    @JvmStatic var fiName: String = ""

    /** Drops the crypto session state and the stored feature configuration. */
    @JvmStatic
    fun clear(application: Application) {
        user = null
        tradeWidget = null
        registrationWidget = null
        featureConfigs = null
        userTradeConfigs = null
        cryptoUserAccount = null
        regSupportText = ""
        genericSupportText = ""
        sellAllCutOffPercentage = ""
        fiName = ""
        application.getSharedPreferences(FEATURE_PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }

    /** The colour darkened by the given percent (brightness scaled down), alpha kept. */
    @JvmStatic
    fun darken(color: Int, percent: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] = (hsv[2] * (100 - percent.coerceIn(0, 100)) / 100f)
        return Color.HSVToColor(Color.alpha(color), hsv)
    }

    /** Account label: name followed by the masked number ("Checking *1234"). */
    @JvmStatic
    fun accountLabel(accountName: String, accountNumber: String): String {
        val masked = Utils.maskAccountNumber(accountNumber)
        return if (masked.isEmpty()) accountName else "$accountName $masked"
    }
}
