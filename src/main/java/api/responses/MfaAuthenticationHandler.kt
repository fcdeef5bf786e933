/*
 * Decodes an MFA authentication body into an MFA container that carries the mapped MFA info and
 * the validated TOTP token id. For a first-time OOB user, it takes the stored authorization token
 * out of the session flags and keeps only its stateHandle claim, under a separate flag.
 */
package api.responses

import app.http.HttpResponse
import app.banking.AuthResponseMapper
import app.session.SessionManager
import com.auth0.android.jwt.JWT
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer
import com.banking.bankinglibrary.utils.Utils

class MfaAuthenticationHandler : ErrorResponseHandler() {
    override fun parseContent(response: HttpResponse): BaseDataContainer? {
        val jsonResponse = String(response.body)
        val authentication = authenticationAdapter.fromJson(jsonResponse)

        var mfaDataContainer: MFADataContainer? = null

        authentication?.run {
            mfaDataContainer = MFADataContainer()
            mfaDataContainer?.mfaInfo = AuthResponseMapper.buildMfaInfo(authentication)
            mfaDataContainer?.totpTokenId = validatedTotpToken?.id
            mfaDataContainer?.build()
        }

        // The flag is read after build() has run; a null container counts as not first-time, and
        // then the session is left as it is.
        val isFirstTimeOOBUser = mfaDataContainer?.isFirstTimeOOBUser ?: false

        if(isFirstTimeOOBUser) {
            val session = SessionManager.getInstance()
            val accessToken = session.flags[Utils.getStringResource(R.string.authorization_token)]
            // The token is removed even if it was absent. The claim is stored only when a token
            // was present.
            session.flags.remove(Utils.getStringResource(R.string.authorization_token))
            accessToken?.let {
                val jwt = JWT(accessToken)
                session.flags[Utils.getStringResource(R.string.intuit_ifs_statehandle)] = jwt.getClaim("stateHandle").asString()
            }
        }
        return mfaDataContainer
    }
}
