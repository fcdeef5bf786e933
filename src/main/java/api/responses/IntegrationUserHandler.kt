/*
 * On a failed status, handle returns that status code and parses nothing. On success it parses the
 * body, puts the integration-user container into the session and returns the fixed value 2002. The
 * fixed value is returned even when parsing yields null.
 */
package api.responses

import app.http.HttpResponse
import app.session.SessionManager
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.google.gson.GsonBuilder

class IntegrationUserHandler : ContainerResponseHandler() {
    /**
     * Assigned only when parsing gives a non-null value; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var integrationUser: IntegrationUserDataContainer

    override fun parseError(response: HttpResponse): ErrorDataContainer? {
        // Always returns null, so this call never builds an error container.
        return null
    }

    override fun handle(response: HttpResponse): Int {
        return if (!response.isSuccessStatus()) {
            response.statusCode
        } else {
            // The returned container is discarded; the result is kept in integrationUser and in
            // the session.
            parseContent(response)
            2002
        }
    }

    override fun parseContent(response: HttpResponse): BaseDataContainer? {

        // A null body gives null content, which Gson turns into null; then nothing is stored
        // and null is returned.
        val responseContent = response.body?.let { String(it) }

        val gson = GsonBuilder().create()

        val parsed: IntegrationUserDataContainer? = gson.fromJson(
                responseContent, IntegrationUserDataContainer::class.java)
        integrationUser = parsed ?: return null

        val session = SessionManager.getInstance()
        session.putDataContainer(integrationUser)

        return integrationUser
    }
}
