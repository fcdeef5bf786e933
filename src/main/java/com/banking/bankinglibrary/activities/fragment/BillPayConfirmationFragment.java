/*
 * Shows the details of a bill payment that has just been made. onCreateView inflates the layout
 * into the inherited view field. onActivityCreated then reads display strings from the activity
 * intent extras and the Payment from the SchedulePaymentConfirmationDataContainer held by
 * SessionManager, fills each detail row and hides rows whose value is empty. The payment status
 * decides which action buttons appear: they finish the activity, return result 103, or send host
 * result 104, the id createDialog turns into a cancel confirmation. When app ratings are enabled,
 * the fragment becomes AppRater's prompt listener, and onDestroy cancels any pending prompt.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.components.AppRater;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration.BillPayPaymentModel;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel.PaymentStatus;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import listeners.PromptListener;
import app.banking.AccessibilityUtils;
import app.banking.BusinessDateUtils;
import app.banking.DateFormatter;
import app.session.SessionManager;

/**
 * Fragment that displays the payment confirmation details for the payment that was just performed
 */
public class BillPayConfirmationFragment extends BankingFragment implements PromptListener
{
	public String fromAccount;		// The from account name. May be empty.
	public String fromAccountNumber;	// The from account number. May be empty.
	public String payeeCheckAddress; 	// The check payment address of a bill check payee. May be empty.
	public String billAmount;		// The bill amount. May be empty.
	public String billFeeAmount;		// The bill fee amount. May be empty.
	public boolean appRatingsEnabled;
	public TextView toLabel;
	public TextView fromLabel;
	public TextView amountLabel;
	public TextView feesLabel;
	public TextView sendOnLabel;
	public TextView deliverByLabel;
	public TextView typeLabel;
	public TextView statusLabel;
	public TextView memoText;
	public TextView confirmationLabel;
	public TextView toAccountName;
	public TextView toAccountNumber;
	public TextView fromAccountName;
	public TextView fromAccountNumberView;
	public TextView amountValue;
	public TextView feeValue;
	public TextView confirmationValue;
	public TextView sendOnValue;
	public TextView deliverByValue;
	public TextView typeValue;
	public TextView statusValue;
	public LinearLayout toRow;
	public LinearLayout payeeCheckAddressRow;
	public LinearLayout fromRow;
	public LinearLayout amountRow;
	public LinearLayout feeRow;
	public LinearLayout sendOnRow;
	public LinearLayout deliverByRow;
	public LinearLayout typeRow;
	public LinearLayout statusRow;
	public LinearLayout memoRow;
	public LinearLayout confirmationRow;
	public LinearLayout makeAnotherPaymentLayout;
	public LinearLayout viewScheduledPaymentsLayout;
	public LinearLayout cancelPaymentLayout;
	public LinearLayout messageRow;
	public View afterMemoSeparator;
	public IFSButton cancelPaymentButton;
	public IFSButton makeAnotherPaymentButton;
	public IFSButton viewScheduledPaymentsButton;
	public TextView messageText;
	public ImageView messageIcon;

	/**
	 * Returns the string stored under key, or "" when the bundle is null or lacks the key. A key
	 * present with a null value yields null, so callers test results with TextUtils.isEmpty, which
	 * treats null and "" alike.
	 */
	public static String getBundleString(String key, Bundle bundle)
	{
		String value = "";
		if (bundle != null && bundle.containsKey(key))
		{
			value = bundle.getString(key);
		}
		else 
		{
			TextUtils.isEmpty(value);
		}

		return value;
	}
	
    /**
     * Text and content description get the same string so screen readers announce what is shown; a
     * null target is skipped instead of throwing.
     */
    public static void setTextAndDescription(TextView target, String text) 
    {
        if (target != null)
        {
        	target.setText(text);
        	target.setContentDescription(text);
        }
    }
    
