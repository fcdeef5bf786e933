package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tracking.AnalyticsTracker;
import app.banking.BillPayUtils;
import app.banking.BusinessDateUtils;
import app.banking.DateFormatter;
import app.display.PaymentOptionDisplay;
import app.accounts.details.ExpeditedPaymentOptionItem;
import app.accounts.details.NamedAccountOption;
import app.accounts.details.PaymentDeliveryItem;
import app.accounts.details.UnpaidBillsLookup;
import app.session.SessionManager;
import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayConfirmationActivity;
import com.banking.bankinglibrary.adapters.BillPayOptionAdapter;
import com.banking.bankinglibrary.adapters.UnpaidEBillAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.components.BannerLayout;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOption;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOptionsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.StandardPaymentOption;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayExpeditedOptionsInfoObj;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for scheduling bill payments.
 */
@SuppressWarnings("SpellCheckingInspection")
public class BillPayPaymentFragment extends BillPayFragment implements BillPayActivity.PayeeSelectionHost, BillPayActivity.BillPayRequestHandler {
	/**
	 * delivery date of expedited payment selected by user
	 */
	public String expeditedDeliveryDate;
	/**
	 * payment date of expedited payment selected by user
	 */
	public String expeditedPaymentDate;
	public static final int ZERO = 0;
	/**
	 * Icon shown next to a selected payment option.
	 */
	public ImageView paymentOptionIcon;
	/**
	 * Field showing charges for overnight checks, expedited payments, etc.
	 */
	public TextView feesLabel;
	/** The chosen delivery method (and its date), shown in the delivery row. */
	public TextView deliveryLabel;
	/**
	 * Used to store a transfer fee selected by user.
	 */
	public String paymentFee;
	/**
	 * Store a payment type (value of one of delivery item titles) selected by user.
	 */
	public String paymentType;
	/**
	 * A kind of lookup for unpaid eBills returned by search requests.
	 */
	@NonNull
	public UnpaidBillsLookup unpaidBills = new UnpaidBillsLookup(BillPayUtils.getBillPayUnpaidBillsDataContainer());
	/**
	 * Used to indicate that unpaid bills request
	 * has been sent and thus already performed.
	 */
	public boolean unpaidBillsRequested = false;
	/**
	 * Used to indicate that eBill request
	 * has been sent and thus already performed.
	 */
	public boolean eBillRequested = false;
	/**
	 * Used to focus and show virtual keyboard when amount field gets empty and thus selected.
	 */
	@Nullable
	public FocusHandler focusHandler = null;
	/**
	 * Interface to provide click handling of expedited payment options
	 */
	@SuppressWarnings("FieldCanBeLocal")
	public final OptionListner adapterListener = new OptionListner(this) {
		@Override
		public void onItemClick(PaymentOptionDisplay item)
		{
			if (item instanceof ExpeditedPaymentOptionItem) {
				ExpeditedPaymentOption option = ((ExpeditedPaymentOptionItem)item).option;

				expeditedPaymentDate = item.getPaymentDate();
				expeditedDeliveryDate = item.getDeliveryDate();

				showDeliveryOption(getPaymentDate(), item.getFee(), item.getMethod());
				dismissSheet();
			}
			else if (item instanceof PaymentDeliveryItem) {
				StandardPaymentOption option = ((PaymentDeliveryItem)item).getOption();
				showDeliveryOption(option.getDisplayValue(), null,
					Utils.getStringResource(BillPayType.PaymentDeliveryMethod.STANDARD_ELECTRONIC.getStringResId()));
				checkForChanges();
				dismissSheet();
			}
		}
	};
	/**
	 * OnClickListener for payment button click event.
	 */
	@SuppressWarnings("FieldCanBeLocal")
	public final View.OnClickListener payButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view)
		{
			if (canSubmit()) {
				sendResultToHost(1001);
			}
		}
	};
	/**
	 * ClickListener for action button click event.
	 */
	@SuppressWarnings("FieldCanBeLocal")
	public final View.OnClickListener bannerActionListener = new View.OnClickListener() {
		@Override
		public void onClick(View view)
		{
			showEBillsSheet();
		}
	};
	/**
	 * Banner with actions and details for unpaid eBills if display is necessary.
	 */
	public BannerLayout banner;
	/**
	 * Listener for a click event on an eBill item in corresponding bottom sheet.
	 */
	public final CallbackDispatcher eBillsAdapterListener = new CallbackDispatcher(this, 1);

	/**
	 * Builds standard, full-priced option.
	 *
	 * @return Standard option to put into options list.
	 */
	@NonNull
	public final StandardPaymentOption createStandardOption()
	{
		final String standardPayment = Utils.getStringResource(R.string.bill_pay_payment_details_delivery_method_standard_label);

		return new StandardPaymentOption(standardPayment, BusinessDateUtils.getBusinessDate(businessDateMillis));
	}

	/**
	 * The standard (non-expedited) delivery chosen from the options sheet: shows its date with no
	 * fee, as a tap on the standard row of the options list does.
	 */
	public final void onStandardOptionSelected()
	{
		StandardPaymentOption option = createStandardOption();
		showDeliveryOption(option.getDisplayValue(), null,
			Utils.getStringResource(BillPayType.PaymentDeliveryMethod.STANDARD_ELECTRONIC.getStringResId()));
	}

	/**
	 * Selects payee from existing list and requests its details and, as a choice from the payee sheet
	 * does, its business dates.
	 *
	 * @param payeeId Payee ID.
	 */
	public final void selectPayeeById(String payeeId)
	{
		resetForm(); // clear previous selection first

		Payee payee = BillPayUtils.findPayeeById(payeeId);
		setPayee(payee);
		sendRequestWithLoading(buildPayeeRequestById(payeeId, SessionManager.getInstance()));
		sendRequestWithLoading(buildBusinessDateRequest(payeeId, SessionManager.getInstance()));
	}

	/**
	 * Resets field default values.
	 */
	@CallSuper
	@Override
	public final void resetFields()
	{
		super.resetFields();

		paymentType = "";
		paymentFee = "";
		feesLabel.setVisibility(View.GONE);
		paymentOptionIcon.setVisibility(View.GONE);
	}

	/**
	 * Returns the date to display for the selected expedited option, depending on the payment model.
	 *
	 * @return Deliver-by date, send-on date or an empty string.
	 */
	public final String getPaymentDate()
	{
		// Which expedited date is shown depends on the configured payment model; any model other
		// than DELIVER_BY or SEND_ON yields an empty string, and callers skip showing the option
		// in that case.
		return BillPayConfiguration.BillPayPaymentModel.DELIVER_BY == BusinessDateUtils.getPaymentModel() ? expeditedDeliveryDate
			: BillPayConfiguration.BillPayPaymentModel.SEND_ON == BusinessDateUtils.getPaymentModel() ? expeditedPaymentDate : "";
	}

	/**
	 * Creates listener for click on the delivery method field.
	 * Shows expedited options when available, otherwise falls back to the default handling.
	 *
	 * @return Listener for the delivery method field.
	 */
	@NonNull
	@Override
	public final View.OnClickListener createDateClickListener()
	{
		return new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if (BillPayUtils.isExpeditedPaymentSupported()) {
					ExpeditedPaymentOptionsDataContainer container = BillPayUtils.getExpeditedPaymentOptionsDataContainer();

					// The sheet opens only when expedited options are already cached and
					// non-empty; otherwise the click falls through to the default handling.
					if (null != container && !container.getPaymentOptions().isEmpty()) {
						showExpeditedOptionsSheet();
						return;
					}
				}

				(new ClickForwardListener(BillPayPaymentFragment.this)).onClick(view);
			}
		};
	}

	/**
	 * Creates listener for click event on bill pay widget to start consequent transfer actions.
	 *
	 * @param requestCode Request code to used in result sheet creation.
	 *
	 * @return Listener to process item click on particular widget/component.
	 */
	@NonNull
	@Override
	public final AdapterView.OnItemClickListener createItemSelectListener(final int requestCode)
	{
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				(new ItemSelectListener(BillPayPaymentFragment.this, requestCode)).onItemClick(parent, view,
					position, id);

				if (1002 == requestCode) {
					ArrayList<NamedAccountOption> options = buildAmountOptions();
					// The bounds check yields null for an out-of-range position, and getNumber()
					// is then called on it, so a position outside the options list throws a
					// NullPointerException here.
					String amountValue = (position >= 0 && position < options.size() ? options.get(position) : null).getNumber();

					if (!TextUtils.isEmpty(amountValue)) {
						if (amountEntry.getVisibility() != View.VISIBLE) {
							amountEntry.setVisibility(View.VISIBLE);
							amountEntered = true;
						}

						amountEntry.setAmount(amountValue);
					}
					else {
						amountEntry.requestFocus();

						// On API 30 and above the keyboard is shown through the window insets
						// controller; older versions post a message through FocusHandler so the
						// keyboard opens after focus has been taken.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
							amountEntry.getWindowInsetsController().show(WindowInsets.Type.ime());
						}
						else {
							// The handler is created lazily and reused for every later
							// empty-amount selection.
							if (null == focusHandler) {
								focusHandler = new FocusHandler();
							}

							focusHandler.focus(amountEntry);
						}
					}
				}
			}
		};
	}

	/**
	 * Instantiation of click listener for schedule payment button
	 *
	 * @return Listener to click on schedule payment button.
	 */
	@NonNull
	@Override
	public final DialogInterface.OnClickListener createConfirmListener()
	{
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				clearDialogState();

				String fundingAmount = amountEntry.getText().toString();
				BillPayType.PaymentDeliveryMethod method = resolveDeliveryMethod(paymentType);

				// A payment type of UNKNOWN matches no case, so the dialog closes without sending
				// any request.
				switch (method) {
					case STANDARD_ELECTRONIC: {
						submitPayment();
						break;
					}

					case EXPEDITED_ELECTRONIC:
					case OVERNIGHT_CHECK: {
						// The expedited send-on date is held as text and parsed with the "MMM dd,
						// yyyy" pattern; a date stored in any other shape will not parse here.
						Date sendOn = DateFormatter.parseDate(expeditedPaymentDate, "MMM dd, yyyy");
						// A missing funding account or payee is sent as an empty ID rather than
						// aborting the request.
						String fundingAccId = null != selectedFundingAccount ? selectedFundingAccount.getFundingAccId() : "";
						String payeeId = null != selectedPayee ? selectedPayee.getPayeeId() : "";
						String memo = BillPayPaymentFragment.this.memoEntry.getText().toString();

						SchedulePaymentInfoObj info = new SchedulePaymentInfoObj(fundingAccId, payeeId, fundingAmount,
							DateFormatter.formatDate(sendOn), TextUtils.isEmpty(memo) ? null : memo, null);
						// The enum constant name, e.g. "OVERNIGHT_CHECK", is sent as the delivery
						// method.
						info.setDeliveryMethod(method.name());

						if (BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK == method) {
							// The check address is optional: when none is stored for this payee
							// the request goes out without an address or phone number.
							ExpeditedCheckPaymentAddress address = BillPayUtils.getExpeditedCheckPaymentAddress(selectedPayee.getPayeeId());

							if (address != null) {
								Address payeeAddress = new Address();
								// The recipient name is placed in the first address line and the
								// street line in the second.
								payeeAddress.setAddress1(address.recipientName);
								payeeAddress.setAddress2(address.addressLine1);
								payeeAddress.setCity(address.city);
								payeeAddress.setState(BillPayUtils.findStateCodeByName(address.state));
								payeeAddress.setPostalCode(address.postalCode);
								// Country is always the US country code, whatever the address
								// says.
								payeeAddress.setCountry(Locale.US.getCountry());
								info.setAddress(payeeAddress);

								SchedulePaymentInfoObj.PhoneNumber contactNumber = new SchedulePaymentInfoObj.PhoneNumber();
								contactNumber.setNumber(address.phoneNumber);
								info.setPhoneNumber(contactNumber);
							}
						}

						sendRequestWithLoading(info);
						break;
					}
				}
			}
		};
	}

	/**
	 * Listener for response events.
	 * @param message Message to handle.
	 */
	@SuppressWarnings({"SwitchStatementDensity", "IfStatementWithTooManyBranches"})
	@Override
	public final void onMessage(@NonNull Message message)
	{
		clearDialogState();

		// Only messages with arg1 2002 are handled here; every other kind is passed to the
		// superclass.
		if (message.arg1 != 2002) {
			super.onMessage(message);
		}
		else {
			switch (message.arg2) {
				case BaseRequestCreator.REQUEST_FUNDINGACC:
					// The funding accounts just received are taken. Payees are reloaded only when
					// the superclass asks for it, and the payee state is cleared first so the new
					// response replaces it.
					loadFundingAccounts();
					if (shouldReloadPayees()) {
						clearPayeeState();
						sendBillPayRequest(buildPayeeRequest(null));
					}
					break;
				case BaseRequestCreator.REQUEST_SCHEDULE_PAYMENT: {
					// In normal mode the analytics event follows the delivery method, and UNKNOWN
					// tracks nothing; in eBill mode one eBill event is tracked and eBill state is
					// cleared.
					if (!isEBillPayment) {
						IfsAppEvent event = null;

						switch (resolveDeliveryMethod(paymentType)) {
							case EXPEDITED_ELECTRONIC:
								event = IfsAppEvent.TRACK_EXPEDITED_ELECTRONIC_PAYMENT;
								break;
							case OVERNIGHT_CHECK:
								event = IfsAppEvent.TRACK_OVERNIGHT_CHECK_PAYMENT;
								break;
							case STANDARD_ELECTRONIC:
								event = IfsAppEvent.SCHEDULE_BILL_PAY;
								break;
						}

						if (null != event) {
							AnalyticsTracker.track(event);
						}
					}
					else {
						AnalyticsTracker.track(IfsAppEvent.SCHEDULE_EBILL_PAY);
						eBill = null;
						amountEntry.setVisibility(View.GONE);
						isEBillPayment = false;
						amountEntered = false;

						// The cached unpaid bills for this payee are invalidated, and the whole
						// eBills container is dropped if it holds an eBill for the payee, so the
						// paid bill is fetched again and not shown as unpaid.
						BillPayUtils.invalidateUnpaidBills(selectedPayee.getPayeeId()); // invalidate cached models related to paid eBill

						//  invalidate eBill related to payee as well
						if (null != BillPayUtils.findEBillByPayeeId(selectedPayee.getPayeeId())) {
							SessionManager.getInstance().removeDataContainer(EBillsDataContainer.class.getName());
						}
					}

					// invalidate cached scheduled bill pay list
					BillPayUtils.invalidateScheduledBills();

					// send scheduled bill information to schedule confirmation activity
					final Intent intent = new Intent(hostContext, BillPayConfirmationActivity.class);
					// The extras are read from the fields before resetForm() below resets
					// them; moving that call earlier would send empty values to the confirmation
					// screen.
					intent.putExtra("from Account", selectedFundingAccount.getNickName());
					intent.putExtra("to Account", selectedPayee.getPayeeName());
					intent.putExtra("displayToAccNumber", selectedPayee.getPayeeAccNumber());
					intent.putExtra("displayFromAccNumber", selectedFundingAccount.getProviderAccountNumber());
					intent.putExtra("bill amount", amountEntry.getText().toString());
					intent.putExtra("bill fee amount", paymentFee);

					BillPayType.PaymentDeliveryMethod method = resolveDeliveryMethod(paymentType);

					if (BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK == method) {
						// The address is attached only for overnight checks.
						intent.putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", BillPayUtils.getExpeditedCheckPaymentAddress(selectedPayee.getPayeeId()));
					}

					requireActivity().startActivityForResult(intent, 102);

					resetForm();

					break;
				}
				case BaseRequestCreator.REQUEST_BILL_PAY_UNPAID_EBILLS: { // handle unpaid eBills receive routine
					// The flag is cleared so onResume may request unpaid bills again.
					unpaidBillsRequested = false; // reset request flag

					//  recreate lookup based on freshly received container
					unpaidBills = new UnpaidBillsLookup(BillPayUtils.getBillPayUnpaidBillsDataContainer());

					updateUnpaidBannerVisibility();
					break;
				}
				case BaseRequestCreator.REQUEST_BILL_PAY_EBILLS: { // handle eBill receive routine
					eBillRequested = false; // reset request flag

					EBill eBill = BillPayUtils.findEBillByPayeeId(selectedPayee.getPayeeId());

					// Only an eBill whose status matches UNPAID, ignoring case, fills the amount
					// field.
					if (null != eBill && BillPayEBillViewModel.EBillStatus.UNPAID.toString()
							.equalsIgnoreCase(eBill.getPaymentStatus())) {
						showEBill(eBill);
					}

					break;
				}
				case BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE: {
					// handle payee details receipt
					final BillPayPayeeDataContainer container = BillPayUtils.getBillPayPayeeDataContainer();

					if (null != container) {
						final Payee payee = container.getPayee();

						if (null != payee) {
							BillPayUtils.replacePayee(payee);

							// repopulate banner message
							if (null != BillPayUtils.getBillPayUnpaidBillsDataContainer()) {
								// The unpaid bills container is post-processed after the payee is
								// replaced so its data reflects the updated payee.
								BillPayUtils.getBillPayUnpaidBillsDataContainer().postProcess();

								// The banner message is refreshed only while the banner is shown;
								// a hidden banner keeps its old text until it is shown again.
								if (null != banner && banner.getVisibility() == View.VISIBLE) {
									banner.setBannerMessage(Utils.getQuantityString2(R.plurals.bill_pay_unpaid_bills_message,
										unpaidBills.unpaidBills.geteBills().size(), unpaidBills.unpaidBills.geteBills().size()));
								}
							}
						}
					}

					break;
				}
				case BaseRequestCreator.REQUEST_BILLPAY_BUSINESS_DATES: {
					// -2 is passed to getBusinessDate below as the refresh time, both here and
					// when a business date is applied later.
					businessDateMillis = -2L;

					//  expedited payment options should be considered
					if (BillPayUtils.isExpeditedPaymentSupported()) {
						// When expedited payments are supported, fields are reset and the standard
						// business date is applied only after the options request succeeds or
						// fails.
						resetFields();
						requestExpeditedOptions(selectedPayee.getPayeeId());
					}
					else if (!BillPayUtils.isExpeditedPaymentSupported()) {
						updateDateDisplay(BusinessDateUtils.getBusinessDate(businessDateMillis));
					}

					break;
				}
			}
		}
	}

	@Override
	public final void handleNetworkError(@NonNull Message message)
	{
		SessionManager sessionManager = SessionManager.getInstance();
		// The error container is read for this request code, and its return value is not used.
		sessionManager.getErrorContainer(message.arg2);

		switch (message.arg2) {
			case BaseRequestCreator.REQUEST_BILLPAY_BUSINESS_DATES: {
				// A failed business date request still asks for expedited options when they are
				// supported.
				if (BillPayUtils.isExpeditedPaymentSupported()) {
					resetFields();
					requestExpeditedOptions(selectedPayee.getPayeeId());
				}
				break;
			}
			case BaseRequestCreator.REQUEST_BILL_PAY_UNPAID_EBILLS: {
				// Clearing the flag after a failure lets the next onResume try again.
				unpaidBillsRequested = false;
				break;
			}
			case BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE: {
				break;
			}
			case BaseRequestCreator.REQUEST_BILL_PAY_EXPEDITED_OPTIONS: { // handle expedited payment options fetching failure
				final BusinessDateDataContainer dataContainer = (BusinessDateDataContainer)sessionManager.getDataContainer(BusinessDateDataContainer.class.getName());

				// proceed with standard payment in case some dates already received
				if (null != dataContainer && !dataContainer.getBusinessDateList().isEmpty()) {
					updateDateDisplay(BusinessDateUtils.getBusinessDate(businessDateMillis));
				}
				else {
					super.handleNetworkError(message);
				}
				break;
			}
			default: {
				super.handleNetworkError(message);
				break;
			}
		}
	}

	@Override
	public final void onDialogPrepared(final int requestCode, final Dialog dialog)
	{
		if (1001 == requestCode) {
			// The decor view is cast from an AlertDialog; request code 1001 must always be
			// prepared with an AlertDialog.
			final View rootView = ((AlertDialog)dialog).getWindow().getDecorView().getRootView();

			if (null != rootView) {
				final BillPayType.PaymentDeliveryMethod method = resolveDeliveryMethod(paymentType);

				// The date label always uses the default text, and the value is chosen below by
				// delivery method.
				setTextById(rootView, R.id.bill_pay_dialog_date_label, BillPayFragment.getPaymentLabel());

				switch (method) {
					case STANDARD_ELECTRONIC: {
						setTextById(rootView, R.id.bill_pay_dialog_date_value,
							DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getAppLocale()).format(deliveryDateResolver.getRelevantDate()));
						break;
					}

					case EXPEDITED_ELECTRONIC:
					case OVERNIGHT_CHECK: {
						if (BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK == method) {
							final LinearLayout addressRow = (LinearLayout)rootView.findViewById(R.id.bill_pay_dialog_payee_check_address);
							final TextView addressText = (TextView)addressRow.findViewById(R.id.bill_pay_payee_formatted_check_address);

							addressRow.setVisibility(View.VISIBLE);

							// This assumes a check address is stored for the payee whenever the
							// type is overnight check, because a missing address throws here.
							final String displayAddress = BillPayUtils.getExpeditedCheckPaymentAddress(selectedPayee.getPayeeId()).toDisplayString();

							addressText.setText(displayAddress);
							addressText.setContentDescription(displayAddress);
						}

						final String fee = paymentFee;

						if (!TextUtils.isEmpty(fee)) {
							LinearLayout feesRow = (LinearLayout)rootView
								.findViewById(R.id.bill_pay_dialog_payment_method_fees_row);

							feesRow.setVisibility(View.VISIBLE);

							setTextById(rootView, R.id.bill_pay_dialog_fees_value, fee);
						}

						// With DELIVER_BY only the delivery date is shown; with SEND_ON the send
						// date goes in the date row and the delivery date goes in a separate
						// deliver-by row.
						if (BillPayConfiguration.BillPayPaymentModel.DELIVER_BY == BusinessDateUtils.getPaymentModel()) {
							if (!TextUtils.isEmpty(expeditedDeliveryDate)) {
								setTextById(rootView, R.id.bill_pay_dialog_date_value, expeditedDeliveryDate);
							}
						}
						else if (BillPayConfiguration.BillPayPaymentModel.SEND_ON == BusinessDateUtils.getPaymentModel()) {
							if (!TextUtils.isEmpty(expeditedPaymentDate)) {
								setTextById(rootView, R.id.bill_pay_dialog_date_value, expeditedPaymentDate);
							}
							if (!TextUtils.isEmpty(expeditedDeliveryDate)) {
								String deliverByDate = expeditedDeliveryDate;

								if (!TextUtils.isEmpty(deliverByDate)) {
									LinearLayout deliverByRow = (LinearLayout)rootView.findViewById(R.id.bill_pay_dialog_deliver_by_date_row);

									deliverByRow.setVisibility(View.VISIBLE);

									setTextById(rootView, R.id.bill_pay_dialog_deliver_by_date_value, deliverByDate);
								}
							}
						}

						final String type = paymentType;
						final String unknownLabel = Utils.getStringResource(BillPayType.PaymentDeliveryMethod.UNKNOWN.getStringResId());

						// The type row is shown unless the stored type is empty or equals the
						// UNKNOWN label, ignoring case.
						if (!TextUtils.isEmpty(type) && !unknownLabel.equalsIgnoreCase(type)) {
							LinearLayout typeRow = (LinearLayout)rootView.findViewById(R.id.bill_pay_dialog_payment_method_type_row);

							typeRow.setVisibility(View.VISIBLE);

							setTextById(rootView, R.id.bill_pay_dialog_type_value, Utils.getStringResource(method.getStringResId()));
						}

						final Drawable infoIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_alert_transfer_fee, null);
						final FrameLayout alertRow = (FrameLayout)rootView.findViewById(R.id.bill_pay_dialog_payment_alert_message_row);
						final TextView infoText = (TextView)rootView.findViewById(R.id.bill_pay_dialog_payment_alert_message_text);

						// getActivity() must be non-null while the dialog is being prepared.
						infoIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.transfer_alert_icon), PorterDuff.Mode.SRC_ATOP);

						infoText.setCompoundDrawablesWithIntrinsicBounds(infoIcon, null, null, null);

						if (BillPayType.PaymentDeliveryMethod.EXPEDITED_ELECTRONIC == method) {
							infoText.setText(R.string.bill_pay_payment_details_delivery_method_expedited_electronic_alert_message);
						}
						else if (BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK == method) {
							infoText.setText(R.string.bill_pay_payment_details_delivery_method_overnight_check_alert_message);
						}

						alertRow.setVisibility(View.VISIBLE);

						break;
					}
				}
			}
		}
	}

	/**
	 * Binds views and restores saved state.
	 *
	 * @param savedInstanceState Saved bundle from previous state.
	 */
	@CallSuper
	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		final View view = getView();

		super.bindViews(view);

		final View payButton = view.findViewById(R.id.bill_pay_button);

		payButton.setVisibility(View.VISIBLE);
		payButton.setOnClickListener(payButtonListener);

		feesLabel = (TextView)view.findViewById(R.id.bill_pay_delivery_payment_fees_label);
		deliveryLabel = (TextView)view.findViewById(R.id.bill_pay_delivery_method_label);
		paymentOptionIcon = (ImageView)view.findViewById(R.id.payment_option_icon);
		banner = (BannerLayout)view.findViewById(R.id.banner);

		banner.setBannerActionLabel(Utils.getStringResource(R.string.bill_pay_unpaid_bills_action));
		banner.setBannerActionListener(bannerActionListener);

		// On restore the expedited option is shown again only when its date for the current
		// payment model is non-empty; a standard option reapplies the business date only while a
		// refresh is pending.
		if (null != savedInstanceState) {
			super.restoreState(savedInstanceState);

			expeditedPaymentDate = savedInstanceState.getString("EXTRA_EXPEDITED_BILL_PAYMENT_DATE", "");
			expeditedDeliveryDate = savedInstanceState.getString("EXTRA_EXPEDITED_BILL_PAYMENT_DELIVERY_DATE", "");

			paymentFee = savedInstanceState.getString("bill_pay_payment_fee_selected", "");
			paymentType = savedInstanceState.getString("bill_pay_payment_type", "");

			final BillPayType.PaymentDeliveryMethod type = resolveDeliveryMethod(paymentType);

			switch (type) {
				case EXPEDITED_ELECTRONIC:
				case OVERNIGHT_CHECK: {
					final String date = getPaymentDate();

					if (!TextUtils.isEmpty(date)) {
						showDeliveryOption(date, paymentFee, paymentType);
					}

					break;
				}
				case STANDARD_ELECTRONIC: {
					if (dateSelected) {
						updateDateDisplay(BusinessDateUtils.getBusinessDate(businessDateMillis));
					}

					break;
				}
			}

			// Request flags are restored so a request already in flight is not sent a second time.
			unpaidBillsRequested = savedInstanceState.getBoolean("UNPAID_BILLS_REQUEST_STATE", false);
			eBillRequested = savedInstanceState.getBoolean("EBILL_REQUEST_STATE", false);
		}
		else {
			// A fresh start, with no saved state, loads the payee list.
			sendBillPayRequest(buildPayeeRequest(null));
		}
	}

	/**
	 * Applies business date and selects the standard payment option.
	 *
	 * @param businessDate Business date.
	 */
	@Override
	public final void updateDateDisplay(BusinessDate businessDate)
	{
		super.updateDateDisplay(businessDate);

		feesLabel.setVisibility(View.GONE);
		paymentOptionIcon.setVisibility(View.GONE);

		// The standard option's delivery method becomes the payment type, so resolveDeliveryMethod
		// maps it to STANDARD_ELECTRONIC.
		paymentType = createStandardOption().getDeliveryMethod();

		refreshPaymentFields(); // non-expedited payment option
	}

	/**
	 * Interface to handle click events related to payees.
	 *
	 * @param payee Selected payee.
	 */
	@Override
	public final void setPayee(Payee payee)
	{
		// A null payee is ignored and keeps the current selection.
		if (null != payee) {
			super.setPayee(payee);
			// Changing payee always leaves eBill mode and hides the amount field until an eBill or
			// an amount is applied.
			eBill = null;
			amountEntry.setVisibility(View.GONE);
			isEBillPayment = false;
			amountEntered = false;

			if (payee.getEBillStatus() == Payee.EBillStatus.ACTIVE) {
				//  display first match with selected payee matching by id
				if (null != unpaidBills && !unpaidBills.unpaidBills.geteBills().isEmpty()) {
					if (null != unpaidBills.findBillByPayeeId(selectedPayee.getPayeeId())) {
						showEBill(unpaidBills.findBillByPayeeId(selectedPayee.getPayeeId()));
					}
				}
				else {
					//  handle eBill already associated with selected payee
					if (null != BillPayUtils.findEBillByPayeeId(selectedPayee.getPayeeId())) {
						EBill top = BillPayUtils.findEBillByPayeeId(selectedPayee.getPayeeId());

						if (BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(top.getPaymentStatus())) {
							showEBill(top);
						}
					}
					else { //  request eBills for selected payee
						final String id = selectedPayee.getPayeeId();

						// eBillRequested stops the same payee selection from sending the request
						// twice before its response arrives.
						if (!eBillRequested && !TextUtils.isEmpty(id)) {
							BillPayBaseInfoObj query = new BillPayEBillInfoObj(BaseRequestCreator.REQUEST_BILL_PAY_EBILLS, buildBillQuery(id));
							query.setPriority(1);
							sendRequestWithLoading(query);

							eBillRequested = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Sets update interface conditionally based on active view state.
	 */
	@Override
	public final void onResume()
	{
		super.onResume();

		PayeeDataContainer payeeContainer = BillPayUtils.getPayeeDataContainer();
		boolean hasPayees = null != payeeContainer && !payeeContainer.getPayeeList().isEmpty();

		if (hasPayees) {
			BillPayUnpaidBillsDataContainer bills = unpaidBills.unpaidBills;

			// The banner is hidden while the unpaid bills cache is invalid or empty, and a single
			// lazy request is sent; its response re-evaluates the banner.
			if (bills.isInvalid() || bills.geteBills().isEmpty()) {
				banner.setVisibility(View.GONE);

				//  lazy call of unpaid bills
				if (!unpaidBillsRequested) {
					BillPayBaseInfoObj query = new BillPayEBillInfoObj(BaseRequestCreator.REQUEST_BILL_PAY_UNPAID_EBILLS, buildBillQuery(null));
					query.setPriority(1);
					sendRequestOptional(query, true);

					unpaidBillsRequested = true;
				}
			}
			else {
				//  display general banner with number of unpaid bills when cached models are available
				updateUnpaidBannerVisibility();
			}
		}
	}

	/**
	 * Handles receipt from address selection flow.
	 *
	 * @param requestCode Expected request code.
	 * @param resultCode  Should be equal to {@link android.app.Activity#RESULT_OK}.
	 * @param intent      Expected to provide the selected check payment address.
	 */
	@SuppressWarnings("LocalVariableNamingConvention")
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Only request code 1 with RESULT_OK and an address extra is handled; other results are
		// ignored.
		if (1 == requestCode && Activity.RESULT_OK == resultCode && intent.hasExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS")) {
			// save selected address to SessionManager
			ExpeditedCheckPaymentAddress address = (ExpeditedCheckPaymentAddress)intent.getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
			SessionManager.getInstance().putExpeditedCheckPaymentAddress(selectedPayee.getPayeeId(), address);

			// force Overnight Check show up
			String type = Utils.getStringResource(BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK.getStringResId());
			final String date = getPaymentDate();

			if (!TextUtils.isEmpty(date)) {
				showDeliveryOption(date, paymentFee, type);
			}
		}
	}

	/**
	 * Saves state of fragment to apply it later (for orientation change etc.).
	 *
	 * @param outState Bundle to store state.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putString("EXTRA_EXPEDITED_BILL_PAYMENT_DATE", expeditedPaymentDate);
		outState.putString("EXTRA_EXPEDITED_BILL_PAYMENT_DELIVERY_DATE", expeditedDeliveryDate);
		outState.putString("bill_pay_payment_fee_selected", paymentFee);
		outState.putString("bill_pay_payment_type", paymentType);
		outState.putBoolean("UNPAID_BILLS_REQUEST_STATE", unpaidBillsRequested);
		outState.putBoolean("EBILL_REQUEST_STATE", eBillRequested);
	}

	/**
	 * Registers this fragment with the parent holding activity.
	 *
	 * @param context Parent activity instance.
	 *
	 * @see BillPayActivity
	 * @see BillPayActivity.PayeeSelectionHost
	 */
	@CallSuper
	@Override
	public final void onAttach(Activity context)
	{
		super.onAttach(context);

		if (context instanceof BillPayActivity) {
			((BillPayActivity)context).payeeSelectionHost = this;
			((BillPayActivity)context).requestHandler = this;
		}
	}

	/**
	 * Unregisters this fragment from the parent holding activity.
	 *
	 * @see BillPayActivity
	 * @see BillPayActivity.PayeeSelectionHost
	 */
	@Override
	public final void onDetach()
	{
		super.onDetach();

		if (getActivity() instanceof BillPayActivity) {
			((BillPayActivity)getActivity()).payeeSelectionHost = null;
			((BillPayActivity)getActivity()).requestHandler = null;
		}
	}

	/**
	 * Executes transfer operation after client-side verification.
	 *
	 * @param fromAccountId      Payment Account ID.
	 * @param payeeId            Payee ID.
	 * @param strAmount          Amount in string format.
	 * @param dateSendOn         Send on date.
	 * @param strMemo            Memo text.
	 * @param withdrawnAccountId Withdraw account's ID.
	 */
	@Override
	public final void requestSchedulePayment(String fromAccountId, String payeeId, String strAmount, Date dateSendOn, final String strMemo, final String withdrawnAccountId)
	{
		SchedulePaymentInfoObj payment = new SchedulePaymentInfoObj(fromAccountId, payeeId, strAmount,
			DateFormatter.formatDate(dateSendOn), TextUtils.isEmpty(strMemo) ? null : strMemo,
			TextUtils.isEmpty(withdrawnAccountId) ? null : withdrawnAccountId);

		sendRequestWithLoading(payment);
	}

	/**
	 * Updates UI according to changed delivery details.
	 *
	 * @param deliveryMethodValue Incoming payment description.
	 * @param feeValue            Fee amount.
	 * @param deliveryMethodKey   Actual payment type.
	 */
	public final void showDeliveryOption(final String deliveryMethodValue, @Nullable final String feeValue, final String deliveryMethodKey)
	{
		deliveryLabel.setText(deliveryMethodValue);
		// The fee row is hidden first, so a null or empty fee leaves it hidden and clears the
		// stored paymentFee.
		feesLabel.setVisibility(View.GONE);
		paymentFee = "";

		if (!TextUtils.isEmpty(feeValue)) {
			paymentFee = feeValue;
			feesLabel.setText(feeValue);

			feesLabel.setVisibility(View.VISIBLE);
			feesLabel.setVisibility(View.VISIBLE);
			paymentOptionIcon.setVisibility(View.VISIBLE);
		}

		refreshPaymentFields();

		// isEBillPayment is cleared after refreshPaymentFields, so that refresh still runs with the old
		// mode.
		isEBillPayment = false; // payment mode of eBill is reset on selection of payment method

		// paymentType is set last, after the refresh, so resolveDeliveryMethod sees the new type
		// only after this returns.
		paymentType = deliveryMethodKey;
	}

	/**
	 * Finds appropriate delivery method from delivery type title.
	 *
	 * @param deliveryType Title of delivery type.
	 *
	 * @return {@link BillPayType.PaymentDeliveryMethod Delivery method} or {@link BillPayType.PaymentDeliveryMethod#UNKNOWN Unknown} delivery method.
	 */
	@NonNull
	public final BillPayType.PaymentDeliveryMethod resolveDeliveryMethod(final String deliveryType)
	{
		BillPayType.PaymentDeliveryMethod method = BillPayType.PaymentDeliveryMethod.UNKNOWN;

		if (!TextUtils.isEmpty(deliveryType)) {
			final String expeditedElectronic = Utils.getStringResource(BillPayType.PaymentDeliveryMethod.EXPEDITED_ELECTRONIC.getStringResId());
			final String overnightCheck = Utils.getStringResource(BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK.getStringResId());

			// Matching compares localized display titles, ignoring case, so the stored paymentType
			// must hold the same string resources; any other text resolves to UNKNOWN.
			if (deliveryType.equalsIgnoreCase(createStandardOption().getDeliveryMethod())) {
				method = BillPayType.PaymentDeliveryMethod.STANDARD_ELECTRONIC;
			}
			else if (deliveryType.equalsIgnoreCase(expeditedElectronic)) {
				method = BillPayType.PaymentDeliveryMethod.EXPEDITED_ELECTRONIC;
			}
			else if (deliveryType.equalsIgnoreCase(overnightCheck)) {
				method = BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK;
			}
		}

		return method;
	}

	/**
	 * Selects the given eBill and populates the amount input with its data.
	 *
	 * @param eBill eBill to present, can be {@code null}, as a result input is not changed.
	 */
	public final void showEBill(@Nullable EBill eBill)
	{
		if (null != eBill) {
			this.eBill = eBill;
			isEBillPayment = true;

			// Only reads from the eBill; the list and the getter results are discarded, so these
			// calls change no state here.
			new ArrayList<>();
			eBill.getReceivedDate();
			eBill.getBillId();
			eBill.getPaymentStatus();
			eBill.getDueDate();
			eBill.getMinDueAmount();
			eBill.getDueAmount();
			eBill.getPayeeName();

			// choose proper value from options
			if (!TextUtils.isEmpty(eBill.getDueAmount())) {
				setAmount(eBill.getDueAmount());
			}
			else if (!TextUtils.isEmpty(eBill.getMinDueAmount())) {
				setAmount(eBill.getMinDueAmount());
			}
			else if (!TextUtils.isEmpty(eBill.getBalanceAmount())) {
				setAmount(eBill.getBalanceAmount());
			}
			else {
				setAmount("0.00");
			}
		}
	}

	/**
	 * Generic query builder.
	 *
	 * @param payeeId Mapping for payee ID field (optional, i.e. may be {@code null}).
	 *
	 * @return Generated query.
	 */
	@NonNull
	public final BillQuery buildBillQuery(@Nullable final String payeeId)
	{
		final BillQuery query = new BillQuery();
		final BillQuery.Filter filter = new BillQuery.Filter();

		if (!TextUtils.isEmpty(payeeId)) {
			final ArrayList<BillQuery.Filter.Id> ids = new ArrayList<BillQuery.Filter.Id>();

			// The filter uses selectedPayee's ID, not the argument; the argument only decides
			// whether a filter is added at all.
			ids.add(new BillQuery.Filter.Id(selectedPayee.getPayeeId()));

			filter.setPayeeIds(ids);
		}

		// An empty filter is still set when no payee ID is given, so the query covers all payees.
		query.setFilter(filter);

		return query;
	}

	/**
	 * Sends request to fetch expedited payment options.
	 *
	 * @param strPayeeID Selected payee ID.
	 */
	public final void requestExpeditedOptions(String strPayeeID)
	{
		if (!TextUtils.isEmpty(strPayeeID)) {
			// Cached options are removed before the request so that a failure does not leave stale
			// options for the sheet.
			SessionManager.getInstance().removeDataContainer(ExpeditedPaymentOptionsDataContainer.class.getName());

			final BillPayBaseInfoObj query = new BillPayExpeditedOptionsInfoObj(BaseRequestCreator.REQUEST_BILL_PAY_EXPEDITED_OPTIONS, strPayeeID);
			query.setPriority(1);
			sendRequestWithLoading(query);
		}
	}

	@Override
	public final void restoreBottomSheet()
	{
		// bottomSheetType lets the same sheet open again, e.g. after recreation; 1003 and 1004 are
		// rebuilt from cached data, and any other positive ID goes through createSheetView.
		if (bottomSheetType > 0) {
			if (1003 == bottomSheetType) {
				showEBillsSheet();
			}
			else if (1004 == bottomSheetType) {
				showExpeditedOptionsSheet();
			}
			else {
				showBottomSheet(createPickerView(bottomSheetType));
			}
		}
	}

	/**
	 * Presents bottom sheet with list of possible expedited payment options.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public final void showExpeditedOptionsSheet()
	{
		// initially set next sheet to display
		bottomSheetType = 1004;

		final ExpeditedPaymentOptionsDataContainer expeditedOptionsDC = BillPayUtils.getExpeditedPaymentOptionsDataContainer();
		final FragmentActivity activity = getActivity();
		final StandardPaymentOption standardOption = createStandardOption();

		ArrayList items = new ArrayList<>();

		// The standard option is always listed first, so the sheet works even with no expedited
		// options.
		items.add(new PaymentDeliveryItem(standardOption));

		ArrayList expeditedOptions = new ArrayList<>();

		if (null != expeditedOptionsDC && null != expeditedOptionsDC.getPaymentOptions()) {
			for (ExpeditedPaymentOption option : expeditedOptionsDC.getPaymentOptions()) {
				expeditedOptions.add(new ExpeditedPaymentOptionItem(option));
			}
		}

		items.addAll(expeditedOptions);

		final BillPayOptionAdapter adapter = new BillPayOptionAdapter(items, adapterListener);

		final View view = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_with_title, null);
		final TextView title = (TextView)view.findViewById(R.id.bottom_sheet_title);

		title.setVisibility(View.GONE);

		// The title stays hidden because the text being checked is always empty.
		if (!TextUtils.isEmpty("")) {
			title.setBackgroundColor(ThemeColors.getPrimaryColor());
			title.setText("");
			title.setContentDescription("");
			title.setVisibility(View.VISIBLE);
		}

		RecyclerView content = (RecyclerView)view.findViewById(R.id.bottom_sheet_content);
		LinearLayoutManager sheetLayoutManager = new LinearLayoutManager(activity);

		content.setHasFixedSize(true);
		content.setLayoutManager(sheetLayoutManager);
		content.setAdapter(adapter);

		showBottomSheet(view);
	}

	/**
	 * Controls unpaid bills banner state (messages & visibility).
	 */
	public final void updateUnpaidBannerVisibility()
	{
		// display banner in case some unpaid bills are available
		if (unpaidBills.unpaidBills.geteBills().size() > 0) {
			banner.setVisibility(View.VISIBLE);
			banner.setBannerMessage(Utils.getQuantityString2(R.plurals.bill_pay_unpaid_bills_message,
				unpaidBills.unpaidBills.geteBills().size(), unpaidBills.unpaidBills.geteBills().size()));
		}
		else {
			banner.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates and shows bottom sheet with all available unpaid eBills.
	 *
	 * @see #updateUnpaidBannerVisibility()
	 */
	public final void showEBillsSheet()
	{
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.bottom_sheet_with_title, null);

		TextView title = (TextView)view.findViewById(R.id.bottom_sheet_title);

		title.setBackgroundColor(ThemeColors.getPrimaryColor());
		title.setText(Utils.getStringResource(R.string.bill_pay_unpaid_ebills_label));

		RecyclerView content = (RecyclerView)view.findViewById(R.id.bottom_sheet_content);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		Context context = content.getContext();
		DividerItemDecoration divider = new DividerItemDecoration(context, layoutManager.getOrientation());

		content.setHasFixedSize(true);
		content.setLayoutManager(layoutManager);
		content.addItemDecoration(divider);

		List<EBill> bills = unpaidBills.unpaidBills.geteBills();

		content.setAdapter(new UnpaidEBillAdapter(bills, eBillsAdapterListener));

		// The sheet ID is set so showPendingSheet can rebuild this sheet later.
		bottomSheetType = 1003;
		showBottomSheet(view);
	}

	/**
	 * Listener of the payment options sheet; the sheet's rows act on its fragment.
	 */
	public static class OptionListner implements BillPayOptionAdapter.Listener
	{
		public final BillPayPaymentFragment fragment;

		public OptionListner(final BillPayPaymentFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(final PaymentOptionDisplay item)
		{
		}
	}

	/**
	 * Handler to set focus on current amount field.
	 */
	public static final class FocusHandler extends Handler
	{
		/**
		 * Reference to transfer's amount field.
		 */
		@Nullable
		public WeakReference<View> focusView;

		/**
		 * Focuses the given view and schedules showing the soft keyboard.
		 *
		 * @param amountEntry Amount view (in this case).
		 */
		public void focus(@Nullable final View amountEntry)
		{
			if (amountEntry != null) {
				// The view is held weakly so a queued message does not keep a destroyed view
				// alive.
				focusView = new WeakReference<View>(amountEntry);

				amountEntry.requestFocus();

				Message message = new Message();
				message.what = 101;
				// The keyboard opens in a later message, after the focus request has taken effect.
				sendMessage(message);
			}
		}

		/**
		 * Shows the soft keyboard for the referenced view.
		 *
		 * @param message Incoming message.
		 */
		@Override
		public final void handleMessage(Message message)
		{
			if (101 == message.what) {
				View view = null == focusView ? null : focusView.get();

				if (null != view) {
					Utils.showKeyboard(view);

					// The reference is cleared after use, so a repeated message does nothing until
					// focus() is called again.
					focusView = null;
				}
			}
		}
	}
}
