/*
 * Requests remote deposit info when the fragment is created and handles the reply in onMessage. On
 * success it builds a deposit fragment from wrapper JSON and swaps it into a container; otherwise
 * it shows its own pre-launch error layout. The binding created in onCreateView is the only shared
 * state. Because the request is sent from onCreate, before any view exists, every visibility
 * change goes through a null-safe binding.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.RDCAccountPickerAdapter
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.request.RDCGetRemoteDepositsInfoObj
import com.banking.bankinglibrary.utils.RDCWrapper
import com.banking.bankinglibrary.utils.Utils
import com.alvetec.rdcframework.model.DepositModel
import databinding.RemoteDepositBinding
import deposit.ui.DepositFragment
import host.ActionBarMenuListener as ActionBarListener
import org.json.JSONObject
import rdc.settings.SettingsParser
import views.ViewFinder

class RemoteDepositFragment : BankingFragment() {
    override fun onMessage(msg: Message) {
        refreshAfterError(true)
        var bound = false
        // Only an arg1 of 2002 takes the deposit path; every other value goes to
        // handleNetworkError.
        if (msg?.arg1 != 2002) {
            handleNetworkError(msg)
        } else {
            // A null result skips the whole block and leaves bound false, so the check below shows
            // the layout.
            val remoteDeposits = SessionManager.getInstance().remoteDeposits
            if (remoteDeposits != null) {
                if (remoteDeposits.accounts.isNotEmpty()) {
                    // The transaction puts the deposit fragment into
                    // R.id.rdc_alvetec_fragment_container and is committed by t1.commit() below.
                    val t1 = parentFragmentManager.beginTransaction()
                    // The fragment argument is a try expression: it evaluates to the created
                    // fragment, or it returns from onMessage when any exception occurs.
                    t1.replace(R.id.rdc_alvetec_fragment_container,
                        try {
                            val config = RDCWrapper.getConfigJson()
                            val deposits = RDCWrapper.getDepositAccountsJson()
                            val theme = RDCWrapper.getThemeJson()
                            val data = JSONObject()
                            // The three JSON pieces are combined into one object under the keys
                            // that SettingsParser.createRdcFragment receives.
                            data.put("rdcSettings", config)
                            data.put("uiSchema", theme)
                            data.put("accountSettings", deposits)
                            val depositFragment = SettingsParser.createRdcFragment(Utils.appContext, data)
                            // The account picker adapter class is set on DepositModel.getInstance() right
                            // after the fragment is created from the settings.
                            DepositModel.getInstance().adapterClass = RDCAccountPickerAdapter::class.java
                            depositFragment
                        } catch (e: Exception) {
                            e.printStackTrace()
                            binding?.root?.visibility = View.VISIBLE
                            // This return leaves onMessage completely, so t1.commit() is skipped
                            // and bound is never set.
                            return
                        },null)
                    t1.commit()
                } else {
                    binding?.root?.visibility = View.VISIBLE
                }
                // Both the empty-accounts branch and the committed branch set bound, so only null
                // deposits reach the check below.
                bound = true
            }
            if (!bound) {
                binding?.root?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The layout is made visible before delegating to the base handling.
     */
    override fun handleNetworkError(msg: Message) {
        binding?.root?.visibility = View.VISIBLE
        super.handleNetworkError(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as ActionBarListener).setActionBarTitle(Utils.getStringResource(R.string.navigation_depositcheck))

        //Fetch data
        sendRequestWithLoading(RDCGetRemoteDepositsInfoObj().apply { productUserGuid = arguments?.getString("PRODUCT_USERID_KEY") })
    }

    /**
     * Assigned only in onCreateView, so it is null until the view exists.
     */
    var binding: RemoteDepositBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.rdc_pre_launch_screen, container, false)
        val errorMessageId = R.id.rdc_error_msg_tv
        // A missing error TextView fails fast with the resource name in the exception message.
        val errorMessage = ViewFinder.findChildViewById(errorMessageId, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(errorMessageId)
            )
        // The layout root must be a ConstraintLayout, or this cast throws.
        val root = view as ConstraintLayout
        binding = RemoteDepositBinding(root, errorMessage)
        rootView = root
        return root
    }
}
