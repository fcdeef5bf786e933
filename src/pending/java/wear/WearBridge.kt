package wear

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.banking.PrefsStore
import app.util.StringPair
import com.banking.apigeeconnectionmodule.api.ApigeeConnection
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.SendMessageWorker
import logging.AppLogger

/**
 * The phone side of the watch app's messages: each message (a path and optional bytes) goes to the
 * reachable watch nodes through SendMessageWorker (Wearable MessageClient).
 */
object WearBridge {

    /** Path of the answer to the watch's "/ping": the phone app is ready for requests. */
    const val PATH_READY = "/ready"

    /** Sends [payload] on [path] to the watch. */
    @JvmStatic
    fun sendMessage(path: String, payload: ByteArray?) {
        val builder = Data.Builder().putString("message_path", path)
        if (payload != null) {
            builder.putByteArray("message_data", payload)
        }
        val request = OneTimeWorkRequest.Builder(SendMessageWorker::class.java)
            .setInputData(builder.build())
            .build()
        WorkManager.getInstance(Utils.appContext).enqueue(request)
    }

    /** Tells the watch that the phone app has its configuration and answers requests. */
    @JvmStatic
    fun sendReady() {
        sendMessage(PATH_READY, null)
    }

    /**
     * Requests the Quick Balance accounts of the enrolled user for the watch; the response is
     * handled by the wear accounts listener of the Apigee connection. A request that cannot be
     * sent is reported to the watch as error 1.
     */
    @JvmStatic
    fun sendBalance(context: Context) {
        try {
            val fiid = Utils.getStringResource(R.string.fiid)
            val enrollmentId = PrefsStore.getString("qb_enabled_id")
            val url = Utils.buildDynamicQuickBalanceUrl(Utils.getFormattedString(R.string.get_complete_accounts_url, fiid, enrollmentId))
            val connection = ApigeeConnection.getConnection(context, QuickBalanceManager.getMode())
            val result = connection.sendWearAppRequest(
                context,
                StringPair(Utils.getLocalIpAddress(), Utils.generateUuid()),
                PrefsStore.getString("qb_oauth_token"),
                url,
                fiid,
                enrollmentId,
                Utils.buildUserAgent(AppConstants.AppType.WEAR)
            )
            if (result == ApigeeConnection.ReturnType.FAILURE) {
                sendMessage("/sendError", errorPayload(1))
            }
        } catch (e: Exception) {
            AppLogger.log("Wear balance request failed: $e")
            sendMessage("/sendError", errorPayload(1))
        }
    }

    /** The bytes of an error message to the watch: the error code as text. */
    @JvmStatic
    fun errorPayload(code: Int): ByteArray = code.toString().toByteArray()
}
