/*
 * Handles clicks for several screens through one listener keyed by an integer type. That type
 * fixes what target and extra must be. The branches cover an action callback, more-options
 * navigation, passing a string value, an account-preferences edit button, and a contact-detail
 * entry. Casts happen when the click arrives, so a wrong pairing fails then, not at construction.
 * Any type outside 0 to 3 uses the contact-detail branch.
 */
package app.ui.clicks

import tracking.AnalyticsTracker
import android.app.Activity.RESULT_OK
import android.view.View
import android.widget.TextView
import androidx.media.a_2
import callbacks.ValueCallbacks
import com.banking.bankinglibrary.activities.fragment.MoreOptionsFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.settings.R
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import com.pridalia.dps.mobile.sdk.activity.ContactDetailActivity
import strings.StringHelper
import adapter.ContactDetailAdapter
import listener.ContactClickListener
import kotlin.jvm.internal.Ref
import com.banking.accounts.models.ActionUtilityModel as Action
import org.json.JSONObject

class MultiActionClickListener(
    val type: Int,
    val target: Any?,
    val extra: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Only the function arity is checked by this cast, not the Action parameter type.
                val listener = target as (Action) -> Unit
                val action = extra as Action
                listener(action)
            }
            1 -> {
                val fragment = target as MoreOptionsFragment
                // The item is read from the ref's element at click time, so a value assigned to
                // the ref after the listener was built is the one used; navigation is called with
                // false here.
                val ref = extra as Ref.ObjectRef<*>
                NavigationManager.navigateTo(
                    fragment.getActivity() as IFSActivityController,
                    ref.element as Item?,
                    false,
                )
            }
            2 -> {
                val valueListener = target as ValueCallbacks.ValueListener
                val value = extra as String
                // The string in extra is delivered as is to the value listener.
                valueListener.onValue(value)
            }
            3 -> {
                val controller = target as AccountPreferencesController
                val textView = extra as TextView
                // The label is captured before onEditClicked runs, so a label change made by the
                // presenter does not affect the analytics check below.
                val text = textView.getText()
                val textString: String?
                textString = text?.toString()

                val presenter = controller.presenter
                // With no presenter, the click does nothing and sends no analytics event.
                if (presenter != null) {
                    presenter.onEditClicked()
                    // Analytics is sent only when the captured label equals the edit string. The
                    // source is set, then the event is tracked, then it is sent, in that order.
                    if (textString == controller.getString(R.string.account_preferences_button_edit)) {
                        AnalyticsTracker.setSource(controller)
                        AnalyticsTracker.track(IfsAppEvent.TRACK_ACCOUNT_PREFERENCES_TAP_EDIT)
                        AnalyticsTracker.send()
                    }
                }
            }
            else -> {
                // The adapter's clickListener must be a ContactClickListener; its contactId and
                // activity decide the outcome below.
                val adapter = target as ContactDetailAdapter
                val value = extra as String
                var keyFlag = 3
                val clickListener = adapter.clickListener as ContactClickListener
                val discardCheck = a_2.v0()
                a_2.w0(
                    -66,
                    if (discardCheck * 2 % discardCheck != 0) ServiceLocator.decode(110, "") else "",
                )
                val jsonObject: JSONObject? = if (Integer.parseInt("") != 0) {
                    null
                } else {
                    JSONObject()
                }
                val idKeyCheck = a_2.v0()
                val idKey = a_2.w0(
                    84,
                    if (idKeyCheck * 3 % idKeyCheck != 0) a_2.w0(94, "") else "",
                )
                // The contact id may be null and is stored in the JSON under idKey as it is.
                val contactId = clickListener.contactId as String?
                jsonObject!!.put(idKey, contactId)
                val hasMarker = value.startsWith("", false)
                var buttonFactor = 1
                if (hasMarker) {
                    // On this path the first character of the value is dropped before it is
                    // stored.
                    val strippedValue = value.drop(1)
                    val keyCheck = a_2.v0()
                    jsonObject.put(
                        a_2.w0(110, if (keyCheck * 5 % keyCheck == 0) "" else a_2.w0(60, "")),
                        strippedValue,
                    )
                    val typeKeyCheck = a_2.v0()
                    val typeKey = a_2.w0(
                        35,
                        if (typeKeyCheck * 3 % typeKeyCheck == 0) "" else a_2.w0(8, ""),
                    )
                    val typeValueCheck = a_2.v0()
                    jsonObject.put(
                        typeKey,
                        a_2.w0(
                            495,
                            if (typeValueCheck * 3 % typeValueCheck == 0) ""
                            else ServiceLocator.decode(65, ""),
                        ),
                    )
                } else {
                    val keyCheck = a_2.v0()
                    // On this path the whole value is stored without trimming.
                    jsonObject.put(
                        a_2.w0(
                            76,
                            if (keyCheck * 4 % keyCheck != 0) ServiceLocator.decode(37, "") else "",
                        ),
                        value,
                    )
                    val typeKeyCheck = a_2.v0()
                    val typeKey = a_2.w0(
                        87,
                        if (typeKeyCheck * 2 % typeKeyCheck == 0) "" else a_2.w0(107, ""),
                    )
                    val typeValueCheck = a_2.v0()
                    jsonObject.put(
                        typeKey,
                        a_2.w0(
                            1085,
                            if (typeValueCheck * 2 % typeValueCheck == 0) ""
                            else ServiceLocator.decode(6, ""),
                        ),
                    )
                }
                // A contact id with a value ends the activity with a result; otherwise an alert is
                // shown instead.
                val hasContact = StringHelper.hasValue(contactId)
                val host = clickListener.activity
                if (hasContact) {
                    // This cast is non-null, so a missing or differently typed host throws here.
                    val resultActivity = host as ContactDetailActivity
                    val result = jsonObject.toString()
                    // The JSON object is passed back as its string form together with RESULT_OK.
                    resultActivity.finishWithResult(RESULT_OK, result)
                } else {
                    var activity: ContactDetailActivity? = null
                    var keyMultiplier = 0
                    val titleText: String?
                    var numberText: String
                    if (Integer.parseInt("") != 0) {
                        titleText = null
                        keyFlag = 9
                        numberText = ""
                    } else {
                        // On this path the host is cast to a nullable activity, so a null host is
                        // passed on to showAlert.
                        activity = host as ContactDetailActivity?
                        titleText = ""
                        numberText = ""
                    }
                    val keyFactor: Int
                    if (keyFlag != 0) {
                        keyFactor = 25
                        keyMultiplier = 9
                        numberText = ""
                    } else {
                        keyFactor = 0
                    }
                    val messageCheck: Int
                    val messageKey: Int
                    if (Integer.parseInt(numberText) != 0) {
                        messageCheck = 1
                        messageKey = 1
                    } else {
                        messageKey = keyMultiplier * keyFactor
                        messageCheck = a_2.v0()
                    }
                    val messageText = a_2.w0(
                        messageKey,
                        if (messageCheck * 2 % messageCheck == 0) "" else a_2.w0(68, ""),
                    )
                    val buttonFlag: Int
                    val buttonKey: Int
                    if (Integer.parseInt("") != 0) {
                        buttonFlag = 13
                        buttonKey = 1
                    } else {
                        buttonKey = 735
                        buttonFlag = 4
                    }
                    val buttonCheck: Int
                    if (buttonFlag != 0) {
                        buttonCheck = a_2.v0()
                        buttonFactor = 4
                    } else {
                        buttonCheck = 1
                    }
                    // The activity, title, message and button text gathered above are passed to
                    // showAlert in that order.
                    ServiceLocator.showAlert(
                        activity,
                        titleText,
                        messageText,
                        a_2.w0(
                            buttonKey,
                            if (buttonFactor * buttonCheck % buttonCheck != 0) a_2.w0(54, "") else "",
                        ),
                    )
                }
            }
        }
    }
}
