/*
 * Fetches the Glia configuration and opens the Glia screen that matches the requested engagement
 * type. startGlia stores the caller's context, type and fragment manager, shows a loading dialog
 * and runs GetGliaConfigCommand with this object as the listener. The command answers through
 * onGliaConfigSuccess or onGliaConfigError. Both callbacks first dismiss the loading dialog they
 * find by its tag. Success then starts ChatActivity, CallActivity or GliaVisitorCodeActivity with
 * queue and company extras, while an error shows a non-cancelable error dialog. The three lateinit
 * fields are shared state written by startGlia, so both callbacks rely on startGlia having run
 * first.
 */
package com.banking.bankinglibrary.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.dialogFragments.LoadingDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.GetGliaConfigCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.GliaConfig
import com.zenrolix.androidsdk.Engagement
import com.zenrolix.androidsdk.GliaException
import com.zenrolix.widgets.call.CallActivity
import com.zenrolix.widgets.chat.ChatActivity
import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap
import app.banking.PrefsStore
import app.session.SessionManager
import theme.ThemeColors
import logging.AppLogger

class GliaController : GetGliaConfigCommand.GetGliaConfigListener {

    /**
     * context, gliaType and the fragment manager are replaced on every startGlia call, so the
     * latest values are used.
     */
    internal lateinit var context: Context
    private lateinit var gliaType: GliaType

    /**
     * Used to find and dismiss the LoadingDialogFragment by its tag and to show the error dialog.
     */
    private lateinit var supportFragmentManager: FragmentManager

    /**
     * MISSING starts no screen, and onGliaConfigSuccess only logs it. SCREENSHARE opens
     * GliaVisitorCodeActivity rather than a Glia widget activity.
     */
    enum class GliaType {
        VOICE,
        CHAT,
        VIDEO,
        SCREENSHARE,
        MISSING
    }

    companion object {

        /**
         * The queue id is stored under both context_url and queue_id. Every launch branch in
         * onGliaConfigSuccess goes through here, with the company name taken from the header
         * string resource.
         */
        private fun putGliaExtras(intent: Intent, contextUrl: String, companyName: String) {
            intent.putExtra("context_url", contextUrl)
            intent.putExtra("queue_id", contextUrl)
            intent.putExtra("company_name", companyName)
        }

        /**
         * Masks off the alpha byte and prints the remaining 24 bits as six upper-case hex digits.
         * For example, 0xFF1E88E5 becomes #1E88E5, and a fully transparent 0x00FF0000 becomes
         * #FF0000.
         */
        fun rgbToHex(rgb:Int ): String{
            return String.format("#%06X", 0xFFFFFF and rgb)
        }

        /**
         * Resolves the resource through the application context and keeps the alpha byte, giving
         * eight ARGB digits; opaque white becomes #FFFFFFFF. Colors built here are therefore
         * longer than those from rgbToHex.
         */
        fun resourceColorToHex(id:Int): String{
            val rgb: Int= ContextCompat.getColor(Utils.appContext, id);
            return String.format("#%08X", rgb)
        }
    }

    /**
     * The color setup runs only while the glia_init preference is false. Once it has completed,
     * later calls skip it, including the up to three calls from onGliaConfigSuccess, and only
     * build the error consumer and the user info map.
     */
    fun initializeGlia(apiToken: String, siteApiKey: String, siteId: String) {

        if (!PrefsStore.getBoolean("glia_init")) {
            val accentColorID = R.color.glia_base_shade_color
            val warningColorID = R.color.glia_system_negative_color
            val primaryColor = ThemeColors.primaryColor()
            val tertiaryColor = ThemeColors.tertiaryColor()
            // Slots three and five use black when the tertiary theme color is exactly Color.WHITE
            // and use tertiary otherwise. Slot four uses tertiary when the primary color is
            // exactly white and uses white otherwise. Near-white values do not match these checks.
            val fii = FiConfig(
                GlobalColors(
                    rgbToHex(primaryColor),
                    rgbToHex(ThemeColors.secondaryColor()),
                    if (Color.WHITE == tertiaryColor) resourceColorToHex(android.R.color.black) else rgbToHex(ThemeColors.tertiaryColor()),
                    if (primaryColor == Color.WHITE) rgbToHex(ThemeColors.tertiaryColor()) else resourceColorToHex(android.R.color.white),
                    if (Color.WHITE == tertiaryColor) resourceColorToHex(android.R.color.black) else rgbToHex(ThemeColors.tertiaryColor()),
                    resourceColorToHex(accentColorID),
                    resourceColorToHex(warningColorID)
                )
            )
            // The flag is set only after the colors are resolved and serialized with Gson. A throw
            // during either step leaves glia_init false, so the block runs again on the next call.
            val fiinit = GsonBuilder().create().toJson(fii)
            PrefsStore.putBoolean("glia_init", true)
        }
        // Logs the exception's debug message; a null error logs null.
        val gliaErrorConsumer = { error: GliaException? -> AppLogger.debug("Glia Error : %s", error?.debugMessage) }
        val userInfo = LinkedTreeMap<String, String>()
        userInfo["userguid"] = SessionManager.getInstance().activeUserGuid
    }

