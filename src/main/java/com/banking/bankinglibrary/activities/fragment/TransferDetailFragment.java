/*
 * Shows the confirmation after a transfer: the source account, the destination (its nickname when
 * given), the formatted amount, and a message from the cached transfer response, plus an optional
 * configured success note. It also marks any cached account details invalid. When app ratings are
 * enabled, it works with AppRater: it records a transfer event on first creation, registers itself
 * as the prompt listener with the activity as dialog context on every creation, and cancels the
 * prompt on destroy. A ready prompt sends result 1 to the host, and dialog id 1 resolves to the
 * rater's rating dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MultiActionClickListener2;
import com.banking.bankinglibrary.components.AppRater;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import listeners.PromptListener;
import javax.inject.Inject;
import navigation.ActivityNavigator;
import app.session.SessionManager;

/**
 * The Transfer Detail fragment
 */
@SuppressWarnings("ConstantConditions")
public class TransferDetailFragment extends HiltBaseFragment2 implements PromptListener {
    public static final int initialValue = 0;
    @Inject
    public ActivityNavigator transferPresenter;

    @Override
    public final void onPromptReady() {
        // Invoked through the promptListener registered in onActivityCreated.
        sendResultToHost(1);
    }

    @Override
    public final Dialog createDialog(int dialogId) {
        // Dialog id 1 maps to the rater's prebuilt rating dialog; other ids go to the base class.
        if (dialogId == 1) {
            return AppRater.getInstance(hostContext).ratingDialog;
        }
        return super.createDialog(dialogId);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(0);
        String fromAccountNumber = null;
        String toAccountNumber = null;
        String transferAmount = null;
        String toNickName = null;
        // Without an intent or extras, all four values stay null; the text views then get null,
        // and formatCurrency receives null.
        if (getActivityIntent() != null && getActivityIntent().getExtras() != null) {
            fromAccountNumber = getActivityIntent().getExtras().getString("from Account");
            toAccountNumber = getActivityIntent().getExtras().getString("to Account");
            transferAmount = getActivityIntent().getExtras().getString("Transfer Account");
            toNickName = getActivityIntent().getExtras().getString("RECIPIENTNICKNAME");
        }

        Button btnMakeTransfer = (Button) findViewByIdSafe(R.id.Btn_MakeTransfer);
        btnMakeTransfer.setOnClickListener(new TransferDetailClickListener(this));

        Button btnGotoSummary = (Button) findViewByIdSafe(R.id.Btn_GotoSummary);
        AccountDetailsDataContainer accountDetailsDataContainer = (AccountDetailsDataContainer) SessionManager.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
        if (accountDetailsDataContainer != null) {
            // Cached account details, when present, are marked invalid on every creation of this
            // screen.
            accountDetailsDataContainer.invalidate(true);
        }
        btnGotoSummary.setOnClickListener(new MultiActionClickListener2(this, 3));

        String transferMessage;
        // The confirmation text is RegE from the Epoxy response when Epoxy is on, and the transfer
        // detail message otherwise. The matching container must be cached, and a period is
        // appended, so Done becomes Done.
        if (Utils.isEpoxyEnabled().booleanValue()) {
            EpoxyTransferResponse transferContentDataContainer = (EpoxyTransferResponse) SessionManager.getInstance().getDataContainer(EpoxyTransferResponse.class.getName());
            transferMessage = transferContentDataContainer.getRegE() + ".";
        } else {
            TransferDetailDataContainer transferDetailDataContainer = (TransferDetailDataContainer) SessionManager.getInstance().getDataContainer(TransferDetailDataContainer.class.getName());
            transferMessage = transferDetailDataContainer.getMessage() + ".";
        }
        TextView mTransferConf = (TextView) findViewByIdSafe(R.id.transfer_conf);
        TextView mTransFrom = (TextView) findViewByIdSafe(R.id.transfer_from_account);
        TextView mTransToAccount = (TextView) findViewByIdSafe(R.id.transfer_to_account);
        TextView mTransferAmount = (TextView) findViewByIdSafe(R.id.transfer_amount);
        TextView mTransferMsg = (TextView) findViewByIdSafe(R.id.transfer_msg);

        mTransferConf.setText(transferMessage);
        mTransFrom.setText(fromAccountNumber);
        // A non-null nickname replaces the destination account number.
        if (toNickName != null) {
            mTransToAccount.setText(toNickName);
        } else {
            mTransToAccount.setText(toAccountNumber);
        }
        mTransferAmount.setText(Utils.formatCurrency(transferAmount));

        TransferConfiguration transferConfig = ServiceLocator.getConfiguration(TransferConfiguration.class);
        String msgConfirmation = transferConfig.getSuccessMessage().getString();
        // The message container keeps its layout visibility unless the configured success text is
        // non-empty.
        if (!TextUtils.isEmpty(msgConfirmation)) {
            mTransferMsg.setText(msgConfirmation);
            View msgContainer = findViewByIdSafe(R.id.msg_container);
            msgContainer.setVisibility(View.VISIBLE);
        }

        // The rating event is recorded only when there is no saved state, so recreation does not
        // count the same transfer again.
        if (savedInstanceState == null) {
            if (ServiceLocator.getConfiguration(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
                AppRater.getInstance(hostContext).registerEvent(-1, "EVENT_TRANSFER");
                // proceed to rate the app
                AppRater.getInstance(hostContext).trackEvent("EVENT_TRANSFER");
            }
        }

        // Listener and dialog context are set again on every creation, including after recreation,
        // on the instance returned by AppRater.getInstance.
        if (ServiceLocator.getConfiguration(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
            AppRater.getInstance(hostContext).promptListener = this;
            AppRater.getInstance(hostContext).dialogContext = getActivity();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's XML layout parameters are not applied
        // against a parent.
        view = wrapInflater(inf).inflate(R.layout.transfer_detail_layout, null);
        return view;
    }

    @Override
    public final void onDestroy() {
        // The pending prompt is cancelled under the same ratings check that set the listener.
        if (ServiceLocator.getConfiguration(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
            AppRater.getInstance(hostContext).cancelPrompt();
        }
        super.onDestroy();
    }
}
