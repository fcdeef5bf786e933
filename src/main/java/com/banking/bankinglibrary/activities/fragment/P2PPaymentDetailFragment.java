/*
 * Renders the details of one peer-to-peer payment, or a to-do summary, and drives the continue or
 * fail steps for held payments. onCreateView inflates the layout, then onActivityCreated reads the
 * arguments and either fills the to-do panel or finds the payment by id in the session's payments
 * container and fills the sender or receiver rows. handleOobNotification builds a request from the
 * loaded payment and sends request code 1053 or 1054 through the hosting activity. onP2PEvent and
 * onP2PResult receive the outcomes and replace this screen with the pending, send-money-details or
 * activities fragment. The payment, the isReloading flag and the pendingBundle are shared across
 * these callbacks, and pendingBundle set by handleP2PIntent is only acted on by the next onResume.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.banking.AmountFormatUtils;
import app.banking.PermissionUtils;
import app.p2p.contact.ContactUtils;
import app.p2p.contact.P2PTodoFragment;
import app.session.SessionManager;
import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.P2PBaseActivity;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCommonObj;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationChannelEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Holds state that lifecycle callbacks and P2P callbacks read and write in turn, so the order in
 * which the host calls them decides what each one sees.
 */
public class P2PPaymentDetailFragment extends P2PBaseActivity {
    /**
     * Hosting P2P activity.
     */
    public P2PActivity activity;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Read from the arguments only when paymentId is the to-do marker; a value above zero switches
     * the to-do body to the on-hold plural text.
     */
    public int onHoldCount;
    /**
     * Stays null until onActivityCreated finds a payment whose id matches paymentId;
     * handleOobNotification and the 1041 branch of onP2PEvent read it without a null check, so
     * they rely on it being set first.
     */
    public P2PPaymentDataContainer payment = null;
    /**
     * Set true whenever a data manager refresh is started, cleared by onCreateView and
     * onP2PSessionEnd, and carried across recreation through the saved instance state; while true,
     * a missing payment does not trigger refreshFragment.
     */
    public boolean isReloading;
    /**
     * Holds either a payment id or the P2PTodoFragment class name, which acts as a marker for the
     * to-do summary view.
     */
    public String paymentId;
    /**
     * Non-null only between handleP2PIntent and the next onResume, which consumes it and sets it
     * back to null.
     */
    public Bundle pendingBundle;

