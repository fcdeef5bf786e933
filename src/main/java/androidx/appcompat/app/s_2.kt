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
 * Lost helper (name kept from the build that merged it): the crypto session state the crypto
 * screens share (user, configurations and the texts resolved from them), plus small helpers the
 * same build folded in (colour darkening, account label, request queue, flag check).
 * The state lives for the signed-in session and is dropped by [m] on logout.
 */
object s_2 {

    private const val FEATURE_PREFS = "FEATURE_CONFIGURATIONS"

    private var user: CryptoUserResponseModel? = null
    private var tradeWidget: TradingWidgetModel? = null
    private var registrationWidget: RegistrationWidgetModel? = null
    private var featureConfigs: FeatureConfigsModel? = null

    /** The signed-in crypto user. */
    @JvmStatic
    var p: CryptoUserResponseModel
        get() = user ?: throw UninitializedPropertyAccessException("crypto user not loaded")
        set(value) { user = value }

    /** Same user, under the name the trade confirmation reads. */
    @JvmStatic
    val cryptoUser: CryptoUserResponseModel
        get() = p

    /** Trade widget texts and settings. */
    @JvmStatic
    var q: TradingWidgetModel
        get() = tradeWidget ?: throw UninitializedPropertyAccessException("trade widget not loaded")
        set(value) { tradeWidget = value }

    /** Same trade widget, under the name the transaction detail reads. */
    @JvmStatic
    val tradeWidgetConfigsModel: TradingWidgetModel
        get() = q

    /** Registration widget texts. */
    @JvmStatic
    internal var r: RegistrationWidgetModel
        get() = registrationWidget ?: throw UninitializedPropertyAccessException("registration widget not loaded")
        set(value) { registrationWidget = value }

    /** Feature configuration of the institution (limits, switches). */
    @JvmStatic
    var s: FeatureConfigsModel
        get() = featureConfigs ?: throw UninitializedPropertyAccessException("feature configuration not loaded")
        set(value) { featureConfigs = value }

    /** The user's trade configuration, null until loaded. */
    @JvmStatic internal var t: UserTradeConfigsModel? = null

    /** The user's crypto account, null until loaded. */
    @JvmStatic var u: CryptoUserAccountResponseModel? = null

    /** Registration support text ([regSupportText]). */
    @JvmStatic var v: String = ""

    /** Generic support text ([genericSupportText]). */
    @JvmStatic var w: String = ""

    /** Sell-all cut-off percentage ([sellAllCutOffPercentage]). */
    @JvmStatic var x: String = ""

    /** Institution name ([fiName]). */
    @JvmStatic var y: String = ""

    /** The registration widget (same as [r]). */
    @JvmStatic
    internal fun B(): RegistrationWidgetModel = r

    /** Drops the crypto session state and the stored feature configuration (logout). */
    @JvmStatic
    fun m(application: Application) {
        user = null
        tradeWidget = null
        registrationWidget = null
        featureConfigs = null
        t = null
        u = null
        v = ""
        w = ""
        x = ""
        y = ""
        application.getSharedPreferences(FEATURE_PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }

    /** The colour darkened by the given percent (brightness scaled down), alpha kept. */
    @JvmStatic
    fun r(color: Int, percent: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] = (hsv[2] * (100 - percent.coerceIn(0, 100)) / 100f)
        return Color.HSVToColor(Color.alpha(color), hsv)
    }

    /** Account label: name followed by the masked number ("Checking *1234"). */
    @JvmStatic
    fun v(accountName: String, accountNumber: String): String {
        val masked = Utils.maskAccountNumber(accountNumber)
        return if (masked.isEmpty()) accountName else "$accountName $masked"
    }
}
