/*
 * Carries the account screen settings read by Gson: display flags, nested image, color and history
 * sections, text labels and string lists. Each label getter returns the configured
 * LocalizationLabel text, or a built-in string resource when the label is null or its text is
 * blank. After conversion, postDeSerialization preloads both header images through Glide, which
 * needs Utils.appContext to be set first. The host promotion setters let code replace those labels
 * after parsing, and passing null brings back the resource default on the next get.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.banking.DateFormatter;
import com.google.gson.annotations.SerializedName;

public class AccountsConfiguration implements FeatureConfiguration, PostConversionAdapterFactory.IPostConvertible {
    public static final String LOAN_PAYOFF_AMOUNT = "payoffamount";

    /**
     * Primitive flags like this one stay false when their key is absent from the JSON.
     */
    @SerializedName("maskAccountNumbers")
    private boolean mMaskAccountNumbers;

    @SerializedName("showLoanAccountDetails")
    private boolean mShowLoanAccountDetails;

    /**
     * The nested sections are created here so that, with the key absent, the getters still return
     * an object rather than null; an explicit JSON null replaces the object with null.
     */
    @SerializedName("backgroundImage")
    private AccountBackgroundImageConfiguration mBackgroundImageConfig = new AccountBackgroundImageConfiguration();

    @SerializedName("headerLogoImage")
    private AccountHeaderLogoImageConfiguration mHeaderLogoImageConfig = new AccountHeaderLogoImageConfiguration();

    @SerializedName("headerBackgroundColor")
    private ColorConfiguration mHeaderBackgroundColorConfig = new ColorConfiguration();

    @SerializedName("headerIconColor")
    private ColorConfiguration mHeaderIconColorConfig = new ColorConfiguration();

    @SerializedName("historySections")
    private HistorySectionsConfiguration mHistorySectionConfiguration = new HistorySectionsConfiguration();

    /**
     * Label fields have no initializer and stay null when absent; their getters cover that case
     * with a resource default.
     */
    @SerializedName("currentAmountDueLabel")
    private LocalizationLabel mCurrentAmountDueLabel;

    @SerializedName("interestLabel")
    private LocalizationLabel mInterestLabel;

    @SerializedName("availableCashAdvanceLabel")
    private LocalizationLabel mAvailableCashAdvanceLabel;

    @SerializedName("cashAdvanceLimitLabel")
    private LocalizationLabel mCashAdvanceLimitLabel;

    @SerializedName("overdraftLimitLabel")
    private LocalizationLabel mOverdraftLimitLabel;

    @SerializedName("nextDueDateLabel")
    private LocalizationLabel mNextDueDateLabel;

    @SerializedName("pastDueAmountLabel")
    private LocalizationLabel mPastDueAmountLabel;

    @SerializedName("pastDueInterestLabel")
    private LocalizationLabel mPastDueInterestLabel;

    @SerializedName("pastDueAmountDateLabel")
    private LocalizationLabel mPastDueAmountDateLabel;

    @SerializedName("accruedInterestLabel")
    private LocalizationLabel mAccruedInterestLabel;

    @SerializedName("payoffDateLabel")
    private LocalizationLabel mPayoffDateLabel;

    @SerializedName("hideMemberNumber")
    private boolean mHideMemberNumber;

    @SerializedName("showPastDue")
    private boolean mShowPastDue;

    @SerializedName("showPastDueWarningIcon")
    private boolean mShowPastDueWarningIcon;

    @SerializedName("hostPromotionEnabled")
    private boolean mHostPromotionEnabled;

    @SerializedName("hostPromotionHeader")
    private LocalizationLabel mHostPromotionHeader;

    @SerializedName("hostPromotionFooter")
    private LocalizationLabel mHostPromotionFooter;

    @SerializedName("hostPromotionType")
    private LocalizationLabel mHostPromotionType;

    @SerializedName("hostPromotionRate")
    private LocalizationLabel mHostPromotionRate;

    @SerializedName("hostPromotionExpiryDate")
    private LocalizationLabel mHostPromotionExpiryDate;

    @SerializedName("hostPromotionStartDate")
    private LocalizationLabel mHostPromotionStartDate;

    @SerializedName("hostPromotionEndDate")
    private LocalizationLabel mHostPromotionEndDate;

    @SerializedName("hostPromotionBalance")
    private LocalizationLabel mHostPromotionBalance;

    @SerializedName("showCashAdvanceAmounts")
    private boolean mShowCashAdvanceAmounts;

    @SerializedName("externalBrokerUrlTemplate")
    private String externalBrokerUrlTemplate;

    @SerializedName("externalBrokerFlexibleUrlTemplate")
    private String mExternalBrokerFlexibleUrlTemplate;

    /**
     * The three lists start empty, so an absent key yields an empty list rather than null.
     */
    @SerializedName("suppressedFields")
    private List<String> suppressedFields = new ArrayList<>();

    @SerializedName("maskAccountNumbersForAccountTypes")
    private List<String> mMaskAccountNumbersForAccountTypes = new ArrayList<>();

    @SerializedName("order")
    private List<String> order = new ArrayList<>();

    /**
     * Gson builds the object through this no-argument constructor, which is why the field
     * initializers above take effect.
     */
    public AccountsConfiguration() {
    }

    public String getAccruedInterestLabel() {
        // Falls back to the resource string when the label is null or Utils.isBlank reports its
        // text blank. For example, with no accruedInterestLabel key the field is null and
        // account_details_accrued_interest_label is returned. The other non-promotion label
        // getters follow the same pattern, each with its own resource.
        return (mAccruedInterestLabel == null || Utils.isBlank(mAccruedInterestLabel.getString())) ? Utils.getStringResource(R.string.account_details_accrued_interest_label) : mAccruedInterestLabel.getString();
    }

    public String getAvailableCashAdvanceLabel() {
        return (mAvailableCashAdvanceLabel == null || Utils.isBlank(mAvailableCashAdvanceLabel.getString())) ? Utils.getStringResource(R.string.account_details_available_cash_advance_label) : mAvailableCashAdvanceLabel.getString();
    }

    public AccountBackgroundImageConfiguration getBackgroundImageConfig() {
        return mBackgroundImageConfig;
    }

    public String getCashAdvanceLimitLabel() {
        return (mCashAdvanceLimitLabel == null || Utils.isBlank(mCashAdvanceLimitLabel.getString())) ? Utils.getStringResource(R.string.account_details_cash_advance_limit_label) : mCashAdvanceLimitLabel.getString();
    }

    public String getCurrentAmountDueLabel() {
        return (mCurrentAmountDueLabel == null || Utils.isBlank(mCurrentAmountDueLabel.getString())) ? Utils.getStringResource(R.string.account_details_amount_due_amount_label) : mCurrentAmountDueLabel.getString();
    }

    public String getExternalBrokerFlexibleUrlTemplate() {
        return mExternalBrokerFlexibleUrlTemplate;
    }

    public String getExternalBrokerUrlTemplate() {
        return externalBrokerUrlTemplate;
    }

    /**
     * The color sections are pre-created ColorConfiguration objects, so these getters return
     * non-null unless the JSON set the key to null.
     */
    public ColorConfiguration getHeaderBackgroundColorConfig() {
        return mHeaderBackgroundColorConfig;
    }

    public ColorConfiguration getHeaderIconColorConfig() {
        return mHeaderIconColorConfig;
    }

    public AccountHeaderLogoImageConfiguration getHeaderLogoImageConfig() {
        return mHeaderLogoImageConfig;
    }

    public HistorySectionsConfiguration getHistorySectionConfiguration() {
        return mHistorySectionConfiguration;
    }

    public String getHostPromotionBalanceLabel() {
        // The host promotion getters use the same fallback but test null with Objects.isNull and
        // blankness with DateFormatter.isBlank. A label set to null through a setter again yields
        // the resource string.
        return (Objects.isNull(mHostPromotionBalance) || DateFormatter.isBlank(mHostPromotionBalance.getString())) ? Utils.getStringResource(R.string.account_details_host_promotion_balance_label) : mHostPromotionBalance.getString();
    }

    public String getHostPromotionEndDateLabel() {
        return (Objects.isNull(mHostPromotionEndDate) || DateFormatter.isBlank(mHostPromotionEndDate.getString())) ? Utils.getStringResource(R.string.account_details_host_promotion_end_date_label) : mHostPromotionEndDate.getString();
    }

    public String getHostPromotionExpiryDateLabel() {
        return (Objects.isNull(mHostPromotionExpiryDate) || DateFormatter.isBlank(mHostPromotionExpiryDate.getString())) ? Utils.getStringResource(R.string.account_details_host_promotion_expiry_date_label) : mHostPromotionExpiryDate.getString();
    }

    public String getHostPromotionFooter() {
        return (Objects.isNull(mHostPromotionFooter) || DateFormatter.isBlank(mHostPromotionFooter.getString())) ? Utils.getStringResource(R.string.account_details_host_promotion_footer) : mHostPromotionFooter.getString();
    }

    public String getHostPromotionHeader() {
        return (Objects.isNull(mHostPromotionHeader) || DateFormatter.isBlank(mHostPromotionHeader.getString())) ? Utils.getStringResource(R.string.account_details_host_promotion_header) : mHostPromotionHeader.getString();
    }

    public String getHostPromotionRateLabel() {
        return (Objects.isNull(mHostPromotionRate) || DateFormatter.isBlank(mHostPromotionRate.getString())) ? Utils.getStringResource(R.string.account_details_host_promotion_rate_label) : mHostPromotionRate.getString();
    }

    public String getHostPromotionStartDateLabel() {
        return (Objects.isNull(mHostPromotionStartDate) || DateFormatter.isBlank(mHostPromotionStartDate.getString())) ? Utils.getStringResource(R.string.account_details_host_promotion_start_date_label) : mHostPromotionStartDate.getString();
    }

    public String getHostPromotionTypeLabel() {
        return (Objects.isNull(mHostPromotionType) || DateFormatter.isBlank(mHostPromotionType.getString())) ? Utils.getStringResource(R.string.account_details_host_promotion_type_label) : mHostPromotionType.getString();
    }

    public String getInterestLabel() {
        return (mInterestLabel == null || Utils.isBlank(mInterestLabel.getString())) ? Utils.getStringResource(R.string.account_details_interest_label) : mInterestLabel.getString();
    }

    /**
     * This per-type list is kept apart from the shouldMaskAccountNumbers flag; nothing in this
     * class combines the two, so callers decide how they interact.
     */
    public List<String> getMaskAccountNumbersForAccountTypes() {
        return mMaskAccountNumbersForAccountTypes;
    }

    public String getNextDueDateLabel() {
        return (mNextDueDateLabel == null || Utils.isBlank(mNextDueDateLabel.getString())) ? Utils.getStringResource(R.string.account_details_due_date_label) : mNextDueDateLabel.getString();
    }
    public List<String> getOrder(){
        return order;
    }

    public String getOverdraftLimitLabel() {
        return (mOverdraftLimitLabel == null || Utils.isBlank(mOverdraftLimitLabel.getString())) ? Utils.getStringResource(R.string.account_details_overdraft_limit_amount_label) : mOverdraftLimitLabel.getString();
    }

    public String getPastDueAmountDateLabel() {
        return (mPastDueAmountDateLabel == null || Utils.isBlank(mPastDueAmountDateLabel.getString())) ? Utils.getStringResource(R.string.account_details_past_due_date_label) : mPastDueAmountDateLabel.getString();
    }

    public String getPastDueAmountLabel() {
        return (mPastDueAmountLabel == null || Utils.isBlank(mPastDueAmountLabel.getString())) ? Utils.getStringResource(R.string.account_details_past_due_principal_amount_label) : mPastDueAmountLabel.getString();
    }

    public String getPastDueInterestLabel() {
        return (mPastDueInterestLabel == null || Utils.isBlank(mPastDueInterestLabel.getString())) ? Utils.getStringResource(R.string.account_details_past_due_interest_amount_label) : mPastDueInterestLabel.getString();
    }

    public String getPayoffDateLabel() {
        return (mPayoffDateLabel == null || Utils.isBlank(mPayoffDateLabel.getString())) ? Utils.getStringResource(R.string.account_details_pay_off_date_label) : mPayoffDateLabel.getString();
    }

    /**
     * Like getOrder and getMaskAccountNumbersForAccountTypes, this hands out the stored list
     * object itself rather than a copy, so a caller that modifies it changes this configuration.
     */
    public List<String> getSuppressedFields() {
        return suppressedFields;
    }

    public boolean shouldShowCashAdvanceAmounts() {
        return mShowCashAdvanceAmounts;
    }

    public boolean shouldHideMemberNumber() {
        return mHideMemberNumber;
    }

    /**
     * Reads only the global flag; the per-type list from getMaskAccountNumbersForAccountTypes is
     * not consulted here.
     */
    public boolean shouldMaskAccountNumbers() {
        return mMaskAccountNumbers;
    }

    /**
     * Reports only the flag; the promotion label getters return text whether or not this is true.
     */
    public boolean shouldShowHostPromotion() {
        return mHostPromotionEnabled;
    }

    public boolean shouldShowLoanAccountDetails() {
        return mShowLoanAccountDetails;
    }

    public boolean shouldShowPastDue() {
        return mShowPastDue;
    }

    public boolean shouldShowPastDueWarningIcon() {
        return mShowPastDueWarningIcon;
    }

    @Override
    public void postDeSerialization() {
        // Warm the image cache for the account header images
        Glide.with(Utils.appContext).load(mBackgroundImageConfig.getUrl()).preload();
        Glide.with(Utils.appContext).load(mHeaderLogoImageConfig.getUrl()).preload();
    }

    /**
     * Replaces the history section as given; getHistorySectionConfiguration returns a null stored
     * here as-is, with no fallback.
     */
    public void setHistorySectionConfiguration(HistorySectionsConfiguration configuration) {
        mHistorySectionConfiguration = configuration;
    }

    /**
     * The host promotion label setters store the label as given; the matching getter falls back to
     * its resource string when the label is null or blank.
     */
    public void setHostPromotionBalanceLabel(LocalizationLabel label) {
        mHostPromotionBalance = label;
    }

    /**
     * Overrides the hostPromotionEnabled value read from JSON, which shouldShowHostPromotion then
     * reports.
     */
    public void setHostPromotionEnabled(boolean mHostPromotionEnabled) {
        this.mHostPromotionEnabled = mHostPromotionEnabled;
    }

    public void setHostPromotionEndDateLabel(LocalizationLabel label) {
        mHostPromotionEndDate = label;
    }

    public void setHostPromotionExpiryDateLabel(LocalizationLabel label) {
        mHostPromotionExpiryDate = label;
    }

    public void setHostPromotionFooter(LocalizationLabel label) {
        mHostPromotionFooter = label;
    }

    public void setHostPromotionHeader(LocalizationLabel label) {
        mHostPromotionHeader = label;
    }

    public void setHostPromotionRateLabel(LocalizationLabel label) {
        mHostPromotionRate = label;
    }

    public void setHostPromotionStartDateLabel(LocalizationLabel label) {
        mHostPromotionStartDate = label;
    }

    public void setHostPromotionTypeLabel(LocalizationLabel label) {
        mHostPromotionType = label;
    }
}
