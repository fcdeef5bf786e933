/*
 * Parses the token enforcement settings with Gson, stores the container in the shared session
 * under its lock, and returns it.
 */
package app.parsers

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.TokenEnforcementDataContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder
import app.http.HttpResponse
import app.session.SessionManager

class TokenEnforcementParser : AbstractResponseParser() {
    override fun parseResponse(response: HttpResponse): BaseDataContainer? {
        val gson = GsonBuilder().create()
        val responseData = String(response.body) // Response Text

        // The declaration is non-null, so a null result from Gson, as an empty body gives, throws
        // here and leaves the session unchanged.
        val dataContainer: TokenEnforcementDataContainer = gson.fromJson(
            responseData,
            TokenEnforcementDataContainer::class.java
        )
        val tokenEnforcementData: SessionManager = SessionManager.getInstance()

        synchronized(SessionManager.LOCK) {
            tokenEnforcementData.tokenEnforcementDataContainer = dataContainer
        }

        return dataContainer
    }
}
