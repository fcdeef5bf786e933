/*
 * Shows the details of one bill payment and, when the payment is linked to an e-bill, that bill's
 * amounts and dates. onActivityCreated reads the Payment from the saved state or the launching
 * intent, wraps it in a BillPaymentViewModel and calls populateDetails, which fills the labelled
 * rows through setRowValue, setFieldValue and setOptionalText. The e-bill comes from the session's
 * BillPayEBillDataContainer when it already holds the matching bill; otherwise populateDetails
 * requests it and onMessage renders it or falls back to handleNetworkError. Scheduled payments
 * also get cancel and edit buttons: cancel goes through a confirmation dialog to
 * onConfirmationEvent, and edit returns a changed payment through onActivityResult. The
 * requestInFlight flag is shared by these paths so that only one e-bill request is outstanding,
 * and it survives recreation through onSaveInstanceState.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import app.banking.BillPayUtils;
import app.banking.BusinessDateUtils;
import app.session.SessionManager;
import theme.ThemeColors;
import org.greenrobot.eventbus.Subscribe;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayEditPaymentActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;
import com.banking.bankinglibrary.billpay.BillPayType.PaymentDeliveryMethod;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BillPayEBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayGetEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.CancelPaymentInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel.PaymentStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * BillPayPaymentDetailsFragment
 * 
 * The fragment for showing Bill Pay Payment Details
 */
public class BillPayPaymentDetailsFragment extends BankingFragment {
	public Payment payment;
	public boolean errorState;
	public boolean requestInFlight;

	public static final int NO_EXTRA = 0;
	public BillPaymentViewModel viewModel;

	public View loadingSpinner;
	public View displayLayout;
	public View errorView;

	@Override
	public final void onMessage(Message msg) {
		// The flag is cleared for every incoming message, so a later populateDetails call may send
		// the e-bill request again.
		requestInFlight = false;
		// Messages whose arg1 is not 2002 go to the base class; for 2002 the response kind is
		// chosen by arg2.
		if (msg.arg1 != 2002) {
			super.onMessage(msg);
		} else if (1076 == msg.arg2) {
			SessionManager session = SessionManager.getInstance();
			BillPayEBillDataContainer dataContainer = (BillPayEBillDataContainer) session
					.getDataContainer(BillPayEBillDataContainer.class
							.getName());
			// The bill id is compared because the session container may still hold a different
			// payment's bill; TextUtils.equals treats two nulls as equal and null against a value
			// as unequal. When the container is missing or does not match, handleNetworkError
			// runs, which for arg2 1076 shows the inline error view rather than a dialog.
			if (dataContainer != null
					&& dataContainer.getEBill() != null
					&& TextUtils.equals(payment.getBillId(), dataContainer
							.getEBill().getBillId()))
				showEBill(dataContainer.getEBill());
			else
				handleNetworkError(msg);
		} else if (1011 == msg.arg2) {
			clearDialogState();
			// Cached scheduled bills are invalidated and, when this payment has a bill id, the
			// unpaid-bills container is invalidated too, so that neither list is served stale
			// after this response; then the screen closes.
			BillPayUtils.invalidateScheduledBills();
			if (!TextUtils.isEmpty(viewModel.billId)){
				BillPayUnpaidBillsDataContainer dataContainer = BillPayUtils.getBillPayUnpaidBillsDataContainer();
				if(dataContainer != null){
					dataContainer.invalidate(true);
				}
			}
			finishActivity();
		}
	}

	@Override
	public final void finishActivity() {
		super.finishActivity();
		// The slide animation is set after finishing so that it applies to this activity's exit.
		getActivity().overridePendingTransition(R.anim.activity_left_slide_out,
				R.anim.activity_left_slide_in);
	}

