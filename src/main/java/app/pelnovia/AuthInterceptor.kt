/*
 * Signs requests for the pelnovia service by replacing each request's headers with a set taken
 * from the logged-in session, plus an Authorization value built from two values decrypted from a
 * secure vault and the session's OAuth token and token secret. It throws IllegalStateException
 * when the session id or member number is missing, so it works only after login.
 */
package app.pelnovia

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.data.AccountQueries
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.Utils
import app.banking.AppNames
import vault.CacheCleaner
import auth.AuthorizationHeaderGenerator
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.session.SessionManager

class AuthInterceptor(private val sessionRepo: AccountQueries) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val requestBuilder: Request.Builder = original.newBuilder()

        // Request customization: add request headers
        val authBuilder: Headers.Builder = Headers.Builder()
        authBuilder.add("institutionId", AccountQueries.getFiid().orEmpty())
        // The session's pendingRequest value is sent as the session id; when it is null the
        // request is aborted before it is sent.
        authBuilder.add(
            "sessionId",
            SessionManager.getInstance().pendingRequest
                ?: throw IllegalStateException("[getSessionId] should only be accessed from a logged in context.")
        )
        authBuilder.add("institutionUserId", AccountQueries.getCurrentUserId())
        authBuilder.add("userAgent", Utils.buildUserAgent(AppConstants.AppType.MOBILE))
        authBuilder.add("originatingIp", Utils.getLocalIpAddress() ?: "")
        authBuilder.add("offeringId", AppNames.getAppId())
        // A fresh UUID per request, so each call carries its own transaction id.
        authBuilder.add("transactionId", Utils.getUUID())
        authBuilder.add(
            "member",
            SessionManager.getInstance().flags["di_member_number"]
                ?: throw IllegalStateException("[getMemberId] should only be accessed from a logged in context.")
        )
        // The vault is selected by the pending user id, and the two values decrypted from it
        // become the first two inputs to the signature.
        val secureVault = CacheCleaner.getSecureVault(SessionManager.getInstance().pendingUserId)
        val sharedPrefManager = secureVault.decrypt(androidx.media.a_2.M())
        val encryptedXMembNbr = secureVault.decrypt(androidx.media.a_2.O())

        // ... and it generates the signature
        var signature: String? = null
        // The signed URL comes from a string resource formatted with the normalized fiid and the
        // product guid, not from the request, so the signature does not vary with the endpoint
        // called.
        signature = AuthorizationHeaderGenerator.generateAuthorizationHeader(
            sharedPrefManager,
            encryptedXMembNbr,
            SessionManager.getInstance().oauthToken,
            SessionManager.getInstance().oauthTokenSecret,
            Utils.getFormattedString(
                R.string.sso_signature_url,
                Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)),
                SessionManager.getInstance().productGuid
            ),
            0
        )
        authBuilder.add("Authorization", signature)
        val authHeaders: Headers = authBuilder.build()
        requestBuilder.headers(authHeaders)

        val request: Request = requestBuilder.build()
        return chain.proceed(request)
    }
}
