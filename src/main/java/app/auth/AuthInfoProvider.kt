/*
 * Supplies the per-request values a SessionInfo consumer needs. Some are fixed app identifiers,
 * some are read from the shared SessionManager, and the transaction id and authorization header
 * are produced on demand. The header path decrypts two stored values with a decryptor built from
 * the pending user id. It then passes them, with the session's user fields, the URL and the HTTP
 * method, to AuthorizationHeaderGenerator.
 */
package app.auth

import auth.AuthorizationHeaderGenerator
import app.banking.AppNames
import app.session.SessionManager
import vault.CacheCleaner
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.Utils
import app.request.SessionInfo

class AuthInfoProvider : SessionInfo {
    /**
     * Captured once at construction; the getters read its fields when they run, so they return the
     * session's values at call time rather than at construction.
     */
    private val sessionDataStore: SessionManager = SessionManager.getInstance()

    override fun getFiid(): String {
        var fiid = Utils.getStringForId(R.string.fiid)
        // Every occurrence of "DI" in the resource value is replaced with "0", so a value like
        // "DI123" becomes "0123".
        fiid = fiid.replace("DI", "0")
        return fiid
    }

    override fun getCustomerId(): String {
        return sessionDataStore.productGuid
    }

    override fun getClientId(): String {
        return AppNames.getAppId()
    }

    override fun getAcceptLanguage(): String {
        return Utils.getAcceptLanguageForEpoxy()
    }

    override fun getApiKey(): String {
        return AppNames.getAppName()
    }

    override fun generateAuthorizationHeader(httpMethod: Int, url: String): String {

        // The decryptor is rebuilt on every call from whatever pending user id the session holds
        // at that moment.
        val osEncryption = CacheCleaner.create(
            SessionManager.getInstance().pendingUserId
        )

        val azureStorageAccountName: String =
            osEncryption.decrypt(androidx.media.a_2.M())
        val azureStorageAccountKey: String =
            osEncryption.decrypt(androidx.media.a_2.O())
        val username = sessionDataStore.regDDText
        val userId = sessionDataStore.userId

        return AuthorizationHeaderGenerator.generateAuthorizationHeader(
            azureStorageAccountName,
            azureStorageAccountKey,
            username,
            userId,
            url,
            httpMethod
        )
    }

    override fun getDeviceInfo(): String {
        return Utils.getLocalIpAddress()
    }

    override fun getSessionId(): String {
        return sessionDataStore.sessionKey
    }

    override fun getTransactionId(): String {
        return Utils.getUUID()
    }

    override fun getUserAgent(): String {
        return Utils.buildUserAgent(AppConstants.AppType.MOBILE)
    }
}
