/*
 * Turns e-bill enrollment token data into form elements a screen can render. The constructor fills
 * the shared static map typesByValue from EnrollmentFormElementType values, then builds one
 * EnrollmentFormElement per token in list order, copying its display values into strings. Each
 * element resolves its type through that static map, so specific types appear only after a view
 * model has been constructed.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class EBillEnrollmentViewModel {
	public EBillEnrollmentDataContainer dataContainer;
	/**
	 * Shared by every instance and refilled by each constructor with the same entries; the null
	 * check below is needed because ConcurrentHashMap rejects null keys.
	 */
	public static final ConcurrentHashMap<String, BillPayType.EnrollmentFormElementType> typesByValue = new ConcurrentHashMap<String, BillPayType.EnrollmentFormElementType>();
	public final ArrayList<EnrollmentFormElement> formElements = new ArrayList<EBillEnrollmentViewModel.EnrollmentFormElement>();
	
	public EBillEnrollmentViewModel(EBillEnrollmentDataContainer enrollmentDataContainer) {
		// Null input is replaced by a new empty container before the token data is read.
		this.dataContainer = new EBillEnrollmentDataContainer();
		if(null != enrollmentDataContainer) {
			this.dataContainer = enrollmentDataContainer;
		}
		
		for(BillPayType.EnrollmentFormElementType type : BillPayType.EnrollmentFormElementType.values()) {
			if(null != type.getValue()) {
				typesByValue.put(type.getValue(), type);
			}
		}
		// When the container holds no token list, formElements stays empty.
		if(null != this.dataContainer.getEBillEnrollmentData().getTokens()) {
			for(EBillEnrollmentData.Token token : this.dataContainer.getEBillEnrollmentData().getTokens()) {
				ArrayList<String> tokenValues = new ArrayList<String>();
				for(EBillEnrollmentData.Value value : token.getDisplayValue()) {
					tokenValues.add(value.getValue());
				}
				EnrollmentFormElement element = new EnrollmentFormElement(token.getTokenId(),token.getDisplayType(),token.getDisplayLabel(),tokenValues,token.isResponseRequired());
				formElements.add(element);
			}
		}
	}
	public final static class EnrollmentFormElement
	{
		public final String tokenId;
		public final String displayType;
		public final String displayLabel;
		public final List<String> values;
		public final boolean responseRequired;
		/**
		 * The only mutable field of an element; it starts as an empty string rather than null.
		 */
		public String errorText = "";
		/**
		 * A display type missing from typesByValue yields OTHER.
		 */
		public final BillPayType.EnrollmentFormElementType getFormElementType() {
			BillPayType.EnrollmentFormElementType result = BillPayType.EnrollmentFormElementType.OTHER;
			if(typesByValue.containsKey(this.displayType)) {
				result = typesByValue.get(this.displayType);
			}
			return result;
		}
		
		public EnrollmentFormElement(String tId,String dType,String dLabel,ArrayList<String> aValues,boolean isRR) {
			this.tokenId = tId;
			this.displayType = dType;
			this.displayLabel = dLabel;
			this.values = aValues;
			this.responseRequired = isRR;
		}
	}
	
	/**
	 * Reuses the recurring-frequency labels for billing cycles, plus NOT_SPECIFIED; toString gives
	 * the localized label.
	 */
	public static enum BillingCycleEnum {
		
		WEEKLY(R.string.bill_pay_recurring_payment_freq_weekly),
		BI_WEEKLY(R.string.bill_pay_recurring_payment_freq_bi_weekly),
		SEMI_MONTHLY(R.string.bill_pay_recurring_payment_freq_semi_monthly),
		MONTHLY(R.string.bill_pay_recurring_payment_freq_monthly),
		BI_MONTHLY(R.string.bill_pay_recurring_payment_freq_bi_monthly),
		QUATERLY(R.string.bill_pay_recurring_payment_freq_quarterly),
		SEMI_ANNUALLY(R.string.bill_pay_recurring_payment_freq_semi_annually),
		ANNUALLY(R.string.bill_pay_recurring_payment_freq_annually),
		NOT_SPECIFIED(R.string.bill_pay_ebill_billing_cycle_not_specified);
		
		private final int mLabelId;
		private BillingCycleEnum(int labelId) {
			this.mLabelId = labelId;
		}
		@Override
		public final String toString() {
			return Utils.getStringResource(this.mLabelId);
		}
		
	}
}
