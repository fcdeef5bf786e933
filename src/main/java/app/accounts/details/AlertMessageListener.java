/*
 * Turns alert messages fetched by the MAIS coordinator into notification entries ready for
 * display, and reports fetch errors to a listening view. The constructor registers the instance
 * with the coordinator singleton, which later calls onMAISComplete or onMAISError. Both callbacks
 * act only for the MESSAGES kind, and only when viewRef holds a live view. On completion, each
 * message's JSON goes through getTitleText and getBodyText. These prefer server-supplied default
 * text; otherwise they fill a string-resource template, chosen by alert type, from the data
 * object. The view then receives the resulting list, or a titled error message.
 */
package app.accounts.details;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;
import com.banking.bankinglibrary.model.datacontainer.message.Message;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinatorListener;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import messaging.NotificationListener;
import results.MAISResponse;

public final class AlertMessageListener implements MAISCoordinatorListener {

    /**
     * Built once in the constructor with a single entry: key 1 maps to
     * StaticNavigationItem.TRANSFERS.
     */
    public final androidx.collection.ArrayMap<Integer, StaticNavigationItem> navigationItems;
    /**
     * The activity given to the constructor. getEventName receives it when titles are built. When
     * it is null, onMAISComplete skips conversion and the view gets an empty list.
     */
    public final Context context;
    /**
     * Starts null and must be assigned by the caller before any callback can reach a view; until
     * then, completions and errors are dropped. It is weak, so this listener does not keep the
     * view alive.
     */
    public WeakReference<NotificationListener> viewRef;

    public AlertMessageListener(final FragmentActivity context) {
        // Registration comes before any field is assigned. Callbacks only reach a view once
        // viewRef has been set afterwards.
        MAISCoordinator.getInstance().addListener(this);
        this.viewRef = null;
        this.context = context;
        androidx.collection.ArrayMap<Integer, StaticNavigationItem> navigationItems = new androidx.collection.ArrayMap<>();
        navigationItems.put(1, StaticNavigationItem.TRANSFERS);
        this.navigationItems = navigationItems;
    }