	@Override
	public final void handleNetworkError(Message msg) {
		clearDialogState();
		ErrorDataContainer dataContainer = SessionManager.getInstance().getErrorContainer(msg.arg2);

		// The status handler turns the network status and the session's error container for arg2
		// into an action: a session timeout opens dialog 2, the e-bill response (arg2 1076)
		// replaces the e-bill section with its error view, and anything else gets an error dialog.
		ErrorStatus status = ((BaseErrorStatusHandler) ServiceLocator.get(BaseErrorStatusHandler.class))
				.handle(NetworkEventListener.Status.fromCode(msg.arg1), dataContainer);

		if (ErrorStatus.Action.SESSION_TIMEOUT == status.action)
			requestDialog(2);
		else if (1076 == msg.arg2) {
			loadingSpinner.setVisibility(View.GONE);
			displayLayout.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			ErrorDialogFragment d = ErrorDialogFragment
					.createWithStatus(status, null);
			d.show(getActivity().getSupportFragmentManager(),
					ErrorDialogFragment.class.getSimpleName());
		}
	}

	public final void showEBill(EBill eBill) {
		final List<String> eBillURLs = new ArrayList<String>();

		final String recvDate = eBill.getReceivedDate();

		final String billId = eBill.getBillId();
		final String billStatus = eBill.getPaymentStatus();
		final String dueDate = eBill.getDueDate();
		final String minDueAmount = eBill.getMinDueAmount();
		final String totalAmountDue = eBill.getDueAmount();
		final String billerName = eBill.getPayeeName();

		// The spinner, content and error views are mutually exclusive; here only the content is
		// shown.
		loadingSpinner.setVisibility(View.GONE);
		displayLayout.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);

		// Empty amounts become "", which makes setRowValue hide the row; for example a blank
		// minimum due hides only that row.
		setRowValue(R.id.ebill_total_layout,
				R.string.bill_pay_payment_details_total_label,
				(!TextUtils.isEmpty(totalAmountDue) ? Utils
						.formatCurrency(totalAmountDue) : ""));

		setRowValue(R.id.ebil_min_due_layout,
				R.string.bill_pay_payment_details_min_due_label,
				(!TextUtils.isEmpty(minDueAmount) ? Utils
						.formatCurrency(minDueAmount) : ""));

		setRowValue(R.id.ebill_due_date_layout,
				R.string.bill_pay_payment_details_due_date_label,
				(BillPayEBillViewModel.formatDate(dueDate)));

