/*
 * Copies a scheduled Payment into final display fields at construction and turns its status and
 * delivery method into localized text once. The constructor parses the status string into
 * PaymentStatus, falling back to UNKNOWN, and builds delivery text through the static
 * getDeliveryMethodText, which callers can also use directly. The other methods format the stored
 * date, mask the payee account number and decide pendency from the raw status string.
 */
package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.BusinessDateUtils;
import app.banking.DateFormatter;

public final class BillPaymentViewModel {	
	public final Payment payment;
	
	public final String paymentId;
	public final String paymentDate;
	public final String paymentStatus;
	public final String amount;
	public final String payeeId;
	public final String payeeName;
	public final String payeeAccountNumber;
	public final String confirmationNumber;
	public final String statusText;
	public final String deliveryMethodText;
	public final String deliveryText;
	public final String fundingAccountId;
	public final String accountNickname;
	public final String billId;
	public final Address address;
	public final String memo;
	public final PaymentStatus status;
	
	public BillPaymentViewModel(Payment payment) {
		this.payment = payment;
		this.paymentId = payment.getPaymentId();
		this.paymentDate = payment.getPaymentDate();
		this.paymentStatus = payment.getPaymentStatus();
		this.amount = payment.getAmount();
		payment.getRevision();
		
		this.payeeId = payment.getPayeeId();
		this.payeeName = payment.getPayeeName();
		this.payeeAccountNumber = payment.getPayeeAccountNumber();
		payment.getExpectedDeliveryDate();
		this.confirmationNumber = payment.getConfirmationNumber();
		PaymentStatus textStatus;
		// Status strings must match a constant name exactly; an unknown or null status becomes
		// UNKNOWN, so statusText always gets a label.
		try {
			textStatus = PaymentStatus.valueOf(payment.getPaymentStatus());
		} catch (IllegalArgumentException | NullPointerException e) {
			textStatus = PaymentStatus.UNKNOWN;
		}
		this.statusText = Utils.getStringResource(textStatus.getStringResId());
		deliveryMethodText = getDeliveryMethodText(payment);
		// A payment with a bill ID is labelled as an e-bill; otherwise the text matches
		// deliveryMethodText.
		this.deliveryText = !TextUtils.isEmpty(payment.getBillId()) ? Utils.getStringResource(R.string.bill_pay_payment_details_type_ebill) : getDeliveryMethodText(payment);
		this.fundingAccountId = payment.getFundingAccountId();
		this.accountNickname = payment.getAccountNickName();
		this.billId = payment.getBillId();
		
		this.address = payment.getAddress();
		
		payment.getNote();
		this.memo = payment.getMemo();
		
		// Parsed again with the same fallback, so status holds the constant whose label is
		// statusText.
		PaymentStatus parsedStatus;
		try {
			parsedStatus = PaymentStatus.valueOf(payment.getPaymentStatus());
		} catch (IllegalArgumentException | NullPointerException e) {
			parsedStatus = PaymentStatus.UNKNOWN;
		}
		this.status = parsedStatus;
	}
	
	/**
	 * A null payment or an unrecognised method resolves to UNKNOWN's label, which also keeps the
	 * check branch from reading a null payment.
	 */
	public static String getDeliveryMethodText(Payment payment) {
		BillPayType.PaymentDeliveryMethod paymentDeliveryMethod = BillPayType.PaymentDeliveryMethod.UNKNOWN;
		if (null != payment) {
			try {
				paymentDeliveryMethod = BillPayType.PaymentDeliveryMethod.valueOf(payment.getDeliveryMethod());
			} catch (IllegalArgumentException | NullPointerException e) {
				paymentDeliveryMethod = BillPayType.PaymentDeliveryMethod.UNKNOWN;
			}
		}
		
		String method;
		// For the four check methods the method's own resource is filled with the check number,
		// e.g. DIRECT_CHECK with check 1042 gives its text containing "1042"; with no check number
		// a generic check-payment label is used.
		if(BillPayType.PaymentDeliveryMethod.DIRECT_CHECK == paymentDeliveryMethod ||
				BillPayType.PaymentDeliveryMethod.TRUST_CHECK == paymentDeliveryMethod ||
				BillPayType.PaymentDeliveryMethod.REMITTANCE_DIRECT_CHECK == paymentDeliveryMethod ||
				BillPayType.PaymentDeliveryMethod.REMITTANCE_TRUST_CHECK == paymentDeliveryMethod) {
			final String checkNumber = payment.getCheckNumber();
			if(!TextUtils.isEmpty(checkNumber)) {
				method = Utils.getFormattedString(paymentDeliveryMethod.getStringResId(), checkNumber);
			}
			else {
				method = Utils.getStringResource(R.string.bill_pay_payment_details_delivery_method_check_payment);
			}
		}
		else {
			method = Utils.getStringResource(paymentDeliveryMethod.getStringResId());
		}
		
		return method;
	}
	
