/*
 * Maps the transfer section of the user configuration: success, confirmation and cutoff labels,
 * cutoff and RegD count flags, and nested objects for loan overpayment, intraFI transfers, memos
 * and their validators, to-account and from-account contextual messages, and scheduled recurring
 * transfers. Nested sections with an initializer stay non-null when their key is absent, while
 * cutoffMessage, cutoffTime and the maps and lists inside the nested sections stay null. The two
 * cutoff-time classes are value types with field-wise equality, and the two contextual message
 * classes look up a message per account type and collapse empty text to null.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class TransferConfiguration implements FeatureConfiguration {

    /**
     * One cutoff window as given in JSON: day names, a start time string and a duration in
     * minutes, each nullable because none has a default.
     */
    public static class CutoffTimeConfig {
        @SerializedName("days")
        private List<String> days;
        @SerializedName("startTimeInPT")
        private String startTimeInPT;
        @SerializedName("durationInMinutes")
        private Integer durationInMinutes;

        public List<String> getDays() {
            return days;
        }

        public Integer getDurationInMinutes() {
            return durationInMinutes;
        }

        public String getStartTimeInPT() {
            return startTimeInPT;
        }

        public void setDays(List<String> days) {
            this.days = days;
        }

        public void setDurationInMinutes(Integer durationInMinutes) {
            this.durationInMinutes = durationInMinutes;
        }

        public void setStartTimeInPT(String startTimeInPT) {
            this.startTimeInPT = startTimeInPT;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }

            // Comparing getClass instead of using instanceof means an instance of a subclass never
            // equals a CutoffTimeConfig.
            if (Objects.isNull(obj) || getClass() != obj.getClass()) {
                return false;
            }

            final CutoffTimeConfig that = (CutoffTimeConfig) obj;

            // Equal only when all three fields match; Objects.equals treats two nulls as equal, so
            // two configs with every field missing compare equal.
            return !(!Objects.equals(days, that.getDays()) ||
                    !Objects.equals(startTimeInPT, that.getStartTimeInPT()) ||
                    !Objects.equals(durationInMinutes, that.getDurationInMinutes()));
        }

        @Override
        public int hashCode() {
            // Built from the same three fields as equals, so equal configs hash alike and behave
            // correctly as set members or map keys.
            return Objects.hash(days, startTimeInPT, durationInMinutes);
        }
    }

    public static class CutoffTimeConfigs {
        @SerializedName("cutoffTimeConfigs")
        private List<CutoffTimeConfig> cutoffTimeConfig;

        public List<CutoffTimeConfig> getCutoffTimeConfig() {
            return cutoffTimeConfig;
        }

        public void setCutoffTimeConfig(List<CutoffTimeConfig> cutoffTimeConfig) {
            this.cutoffTimeConfig = cutoffTimeConfig;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }

            if (Objects.isNull(obj) || getClass() != obj.getClass()) {
                return false;
            }

            final CutoffTimeConfigs that = (CutoffTimeConfigs) obj;

            // Delegates to List equality, which compares element by element in order using
            // CutoffTimeConfig.equals; the same configs in another order are not equal, while two
            // null lists are.
            return Objects.equals(cutoffTimeConfig, that.getCutoffTimeConfig());
        }

        @Override
        public int hashCode() {
            return Objects.hash(cutoffTimeConfig);
        }
    }

    @SerializedName("successMessage")
    private LocalizationLabel mSuccessMessage = new LocalizationLabel();

    @SerializedName("cutoffMessage")
    private LocalizationLabel cutoffMessage;

    /**
     * Primitive flags such as this one and useTotalTransferCountForRegD read false when their key
     * is missing.
     */
    @SerializedName("cutoffEnabled")
    private boolean cutoffEnabled;

    /**
     * Kept as the raw JSON string; no parsing or format check happens here.
     */
    @SerializedName("cutoffTime")
    private String cutoffTime;

    @SerializedName("useTotalTransferCountForRegD")
    private boolean useTotalTransferCountForRegD;

    @SerializedName("loanOverpayment")
    private LoanOverPaymentConfiguration mLoanOverPayment = new LoanOverPaymentConfiguration();

    /**
     * Has a default instance, so getIntraFITransfer returns null only for an explicit JSON null
     * and not for a missing intraFI key.
     */
    @SerializedName("intraFI")
    private IntraFITransferConfiguration mIntraFI = new IntraFITransferConfiguration();

    @SerializedName("memo")
    private TransferMemoConfiguration mTransferMemoConfiguration = new TransferMemoConfiguration();

    @SerializedName("contextualMessages")
    private ContextualMessageConfiguration mContextualMessageConfiguration = new ContextualMessageConfiguration();

    @SerializedName("contextualFromMessages")
    private ContextualFromMessageConfiguration contextualFromMessageConfiguration = new ContextualFromMessageConfiguration();

    @SerializedName("scheduledRecurringTransfers")
    private ScheduledRecurringTransfersConfiguration mScheduledRecurringTransfersConfiguration = new ScheduledRecurringTransfersConfiguration();

    @SerializedName("confirmationMessage")
    private LocalizationLabel mConfirmationMessage = new LocalizationLabel();

    public LocalizationLabel getConfirmationMessage() {
        return mConfirmationMessage;
    }

    public static class ContextualFromMessageConfiguration {
        /**
         * Filled from the JSON key fromAccountMessagesByDIAccountType, which differs from the
         * field name; null when that key is absent.
         */
        @SerializedName("fromAccountMessagesByDIAccountType")
        private Map<String, ContextualMessageAccountConfiguration> fromAccountMessagesByAccountType;
        @SerializedName("enabled")
        private boolean contextFromMessageEnabled;

        public boolean isContextFromMessageEnabled() {
            return contextFromMessageEnabled;
        }

        /**
         * Returns null in three cases: no map, no entry for accountType, or an entry whose locale
         * message is empty. Example: with a map holding only SAVINGS, asking for CHECKING gives
         * null without touching any entry.
         */
        public String getContextualFromMessagesByAccountType(String accountType) {
            String message = null;
            if (fromAccountMessagesByAccountType != null && fromAccountMessagesByAccountType.containsKey(accountType)) {
                message = fromAccountMessagesByAccountType.get(accountType).getSupportedLocaleMessage();
                // Empty text is folded into null so callers test a single condition before showing
                // a message.
                message = TextUtils.isEmpty(message) ? null : message;
            }
            return message;
        }
    }

    public static class ContextualMessageConfiguration {
        @SerializedName("toAccountMessagesByAccountType")
        private Map<String, ContextualMessageAccountConfiguration> toAccountMessagesByAccountType;
        @SerializedName("enabled")
        private boolean contextMessageEnabled;

        public boolean isContextMessageEnabled() {
            return contextMessageEnabled;
        }

        /**
         * Same lookup as the from-account variant but over the to-account map, giving null for a
         * missing map, a missing key or empty text.
         */
        public String getContextualMessagesByAccountType(String accountType) {
            String message = null;
            if (toAccountMessagesByAccountType != null && toAccountMessagesByAccountType.containsKey(accountType)) {
                message = toAccountMessagesByAccountType.get(accountType).getSupportedLocaleMessage();
                message = TextUtils.isEmpty(message) ? null : message;
            }
            return message;
        }
    }

    public static class TransferMemoConfiguration {
        @SerializedName("enabled")
        private boolean transferMemoEnabled;
        @SerializedName("scheduledEnabled")
        private boolean scheduledTransferMemoEnabled;
        /**
         * Null when the memo section has no validators key, since the list has no default.
         */
        @SerializedName("validators")
        private List<ValidatorConfiguration> validators;

        public List<ValidatorConfiguration> getValidators() {
            return validators;
        }

        public boolean isScheduledTransferMemoEnabled() {
            return scheduledTransferMemoEnabled;
        }

        public boolean isTransferMemoEnabled() {
            return transferMemoEnabled;
        }
    }

    public static class ValidatorConfiguration {
        @SerializedName("pattern")
        private String validatorPattern;
        /**
         * The JSON label object is read into ValidatorErrorMessages, which keeps only the en_US
         * entry; Gson drops any other locale keys.
         */
        @SerializedName("label")
        private ValidatorErrorMessages validatorErrorMessages;

        public ValidatorErrorMessages getValidatorErrorMessages() {
            return validatorErrorMessages;
        }

        public String getValidatorPattern() {
            return validatorPattern;
        }
    }

    public static class ScheduledRecurringTransfersConfiguration {
        @SerializedName("enabled")
        private boolean enabled;
        @SerializedName("frequencies")
        private List<String> frequencies;
        @SerializedName("shouldVerifyFees")
        private boolean verifyFees;

        public List<String> getFrequencies() {
            return frequencies;
        }

        /**
         * Reads the enabled key of the scheduled recurring transfers section.
         */
        public boolean isSRTEnabled() {
            return enabled;
        }

        public boolean shouldVerifyFees() {
            return verifyFees;
        }
    }

    public static class ValidatorErrorMessages {
        @SerializedName("en_US")
        private String englishErrorMessage;

        public String getEnglishErrorMessage() {
            return englishErrorMessage;
        }
    }

    public static class IntraFITransferConfiguration {

        @SerializedName("enabled")
        private boolean enabled;
        @SerializedName("providerType")
        private String providerType;
        @SerializedName("addRecipients")
        private RecipientsURLConfiguration addRecipients;

        public boolean isEnabled() {
            return enabled;
        }

        public String getProviderType() {
            return providerType;
        }

        /**
         * Returns null when addRecipients is absent instead of failing, and otherwise the url it
         * holds, which can itself be null.
         */
        public String getAddRecipientURL() {
            return addRecipients != null ? addRecipients.getUrl() : null;
        }
    }

    public static class RecipientsURLConfiguration {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class LoanOverPaymentConfiguration {

        /**
         * Maps an account type to an Integer option value; null when the key is absent, so callers
         * check the map before a lookup.
         */
        @SerializedName("overpaymentOptionsByAccountType")
        private Map<String, Integer> overpaymentOptionsByAccountType;

        @SerializedName("enabled")
        private boolean enabled;

        public Map<String, Integer> getOverpaymentOptionsByAccountType() {
            return overpaymentOptionsByAccountType;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public LocalizationLabel getSuccessMessage() {
        return mSuccessMessage;
    }

    public LocalizationLabel getCutoffMessage() {
        return cutoffMessage;
    }

    public String getCutoffTime() {
        return cutoffTime;
    }

    public boolean shouldUseTotalTransferCountForRegD() {
        return useTotalTransferCountForRegD;
    }

    public boolean shouldCutoffEnabled() {
        return cutoffEnabled;
    }

    public LoanOverPaymentConfiguration getLoanOverPayment() {
        return mLoanOverPayment;
    }

    public IntraFITransferConfiguration getIntraFITransfer() {
        return mIntraFI;
    }

    public TransferMemoConfiguration getTransferMemoConfiguration() {
        return mTransferMemoConfiguration;
    }

    public ContextualMessageConfiguration getContextualMessageConfiguration() {
        return mContextualMessageConfiguration;
    }

    public ContextualFromMessageConfiguration getContextualFromMessageConfiguration() {
        return contextualFromMessageConfiguration;
    }

    public ScheduledRecurringTransfersConfiguration getScheduledRecurringTransfersConfiguration() {
        return mScheduledRecurringTransfersConfiguration;
    }
}
