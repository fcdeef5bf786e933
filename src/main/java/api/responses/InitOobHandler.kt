/*
 * Decodes an authentication body. When the adapter returns an object, the handler builds an
 * InitOOB container from it, fills in the MFA info mapped from that object and sets the contact
 * info. When the body decodes to null, the handler returns null and creates no container.
 */
package api.responses

import app.http.HttpResponse
import app.banking.AuthResponseMapper
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.InitOOBDataContainer

class InitOobHandler : ErrorResponseHandler() {

    override fun parseContent(response: HttpResponse): BaseDataContainer? {
        val jsonResponse = String(response.body)
        val authentication = authenticationAdapter.fromJson(jsonResponse)

        var oobResponse: InitOOBDataContainer? = null
        authentication?.run {
            oobResponse = InitOOBDataContainer()
            oobResponse?.mfaInfo = AuthResponseMapper.buildMfaInfo(authentication)
            // Called after mfaInfo has been assigned.
            oobResponse?.setContactInfo()
        }
        return oobResponse
    }
}