	/**
	 * Closes the confirmation screen without setting an activity result code.
	 */
	public final View.OnClickListener makeAnotherPaymentListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finishActivity();
		}
	};

    /**
     * setResult has to run before finishActivity so that code 103 and the intent reach the caller
     * when this activity ends.
     */
    public final View.OnClickListener viewScheduledPaymentsListener = new View.OnClickListener()
    {
		public void onClick(View view)
		{
			Intent intent = new Intent(getAppContext(), BillPayActivity.class);
			getActivity().setResult(103, intent);
			finishActivity();
		}
    	
    };
    /**
     * Sends 104, the same id createDialog maps to the cancel confirmation dialog, so cancelling
     * goes ahead only from that dialog's Yes button.
     */
    public final View.OnClickListener cancelPaymentListener = new View.OnClickListener()
    {
		public void onClick(View v)
		{
			sendResultToHost(104);
		}
    	
    };

	/**
	 * Dialog state is cleared for every message. Only arg1 2002 is handled here, and only arg2
	 * 1011 acts on it; a 2002 with any other arg2 is consumed silently, and every other arg1 goes
	 * to the superclass.
	 */
	@Override
	public final void onMessage(Message message)
	{
		clearDialogState();
		if (message.arg1 == 2002)
		{
			if (message.arg2 == 1011)
			{
				clearDialogState();
				// Drops the cached scheduled bill container from the session before
				// BillPayActivity is started again.
				SessionManager.getInstance().removeDataContainer(ScheduledBillDataContainer.class.getName());

                startActivity(new Intent(getAppContext(), BillPayActivity.class));
			}
		}
		else
		{
			super.onMessage(message);
		}
	}
	
	/**
	 * Called by AppRater once its prompt is ready; host result 1 matches createDialog's case 1,
	 * which returns AppRater's rating dialog.
	 */
	@Override
	public final void onPromptReady()
	{
		sendResultToHost(1);
	}
	
    /**
     * arg2 selects the stored ErrorDataContainer and arg1 is the network status code. The
     * registered BaseErrorStatusHandler maps both to an ErrorStatus. A session timeout requests
     * dialog 2, which this class's createDialog leaves to the superclass; any other action shows
     * an ErrorDialogFragment with a null second argument.
     */
    @Override
	public final void handleNetworkError(Message message)
	{
        ErrorDataContainer errorDataContainer = SessionManager.getInstance().getErrorContainer(message.arg2);

        BaseErrorStatusHandler handler = (BaseErrorStatusHandler) ServiceLocator.getService(BaseErrorStatusHandler.class);

        ErrorStatus errorStatus = handler.handle(NetworkEventListener.Status.fromCode(message.arg1), errorDataContainer);
        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.action)
        {
            requestDialog(2);
        }
        else
        {
            ErrorDialogFragment.createWithStatus(errorStatus,null).show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
	}
	
    /**
     * Builds only ids 1 and 104 here; every other id goes to the superclass.
     */
    @Override
    public final Dialog createDialog(int id)
    {
    	
        switch (id)
        {
            case 1:
                // Returns the dialog AppRater already holds instead of building a new one.
                return AppRater.getInstance(hostContext).ratingDialog;
            case 104:
            	// Not cancelable, so back or an outside touch cannot dismiss it; Yes hands off to
            	// CancelScheduledPaymentClickListener and No to BillPayDialogClickListener, both
            	// given this fragment.
            	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				CharSequence message = Utils.getFormattedString(R.string.bill_cancel_confirmation, Utils.getStringResource(R.string.logout_keyword));
				builder
				.setMessage(message)
				.setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation))
				.setCancelable(false)
				.setPositiveButton(R.string.AlertButton_Yes, new CancelScheduledPaymentClickListener(this))
				.setNegativeButton(R.string.AlertButton_No, new BillPayDialogClickListener(this));
				return builder.create();
            default:
                return super.createDialog(id);
        }
    }
    
    /**
     * Back finishes the activity, but the event still goes to the superclass, and its return value
     * is what this method reports.
     */
    @Override
	public final boolean onKeyAction(int action, KeyEvent keyEvent)
	{
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			finishActivity();
		}
		return super.onKeyAction(action, keyEvent);
	}
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(0);
        // Extras are optional; without them the string fields stay null, which the isEmpty checks
        // below treat as empty, so the matching rows hide.
        if (getActivityIntent() != null && getActivityIntent().getExtras() != null)
        {
            Bundle extras = getActivityIntent().getExtras();

            fromAccount = getBundleString("from Account", extras);
            fromAccountNumber = getBundleString("displayFromAccNumber", extras);
            billAmount = getBundleString("bill amount", extras);
            billFeeAmount = getBundleString("bill fee amount", extras);
            // The parcelable check address is turned into its display string once here and kept in
            // payeeCheckAddress.
            if(getActivityIntent().hasExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS"))
            {
                ExpeditedCheckPaymentAddress expeditedCheckPaymentAddress =
                   getActivityIntent().getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
                payeeCheckAddress = expeditedCheckPaymentAddress.toDisplayString();
            }

        }
        
        // May be null; then only the tick animation and app rating setup below run, and the detail
        // views keep their layout defaults.
        SchedulePaymentConfirmationDataContainer container = (SchedulePaymentConfirmationDataContainer) SessionManager.getInstance().getDataContainer(SchedulePaymentConfirmationDataContainer.class.getName());

        // The tick plays its animation only on first creation. On recreation, or when the
        // background is null, it is replaced with the static success_animation_layer_22 drawable
        // so the animation does not replay after something like a rotation.
        ImageView success_tick_imageview = (ImageView)((LinearLayout)view.findViewById(R.id.ts_success_animation_header)).findViewById(R.id.success_payment_tick_imageview);
        AnimationDrawable success_animation = (AnimationDrawable) success_tick_imageview.getBackground();
        if (null == savedInstanceState && null != success_animation)
        {
            success_animation.start();
        }
        else
        {
            success_tick_imageview.setBackground(ContextCompat.getDrawable(getAppContext(), R.drawable.success_animation_layer_22));
        }

        if (container != null && container.getPayment() != null)
        {

            
            // All row and view fields are looked up only inside this branch, so they stay null
            // when no payment exists; other code that touches them must allow for that.
            toRow = (LinearLayout) view.findViewById(R.id.ts_to_row);
            payeeCheckAddressRow = (LinearLayout) view.findViewById(R.id.bill_pay_dialog_payee_check_address);
            fromRow = (LinearLayout) view.findViewById(R.id.ts_from_row);
            amountRow = (LinearLayout) view.findViewById(R.id.ts_amount_row);
            feeRow = (LinearLayout) view.findViewById(R.id.ts_fee_row);
            sendOnRow = (LinearLayout) view.findViewById(R.id.ts_send_on_row);
            deliverByRow = (LinearLayout) view.findViewById(R.id.ts_deliver_by_row);
            typeRow = (LinearLayout) view.findViewById(R.id.ts_payment_type_row);
            statusRow = (LinearLayout) view.findViewById(R.id.ts_payment_status_row);
            memoRow = (LinearLayout) view.findViewById(R.id.ts_confirmation_memo_row);
            afterMemoSeparator = view.findViewById(R.id.after_memo_separator);
            confirmationRow = (LinearLayout) view.findViewById(R.id.ts_confirmation_row);
            makeAnotherPaymentLayout = (LinearLayout) view.findViewById(R.id.bill_pay_confirmation_screen_btn_make_another_payment);
            viewScheduledPaymentsLayout = (LinearLayout) view.findViewById(R.id.bill_pay_confirmation_screen_view_scheduled_payments_btn);
            cancelPaymentLayout = (LinearLayout)view.findViewById(R.id.bill_pay_confirmation_screen_btn_cancel_payment);
            messageRow = (LinearLayout) view.findViewById(R.id.ts_confirmation_message_row);

            
            // Every row reuses the child ids ts_label, ts_value and ts_account_name, so each
            // lookup is scoped to its row to get the right instance.
            toLabel = ((TextView) toRow.findViewById(R.id.ts_label));
            fromLabel = ((TextView) fromRow.findViewById(R.id.ts_label));
            amountLabel = ((TextView) amountRow.findViewById(R.id.ts_label));
            feesLabel = ((TextView) feeRow.findViewById(R.id.ts_label));
            sendOnLabel = ((TextView) sendOnRow.findViewById(R.id.ts_label));
            deliverByLabel = ((TextView) deliverByRow.findViewById(R.id.ts_label));
            typeLabel = ((TextView) typeRow.findViewById(R.id.ts_label));
            statusLabel = ((TextView) statusRow.findViewById(R.id.ts_label));
            confirmationLabel = ((TextView) confirmationRow.findViewById(R.id.ts_label));


            toAccountName = ((TextView) toRow.findViewById(R.id.ts_account_name));
            toAccountNumber = ((TextView) toRow.findViewById(R.id.ts_account_number));
            fromAccountName = ((TextView) fromRow.findViewById(R.id.ts_account_name));
            fromAccountNumberView = ((TextView) fromRow.findViewById(R.id.ts_account_number));

            amountValue = ((TextView) amountRow.findViewById(R.id.ts_value));
            feeValue = ((TextView) feeRow.findViewById(R.id.ts_value));
            sendOnValue = ((TextView) sendOnRow.findViewById(R.id.ts_value));
            deliverByValue = ((TextView) deliverByRow.findViewById(R.id.ts_value));
            typeValue = ((TextView) typeRow.findViewById(R.id.ts_value));

            statusValue = (TextView) statusRow.findViewById(R.id.ts_value);
            memoText = (TextView) memoRow.findViewById(R.id.confirmation_screen_memo_text);
            confirmationValue = (TextView) confirmationRow.findViewById(R.id.ts_value);
            messageText = (TextView) messageRow.findViewById(R.id.message_text);
            messageIcon = (ImageView) messageRow.findViewById(R.id.message_icon);

            // Each button layout holds a child with the same terminal_button id, so the button is
            // found through its own layout.
            makeAnotherPaymentButton = (IFSButton) makeAnotherPaymentLayout.findViewById(R.id.terminal_button);
            viewScheduledPaymentsButton = (IFSButton) viewScheduledPaymentsLayout.findViewById(R.id.terminal_button);
            cancelPaymentButton = (IFSButton)cancelPaymentLayout.findViewById(R.id.terminal_button);

            // Set immutable values that only come from the passed in payment data
            Payment payment = container.getPayment();
            String accountId = payment.getPaymentId();
            String paymentDate = payment.getPaymentDate();
            String paymentStatus = payment.getPaymentStatus();
            String paymentAmount = payment.getAmount();
            String revision = payment.getRevision();
            String payeeId = payment.getPayeeId();
            String payeeName = payment.getPayeeName();
            String payeeAccountNumber = payment.getPayeeAccountNumber();
            String expectedDeliveryDate = payment.getExpectedDeliveryDate();
            String confirmationNumber = payment.getConfirmationNumber();
            // valueOf throws IllegalArgumentException for a name outside the enum and
            // NullPointerException for a null status; both fall back to UNKNOWN. For example, a
            // null status gives UNKNOWN, and the status row shows UNKNOWN's string resource.
            PaymentStatus llpaymentStatus = BillPaymentViewModel.PaymentStatus.UNKNOWN;
            try
            {
                llpaymentStatus = PaymentStatus.valueOf(payment.getPaymentStatus());
            }
            catch (IllegalArgumentException e)
            {
                llpaymentStatus = PaymentStatus.UNKNOWN;
            }
            catch (NullPointerException ex)
            {
                llpaymentStatus = PaymentStatus.UNKNOWN;
            }
            // The status text comes from the enum's string resource, so the status row hides only
            // if that resource resolves to an empty string.
            String payStatus = Utils.getStringResource(llpaymentStatus.getStringResId());
            String paymentType = BillPaymentViewModel.getDeliveryMethodText(payment);

            // The results of these lookups are not used; the type row shows the delivery method text
            if (TextUtils.isEmpty(payment.getBillId()) == false) {
                Utils.getStringResource(R.string.bill_pay_payment_details_type_ebill);
            }
            else
            {
                BillPaymentViewModel.getDeliveryMethodText(payment);
            }
            String fundingAccountId = payment.getFundingAccountId();
            String fundingAccountName = payment.getAccountNickName();
            String billId = payment.getBillId();
            Address address = payment.getAddress();
            String note = payment.getNote();
            String remoteNote = payment.getMemo();
            // Parsed the same way as above; this value drives which action buttons are shown near
            // the end of the method.
            PaymentStatus status = BillPaymentViewModel.PaymentStatus.UNKNOWN;

            try {
                status = PaymentStatus.valueOf(payment.getPaymentStatus());
            }
            catch (IllegalArgumentException e){
                status = PaymentStatus.UNKNOWN;
            }
            catch (NullPointerException ex){
                status = PaymentStatus.UNKNOWN;
            }
            String maskedAccountNumber = Utils.maskAccountNumber(payeeAccountNumber);
            String toAccountFormatted;
            String amount ;
            // Amount and fee text come from the intent extras, not from the Payment, so when the
            // caller passes none those rows hide.
            String fees = billFeeAmount;
            String memoStr = "";
            amount = billAmount;
            // The payee account number is shown only in the masked form returned by
            // Utils.maskAccountNumber.
            toAccountFormatted = maskedAccountNumber;

            
        	// The "MMM d" pattern gives an abbreviated month name followed by the day of month
        	// without a leading zero.
        	String date = DateFormatter.formatDate(paymentDate, DateFormatter.createFormat("MMM d"));

            String deliverByStr = "";

            // The expected delivery date is formatted only under the SEND_ON model; under
            // DELIVER_BY, the payment date itself goes into the deliver-by row in the switch
            // below.
            if (BillPayPaymentModel.SEND_ON == BusinessDateUtils.getPaymentModel())
            {
                deliverByStr = DateFormatter.formatDate(expectedDeliveryDate,DateFormatter.createFormat("MMM d"));
            }



            // The memo shown is the payment's memo; when empty, memoStr stays "" and the memo row
            // and its separator hide.
            if (TextUtils.isEmpty(remoteNote) == false)
            {
            	memoStr = remoteNote;
            }
            // The success message text comes from BillPayConfiguration through ServiceLocator.
            String alertMessage = ((BillPayConfiguration) ServiceLocator.getConfiguration(BillPayConfiguration.class)).getSuccessMessage().getString();


            
            toLabel.setText(R.string.generic_to);
            fromLabel.setText(R.string.generic_from);
            amountLabel.setText(R.string.generic_amount);
            feesLabel.setText(R.string.bill_pay_payment_details_fees_label);
            sendOnLabel.setText(R.string.Send_on);
            deliverByLabel.setText(R.string.Deliver_by);
            typeLabel.setText(R.string.bill_pay_payment_details_type_label);
            statusLabel.setText(R.string.bill_pay_payment_details_status_label);
            confirmationLabel.setText(R.string.Conf_screen);
            
           
            // The from row is hidden only when both name and number are empty; if just one is
            // present, the row stays and the other view keeps its layout text.
            if(TextUtils.isEmpty(fromAccountNumber) == false)
            {
                setTextAndDescription(fromAccountNumberView, fromAccountNumber);
            }

            // The address row is made visible only when an address was passed in; otherwise its
            // visibility stays as the layout defines.
            if(TextUtils.isEmpty(payeeCheckAddress) == false)
            {
                TextView addressLabel = (TextView) payeeCheckAddressRow.findViewById(R.id.bill_pay_payee_formatted_check_address);
                payeeCheckAddressRow.setVisibility(View.VISIBLE);
                addressLabel.setText(payeeCheckAddress);
                addressLabel.setContentDescription(payeeCheckAddress);
            }
            
            if (TextUtils.isEmpty(fromAccount) == false)
            {
                setTextAndDescription(fromAccountName, fromAccount);
            }
            
            if (TextUtils.isEmpty(fromAccountNumber) && TextUtils.isEmpty(fromAccount))
            {
            	fromRow.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(toAccountFormatted) == false)
            {
                setTextAndDescription(toAccountNumber, toAccountFormatted);
            }
            
            if (TextUtils.isEmpty(payeeName) == false)
            {
                setTextAndDescription(toAccountName, payeeName);
            }

            // Hides the to row only when both the masked payee number and the payee name are
            // empty; either one alone keeps the row.
            boolean isDestAccountEmpty = TextUtils.isEmpty(Utils.maskAccountNumber(payeeAccountNumber)) && TextUtils.isEmpty(payeeName); 
            if(isDestAccountEmpty)
            {
                toRow.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(amount) == false)
            {
                amountValue.setText(amount);
                // The spoken description differs from the shown text: it goes through
                // AccessibilityUtils.formatAmount, while the screen shows the raw amount string.
                amountValue.setContentDescription(AccessibilityUtils.formatAmount(amount));
            }
            else
            {
                amountRow.setVisibility(View.GONE);
            }
            
            if (TextUtils.isEmpty(fees) == false)
            {
                setTextAndDescription(feeValue, fees);
            }
            else
            {
                feeRow.setVisibility(View.GONE);
            }
            
            if (TextUtils.isEmpty(memoStr) == false)
            {
                setTextAndDescription(memoText, memoStr);
            }
            else 
            {
            	memoRow.setVisibility(View.GONE);
            	afterMemoSeparator.setVisibility(View.GONE);
            	
            }

            // Under SEND_ON, the payment date fills send on and the expected delivery date fills
            // deliver by, each row hiding when its text is empty. Under DELIVER_BY, the payment
            // date fills deliver by and send on hides, but an empty date leaves both rows
            // untouched. Any other model leaves both rows as they are.
            switch (BusinessDateUtils.getPaymentModel())
            {
			case SEND_ON:
				if(TextUtils.isEmpty(date) == false)
				{
	                setTextAndDescription(sendOnValue, date);
	                sendOnRow.setVisibility(View.VISIBLE);
				}
				else
				{
					sendOnRow.setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(deliverByStr) == false)
				{
					deliverByRow.setVisibility(View.VISIBLE);
					setTextAndDescription(deliverByValue, deliverByStr);
				}
				else
				{
					deliverByRow.setVisibility(View.GONE);
				}
				break;
			case DELIVER_BY:
				if (TextUtils.isEmpty(date) == false)
				{
	                setTextAndDescription(deliverByValue, date);
	                deliverByRow.setVisibility(View.VISIBLE);
	                sendOnRow.setVisibility(View.GONE);
				}
				break;
			default:
				break;
            }
			

            if (TextUtils.isEmpty(paymentType) == false)
            {
                setTextAndDescription(typeValue, paymentType);
            }
            else
            {
            	typeRow.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(payStatus) == false)
            {
                setTextAndDescription(statusValue, payStatus);
            }
            else
            {
            	statusRow.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(confirmationNumber) == false)
            {
                confirmationValue.setText(confirmationNumber);
                setTextAndDescription(confirmationValue, confirmationNumber);
            }
            else
            {
            	confirmationRow.setVisibility(View.GONE);
            }

            // The message row shares the separator after the memo, so if an empty memo hid it, it
            // is shown again to keep the message divided from the rows above. The text may wrap
            // across lines, and the icon gets the same description.
            if (TextUtils.isEmpty(alertMessage) == false)
            {
            	if(afterMemoSeparator.getVisibility() == View.GONE)
            	{
            		afterMemoSeparator.setVisibility(View.VISIBLE);
            	}
                messageText.setSingleLine(false);
                messageIcon.setContentDescription(alertMessage);
                setTextAndDescription(messageText, alertMessage);
            }
            else
            {
            	messageRow.setVisibility(View.GONE);
            }

            makeAnotherPaymentButton.setText(R.string.bill_pay_confirmation_screen_make_another_payment);
            // View scheduled payments hides for COMPLETED or SENT and otherwise gets the secondary
            // style.
            boolean shouldHideViewScheduled = ( status == PaymentStatus.COMPLETED || status == PaymentStatus.SENT );
            if (shouldHideViewScheduled)
            {
                viewScheduledPaymentsButton.setVisibility(View.GONE);
            }
            else
            {
                viewScheduledPaymentsButton.setText(R.string.bill_pay_view_scheduled_payments);
                viewScheduledPaymentsButton.setButtonStyle(IFSButton.ButtonStyle.SECONDARY);
            }

            // Cancel shows only for statuses outside these five. For example, an unparsable status
            // becomes UNKNOWN, so cancel hides while view scheduled payments stays visible.
            boolean shouldHideCancelPayment =  ( status == PaymentStatus.UNKNOWN || status == PaymentStatus.PENDING  || status == PaymentStatus.IN_PROCESS || 
            		status == PaymentStatus.COMPLETED || status == PaymentStatus.SENT );
            if (shouldHideCancelPayment)
            {
            	cancelPaymentButton.setVisibility(View.GONE);
            }
            else
            {
            	cancelPaymentButton.setVisibility(View.VISIBLE);
            	cancelPaymentButton.setText(R.string.bill_pay_confirmation_screen_cancel_payment);
            	cancelPaymentButton.setButtonStyle(IFSButton.ButtonStyle.SECONDARY);
            }
            // Listeners are attached even to hidden buttons; a hidden button receives no clicks,
            // so this has no visible effect.
            makeAnotherPaymentButton.setOnClickListener(makeAnotherPaymentListener);
            cancelPaymentButton.setOnClickListener(cancelPaymentListener);
            viewScheduledPaymentsButton.setOnClickListener(viewScheduledPaymentsListener);
            
        }
        
		// Read on every creation, outside the payment check, because onDestroy also depends on
		// this flag.
		appRatingsEnabled = ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getAppRatings().isEnabled();

    	// The bill pay event is registered and tracked only on first creation, so recreating the
    	// fragment does not count the same payment twice.
    	if(savedInstanceState == null && appRatingsEnabled)
    	{
    		AppRater.getInstance(hostContext).promptListener = this;
    		AppRater.getInstance(hostContext).dialogContext = getActivity();
    		
    		AppRater.getInstance(hostContext).registerEvent(-1, "EVENT_BILLPAY");
    		AppRater.getInstance(hostContext).trackEvent("EVENT_BILLPAY");
    	}
    	
    	// Runs on every creation, recreation included, so AppRater's listener and dialog context
    	// point at the current fragment and activity rather than ones that were destroyed.
    	if(appRatingsEnabled)
    	{
    		AppRater.getInstance(hostContext).promptListener = this;
    		AppRater.getInstance(hostContext).dialogContext = getActivity();
    	}
        
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
	{
		// The inflated layout is stored in the inherited view field, which onActivityCreated
		// reads; attachToRoot is false because the fragment manager attaches the view itself.
		view = inflater.inflate(R.layout.bill_pay_confirmation_fragment_layout, container, false);

		return view;
	}

    @Override
    public final void onDestroy()
    {
		// The prompt is cancelled only when ratings are enabled, matching the condition under
		// which this fragment registered with AppRater, and before the superclass teardown.
		if(appRatingsEnabled)
		{
			AppRater.getInstance(hostContext).cancelPrompt();
		}
        super.onDestroy();
    }
}
