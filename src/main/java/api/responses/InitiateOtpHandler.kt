/*
 * Deserializes the response into an OTP-initiation container with the inherited serializer, stores
 * it on the shared session while holding SessionManager.lock, and returns it.
 */
package api.responses

import app.http.HttpResponse
import app.session.SessionManager
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

class InitiateOtpHandler : ContainerResponseHandler() {

    override fun parseContent(response: HttpResponse): BaseDataContainer {

        val dataContainer: InitiateOTPDataContainer = serializer.read(InitiateOTPDataContainer::class.java,
                String(response.body))

        SessionManager.getInstance().run {
            // Locked in the same way as the other session writes in these handlers.
            synchronized(SessionManager.lock) {
                initiateOTPDataContainer = dataContainer
            }
        }

        return dataContainer
    }
}