    override fun onGliaConfigSuccess(configData: GliaConfig?) {
        (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as LoadingDialogFragment?)?.dismiss()
        AppLogger.debug("the data is here! %s", configData.toString())

        // Each present config calls initializeGlia with its own site key and id, in the order
        // chat, voice, video. A null configData skips all three, and the when below then starts
        // nothing.
        configData?.chat?.let { chat ->
            initializeGlia(chat.siteApiKeyID, chat.siteApiKeySecret, chat.siteId)
        }
        configData?.voice?.let { voice ->
            initializeGlia(voice.siteApiKeyID, voice.siteApiKeySecret, voice.siteId)
        }
        configData?.video?.let { video ->
            initializeGlia(video.siteApiKeyID, video.siteApiKeySecret, video.siteId)
        }

        val companyName = Utils.getStringResource(R.string.IFF_Header_Text)
        // gliaType holds the value from the latest startGlia call. A branch starts its activity
        // only when its own config and its queueId are both non-null. Otherwise nothing opens and
        // no error is shown, even though the loading dialog is already dismissed.
        when (gliaType) {
            GliaType.CHAT -> {
                configData?.chat?.let { gliaConfig ->
                    gliaConfig.queueId?.let { queueId ->
                        val intent = Intent(context, ChatActivity::class.java)
                        putGliaExtras(intent, queueId, companyName)
                        context.startActivity(intent)
                    }
                }
            }
            GliaType.MISSING -> {
                AppLogger.debug("*** Glia type is MISSING! ***")
            }
            GliaType.SCREENSHARE -> {
                // Screen sharing also reads the chat config's queue.
                configData?.chat?.let { gliaConfig ->
                    gliaConfig.queueId?.let { queueId ->
                        val intent = Intent(context, GliaVisitorCodeActivity::class.java)
                        putGliaExtras(intent, queueId, companyName)
                        context.startActivity(intent)
                    }
                }
            }
            // Video and voice both open CallActivity and differ only in the media_type extra.
            GliaType.VIDEO -> {
                configData?.video?.let { gliaConfig ->
                    gliaConfig.queueId?.let { queueID ->
                            val intent = Intent(context, CallActivity::class.java)
                            intent.putExtra("media_type", Engagement.MediaType.VIDEO)
                            putGliaExtras(intent, queueID, companyName)
                            context.startActivity(intent)
                        }
                }
            }
            GliaType.VOICE -> {

                configData?.voice?.let { gliaConfig ->
                    gliaConfig.queueId?.let { queueId ->
                        val intent = Intent(context, CallActivity::class.java)
                        intent.putExtra("media_type", Engagement.MediaType.AUDIO)
                        putGliaExtras(intent, queueId, companyName)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onGliaConfigError(errorResponse: ErrorResponse?) {
        // The response message only goes to the log; the user sees a fixed Sorry title and the
        // network error text.
        AppLogger.error("Error while getting the Epoxy Glia Config: %s", errorResponse?.message)
        (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as LoadingDialogFragment?)?.dismiss()
        val errorStatus = ErrorStatusContainer()
        errorStatus.titleResId = R.string.AlertTitle_Sorry
        errorStatus.message = Utils.getStringResource(R.string.Network_Error)

        val action = ErrorStatus.Action.BACK
        // The attached listener is empty, so this class runs no code when the dialog's action
        // fires.
        val handler = ErrorDialogFragment.ActionListener {
            // No- op
        }
        val fragment = ErrorDialogFragment()
        fragment.listener = handler
        // Not cancelable, so a back press or an outside touch does not dismiss the dialog.
        fragment.isCancelable = false
        val args = Bundle()
        // The title resource is resolved to a string here, and the action enum is stored as a
        // Serializable under extra_action.
        args.putString("extra_title", Utils.getStringResource(errorStatus.titleResId))
        args.putString("extra_message", errorStatus.getMessage())
        args.putSerializable("extra_action", action)
        fragment.arguments = args
        fragment.show(supportFragmentManager, ErrorDialogFragment::class.java.simpleName)
    }

    /**
     * When Glia is disabled this returns without touching the fields, the dialog or the command.
     */
    fun startGlia(context: Context, type: GliaType, supportFragmentManager: FragmentManager) {
        if (Utils.isGliaEnabled()) {
            this.context = context
            this.gliaType = type
            this.supportFragmentManager = supportFragmentManager
            val dialogId = R.string.mcw_please_wait
            // The loading dialog's tag marks a request in flight. Because showNow commits
            // synchronously, a second call made before the response finds the tag and starts no
            // second command. The fields above are still overwritten, so the pending response
            // launches the most recently requested type.
            if (this.supportFragmentManager.findFragmentByTag("LoadingDialogFragment") == null) {
                val loadingDialog = LoadingDialogFragment(dialogId)
                loadingDialog.showNow(this.supportFragmentManager, "LoadingDialogFragment")
                // Runs only when no request is already in flight.
                GetGliaConfigCommand(context, this).execute()
            }
        }
    }
}
