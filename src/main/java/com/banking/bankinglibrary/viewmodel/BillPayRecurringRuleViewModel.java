/*
 * Wraps a RecurringRule for display, turning its strings and amounts into parsed dates, a
 * frequency constant and formatted text. Each getter reads the rule on first use and caches the
 * result in a public field for later calls. getEndDate parses the end date only when the bill-pay
 * configuration supports end dates, and two of the text getters branch on its result.
 * setFinalPaymentAmount writes back into the rule and refreshes the cached text.
 */
package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.CompositeKey;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.RecurringRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AmountFormatUtils;
import app.banking.BillPayUtils;
import app.banking.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class BillPayRecurringRuleViewModel {
	
	public final RecurringRule rule;
	/**
	 * Caches filled by the getters below; a null date or frequency, or an empty text, is
	 * recomputed from the rule on the next call.
	 */
	public RecurringRuleFrequencyEnum frequency;
	public Date startDate;
	public Date endDate;
	public String paymentAmountText;
	public String finalPaymentAmountText;
	
	public BillPayRecurringRuleViewModel(RecurringRule rule) {
		this.rule = rule;
	}
	
	/**
	 * Returns the first entry whose firstKey equals tokenId ignoring case, skipping null entries
	 * and null firstKeys; an empty tokenId, an empty list or no match gives null.
	 */
	public static CompositeKey findByName(String tokenId, ArrayList<CompositeKey> aList) {
		CompositeKey foundKey = null;
		
		if(!TextUtils.isEmpty(tokenId) && !aList.isEmpty()) {
			for(int i=0; i<aList.size(); i++) {
				CompositeKey key = (CompositeKey)aList.get(i);
				
				if(key != null && null != key.firstKey) {
					if(key.firstKey.equalsIgnoreCase(tokenId)) {
						foundKey = key;
						break;
					}
				}
			}
		}
		
		return foundKey;
	}
	
	public static enum RecurringRuleUntilEnum {		
		AUTO_PAY_I_CANCEL(R.string.bill_pay_automatic_payment_end_configuration_i_cancel),
		AUTO_PAY_NUMBER_OF_PAYMENT(R.string.bill_pay_automatic_payment_end_configuration_no_of_payments),
		AUTO_PAY_END_DATE(R.string.bill_pay_automatic_payment_end_configuration_end_date);
		
		private int mStringResId;
		private RecurringRuleUntilEnum(int string) {
			mStringResId = string;
		}
		
		public int getStringResId() {
			return mStringResId;
		}
	}

	public static enum RecurringRuleFrequencyEnum {
		ANNUALLY(R.string.bill_pay_recurring_payment_freq_annually),
		SEMI_ANNUALLY(R.string.bill_pay_recurring_payment_freq_semi_annually),
		QUATERLY(R.string.bill_pay_recurring_payment_freq_quarterly),
		EVERY_4_MONTHS(R.string.bill_pay_recurring_payment_freq_four_months),
		BI_MONTHLY(R.string.bill_pay_recurring_payment_freq_bi_monthly),
		MONTHLY(R.string.bill_pay_recurring_payment_freq_monthly),
		EVERY_4_WEEKS(R.string.bill_pay_recurring_payment_freq_every_four_weeks),
		SEMI_MONTHLY(R.string.bill_pay_recurring_payment_freq_semi_monthly),
		BI_WEEKLY(R.string.bill_pay_recurring_payment_freq_bi_weekly),
		WEEKLY(R.string.bill_pay_recurring_payment_freq_weekly),
		ONE_TIME(R.string.bill_pay_recurring_payment_freq_once);

		private int mStringResId;

		private RecurringRuleFrequencyEnum(int string) {
			mStringResId = string;
		}
		
		public int getStringResId() {
			return mStringResId;
		}
		
		/**
		 * Inserting each kept value at index 0 reverses declaration order, so the nine results run
		 * WEEKLY, BI_WEEKLY, SEMI_MONTHLY, EVERY_4_WEEKS, MONTHLY, BI_MONTHLY, QUATERLY,
		 * SEMI_ANNUALLY, ANNUALLY; ONE_TIME and EVERY_4_MONTHS are left out.
		 */
		public static List<RecurringRuleFrequencyEnum> getSelectableFrequencies() {
			List<RecurringRuleFrequencyEnum> values = new LinkedList<RecurringRuleFrequencyEnum>();
			for(RecurringRuleFrequencyEnum value : RecurringRuleFrequencyEnum.values()) {
				if ((ONE_TIME != value)&&(EVERY_4_MONTHS != value)) {
					values.add(0,value);
				}
			}
			return values;
		}
	}
	
	/**
	 * When the rule has no final amount the cache stays null, so the rule is checked again on
	 * every call.
	 */
	public final String getFinalPaymentAmountText() {
		if (TextUtils.isEmpty(this.finalPaymentAmountText)){
			Money money = this.rule.getFinalPaymentAmount();
			this.finalPaymentAmountText =(money!=null)?Utils.formatAmount(money.getAmount()):null;
		}
		return this.finalPaymentAmountText;
	}
	
	public final String getPaymentAmountText() {
		if (TextUtils.isEmpty(this.paymentAmountText)){
			Money money = this.rule.getPaymentAmount();
			this.paymentAmountText = (money!=null)?Utils.formatAmount(money.getAmount()):null;
		}
		return this.paymentAmountText;
	}
	
	/**
	 * Gives null whenever getEndDate does, including when end dates are not supported; otherwise
	 * the date, in a localized weekday-month-day pattern, is placed in the until-end-date string.
	 */
	@SuppressWarnings("MagicConstant")
	public final String getUntilEndDateText() {
		String text = null;
		Date endDate = getEndDate();
		if(endDate !=null ) {
			text = Utils.getFormattedString(
	                R.string.bill_pay_payment_rule_until_end_date, DateFormatter.formatDate(DateFormatter.getLocalizedPattern("EEE, MMM d"), endDate)
	                );
	}
		
		return text;
	}
	
	public final Date getEndDate() {
		
        // A null configuration flag counts as unsupported; then the rule's end date is never
        // parsed, but a value already held in endDate is still returned.
        Boolean isEndDateSupportedByBillPay = BillPayUtils.getBillPayConfiguration().supportsPaymentEndDate();
		if ((null != isEndDateSupportedByBillPay && isEndDateSupportedByBillPay) && this.endDate == null) {
			this.endDate = DateFormatter.parseDate(this.rule.getEndDate());
		}
		return this.endDate;
	}
	
	/**
	 * Frequency strings must match a constant name exactly, e.g. "MONTHLY" but not "monthly"; an
	 * unmatched or null value leaves frequency null, so parsing is retried on each call and null
	 * is returned.
	 */
	public final String getFrequencyText() {
		if(this.frequency == null) {
			RecurringRuleFrequencyEnum parsedFrequency = null;
			try {
				parsedFrequency = RecurringRuleFrequencyEnum.valueOf(this.rule.getFrequency());
			} catch (IllegalArgumentException | NullPointerException e) {
				// unknown or missing frequency leaves it unset
			}
			this.frequency = parsedFrequency;
		}
		
		if(this.frequency != null) {
			return Utils.getStringResource(this.frequency.getStringResId());
		}
		
		return null;
	}
	
	/**
	 * The count comes from the caller's text, not the rule, and non-numeric text throws
	 * NumberFormatException. A positive count with no end date gives the highlighted plural text;
	 * zero, empty text or an available end date gives the plain number-of-payments label.
	 */
	public final String getNumberOfPaymentsText(String numberOfPaymentsText) {
		int numberOfPayments = TextUtils.isEmpty(numberOfPaymentsText) ? 0 : Integer.parseInt(numberOfPaymentsText);
		
		if (numberOfPayments > 0)
			if (this.getEndDate() == null) // getEndDate checks whether endDate is supported
				return Utils.getQuantityString2(R.plurals.bill_pay_automatic_payment_end_configuration_no_of_payments_value_highlighted, numberOfPayments, numberOfPayments);
		return Utils.getStringResource((RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT).getStringResId());
	}
	
	/**
	 * Parsed lazily like the other fields, but with no configuration check, unlike getEndDate.
	 */
	public final Date getStartDate() {
		if (this.startDate == null) {
			this.startDate = DateFormatter.parseDate(this.rule.getStartDate());
		}
		return this.startDate;
	}
	
	public final void setFinalPaymentAmount(String finalPaymentAmount) {
		// Empty text, or an amount parseAmount does not read as zero or more (a negative one, for
		// instance), removes the final amount from both the rule and the cache.
		if (TextUtils.isEmpty(finalPaymentAmount) || !(0.0 <= AmountFormatUtils.parseAmount(finalPaymentAmount))) {
			this.rule.setFinalPaymentAmount(null);
			this.finalPaymentAmountText = null;
		}
		else {
			// The existing Money object is updated in place and created only when absent; it keeps
			// the raw text, not a parsed value, with a fixed USD code.
			Money money = this.rule.getFinalPaymentAmount();
			if (null == money)
			{
				money = new Money();
				this.rule.setFinalPaymentAmount(money);
			}

			money.setAmount(finalPaymentAmount);
			money.setCurrenyCode("USD");
			this.finalPaymentAmountText = Utils.formatAmount(finalPaymentAmount);
		}
	}
}