    /**
     * Resolves the body in three stages: defaultText.body if it is non-empty; otherwise a resource
     * template chosen by alertType and filled from data; otherwise the title from getTitleText. A
     * JSONException in the first two stages returns the text gathered so far, without the title
     * fallback. For example, a defaultText object lacking body makes getString throw, so the
     * result is empty.
     */
    public final String getBodyText(JSONObject jsonObject) {
        String bodyText = "";
        try {
            if (jsonObject.has("defaultText")) {
                bodyText = jsonObject.getJSONObject("defaultText").getString("body");
            }
            if (TextUtils.isEmpty(bodyText)) {

                JSONObject data;

                // alertType is required once the default body is empty. If it is absent, getString
                // throws and the method ends with an empty result.
                EventTypeEnum eventType = EventTypeEnum.fromString(jsonObject.getString("alertType"));
                // A missing data object is replaced by an empty one, so every type guard below
                // fails and the title fallback applies. getTitleText makes the same
                // substitution.
                if (jsonObject.has("data")) {
                    data = jsonObject.getJSONObject("data");
                } else {
                    data = new JSONObject();
                }
                switch (eventType) {
                    case LOWBAL:
                        // Each type guard requires every field its template uses to be present and
                        // non-empty. If any field is missing, the body stays empty and the title
                        // fallback applies. The balance templates take nickname, account number
                        // and balance in that order.
                        if (data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                data.has("balance") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("balance"))) {
                            bodyText = String.format(Utils.getStringResource(R.string.low_balance_text), data.getString("accountNickName"), data.get("displayAccountNumber"), data.getString("balance"));
                        }
                        break;
                    case HIGHBAL:
                        if (data.has("accountNickName") && data.has("displayAccountNumber") && data.has("balance") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("balance"))) {
                            bodyText = String.format(Utils.getStringResource(R.string.high_balance_text), data.getString("accountNickName"), data.get("displayAccountNumber"), data.getString("balance"));
                        }
                        break;
                    case PERBAL:
                        if (data.has("accountNickName") && data.has("displayAccountNumber") && data.has("balance") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("balance"))) {
                            bodyText = String.format(Utils.getStringResource(R.string.per_balance_text), data.getString("accountNickName"), data.get("displayAccountNumber"), data.getString("balance"));
                        }
                        break;
                    case CHECKCLR:
                        if (data.has("checkId") && data.has("accountNickName") && data.has("displayAccountNumber") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("checkId"))) {
                            // The cleared-check template takes the check id first, then nickname
                            // and account number, unlike the balance templates.
                            bodyText = String.format(Utils.getStringResource(R.string.check_clear_text), data.getString("checkId"), data.get("accountNickName"), data.getString("displayAccountNumber"));
                        }
                        break;
                    case PAYDUE:
                        if (data.has("paymentAmount") &&
                                data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                data.has("paymentDueDate") &&
                                !TextUtils.isEmpty(data.getString("paymentAmount")) &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("paymentDueDate"))
                        ) {
                            // The due-payment template takes four arguments: amount, nickname,
                            // account number and due date.
                            bodyText = String.format(Utils.getStringResource(R.string.loan_pay_due_text), data.getString("paymentAmount"), data.getString("accountNickName"), data.getString("displayAccountNumber"), data.getString("paymentDueDate"));
                        }
                        break;
                    case PAYOVERDUE:
                        if (data.has("paymentAmount") &&
                                data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                !TextUtils.isEmpty(data.getString("paymentAmount")) &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")
                                )) {
                            // Same as PAYDUE but without a due date, so the template takes three
                            // arguments.
                            bodyText = String.format(Utils.getStringResource(R.string.loan_pay_over_due_text), data.getString("paymentAmount"), data.getString("accountNickName"), data.getString("displayAccountNumber"));
                        }
                        break;
                    case PRSNL:
                        if (data.has("displayAccountNumber") &&
                                data.has("userMessage") &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("userMessage")

                                )) {
                            // A personal reminder needs only the account number and the user's
                            // message; the nickname is used by getTitleText instead.
                            bodyText = String.format(Utils.getStringResource(R.string.personal_reminder_text), data.getString("displayAccountNumber"), data.getString("userMessage"));
                        }
                        break;
                    case MATURE:
                        if (data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                data.has("maturityDate") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("maturityDate")

                                )) {
                            // The maturity template takes nickname, account number and maturity
                            // date.
                            bodyText = String.format(Utils.getStringResource(R.string.mature_text), data.getString("accountNickName"), data.getString("displayAccountNumber"), data.getString("maturityDate"));
                        }
                        break;
                    case LRGWDRWL:
                    case LRGDPST:
                        // Both large-transaction types share one path, and only the header
                        // template differs. It is chosen by comparing the event type here.
                        final String preText = (eventType == EventTypeEnum.LRGWDRWL ? Utils.getStringResource(R.string.large_withdrawal_text) : Utils.getStringResource(R.string.large_deposit_text));
                        boolean eventIsValid = false;
                        if (data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber"))) {
                            eventIsValid = true;
                        }

                        // Example: with a valid account and transactions [{description: "Rent",
                        // value: "500"}, {description: "Fee", value: "2"}], the body is the
                        // formatted header followed by "\nRent 500\nFee 2". Without a transactions
                        // key, only the header is used.
                        if (eventIsValid && data.has("transactions")) {
                            bodyText = String.format(preText, data.getString("accountNickName"),
                                    data.getString("displayAccountNumber"));

                            JSONArray bodyTexts = data.getJSONArray("transactions");
                            final StringBuilder sb = new StringBuilder(bodyText);

                            for (int i = 0; i < bodyTexts.length(); i++) {
                                // Each entry must have description and value. If one lacks them,
                                // getString throws and the catch returns only the header already
                                // stored in bodyText, dropping any lines appended to the builder.
                                final JSONObject transaction = bodyTexts.getJSONObject(i);
                                final String transactionInfo =
                                        transaction.getString("description") + " " + transaction.getString("value");
                                sb.append("\n");
                                sb.append(transactionInfo);
                            }
                            bodyText = sb.toString();
                        } else if (eventIsValid) {
                            bodyText = String.format(preText, data.getString("accountNickName"), data.getString("displayAccountNumber"));
                        }
                        break;
                    default:
                        // Types without a case get a generic event name, so the title fallback is
                        // never reached for them.
                        bodyText = Utils.getStringResource(R.string.notifications_event_name);
                }
            }
        } catch (final JSONException e) {
            Utils.logIfEnabled();
            return bodyText;
        }

        if (TextUtils.isEmpty(bodyText)) {
            // Reached only when no exception occurred and no stage produced text, for example a
            // LOWBAL alert whose balance is an empty string.
            bodyText = getTitleText(jsonObject);
        }

        return bodyText;
    }

    /**
     * Prefers defaultText.title; otherwise the title comes from the event name that
     * ScrollToTopRunnable.getEventName returns for alertType. Any JSONException yields an empty
     * string, for example a defaultText without a title or a missing alertType. onMAISComplete
     * treats that empty string as no title.
     */
    public final String getTitleText(JSONObject jsonObject) {
        try {
            String titleText = "";

            if (jsonObject.has("defaultText")) {
                titleText = jsonObject.getJSONObject("defaultText").getString("title");
            }

            if (!TextUtils.isEmpty(titleText)) {
                return titleText;
            }

            String alertType = jsonObject.getString("alertType");
            EventTypeEnum event = EventTypeEnum.fromString(alertType);
            // A missing data object is replaced by an empty one, so non-PRSNL types still get
            // their event name.
            JSONObject data = jsonObject.has("data") ? jsonObject.getJSONObject("data") : new JSONObject();


            // For personal reminders, the event name is used as a format pattern with the account
            // nickname as its argument. Without a non-empty nickname, a fixed alternative string
            // is returned instead.
            if (event == EventTypeEnum.PRSNL) {
                if (jsonObject.getJSONObject("data").has("accountNickName") &&
                        !TextUtils.isEmpty(jsonObject.getJSONObject("data").getString("accountNickName"))) {

                    final String eventMessage = ScrollToTopRunnable.getEventName(EventTypeEnum.fromString(alertType), context);
                    return String.format(eventMessage, data.getString("accountNickName"));
                } else {
                    return Utils.getStringResource(R.string.notifications_prsnl_name_alt);
                }
            } else {
                // Every other type returns the event name as is, with no formatting arguments.
                return ScrollToTopRunnable.getEventName(EventTypeEnum.fromString(alertType), context);
            }
        } catch (final JSONException e) {
            Utils.logIfEnabled();
        }
        return "";
    }


    /** implementation of MAISCoordinatorListener interface */
    @Override
    public final void onMAISComplete(MAISCoordinator.MAISEnum maisEnum, String uniqueKey) {
        Objects.toString(maisEnum);
        Utils.logIfEnabled();

        // Any kind other than MESSAGES is ignored, as is a call made while viewRef is unset or its
        // view has been collected.
        if (maisEnum == MAISCoordinator.MAISEnum.MESSAGES) {


            if (this.viewRef != null) {
                NotificationListener view = this.viewRef.get();

                if (view != null) {

                    MAISCoordinator coordinator = MAISCoordinator.getInstance();
                    // Messages are read from the coordinator singleton at callback time rather
                    // than passed in, and each one is converted independently.
                    final List<Message> messages = coordinator.getMessages();
                    ArrayList<NotificationMessage> notificationMessages = new ArrayList<>();
                    if (this.context != null) {

                        for (Message message : messages) {
                            // A JSONException while converting one message drops just that
                            // message, and the loop continues with the rest.
                            try {
                                JSONObject jsonObject = message.getJsonValue();
                                String dateTime = message.getSentDateTime();
                                String title = getTitleText(jsonObject);
                                String body = getBodyText(jsonObject);

                                NotificationMessage notificationMessage = null;

                                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
                                    //to avoid the cases when the message do not have any text (title and body)
                                    Utils.logIfEnabled();
                                } else {

                                    // The same title fills both the category and the dialog title,
                                    // and the same body fills both the list text and the dialog
                                    // text. The unread flag is copied from the message.
                                    notificationMessage = new NotificationMessage(AppConstants.MessageTypeEnum.ALERT, dateTime);
                                    notificationMessage.setNotificationCategory(title);
                                    notificationMessage.setNotificationText(body);
                                    notificationMessage.setNotificationDialogTitle(title);
                                    notificationMessage.setNotificationDialogText(body);
                                    notificationMessage.setUnreadState(message.isUnread());
                                        // Actions and button text are attached only when the alert
                                        // carries a data object; otherwise both stay unset on the
                                        // entry.
                                        if (jsonObject.has("data")) {

                                            ArrayList<String> alertActionsList = new ArrayList<>();

                                            // If reading the actions array fails partway, the
                                            // entries read before the failure are kept and still
                                            // attached.
                                            try {
                                                if (jsonObject.has("data")) {

                                                    JSONObject data = jsonObject.getJSONObject("data");
                                                    if (data.has("actions")) {
                                                        JSONArray alertActionsArray = data.getJSONArray("actions");

                                                        for (int j = 0; j < alertActionsArray.length(); j++) {
                                                            alertActionsList.add(alertActionsArray.getString(j));
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                Utils.logIfEnabled();
                                            }

                                            notificationMessage.setNotificationAlertActions(alertActionsList);

                                            // The dialog button text is "Transfer" when any action
                                            // matches that word ignoring case, for example
                                            // ["view", "TRANSFER"]. Otherwise it is the empty
                                            // string.
                                            String actionTitle = "";
                                            for( int i=0; i<alertActionsList.size(); i++ ) {
                                                if (alertActionsList.get(i).equalsIgnoreCase("Transfer")) {
                                                    actionTitle = "Transfer";
                                                    break;
                                                }
                                            }
                                            notificationMessage.setNotificationDialogActionButtonText(actionTitle);
                                        }

                                }
                                if (notificationMessage != null) {
                                    notificationMessages.add(notificationMessage);
                                }

                            } catch (JSONException e) {
                                Utils.logIfEnabled();
                            }
                        }
                    }
                    // The whole list is delivered in one call, even when it is empty because no
                    // message had text or context was null.
                    view.onAlertsUpdated(notificationMessages);
                }
            }
        }
    }

    /**
     * implementation of MAISCoordinatorListener interface
     */
    @Override
    public final void onMAISError(final MAISCoordinator.MAISEnum maisEnum,
                                  final MAISResponse maisResponse) {
        Objects.toString(maisEnum);
        Utils.logIfEnabled();

        // Maps the response's error type to user-facing text for MESSAGES failures. No-connection
        // and network errors each get their own title and message. An authentication failure calls
        // onDataRefreshed without a dialog. Any other type, including a null one, gets the generic
        // service-unavailable message.
        if (maisEnum == MAISCoordinator.MAISEnum.MESSAGES) {
            // maisResponse is dereferenced before viewRef is checked, so it must be non-null for
            // MESSAGES errors even when no view is attached.
            NotificationResponseErrorEnum errorEnum = maisResponse.errorType;

            if (this.viewRef != null) {
                NotificationListener view = this.viewRef.get();

                if (view != null) {
                    // The no-connection case uses the generic error title with an
                    // internet-specific message, while the network-error case below has a title of
                    // its own.
                    if (NotificationResponseErrorEnum.NO_CONNECTION_ERROR == errorEnum) {
                        final String errorTitle = Utils.getStringResource(R.string.error_dialog_title);
                        final String genericError = Utils.getStringResource(R.string.AlertMessage_NetworkErrorInternet) + "";
                        view.onAlertReceived(errorTitle, genericError);
                    } else if (errorEnum == NotificationResponseErrorEnum.NETWORK_ERROR) {
                        final String errorTitle = Utils.getStringResource(R.string.AlertTitle_NetworkError);
                        final String genericError = Utils.getStringResource(R.string.AlertMessage_NetworkError) + "";
                        view.onAlertReceived(errorTitle, genericError);
                    } else if (NotificationResponseErrorEnum.AUTH_FAILURE == errorEnum) {
                        // Authentication failures produce no message for the user here; the view
                        // is only told to refresh its data.
                        view.onDataRefreshed();
                    } else {
                        final String errorTitle = Utils.getStringResource(R.string.error_dialog_title);
                        final String genericError = Utils.getStringResource(R.string.notification_service_unavailable) + "";
                        view.onAlertReceived(errorTitle, genericError);
                    }
                }
            }
        }
    }

}