	/**
	 * Uses the same localized weekday-month-day pattern as getDeliveryDateLabel; the date is
	 * reformatted on every call, not cached.
	 */
	public final String getFormattedPaymentDate() {
		return DateFormatter.reformatDate(paymentDate, DateFormatter.getLocalizedPattern("EEE, MMM d"));
	}
	
	/**
	 * Pending payments show only the pending label. Otherwise the formatted date goes into a
	 * send-on string when the payment model is SEND_ON and into a deliver-by string for any other
	 * model.
	 */
	@SuppressWarnings("MagicConstant")
	public final String getDeliveryDateLabel() {
		String label;
		if(isPending()) {
			label = Utils.getStringResource(R.string.Pending);
		}
		else {
			final String formattedDate = DateFormatter.reformatDate(paymentDate, DateFormatter.getLocalizedPattern("EEE, MMM d"));
			label = (BusinessDateUtils.getPaymentModel() == BillPayConfiguration.BillPayPaymentModel.SEND_ON)? Utils.getFormattedString(R.string.bill_payment_send_on_date, formattedDate) : Utils.getFormattedString(R.string.bill_payment_deliver_by_date, formattedDate);
		}
		return label;
	}
	
	public final String getMaskedPayeeAccountNumber() {
		return Utils.maskAccountNumber(this.payeeAccountNumber);
	}
	
	/**
	 * Compares the raw status case-sensitively, so only PENDING and IN_PROCESS count; a lower-case
	 * or null status, or one such as SCHEDULED or HOLD, does not.
	 */
	public final boolean isPending() {
		return "PENDING".equals(this.paymentStatus) || "IN_PROCESS".equals(this.paymentStatus);
	}
	
	/**
	 * Constant names are the status strings matched in the constructor; toString returns the
	 * localized label, so showing a constant shows its label rather than its name.
	 */
	public static enum PaymentStatus {
		UNKNOWN(R.string.bill_pay_payment_status_unknown),
		SCHEDULED(R.string.bill_pay_payment_status_scheduled),
		IN_PROCESS(R.string.bill_pay_payment_status_in_process),
		INSUFFICIENT_FUNDS(R.string.bill_pay_payment_status_insufficient_funds),
		CANCELED(R.string.bill_pay_payment_status_canceled),
		COMPLETED(R.string.bill_pay_payment_status_completed),
		PENDING(R.string.bill_pay_payment_status_pending),
		CLEARED(R.string.bill_pay_payment_status_cleared),
		SENT(R.string.bill_pay_payment_status_sent),
		DECLINED(R.string.bill_pay_payment_status_declined),
		RETURNED(R.string.bill_pay_payment_status_returned),
		FUNDS_CLEARED(R.string.bill_pay_payment_status_funds_cleared),
		FUNDS_OUTBOUND(R.string.bill_pay_payment_status_funds_outbound),
		HOLD(R.string.bill_pay_payment_status_hold),
		PROCESSED(R.string.bill_pay_payment_status_processed),
		STOPPED(R.string.bill_pay_payment_status_stopped),
		SUSPENDED(R.string.bill_pay_payment_status_suspended),
		REVIEW(R.string.bill_pay_payment_status_review),
		FAILED(R.string.bill_pay_payment_status_failed);
		
		private final int mStringResId;
		private PaymentStatus(int stringResId) {
			this.mStringResId = stringResId;
		}
		
		public int getStringResId() {
			return this.mStringResId;
		}
		
		@Override
		public final String toString() {
			return Utils.getStringResource(this.mStringResId);
		}
	}
}