    @Override
    public final void onP2PResult(int requestCode, Bundle args) {
        // For request code 1041, the activity's data is reloaded first and then any error stored
        // in the session under the same code is shown as a dialog.
        if (1041 == requestCode) {
            activity.reloadFragmentData();
            ErrorDataContainer error = SessionManager.getInstance().getErrorContainer(requestCode);
            if (null != error) {
                activity.showErrorDialog(error);
            }
        } else {
            // Both the 1053 and 1054 result branches pass this same error type to the activities
            // fragment under "p2p_error_type_key"; any other request code does nothing here.
            P2POOBErrorNotificationEnum errorType = P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR;
            if (1053 == requestCode) {
                activity.reloadFragmentData();
                // The clear-on-exit flag is set before the swap to the activities tab, so it is
                // already in place when this screen leaves.
                activity.setClearOnExit();
                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_CONTINUE);
                Bundle errorArgs = new Bundle();
                errorArgs.putSerializable("p2p_error_type_key", errorType);
                activity.replaceFragment(Utils.getStringResource(R.string.p2p_activities_tab_tag),
                        P2PActivitiesFragment.class, errorArgs, false);
            } else if (1054 == requestCode) {
                activity.reloadFragmentData();
                activity.setClearOnExit();
                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_FAIL);
                Bundle errorArgs = new Bundle();
                errorArgs.putSerializable("p2p_error_type_key", errorType);
                activity.replaceFragment(Utils.getStringResource(R.string.p2p_activities_tab_tag),
                        P2PActivitiesFragment.class, errorArgs, false);
            }
        }
    }

    @Override
    public final boolean handleP2PIntent(final Intent intent) {
        // Always reports the intent as handled; navigation is deferred because the fragment may
        // not be resumed yet, and onResume performs it.
        Utils.logIfEnabled();
        pendingBundle = new Bundle();
        // Copies the intent's "oob_error_type_key" extra under the key the activities fragment
        // reads; if the extra is absent, null is stored.
        pendingBundle.putSerializable("p2p_error_type_key", intent.getSerializableExtra("oob_error_type_key"));
        return true;
    }


    @Override
    public final boolean handleOobNotification(P2POOBNotificationEnum notification,
                                               final Intent intent) {
        // The three out-of-band identifiers are taken from the intent and passed on unchanged in
        // the request bundle.
        String transactionID = intent.getStringExtra("trnxid_key");
        String oobPaymentID = intent.getStringExtra("oob_payment_id_key");
        String stateHandle = intent.getStringExtra("state_handle_key");
        Utils.logIfEnabled();
        notification.toString();
        Utils.logIfEnabled();
        String tokenId = null;
        P2PContactTokenTypeEnum tokenType = null;
        // Token type follows the same precedence as getSentToken: the first non-empty of phone,
        // email and account; it stays null if all three are empty.
        if (!TextUtils.isEmpty(payment.getSentToPhoneToken())) {
            tokenType = P2PContactTokenTypeEnum.PHONE_TOKEN;
        } else if (!TextUtils.isEmpty(payment.getSentToEmailToken())) {
            tokenType = P2PContactTokenTypeEnum.EMAIL_TOKEN;
        } else if (!TextUtils.isEmpty(payment.getSentToAccountToken())) {
            tokenType = P2PContactTokenTypeEnum.ACCOUNT_TOKEN;
        }
        // The request bundle repeats the original payment's account, amount, memo, token type,
        // speed and second-factor token, so the continue or fail request can be built without the
        // payment container.
        Bundle args = new Bundle();
        args.putString("p2p_key_payment_fromaccountid", payment.getFromAccount().getId());
        // Amount
        String amount = payment.getAmount().getAmount().toString();
        args.putString("p2p_key_payment_amount", amount);

        args.putString("p2p_key_payment_message", payment.getMessageText());
        args.putSerializable("p2p_key_payment_tokentype", tokenType);

        // tokenId stays null when the contacts container is missing from the session or no contact
        // holds the payment's sent-to token.
        P2PContactsDataContainer contactsDataContainer =
                (P2PContactsDataContainer) SessionManager.getInstance()
                        .getDataContainer(P2PContactsDataContainer.class.getName());
        if (null != contactsDataContainer) {
            String token = getSentToken(payment);

            //iterating contacts to find token
            for (P2PContactDataContainer contactDataContainer : contactsDataContainer.getContacts()) {
                P2PCommonObj contactToken = contactDataContainer.
                        getContactTokenFromContactInfo(token);
                if (null != contactToken) {
                    tokenId = contactToken.getId();
                }
                // Stops at the first contact that holds the token, so a token shared by several
                // contacts resolves to the earliest one in the list.
                if (tokenId != null) {
                    break;
                }
            }
        }

        args.putString("p2p_key_payment_tokenid", tokenId);

        args.putSerializable("p2p_key_payment_transferspeed", payment.getTransferSpeed());
        // second factor token for shared secret
        String sharedSecret = payment.getSecondFactorToken();
        args.putString("p2p_key_payment_secondfactortoken", sharedSecret);

        args.putString("p2p_key_oob_trnx_id", transactionID);
        args.putString("p2p_key_oob_handle_id", stateHandle);
        args.putString("p2p_key_oob_payment_id", oobPaymentID);

        // Only CONTINUE_PAYMENT and FAIL_PAYMENT send a request; their results come back through
        // onP2PEvent and onP2PResult under the same request codes, 1053 and 1054.
        boolean oobHandled = true;
        if (P2POOBNotificationEnum.CONTINUE_PAYMENT == notification ) {
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_OOB_RESEND_PAYMENT_INIT);
            // Only the continue path records an analytics event before the request is sent.
            activity.processRequest(1053, args);
        } else if (P2POOBNotificationEnum.FAIL_PAYMENT == notification ) {
            activity.processRequest(1054, args);
        }
        else {
            oobHandled = false;
        }

        // Return true if we successfully handled it, or false if not
        return oobHandled;
    }

    @Override
    public final void onP2PSessionEnd() {
        // Cleared before the refresh so that, if the payment is still missing when the screen is
        // built again, onActivityCreated calls refreshFragment instead of waiting.
        this.isReloading = false;
        activity.refreshFragment();
    }
    
    @Override
    public final void onP2PEvent(int requestCode, Bundle args) {
        // For 1041, a payment that is no longer ON_HOLD is dropped from the cached payments
        // container and the screen refreshes; a payment still on hold instead triggers a full data
        // reload.
        if (1041 == requestCode) {
            activity.reloadFragmentData();
            if (P2PPaymentStatusEnum.ON_HOLD != payment.getStatus()) {
                getPaymentsContainer().removePayment(payment.getId());
                activity.refreshFragment();
            } else {
                // Marks the reload as in progress so that onActivityCreated, if it finds no
                // payment meanwhile, does not call refreshFragment again.
                isReloading = true;
                P2PDataManager oobManager = activity.dataManager;
                if (null != oobManager) {
                    // Cached data is released before the manager's reloading flag is set and the
                    // refresh is registered, so the refresh fetches fresh data rather than reusing
                    // the old payment list.
                    oobManager.releaseData();
                    oobManager.isReloading = true;
                    oobManager.registerAndRefresh();
                }
            }
        } else if (1053 == requestCode) {
            activity.reloadFragmentData();
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_CONTINUED_SUCCEEDED);
            // The payment produced by the continue request is read from the session, keyed by its
            // class name; if it is absent, no navigation happens.
            P2PPaymentDataContainer newPayment = (P2PPaymentDataContainer)SessionManager.getInstance()
                    .getDataContainer(P2PPaymentDataContainer.class.getName());
            if (null != newPayment) {

                //Start Success fragment
                String id = newPayment.getId();
                P2PPaymentStatusEnum status = newPayment.getStatus();
                String confirmationToken = newPayment.getProviderId();
                P2PContactsDataContainer contacts = (P2PContactsDataContainer)SessionManager.getInstance()
                        .getDataContainer(P2PContactsDataContainer.class.getName());
                // Searches the contacts for the first one whose info holds the new payment's
                // sent-to token; if none is found, both names are passed on as empty strings.
                P2PContactDataContainer contact = null;
                if (null != contacts) {
                    boolean found = false;
                    Iterator<P2PContactDataContainer> contactiterator =
                            contacts.getContacts().iterator();
                    P2PContactDataContainer tempContact = null;
                    String token = getSentToken(newPayment);
                    while (!found && contactiterator.hasNext()) {
                        tempContact = contactiterator.next();
                        if (null != tempContact.getContactTokenFromContactInfo(token)) {
                            contact = tempContact;
                            found = true;
                        }
                    }
                }

                String toFirstName = "";
                String toLastName = "";
                if (null != contact) {
                    toFirstName = contact.getFirstName();
                    toLastName = contact.getLastName();
                }

                // Account
                String fromAccountID = newPayment.getFromAccount().getNickname();

                String transferSpeed = newPayment.getTransferSpeed().transferSpeed;

                String amount = newPayment.getAmount().getAmount().toString();

                String accountNumber = newPayment.getFromAccount().getDisplayAccountNumber();

                String senderToken = getSentToken(newPayment);
                // Starts the same reload sequence as the 1041 branch, so the payments list is
                // refreshed while the next screen is shown.
                isReloading = true;
                P2PDataManager oobManager = activity.dataManager;
                if (null != oobManager) {
                    oobManager.releaseData();
                    oobManager.isReloading = true;
                    oobManager.registerAndRefresh();
                }

                // Arguments for the next screen
                Bundle nextArgs = new Bundle();
                // Every value the next screen displays is passed in the arguments, so that screen
                // does not need to read the session containers.
                nextArgs.putString("P2P_PAYMENT_ID", id);
                nextArgs.putString("P2P_TO_LASTNAME", toLastName);
                nextArgs.putString("P2P_TO_FIRSTNAME", toFirstName);
                nextArgs.putString("P2P_CONFIRMATION", confirmationToken);
                nextArgs.putSerializable("P2P_PAYMENT_STATUS", status);
                nextArgs.putString("P2P_FROM_ACCOUNT", fromAccountID);
                nextArgs.putString("P2P_DELIVERY_SPEED", transferSpeed);
                nextArgs.putString("P2P_SENDMONEY_AMOUNT", amount);
                nextArgs.putString("P2P_DISPLAY_ACCOUNT_NUMBER", accountNumber);
                nextArgs.putString("P2P_SENT_TO_TOKEN", senderToken);

                // Launch send money success fragment if payment was not on hold else launch todo detail
                if (P2PPaymentStatusEnum.ON_HOLD == status) {
                    // An ON_HOLD result goes to the pending fragment under the pay tab; any other
                    // status goes to the send-money details under the activities tab.
                    status.value();
                    Utils.logIfEnabled();
                    activity.replaceFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag),
                            P2PPendingFragment.class, nextArgs, false);
                } else {
                    // The shared-secret flag is only added when a second-factor token exists;
                    // otherwise the key is left out of the bundle entirely.
                    if (null != newPayment.getSecondFactorToken()) {
                        nextArgs.putBoolean("P2P_PAYMENT_IS_SHARED_SECRET", true);
                    }
                    activity.replaceFragment(Utils.getStringResource(R.string.p2p_activities_tab_tag),
                            P2PSendMoneyDetailsFragment.class, nextArgs, false);
                }
                //End Success fragment
            }
        } else if (1054 == requestCode) {
            // A failed-payment event passes OOB_ERROR_NONE, whereas the 1053 and 1054 results in
            // onP2PResult pass OOB_SERVICE_ERROR.
            activity.reloadFragmentData();
            activity.setClearOnExit();
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_FAILED);
            Bundle errorArgs = new Bundle();
            errorArgs.putSerializable("p2p_error_type_key", P2POOBErrorNotificationEnum.OOB_ERROR_NONE);
            activity.replaceFragment(Utils.getStringResource(R.string.p2p_activities_tab_tag),
                    P2PActivitiesFragment.class, errorArgs, false);
        }
    }

    /*
     * Helper method to get the token from the payment data container
     */
    public final String getSentToken(P2PPaymentDataContainer newPayment) {
        // Precedence is phone, then email, then account, and empty strings are skipped; for
        // example, an empty phone token and an email token "a@b" return "a@b", and the result is
        // null when all three are empty.
        String token = null;
        if (!TextUtils.isEmpty(newPayment.getSentToPhoneToken())) {
            token = newPayment.getSentToPhoneToken();
        } else if (!TextUtils.isEmpty(newPayment.getSentToEmailToken())) {
            token = newPayment.getSentToEmailToken();
        } else if (!TextUtils.isEmpty(newPayment.getSentToAccountToken())) {
            token = newPayment.getSentToAccountToken();
        }
        return token;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the flag saved by onSaveInstanceState; this overrides the false value that
        // onCreateView set earlier in the same recreation.
        if (null != savedInstanceState) {
            isReloading = savedInstanceState.getBoolean("p2p_is_reloading_key");
        }
        // The host must be a P2PActivity; the rest of this method and the P2P callbacks use this
        // reference.
        activity = (P2PActivity) this.getActivity();
        Bundle bundle = getArguments();
        if (null != bundle){
            paymentId = bundle.getString("P2P_PAYMENT_ID");
            // The to-do marker match is case-insensitive, while the payment lookup below uses
            // exact equality.
            if (P2PTodoFragment.class.getName().equalsIgnoreCase(paymentId)) {
                onHoldCount = bundle.getInt("P2P_WEB_ON_HOLD_COUNT");
            }
        }
        
        // Disable / hide the tabs using the fragment actionbar
        activity.actionBarWrapper.setBackButtonEnabled(true);
        activity.hideTabs();
        // With no paymentId in the arguments, only the back button and tab hiding take effect and
        // no row is filled.
        if (!TextUtils.isEmpty(paymentId)){
            if (paymentId.equalsIgnoreCase(P2PTodoFragment.class.getName())) {
                // The to-do view is assumed present in the inflated layout; findViewByIdSafe
                // results are cast and used directly.
                LinearLayout todoDetails = (LinearLayout) findViewByIdSafe(R.id.todoDetails);
                todoDetails.setVisibility(View.VISIBLE);

                // The to-do count is passed twice: once to pick the plural form and once as the
                // format argument.
                String todoDetailSubheader =
                        Utils.getQuantityString2(R.plurals.p2p_todo_detail_subheader, getTodoCount(), getTodoCount());
                TextView p2pPaymentSubHeader = (TextView) findViewByIdSafe(R.id.p2p_payment_subheader);
                p2pPaymentSubHeader.setText(todoDetailSubheader);

                // Required Attention row
                findViewByIdSafe(R.id.required_attention_row).setVisibility(View.VISIBLE);

                TextView requiredInfoText = (TextView) findViewByIdSafe(R.id.ts_todo_info);
                TextView requiredDetailText = (TextView) findViewByIdSafe(R.id.ts_todo_detail);
                String todoDetailInfo;

                // For example, an onHoldCount of 2 uses the on-hold plural text with 2 filled in,
                // and 0 falls back to the fixed p2p_todo_detail_1 string.
                if (onHoldCount > 0) {
                    todoDetailInfo = Utils.getQuantityString2(R.plurals.p2p_todo_onhold_detail_body, onHoldCount, onHoldCount);
                } else {
                    todoDetailInfo = Utils.getStringResource(R.string.p2p_todo_detail_1);
                }

                requiredInfoText.setText(todoDetailInfo);

                // Load details from config, if not available use a default
                P2PConfiguration p2pConfig = (P2PConfiguration) ServiceLocator.getConfiguration(P2PConfiguration.class);
                // A configured to-do message takes priority; only when it is empty is a message
                // built from the P2P navigation label.
                String todoItemDetailMsg = p2pConfig.getTodoItemsMessage().getString();
                if (TextUtils.isEmpty(todoItemDetailMsg)) {
                    // The static label resource is the default, and it is replaced by the
                    // navigation item's label when that item and its label exist.
                    String navMoneyText = Utils.getStringResource(StaticNavigationItem.P2P.getLabelResourceId());
                    Item navServicesItem = NavigationManager.getItemById(StaticNavigationItem.P2P.getId());
                    if (null != navServicesItem && null != navServicesItem.getLabel()){
                        navMoneyText = navServicesItem.getLabel().getString();
                    }
                    todoItemDetailMsg = Utils.getFormattedString(R.string.p2p_todo_detail_2, navMoneyText);
                }
                requiredDetailText.setText(todoItemDetailMsg);
                // The to-do view ends here, so none of the payment rows below are filled.
                return;
            } else {
                // A missing payments container leaves payment null, which is then handled like a
                // failed lookup.
                P2PPaymentsDataContainer payments = getPaymentsContainer();
                if (null != payments) {
                    for (P2PPaymentDataContainer candidate : payments.getPayments()) {
                        if (candidate.getId().equals(paymentId)) {
                            payment = candidate;
                            break;
                        }
                    }
                }
                // If no payment matches, the screen asks for a refresh only when no reload is in
                // progress; either way, no rows are filled.
                if (payment == null) {
                    if (!isReloading) {
                        activity.refreshFragment();
                    }
                    return;
                }
            }
            
            // Any payment type other than SENDER and RECEIVER returns before the shared status,
            // confirmation and memo rows are filled.
            switch (payment.getPaymentType()){
                case SENDER:
                    // Sent to
                    String sentContactDisplayName = payment.getSentToContact();
                    if (!TextUtils.isEmpty(sentContactDisplayName)) {
                        TextView sentToAccTextView = (TextView) findViewByIdSafe(R.id.ts_to_account);
                        sentToAccTextView.setText(sentContactDisplayName);
                        findViewByIdSafe(R.id.ts_to_row).setVisibility(View.VISIBLE);
                    }

                    // Amount
                    String amount = payment.getAmount().getAmount().toString();
                    if (!TextUtils.isEmpty(amount)) {
                        TextView amountTextView = (TextView) findViewByIdSafe(R.id.ts_amount);
                        amountTextView.setText(AmountFormatUtils.formatCurrency(amount));
                        findViewByIdSafe(R.id.ts_amount_row).setVisibility(View.VISIBLE);
                    }

                    // Sent from
                    String fromAcctName = payment.getFromAccount().getNickname();
                    String accntNumber = payment.getFromAccount().getDisplayAccountNumber();
                    // The nickname and display number are joined with a space, so a nickname
                    // "Checking" and number "x1234" show as "Checking x1234"; without a nickname
                    // only the number is shown.
                    String fromAcct = !TextUtils.isEmpty(fromAcctName) ? String.format("%s %s", fromAcctName,
                            accntNumber) : accntNumber;
                    if (!TextUtils.isEmpty(fromAcct)) {
                        TextView fromAccTextView = (TextView) findViewByIdSafe(R.id.ts_from_account);
                        fromAccTextView.setText(fromAcct);
                        findViewByIdSafe(R.id.ts_from_row).setVisibility(View.VISIBLE);
                    }

                    // Delivery Speed
                    P2PTransferSpeedEnum deliverySpeed = payment.getTransferSpeed();
                    if (null != deliverySpeed) {
                        String deliveredBy = deliverySpeed.transferSpeed;
                        // The fee is shown only when it is strictly above zero; for example, a fee
                        // of 1.50 turns the speed text S into "S ($1.50)", while 0.00 compares
                        // equal to zero and adds nothing.
                        BigDecimal paymentFee = payment.getPaymentFee().getAmount();
                        BigDecimal zeroFees = BigDecimal.ZERO;
                        if (zeroFees.compareTo(paymentFee) < 0) {
                            deliveredBy = String.format("%s ($%s)", deliveredBy, paymentFee.toString());
                        }
                        TextView deliverySpeedTextView = (TextView) findViewByIdSafe(
                                R.id.ts_deliver_by);
                        deliverySpeedTextView.setText(deliveredBy);
                        findViewByIdSafe(R.id.ts_deliver_by_row).setVisibility(View.VISIBLE);
                    }

                    // Token Name (e.g., Phone)
                    String sentToToken = "";
                    // A tokenName of 0 means no token was found; this display check tests for null
                    // only and tries email before phone, unlike getSentToken.
                    int tokenName = 0;
                    if (null != payment.getSentToEmailToken()) {
                        sentToToken = payment.getSentToEmailToken();
                        tokenName = R.string.p2p_token_name_email;
                    } else if (null != payment.getSentToPhoneToken()) {
                        // Normalize the phone token for display
                        sentToToken = ContactUtils.normalizeContactInfo(payment.getSentToPhoneToken(), P2PContactTokenTypeEnum.PHONE_TOKEN);
                        tokenName = R.string.p2p_token_name_phone;
                    } else if (null != payment.getSentToAccountToken()) {
                        sentToToken = payment.getSentToAccountToken();
                        tokenName = R.string.p2p_token_name_account;
                    }

                    // The token row appears only when a token kind was found and its value is
                    // non-empty.
                    if (tokenName > 0 && !TextUtils.isEmpty(sentToToken)) {
                        TextView tokenNameTextView = (TextView) findViewByIdSafe(R.id.ts_token_text);
                        tokenNameTextView.setText(tokenName);
                        TextView sentToTokenTextView = (TextView) findViewByIdSafe(R.id.ts_token);
                        sentToTokenTextView.setText(sentToToken);
                        findViewByIdSafe(R.id.ts_token_row).setVisibility(View.VISIBLE);
                    }

                    // Cancel button
                    boolean isCancelable = payment.isCancelable();
                    // The cancel button stays in its layout state unless the payment reports
                    // itself as cancelable.
                    if (isCancelable) {
                        Button cancelButton = (Button) findViewByIdSafe(R.id.Btn_CancelPayment);
                        cancelButton.setVisibility(View.VISIBLE);
                        cancelButton.setOnClickListener(
                                new P2PContactDetailListener(this));
                    }

                    // Payment status
                    // Additional Info on some status values
                    if (payment.getStatus() == P2PPaymentStatusEnum.ON_HOLD) {
                        // On hold payments always show the additional-info view, and then offer
                        // either a call action or a resolve action.
                        P2PMitigationChannelEnum mitigation = payment.getMitigationChannel();
                        findViewByIdSafe(R.id.ts_additional_info).setVisibility(View.VISIBLE);

                        // Without mobile mitigation fall back to the phone call path.
                        boolean oobEnabled = Utils.isP2pEnabled();
                        P2PUserDataContainer user =
                                (P2PUserDataContainer) SessionManager.getInstance().getDataContainer(
                                P2PUserDataContainer.class.getName()
                        );

                        // Falls back to the call button when any one of these holds: P2P is
                        // disabled, the mitigation channel is not MOBILE, or the user has no
                        // mobile mitigation.
                        if (!oobEnabled ||
                            P2PMitigationChannelEnum.MOBILE != mitigation ||
                            !ContactUtils.hasMobileMitigation(user)) {
                            // Setup the call button as a "Contact Us" action.
                            TextView resolveButton = (TextView)findViewByIdSafe(R.id.Btn_resolve);
                            resolveButton.setVisibility(View.VISIBLE);
                            resolveButton.setText(R.string.p2p_payment_detail_button_call);
                            resolveButton.setOnClickListener(new PhoneCallClickListener(this));
                        } else {
                            // Mobile mitigation is available. Utilize the "resolve" button to
                            // initiate the mobile mitigation flow.
                            findViewByIdSafe(R.id.Btn_resolve).setVisibility(View.VISIBLE);
                            // The resolve button starts the mobile flow through
                            // P2PResolvePaymentListener, which gets this fragment.
                            findViewByIdSafe(R.id.Btn_resolve).setOnClickListener(
                                    new P2PResolvePaymentListener(this));

                            // For mitigation is available, also provide CallUs info
                            P2PFIDataContainer fiData = getFiContainer();
                            // A missing FI container gives an empty number, which keeps the
                            // contact-us row hidden.
                            String phoneNumber = fiData != null ? fiData.getPhoneNumber() : "";

                            if (!TextUtils.isEmpty(phoneNumber)) {
                                findViewByIdSafe(R.id.ts_contact_us_row).setVisibility(View.VISIBLE);

                                // Contact Us phone number
                                TextView contactUs = (TextView) findViewByIdSafe(R.id.ts_contact_us);
                                contactUs.setText(phoneNumber);
                                contactUs.setOnClickListener(new PhoneCallClickListener(this));
                            }
                        }
                    }
                    break;
                // Received payments show only the sender name and the amount before the shared
                // rows below.
                case RECEIVER:
                    // Received from
                    String receivedFromName = payment.getSenderName();
                    if (!TextUtils.isEmpty(receivedFromName)) {
                        TextView receivedContactTextView = (TextView) findViewByIdSafe(R.id.ts_from_account);
                        receivedContactTextView.setText(receivedFromName);
                        findViewByIdSafe(R.id.ts_from_row).setVisibility(View.VISIBLE);
                    }

                    // Amount
                    String incomingAmount = payment.getAmount().getAmount().toString();
                    if (!TextUtils.isEmpty(incomingAmount)) {
                        TextView amountTextView = (TextView) findViewByIdSafe(R.id.ts_amount);
                        amountTextView.setText(AmountFormatUtils.formatCurrency(incomingAmount));
                        findViewByIdSafe(R.id.ts_amount_row).setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    return;
            }
            
            // Payment status
            String paymentStatus = payment.getStatus().description;
            // The status, confirmation and memo rows are filled for both senders and receivers,
            // and each row is shown only when its text is non-empty.
            if (!TextUtils.isEmpty(paymentStatus)) {
                TextView paymentStatusTextView = (TextView) findViewByIdSafe(R.id.ts_payment_status);
                paymentStatusTextView.setText(paymentStatus);
                findViewByIdSafe(R.id.ts_status_row).setVisibility(View.VISIBLE);
            }

            // Confirmation number
            String confirmationNum = payment.getProviderId();
            if (!TextUtils.isEmpty(confirmationNum)) {
                TextView confirmationTextView = (TextView) findViewByIdSafe(R.id.ts_confirmation_number);
                confirmationTextView.setText(confirmationNum);
                findViewByIdSafe(R.id.ts_confirmation_number_row).setVisibility(View.VISIBLE);
            }

            // Memo
            String memoText = payment.getMessageText();
            if (!TextUtils.isEmpty(memoText)) {
                // The memo uses the same view as the on-hold additional info, so for an on-hold
                // payment with a memo that view shows the memo text.
                TextView memoTextView = (TextView) findViewByIdSafe(R.id.ts_additional_info);
                memoTextView.setText(memoText);
                memoTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the reloading flag so that onActivityCreated can restore it after the fragment is
        // recreated.
        outState.putBoolean("p2p_is_reloading_key", isReloading);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // Reset on every view creation; onActivityCreated runs afterwards and restores a saved
        // value if there is one.
        isReloading = false;
        // The inflated view is stored in the inherited field and returned; findViewByIdSafe calls
        // later in the lifecycle look views up in this layout.
        view = wrapInflater(inflater).inflate(R.layout.p2p_activities_detail_layout, container, false);
        return view;
    }

    /**
     * Handle the result of the permission popup dialog.
     *
     * @param requestCode  The identifier passed in with the initial permission request call.
     * @param permissions  The array of permissions requested.
     * @param grantResults The array of granting, or not, of each permission.
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Request code 5 is the only one handled; every result clears the shared
        // permissionRequested flag first.
        switch (requestCode) {
            case 5:
                PermissionUtils.permissionRequested = false;
                // When every permission is granted, the FI phone number is dialed, and nothing
                // happens if the FI container is missing; a denial opens the settings dialog
                // instead.
                if (PermissionUtils.allGranted(grantResults)) {
                    P2PFIDataContainer fiData = getFiContainer();
                    if (fiData != null) {
                        Utils.callPhoneNumber(fiData.getPhoneNumber());
                    }
                } else {
                    PermissionUtils.showSettingsDialog(
                            getActivity(),
                            R.string.phonecall_permission_explanation_title,
                            R.string.error_phonecall_permission_denied,
                            true
                    );
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Cleared after use so the queued navigation runs only once; run after this resume, as the swap
        // executes transactions, which the resuming fragment manager refuses.
        if (null != pendingBundle) {
            // A local copy is captured because the field is set to null right after posting,
            // before the posted action runs.
            final Bundle errorBundle = pendingBundle;
            getView().post(() -> activity.replaceFragment(Utils.getStringResource(R.string.p2p_activities_tab_tag),
                    P2PActivitiesFragment.class, errorBundle, false));
            // Cleared at once so that a later resume does not queue the same navigation a second
            // time.
            pendingBundle = null;
        }
    }
}
