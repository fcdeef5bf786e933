package wear

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.banking.PrefsStore
import app.util.StringPair
import com.banking.apigeeconnectionmodule.api.ApigeeConnection
import com.banking.apigeeconnectionmodule.api.NavigationClickListener
import com.banking.apigeeconnectionmodule.api.ResultListener
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.SendDataWorker
import com.banking.bankinglibrary.wearplugin.services.SendMessageWorker
import com.banking.bankinglibrary.wearplugin.services.apiDataMap
import com.google.android.gms.wearable.DataMap
import logging.AppLogger
import listeners.ListenerHolder
import views.ViewFinder

/**
 * The phone side of the wear app link: messages (ready, errors, permission state) go to the
 * watches through [SendMessageWorker]; the Quick Balance accounts and an account's transactions,
 * once the connection answers them (through [ListenerHolder]), go as data items through
 * [SendDataWorker].
 */
object WearBridge : NavigationClickListener, ResultListener {

    private const val PATH_READY = "/ready"
    private const val PATH_BALANCE = "/balance"
    private const val PATH_TRANSACTION = "/transaction"
    private const val PATH_ERROR = "/sendError"

    /** Tells the watches that the app is ready to answer; results come back to this bridge. */
    @JvmStatic
    fun sendReady() {
        register()
        sendMessage(PATH_READY, null)
    }

    /** Sends one message with an optional payload to every reachable watch. */
    @JvmStatic
    fun sendMessage(path: String, data: ByteArray?) {
        val input = Data.Builder().putString("message_path", path)
        if (data != null) {
            input.putByteArray("message_data", data)
        }
        WorkManager.getInstance(Utils.appContext).enqueue(
            OneTimeWorkRequest.Builder(SendMessageWorker::class.java).setInputData(input.build()).build()
        )
    }

    /**
     * Asks for the Quick Balance accounts of the enrolled user with the stored token; the answer
     * reaches [onAccountDataReceived] / [onAccountDataError].
     */
    @JvmStatic
    fun sendBalance(context: Context) {
        register()
        try {
            val fiid = Utils.getStringResource(R.string.fiid)
            val enrollmentId = PrefsStore.getString("qb_enabled_id")
            val url = Utils.buildDynamicQuickBalanceUrl(
                Utils.getFormattedString(R.string.get_complete_accounts_url, fiid, enrollmentId)
            )
            val status = ApigeeConnection.getConnection(context, QuickBalanceManager.getMode()).sendWearAppRequest(
                context,
                StringPair(Utils.getLocalIpAddress(), Utils.generateUuid()),
                PrefsStore.getString("qb_oauth_token"),
                url,
                fiid,
                enrollmentId,
                Utils.buildUserAgent(AppConstants.AppType.WEAR)
            )
            if (status == ApigeeConnection.ReturnType.FAILURE) {
                sendMessage(PATH_ERROR, ViewFinder.errorPayload(1))
            }
        } catch (e: Exception) {
            AppLogger.log("sendBalance exception : $e")
            sendMessage(PATH_ERROR, ViewFinder.errorPayload(1))
        }
    }

    override fun onAccountDataReceived(dataMap: DataMap) {
        sendData(PATH_BALANCE, dataMap)
    }

    override fun onAccountDataError(errorType: ApigeeConnection.ErrorType) {
        sendMessage(PATH_ERROR, ViewFinder.errorPayload(1))
    }

    override fun onTransactionDataReceived(dataMap: DataMap) {
        sendData(PATH_TRANSACTION, dataMap)
    }

    override fun onTransactionDataError(errorType: ApigeeConnection.ErrorType) {
        sendMessage(PATH_ERROR, ViewFinder.errorPayload(1))
    }

    private fun register() {
        ListenerHolder.navigationListener = this
        ListenerHolder.resultListener = this
    }

    /** Queues the data map for [SendDataWorker], which puts it as a data item under path. */
    private fun sendData(path: String, dataMap: DataMap) {
        apiDataMap.putAll(dataMap)
        WorkManager.getInstance(Utils.appContext).enqueue(
            OneTimeWorkRequest.Builder(SendDataWorker::class.java)
                .setInputData(Data.Builder().putString("message_path", path).build())
                .build()
        )
    }
}
