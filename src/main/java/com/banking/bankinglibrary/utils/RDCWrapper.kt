package com.banking.bankinglibrary.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bridges the app to the vendor deposit framework: builds the settings, theme and account JSON the
 * framework's SettingsParser reads, and receives the framework's broadcasts (deposit committed,
 * user events).
 */
object RDCWrapper {

    private const val TAG = "RDCWrapper"

    /** Receives "com.alvetec.deposit.CommitComplete" and "com.alvetec.deposit.UserEventNotification". */
    @JvmField
    val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.alvetec.deposit.CommitComplete" -> Log.i(
                    TAG,
                    "deposit committed: id=${intent.getLongExtra("depositId", 0)} amount=${intent.getDoubleExtra("depositAmount", 0.0)}"
                )
                "com.alvetec.deposit.UserEventNotification" -> Log.d(TAG, "user event ${intent.getSerializableExtra("eventType")}")
            }
        }
    }

    /** "rdcSettings": where the deposit server is and how the framework behaves. */
    @JvmStatic
    fun getConfigJson(): JSONObject {
        val settings = JSONObject()
        settings.put("serverURL", Utils.getStringResource(R.string.rdc_alvetec_server_url))
        settings.put("autoSelectAccount", true)
        settings.put("singleItemMode", false)
        settings.put("showDepositLimitAlways", true)
        settings.put("debugMode", false)
        return settings
    }

    /** "uiSchema": the framework takes the app's primary colour; everything else stays default. */
    @JvmStatic
    fun getThemeJson(): JSONObject {
        val theme = JSONObject()
        theme.put("colorPrimaryResourceId", R.color.colorPrimary)
        return theme
    }

    /**
     * "accountSettings": the deposit accounts of the signed-in member, from the remote deposits
     * response, each with the session values (requestor, routing, timestamp, session) the
     * response's additional info carries. "selectedAccount" -1 asks for the saved account.
     */
    @JvmStatic
    fun getDepositAccountsJson(): JSONObject {
        val root = JSONObject()
        val accounts = JSONArray()
        val remoteDeposits = SessionManager.getInstance().remoteDeposits
        if (remoteDeposits != null) {
            val info = remoteDeposits.additionalInfo.entryList.associate { it.key to it.value }
            val typeMap: Map<*, *>? = try {
                (ServiceLocator.getConfiguration(RDCConfiguration::class.java) as RDCConfiguration?)
                    ?.accountMap?.alvetec?.rdcAccountMap
            } catch (e: Exception) {
                null
            }
            for (account in remoteDeposits.accounts) {
                val json = JSONObject()
                json.put("userName", remoteDeposits.userName)
                json.put("userEmail", remoteDeposits.userEmail)
                json.put("requestor", info["requestor"])
                json.put("routing", info["routing"])
                json.put("member", remoteDeposits.memberNumber)
                json.put("account", account.number)
                json.put("accountType", (typeMap?.get(account.type) as String?)?.toIntOrNull() ?: 0)
                json.put("accountTitle", account.name)
                json.put("timestamp", info["timestamp"]?.toLongOrNull() ?: 0L)
                json.put("session", info["session"])
                json.put("MAC", account.mac)
                json.put("profile", account.profile)
                accounts.put(json)
            }
        }
        root.put("depositAccounts", accounts)
        root.put("selectedAccount", -1)
        return root
    }
}
