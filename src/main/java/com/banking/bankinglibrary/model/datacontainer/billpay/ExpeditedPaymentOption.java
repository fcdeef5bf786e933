/*
 * Describes one expedited bill payment option parsed from XML: how it is delivered and funded, its
 * fee and amount limits, lead days and date strings. Delivery and funding arrive as raw strings
 * and are turned into BillPayType enums on each call, falling back to UNKNOWN. Money elements are
 * exposed as their amount strings, with "" when the element is absent.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import android.text.TextUtils;

import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.billpay.BillPayType.FundingMethod;
import com.banking.bankinglibrary.billpay.BillPayType.PaymentDeliveryMethod;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PaymentOption", strict = false)
public class ExpeditedPaymentOption extends BaseDataContainer
{
    private static final String LOG_TAG = "ExpeditedPaymentOption";

    @Element(name = "deliveryMethod", required = false)
    private String  mDeliveryMethod;
    @Element(name = "fundingMethod", required = false)
    private String  mFundingMethod;
    @Element(name = "feeAmount", required = false)
    private Money   mFeeAmount;
    @Element(name = "expectedDeliveryDate", required = false)
    private String  mExpectedDeliveryDate;
    /**
     * Stays 0 when the leadDays element is missing.
     */
    @Element(name = "leadDays", required = false)
    private int     mLeadDays;
    @Element(name = "maxAmount", required = false)
    private Money   mMaxAmount;
    @Element(name = "minAmount", required = false)
    private Money   mMinAmount;
    @Element(name = "cutoffTime", required = false)
    private String  mCutoffTime;
    @Element(name = "description", required = false)
    private String  mDescription;
    @Element(name = "nextPaymentDate", required = false)
    private String  mNextPaymentDate;

    /**
     * Starts from UNKNOWN and keeps it for a null or empty value. Enum valueOf needs the exact
     * constant name, so a value matching no constant, including one differing only in case, throws
     * IllegalArgumentException; that exception is caught and logged, and UNKNOWN is returned.
     */
    public BillPayType.PaymentDeliveryMethod getDeliveryMethod()
    {
        BillPayType.PaymentDeliveryMethod method = BillPayType.PaymentDeliveryMethod.UNKNOWN;
        if (!TextUtils.isEmpty(mDeliveryMethod))
        {
            try
            {
                method = BillPayType.PaymentDeliveryMethod.valueOf(mDeliveryMethod);
            }
            catch (IllegalArgumentException exception)
            {
                Utils.logIfEnabled();
            }
        }
        return method;
    }

    public String getDescription() { return mDescription; }

    public String getExpectedDeliveryDate() { return mExpectedDeliveryDate; }

    /**
     * Returns "" rather than null when no fee element was parsed, so callers can treat a missing
     * fee like an empty string.
     */
    public String getFeeAmount() { return mFeeAmount != null
        ? mFeeAmount.getAmount() : ""; }

    /**
     * Uses the same UNKNOWN fallback as getDeliveryMethod: an empty or unmatched funding string is
     * logged and returns UNKNOWN instead of throwing.
     */
    public BillPayType.FundingMethod getFundingMethod()
    {
        BillPayType.FundingMethod method = BillPayType.FundingMethod.UNKNOWN;
        if (!TextUtils.isEmpty(mFundingMethod))
        {
            try
            {
                method = BillPayType.FundingMethod.valueOf(mFundingMethod);
            }
            catch (IllegalArgumentException exception)
            {
                Utils.logIfEnabled();
            }
        }
        return method;
    }

    public int getLeadDays() { return mLeadDays; }

    /**
     * Returns "" when maxAmount was absent, otherwise the Money amount string.
     */
    public String getMaximumAmount() { return mMaxAmount != null
        ? mMaxAmount.getAmount() : ""; }

    /**
     * Returns "" when minAmount was absent, otherwise the Money amount string.
     */
    public String getMinimumAmount() { return mMinAmount != null
        ? mMinAmount.getAmount() : ""; }

    public String getNextPaymentDate() { return mNextPaymentDate; }
}