		setRowValue(R.id.ebill_date_received_layout,
				R.string.bill_pay_payment_details_date_received_label,
				(BillPayEBillViewModel.formatDate(recvDate)));
	}

	/**
	 * The TextView is shown with the text and matching content description when text is non-empty,
	 * and hidden otherwise.
	 */
	public final void setOptionalText(int fieldId, String text) {
		TextView field = (TextView) findViewByIdSafe(fieldId);
		if (!TextUtils.isEmpty(text)) {
			field.setText(text);
			field.setContentDescription(text);
			field.setVisibility(View.VISIBLE);
		} else {
			field.setVisibility(View.GONE);
		}

	}

	/**
	 * Only the layout's visibility changes, and the value is written only when it is non-empty.
	 * populateDetails often passes the same id for field and layout, so the TextView hides itself.
	 */
	public final void setFieldValue(int fieldId, int layoutId, String value) {
		TextView value_tv = (TextView) findViewByIdSafe(fieldId);
		View layout = findViewByIdSafe(layoutId);
		if (!TextUtils.isEmpty(value)) {
			value_tv.setText(value);
			value_tv.setContentDescription(value);
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * The layout must contain the bpd_row_label and bpd_row_value children. A layout id not
	 * present in the view is skipped silently, and an empty value hides the whole row.
	 */
	public final void setRowValue(int layoutId, int label, String value) {
		View layoutRoot = findViewByIdSafe(layoutId);
		if (layoutRoot != null) {
			if (!TextUtils.isEmpty(value)) {
				layoutRoot.setVisibility(View.VISIBLE);
				TextView name = (TextView) layoutRoot
						.findViewById(R.id.bpd_row_label);
				TextView val = (TextView) layoutRoot
						.findViewById(R.id.bpd_row_value);
				String labelText = Utils.getStringResource(label);
				name.setText(labelText);
				name.setContentDescription(labelText);
				val.setText(value);
				val.setContentDescription(value);
			} else {
				layoutRoot.setVisibility(View.GONE);
			}
		}
	}

	public final void populateDetails(Bundle savedInstanceState) {
		final String payeeAndAccountStr;
		// With a masked account number the top line comes from the top_line format with the payee
		// name and that number; without one it is just the payee name.
		if (TextUtils.isEmpty(viewModel.getMaskedPayeeAccountNumber())) {
			payeeAndAccountStr = viewModel.payeeName;
		} else {
			payeeAndAccountStr = Utils.getFormattedString(
					R.string.bill_pay_payment_details_top_line,
					viewModel.payeeName, viewModel.getMaskedPayeeAccountNumber());
		}

		setFieldValue(R.id.payee_name, R.id.payee_name,
				payeeAndAccountStr);

		final String deliveryMethod = viewModel.deliveryMethodText;
		// The header is skipped only when the delivery method text equals "UNKNOWN", ignoring
		// case; empty text still reaches setFieldValue, which hides the header.
		final boolean hideDeliveryMethod = !TextUtils.isEmpty(deliveryMethod)
				&& PaymentStatus.UNKNOWN.toString().equalsIgnoreCase(deliveryMethod);
		if (!hideDeliveryMethod) {
			int idHeader = R.id.payment_delivery_method_header;
			setFieldValue(idHeader, idHeader, viewModel.deliveryText);
		}
		setRowValue(R.id.payment_to_layout,
				R.string.bill_pay_payment_details_to_label,
				viewModel.payeeName);
		int idfld = R.id.payment_account_number;
		setFieldValue(idfld, idfld, viewModel.getMaskedPayeeAccountNumber());

		setRowValue(R.id.payment_from_layout,
				R.string.bill_pay_payment_details_from_label,
				viewModel.accountNickname);

		int paymentRow = R.string.bill_pay_payment_details_delivered_on_label;
		// The date label depends on the payment model and status. With SEND_ON a COMPLETED payment
		// reads "sent on" and any other status reads "send on". Under the other model COMPLETED
		// keeps "delivered on" and any other status reads "deliver on". An empty date leaves
		// "delivered on", but the row is hidden anyway.
		if (!TextUtils.isEmpty(viewModel.getFormattedPaymentDate())) {
			PaymentStatus status = PaymentStatus.UNKNOWN;
			if (payment != null) {
				try {
					// valueOf throws IllegalArgumentException for a name that is not a constant
					// and NullPointerException for a null name; both fall back to UNKNOWN.
					status = PaymentStatus.valueOf(payment.getPaymentStatus());
				} catch (IllegalArgumentException e) {
					status = PaymentStatus.UNKNOWN;
				} catch (NullPointerException e) {
					status = PaymentStatus.UNKNOWN;
				}
			}

			if (BillPayConfiguration.BillPayPaymentModel.SEND_ON == BusinessDateUtils
					.getPaymentModel()) {
				paymentRow = (PaymentStatus.COMPLETED == status) ? R.string.bill_pay_payment_details_sent_on_label
						: R.string.bill_pay_payment_details_send_on_label;
			} else {
				if (PaymentStatus.COMPLETED != status) {
					paymentRow = R.string.bill_pay_payment_details_deliver_on_label;
				}
			}
		}
		setRowValue(R.id.payment_deliver_on_layout, paymentRow,
				viewModel.getFormattedPaymentDate());

		setRowValue(R.id.payment_amount_layout,
				R.string.bill_pay_payment_details_amount_label,
				Utils.formatCurrency(viewModel.amount));

		setRowValue(R.id.payment_confirmation_number_layout,
				R.string.bill_pay_payment_details_confirmation_number_label,
				viewModel.confirmationNumber);

		setRowValue(R.id.payment_status_layout,
				R.string.bill_pay_payment_details_status_label,
				viewModel.statusText);

		final String type = viewModel.deliveryMethodText;
		final boolean hideType = !TextUtils.isEmpty(type)
				&& PaymentStatus.UNKNOWN.toString().equalsIgnoreCase(type);
		if (!hideType) {
			setRowValue(R.id.payment_type_layout,
					R.string.bill_pay_payment_details_type_label,
					viewModel.deliveryMethodText);
		}

		// The delivery method is parsed with the same fallback to UNKNOWN, and the check address
		// is shown only for OVERNIGHT_CHECK with an address present.
		PaymentDeliveryMethod method = PaymentDeliveryMethod.UNKNOWN;
		if (payment != null) {
			try {
				method = PaymentDeliveryMethod.valueOf(payment
						.getDeliveryMethod());
			} catch (IllegalArgumentException e) {
				method = PaymentDeliveryMethod.UNKNOWN;
			} catch (NullPointerException e) {
				method = PaymentDeliveryMethod.UNKNOWN;
			}
		}
		if ((PaymentDeliveryMethod.OVERNIGHT_CHECK == method)
				&& (viewModel.address != null)) {
			findViewByIdSafe(R.id.payment_check_address_layout)
					.setVisibility(View.VISIBLE);
			setOptionalText(R.id.payment_check_address_row_one,
					viewModel.address != null ? viewModel.address.getAddress1()
							: "");
			setOptionalText(R.id.payment_check_address_row_two,
					viewModel.address != null ? viewModel.address.getAddress2()
							: "");
			// City, state and postal code are joined by a single format string into one location
			// line.
			setOptionalText(R.id.payment_check_address_row_location, 
					Utils.getFormattedString(
							R.string.bill_pay_payment_details_address_location,
							viewModel.address.getCity(),
							viewModel.address.getState(),
							viewModel.address.getPostalCode()
							)
					);
			setOptionalText(R.id.payment_check_address_row_country,
					viewModel.address != null ? viewModel.address.getCountry()
							: "");
		}

		View memoRow = findViewByIdSafe(R.id.payment_memo_layout);
		if (!TextUtils.isEmpty(viewModel.memo)) {
			memoRow.setVisibility(View.VISIBLE);
			TextView memo = (TextView) findViewByIdSafe(R.id.payment_memo_text);
			final String memoTxt = !TextUtils.isEmpty(viewModel.memo) ? viewModel.memo
					: "";
			memo.setText(memoTxt);
			memo.setContentDescription(memoTxt);

		} else {
			memoRow.setVisibility(View.GONE);
		}

		// The e-bill section appears only for payments with a bill id. A cached matching bill is
		// shown at once. On a fresh build (a null bundle, which includes a rebuild after editing)
		// the spinner shows and a request is sent unless one is already in flight. After
		// recreation with no matching cache, the error view is shown instead of a new request.
		if (!TextUtils.isEmpty(viewModel.billId)) {
			findViewByIdSafe(R.id.ebill_information_layout).setVisibility(
					View.VISIBLE);
			SessionManager session = SessionManager.getInstance();
			BillPayEBillDataContainer dc = (BillPayEBillDataContainer) session
					.getDataContainer(BillPayEBillDataContainer.class
							.getName());
			if (dc != null && dc.getEBill() != null
					&& dc.getEBill().getBillId().equals(payment.getBillId())) {
				showEBill(dc.getEBill());
			} else if (savedInstanceState == null) {
				String requestedBillId = viewModel.billId;

				loadingSpinner.setVisibility(View.VISIBLE);
				displayLayout.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);

				if (!requestInFlight) {
					BillPayBaseInfoObj infoObj = new BillPayGetEBillInfoObj(
							requestedBillId);
					// The flag is set before sending so that a rebuild before the reply does not
					// send a duplicate; onMessage clears it.
					infoObj.setPriority(1);
					requestInFlight = true;
					sendRequestOptional(infoObj, true);
				}
			} else {
				loadingSpinner.setVisibility(View.GONE);
				displayLayout.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			}
		}

		// Cancel and edit are offered only for payments whose view-model status is SCHEDULED.
		if (viewModel.status == PaymentStatus.SCHEDULED) {
			View  cancelTransferButton = findViewByIdSafe(R.id.bill_pay_details_cancel_button);
			if (cancelTransferButton != null) {
				cancelTransferButton.setVisibility(View.VISIBLE);
				cancelTransferButton.setOnClickListener(cancelClickListener);
			}
		}

        if(viewModel.status == PaymentStatus.SCHEDULED){
            View editButton = findViewByIdSafe(R.id.edit_payment_btn);
            editButton.setBackgroundTintList(ColorConfig.createButtonTextColors(ThemeColors.getPrimaryColor()));
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(editClickListener);
        }


	}

	/** OnClick listener for the cancel payment button. */
	public final View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			// The Yes button carries a DialogConfirmationEvent that is delivered to
			// onConfirmationEvent; No passes null.
			ConfirmationDialog
			.newInstance(Utils
					.getStringResource(R.string.bill_pay_cancel_confirmation_title),
					Utils.getStringResource(R.string.bill_pay_cancel_confirmation),
					Utils.getStringResource(R.string.AlertButton_Yes),
					new DialogConfirmationEvent(),
					Utils.getStringResource(R.string.AlertButton_No), null)
			.show(fm, BillPayPaymentDetailsFragment.this.getClass().getName());
		}
	};

	public final View.OnClickListener editClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The payment is passed as a Parcelable under "PAYMENT" with request code 205.
			Context context = getAppContext();
			Intent intent = new Intent(context, BillPayEditPaymentActivity.class);
			intent.putExtra("PAYMENT", (android.os.Parcelable) payment);
			startActivityForResult(intent,  205);
		}
	};

	@Override
    public final boolean onKeyAction(final int eventKeyCode, final KeyEvent keyEvent) {
        boolean bHandled = false;

        // Back always finishes with the slide animation, yet the method still returns false for
        // that key; other keys go to the base class.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        } else {
            bHandled = super.onKeyAction(eventKeyCode, keyEvent);
        }
        return bHandled;
    }

	@Override
	public final void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		// The saved bundle takes precedence over the intent, so a payment changed by editing
		// survives recreation.
		if (savedInstanceState != null) {
			payment = savedInstanceState.getParcelable("PAYMENT");
		} else {
			final Intent intent = getActivityIntent();
			payment = intent.getParcelableExtra("PAYMENT");
		}

		// The three e-bill views are looked up before populateDetails, which toggles them. When no
		// payment is found, nothing is populated and viewModel stays null.
		loadingSpinner = findViewByIdSafe(R.id.ebill_loading_spinner);
		displayLayout = findViewByIdSafe(R.id.ebill_display_layout);
		errorView = findViewByIdSafe(R.id.ebill_error);

		if (payment != null) {
			errorState = false;
			requestInFlight = false;
			if (savedInstanceState != null) {
				errorState = savedInstanceState.getBoolean(
						"IS_ERROR_STATE", false);
				requestInFlight = savedInstanceState
						.getBoolean("ON_GOING_REQUEST_ID", false);
			}

			viewModel = new BillPaymentViewModel(payment);
			populateDetails(savedInstanceState);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when the result code is 205. The returned payment replaces the current one,
		// and the screen is repopulated with a null bundle, so a missing e-bill is fetched again.
		if (resultCode == 205) {
			payment = data.getParcelableExtra("PAYMENT");
			if(payment != null){
				viewModel = new BillPaymentViewModel(payment);
				populateDetails(null);
			}
		}
	}

	@Subscribe public void onConfirmationEvent(DialogConfirmationEvent event){
		// Sends the cancel request for the view model's payment id, with a loading indicator.
		CancelPaymentInfoObj requestObj = new CancelPaymentInfoObj();
		requestObj.setPayment(viewModel.paymentId);
		sendRequestWithLoading(requestObj);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, root, savedInstanceState);
		// Inflated without attaching to root, since the fragment framework adds the returned view.
		view = inflater.inflate(R.layout.bill_pay_payment_details_layout, root,
				false);
        return view;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onActivityCreated.
		outState.putParcelable("PAYMENT", payment);
		outState.putBoolean("IS_ERROR_STATE", errorState);
		outState.putBoolean("ON_GOING_REQUEST_ID", requestInFlight);
		
	}

	@Override
	public final void onStart() {
		// The fragment is registered with the feature store while started and unregistered in
		// onStop, which brackets when the @Subscribe handler is registered.
		Utils.getFeatureStore().register(this);
		super.onStart();
	}

	@Override
	public final void onStop() {
		Utils.getFeatureStore().unregister(this);
		super.onStop();
	}
}
