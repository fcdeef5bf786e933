/*
 * Decodes a reset-password response with Gson. When the result is not null, it is stored on the
 * session as resetPasswordContainer under SessionManager.lock. The parsed value is returned either
 * way and may be null.
 */
package api.responses

import app.http.HttpResponse
import app.parsers.AbstractResponseParser
import app.session.SessionManager
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserResetPasswordContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder

class UserResetPasswordHandler : AbstractResponseParser() {

    override fun parseContent(response: HttpResponse): BaseDataContainer? {

        var dataContainer: BaseDataContainer?
        val strResponse = String(response.body)

        val gson = GsonBuilder().create()
        dataContainer = gson.fromJson(strResponse, UserResetPasswordContainer::class.java)

        // Gson returns null for an empty body; in that case the session keeps its previous
        // reset-password container.
        dataContainer?.let {
            SessionManager.getInstance().run {
                synchronized(SessionManager.lock) {
                    resetPasswordContainer = dataContainer as UserResetPasswordContainer
                }
            }
        }

        return dataContainer
    }
}
