package com.banking.bankinglibrary.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment;
import com.banking.bankinglibrary.controller.MatchPredicate;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.core.models.response.SubscriptionModel;
import com.google.gson.Gson;

import app.banking.DateFormatter;
import durations.DurationFormatter;
import strings.StringChecker;
import app.session.SessionManager;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

/**
 * This class provides some transfer helper functions to manage transfer and transfer related
 * functionalities
 */
public final class TransferUtils {
    /**
     * Defines all the fields related to transfer validation
     */
    public enum ValidationResult {
        FROM_NOT_SELECTED,
        TO_NOT_SELECTED,
        AMOUNT_NOT_ENTERED,
        AMOUNT_INVALID,
        AMOUNT_UNDER_MINIMUM,
        AMOUNT_OVER_AVAILABLE,
        AMOUNT_OVER_MAXIMUM,
        TO_AND_FROM_ACCTS_SAME,
        PERSONAL_ACC_TRANSFER,
        VALID
    }



    //Transfer Types Text Data
    public enum LoanOverpaymentDisplayOption {
        REGULAR(R.string.transfer_type_regular),
        EXCESS_TO_PRINCIPAL(R.string.transfer_type_extra_to_principal),
        EXCESS_TO_INTEREST(R.string.transfer_type_extra_to_interest),
        PRINCIPAL_ONLY(R.string.transfer_type_principal_only),
        INTEREST_ONLY(R.string.transfer_type_interest_only),
        ESCROW_ONLY(R.string.transfer_type_escrow_only),
        FEES_ONLY(R.string.transfer_type_fees_only),
        LOC_PAYDOWN(R.string.transfer_type_pay_in_full_without_close),
        PAYOFF(R.string.transfer_type_pay_in_full_and_close);

        private final @StringRes int labelRes;

        LoanOverpaymentDisplayOption(@StringRes int labelRes) {
            this.labelRes = labelRes;
        }

        @NonNull
        @Override
        public String toString() {
            String label = Utils.getString(labelRes);
            return label != null ? label : "";
        }
    }

    // This is a simple
    // Transfer type Enum
    public enum TransferType {
        TRANSFER,
        LOC_PAYDOWN,
        LUCKY_TRANSFER,
        PAYOFF,
        TEST_TRANSFER,
        TEST_LOC_PAYDOWN,
        TEST_LUCKY_TRANSFER,
        TEST_PAYOFF
    }

    // Payment options for loan overpayment
    public enum PaymentOptionType {
        DEFAULT,
        MULTIPLE_PAYMENT,
        INTEREST_ONLY,
        PRINCIPAL_ONLY,
        EXCESS_TO_INTEREST,
        EXCESS_TO_PRINCIPAL,
        ESCROW_ONLY,
        FEES_ONLY
    }

    public static final class StringPair {
        public final String first;
        public final String second;

        public StringPair(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }


    /**
     * Ordering: subscriptions with a next date come first, earliest date first, with ties broken
     * by the larger first-action amount. Subscriptions without a next date come after, most recent
     * last relevant date first. Dates that fail to parse compare as equal.
     */
    public static final class SubscriptionComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Subscription s1 = (Subscription) o1;
            Subscription s2 = (Subscription) o2;
            boolean areScheduled;
            int result = 0;

            // If both Subscription has a NextDate value available, compare them
            areScheduled = (s1.isNextDateAvailable() && s2.isNextDateAvailable());
            // This is true only when both subscriptions have at least one action, so the get(0)
            // calls below are safe to make.
            boolean isActionAvailable = s1.getSubscriptionActions() != null && s1.getSubscriptionActions().size() > 0 && s2.getSubscriptionActions() != null && s2.getSubscriptionActions().size() > 0;

            if (areScheduled) {
                // If the next transfer dates differ, compare them; otherwise compare the transfer amounts
                String d1 = s1.getFulfillment().getNextDate();
                String d2 = s2.getFulfillment().getNextDate();

                // The dates are compared by parsed time, not as strings, because
                // "yyyy-MM-dd-HH:mm" strings that differ can still parse to the same instant.
                if (!d1.equals(d2)) {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.US);

                    try {
                        Date date1 = inputFormat.parse(s1.getFulfillment().getNextDate());
                        Date date2 = inputFormat.parse(s2.getFulfillment().getNextDate());
                        // Both branches compare the dates the same way, so action availability
                        // does not affect the date ordering.
                        if (isActionAvailable) {
                            result = date1.compareTo(date2);

                        } else {
                            result = date1.compareTo(date2);
                        }
                    } catch (ParseException e) {
                        result = 0;
                    }
                } else if (isActionAvailable) {
                    result = compareTxnAmount(s1.getSubscriptionActions().get(0), s2.getSubscriptionActions().get(0));
                }
            } else {
                // Will move S2 to the last if S2 does not have any next transfer date
                if (s1.isNextDateAvailable() && !s2.isNextDateAvailable()) {
                    result = -1;
                }
                // Will keep S1 at the bottom if S1 does not have any next transfer date
                else if (!s1.isNextDateAvailable() && s2.isNextDateAvailable()) {
                    result = 1;
                }
                // If both doesnot have schedule next transfer date then compare them based on the Last transfer date
                else {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

                    try {
                        Date date1 = inputFormat.parse(TransferUtils.getLastRelevantDate(s1));
                        Date date2 = inputFormat.parse(TransferUtils.getLastRelevantDate(s2));
                        // The arguments are reversed here, so the later last-run date sorts first.
                        // An empty date from getLastRelevantDate throws ParseException, and the
                        // pair then compares as equal.
                        result = date2.compareTo(date1);
                        if (result == 0 && isActionAvailable) {
                            result = compareTxnAmount(s1.getSubscriptionActions().get(0), s2.getSubscriptionActions().get(0));
                        }
                    } catch (ParseException e) {
                        result = 0;
                    }
                }
            }
            return result;
        }

        /**
         * Sorts the larger TXNAMOUNT first: it returns 1 when a2 is larger, e.g. a1=5.0 and
         * a2=10.0 gives 1. Missing amounts count as 0.0, and amounts that fail to parse give 0.
         */
        public static int compareTxnAmount(SubscriptionAction a1, SubscriptionAction a2) {
            // compare the amount
            String s1Amount = a1.getAttribute(SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.TXNAMOUNT.toString());
            String s2Amount = a2.getAttribute(SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.TXNAMOUNT.toString());
            s1Amount = Utils.isNullOrEmpty(s1Amount) ? "0.0" : s1Amount;
            s2Amount = Utils.isNullOrEmpty(s2Amount) ? "0.0" : s2Amount;
            try {
                double a1Amt = Double.parseDouble(s1Amount);
                double a2Amt = Double.parseDouble(s2Amount);
                return ((a1Amt != a2Amt) ? ((a2Amt > a1Amt) ? 1
                        : -1)
                        : 0);
            }  catch (NumberFormatException e) {
                e.getMessage();
                Utils.logError();
            }
            return 0;
        }

    }

    /**
     * Removes the currency symbol and thousands separators so the result can be parsed, e.g.
     * "$1,234.50" becomes "1234.50" when the symbol is "$". Null stays null.
     */
    public static String sanitizeAmount(String amount) {
        return amount == null ? null : amount.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
    }


    /**
     * This method is used to get the Payment option code based on the payment option type Enum
     */
    public static int paymentOptionCode(PaymentOptionType paymentOption) {
        switch (paymentOption) {
            case MULTIPLE_PAYMENT:
                return 1;
            case INTEREST_ONLY:
                return 2;
            case PRINCIPAL_ONLY:
                return 3;
            case EXCESS_TO_INTEREST:
                return 4;
            case EXCESS_TO_PRINCIPAL:
                return 5;
            case ESCROW_ONLY:
                return 6;
            case FEES_ONLY:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * This function clear subscriptions from the Data Container
     */
    public static void clearSubscriptionCache() {
        //Clear Previous Subscriptions
        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.removeDataContainer(Subscriptions.class.getName());
    }

    /**
     * This is a Date Formatter function which will convert a Date String At a Given Date Format to a Different Date Format.
     *
     * @param inputDate The Date to be Formatter, As A String
     * @param inputDateFormat The Expected Date Format Of The inputDate String
     * @param desiredDateFormat The Date Format That inputDate Should Become, The resultant formatted date will be based on this
     *                          value.
     * @return The Newly Formatted Date String
     */
    public static String reformatDate(String inputDate, String inputDateFormat, String desiredDateFormat) {
        java.util.Date d = DateFormatter.parse(inputDate, inputDateFormat);
        return DateFormatter.format(desiredDateFormat, d);
    }

    /**
     * Helper method to get Cutoff Message from User Config
     *
     * @return the cutoff message, or an empty string if none is configured
     */
    public static String getCutoffMessage() {
        // getCutoffMessage tolerates a missing config or message and returns "".
        TransferConfiguration transferConfiguration = ServiceLocator.getConfiguration(TransferConfiguration.class);
        String cutoffMessage = "";

        if (transferConfiguration != null && transferConfiguration.getCutoffMessage() != null)
            cutoffMessage = transferConfiguration.getCutoffMessage().getString();

        return cutoffMessage;
    }

    /**
     * Helper method to find  Cutoff time config from User Config
     *
     * @param cutoffTimeConfigs : cutoffTimeConfigs
     * @param dayName name of the day of week to match
     * returns the CutoffTimeConfig for the given day, or an empty one if none matches
     */
    public static TransferConfiguration.CutoffTimeConfig findCutoffConfig(TransferConfiguration.CutoffTimeConfigs cutoffTimeConfigs, String dayName) {
        // Returns the first entry accepted by MatchPredicate for dayName. When none is accepted, a
        // new empty CutoffTimeConfig is returned, never null. cutoffTimeConfigs and its list must
        // be non-null.
        return cutoffTimeConfigs.getCutoffTimeConfig().stream().filter(new MatchPredicate(dayName, 1)).findFirst().orElse(new TransferConfiguration.CutoffTimeConfig());

    }

    /**
     * Written only by isWithinCutoffWindow: the remaining time while inside the window, "" outside
     * it, and left unchanged when cutoff is disabled.
     */
    public static String cutoffRemainingText;

    /**
     * Returns the lower case last day of month text if the given text is the last day of month text
     * and isRepeatTextShortForm is true; otherwise returns the given text
     *
     * @param isLastDayOfMonthBackendMessage Last day of month backend message
     * @param isRepeatTextShortForm True if short form of messaging is to be used
     */
    public static String localizeLastDayOfMonth(String isLastDayOfMonthBackendMessage, boolean isRepeatTextShortForm) {

        boolean isLastDayOfMonth = !Utils.isNullOrEmpty(isLastDayOfMonthBackendMessage) && isLastDayOfMonthBackendMessage.equalsIgnoreCase(Utils.getString(R.string.notification_last_day_of_month));

        if (isLastDayOfMonth && isRepeatTextShortForm) {
            return Utils.getString(R.string.notification_last_day_of_month_lower_case);
        }

        return isLastDayOfMonthBackendMessage;
    }

    /**
     * This method returns a subscription data container list for the provided model
     */
    public static Subscriptions buildSubscriptions(List<SubscriptionModel> listModel) {
        Subscriptions subs = new Subscriptions();
        if (listModel != null && listModel.size() > 0) {
            ArrayList<Subscription> subscriptions = new ArrayList<>();
            for (SubscriptionModel model : listModel) {
                if(model != null) subscriptions.add(new Subscription(model));
            }

            subs.setSubscriptions(subscriptions);
        }
        return subs;
    }

    /**
     * This method will try to get the last date the given subscription ran. If LASTTRANSFERDATE isEmpty, it will use ENDDATE.
     * If ENDDATE is also Empty, it will return STARTDATE
     */
    public static String getLastRelevantDate(Subscription sub){
        String conditionDate = sub.getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.LASTTRANSFERDATE.toString());
        if (Utils.isNullOrEmpty(conditionDate)) {
            conditionDate = sub.getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.ENDDATE.toString());
            if (Utils.isNullOrEmpty(conditionDate)) {
                conditionDate = sub.getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.STARTDATE.toString());
            }
        }

        return Utils.isNullOrEmpty(conditionDate) ? "" : conditionDate;
    }

    /**
     * The message is always looked up for the HOME_EQUITY_LOAN account type. The configuration
     * must be present, since it is dereferenced without a null check. Returns null when the
     * contextual message is disabled.
     */
    public static String getContextualFromMessage() {
        final String account_type = Account.AccountTypeEnum.HOME_EQUITY_LOAN.name();
        TransferConfiguration transferConfiguration = ServiceLocator.getConfiguration(TransferConfiguration.class);
        TransferConfiguration.ContextualFromMessageConfiguration contextualFromMessageConfiguration = transferConfiguration.getContextualFromMessageConfiguration();
        String contextualFromMessage = null;
        if (contextualFromMessageConfiguration != null && contextualFromMessageConfiguration.isContextFromMessageEnabled())
            contextualFromMessage = contextualFromMessageConfiguration.getContextualFromMessagesByAccountType(account_type);

        transferConfiguration = ServiceLocator.getConfiguration(TransferConfiguration.class);
        TransferConfiguration.ContextualFromMessageConfiguration contextualFromMessageConfiguration2 = transferConfiguration.getContextualFromMessageConfiguration();
        // Fall back to the default warning when no message is configured for this account type
        if (contextualFromMessageConfiguration2 != null && contextualFromMessageConfiguration2.isContextFromMessageEnabled()
                && Utils.isNullOrEmpty(contextualFromMessage))
            contextualFromMessage = Utils.getString(R.string.transfer_from_heloc_account_warning);

        return contextualFromMessage;
    }

    /**
     * This method will retrieve the overpayment options and bitmask to create an ArrayList of display ready options
     *  enables specific screens to show based on what is returned
     * @param accountFiAccountType the type of account connected to the loan overpayment
     * @return an ArrayList of display ready options
     */
    public static ArrayList<LoanOverpaymentDisplayOption> getOverpaymentOptions(String accountFiAccountType) {
        Map<String, Integer> overpaymentOptionsMap = ServiceLocator.getConfiguration(TransferConfiguration.class).getLoanOverPayment().getOverpaymentOptionsByAccountType();

        // Overpayment options are stored in a bitwise numerical value
        // Retrieve the value and parse it for each option
        int bitMask = -1;
        if (overpaymentOptionsMap != null) {
            Integer bitMaskInt = overpaymentOptionsMap.get(accountFiAccountType);
            if (bitMaskInt != null) {
                bitMask = bitMaskInt;
            }
        }

        ArrayList<LoanOverpaymentDisplayOption> displayOptions = new ArrayList<>();

        // if value is <0 or there is no data available, return an empty list
        if (!(bitMask >= 0)) {
            return displayOptions;
        }
        displayOptions.add(LoanOverpaymentDisplayOption.REGULAR);

        if ((bitMask & 0x01) == 1) {
            displayOptions.add(LoanOverpaymentDisplayOption.EXCESS_TO_PRINCIPAL);
        }
        if ((bitMask & 0x02) == 2) {
            displayOptions.add(LoanOverpaymentDisplayOption.EXCESS_TO_INTEREST);
        }
        if ((bitMask & 0x04) == 4) {
            displayOptions.add(LoanOverpaymentDisplayOption.PRINCIPAL_ONLY);

        }
        if ((bitMask & 8) == 8) {
            displayOptions.add(LoanOverpaymentDisplayOption.INTEREST_ONLY);
        }
        if ((bitMask & 16) == 16) {
            displayOptions.add(LoanOverpaymentDisplayOption.ESCROW_ONLY);

        }
        if ((bitMask & 32) == 32) {
            displayOptions.add(LoanOverpaymentDisplayOption.FEES_ONLY);

        }
        if ((bitMask & 64) == 64) {
            displayOptions.add(LoanOverpaymentDisplayOption.LOC_PAYDOWN);
        }
        if ((bitMask & 128) == 128) {
            displayOptions.add(LoanOverpaymentDisplayOption.PAYOFF);
        }

        return displayOptions;
    }

    /**
     * This method will accept a LoanOverpaymentDisplayOption and return a PaymentOptionType (that server will accept)
     * @param option A LoanOverpaymentDisplayOption to be translated to a PaymentOptionType
     * @return PaymentOptionType equivalent to given LoanOverpaymentDisplayOption
     */
    public static PaymentOptionType toPaymentOptionType(LoanOverpaymentDisplayOption option) {
        if (option == null) {
            option = LoanOverpaymentDisplayOption.REGULAR;
        }

        switch (option) {
            case EXCESS_TO_PRINCIPAL:
                return PaymentOptionType.EXCESS_TO_PRINCIPAL;
            case EXCESS_TO_INTEREST:
                return PaymentOptionType.EXCESS_TO_INTEREST;
            case PRINCIPAL_ONLY:
                return PaymentOptionType.PRINCIPAL_ONLY;
            case INTEREST_ONLY:
                return PaymentOptionType.INTEREST_ONLY;
            case ESCROW_ONLY:
                return PaymentOptionType.ESCROW_ONLY;
            case FEES_ONLY:
                return PaymentOptionType.FEES_ONLY;
            default:
                return PaymentOptionType.DEFAULT;
        }
    }



    /**
     * MapTransferCode
     * @param transfer_code
     * @return Transaction type based on transfer code
     */
    public static int mapTransactionCode(int transfer_code) {
        int transaction_code;

        switch (transfer_code) {
            case 10:
                transaction_code = 1005;
                break;
            case 11:
                transaction_code = 1045;
                break;
            case 12:
                transaction_code = 1065;
                break;
            case 14:
                transaction_code = 1066;
                break;
            case 15:
                transaction_code = 1064;
                break;
            default:
                transaction_code = -1;
        }

        return transaction_code;
    }


    /**
     * getLoading string
     * @param transfer_code
     * @return String resource of the loading message based on transfer code
     */
    public static int getLoadingMessageRes(int transfer_code) {
        int loading_statementResId;
        switch (transfer_code) {
            case 10:
                loading_statementResId = R.string.Loading_Trnf_Message;
                break;
            case 11:
                loading_statementResId = R.string.Loading_Trnf_Message;
                break;
            case 12:
                loading_statementResId = R.string.Please_wait;
                break;
            case 14:
                loading_statementResId = R.string.Please_wait;
                break;
            case 15:
                loading_statementResId = R.string.Loading_Trnf_Message;
                break;
            default:
                loading_statementResId = R.string.Please_wait;
                break;
        }

        return loading_statementResId;

    }


    /**
     * Helper method to describe the frequency of a subscription
     * @param srtData: data to generate the description from
     * @return the generated description, or an empty string if none applies
     */
    public static String describeRepeatFrequency(SRTConfigurationData srtData){
        String description = "";
        String startDate = srtData.getStartDate();
        String repeatsOnDay = srtData.getRepeatsConfig().getRepeatsOnValue();
        String repeatsAndDay = srtData.getRepeatsConfig().getRepeatsAndValue();
        String endConfigKey = srtData.getEndConfig().getEndsConfigKey();
        String endConfigValue = srtData.getEndConfig().getEndsConfigValue();
        switch(srtData.getRepeatFrequency()){
            case ONETIME:
                description = Utils.getFormattedString(R.string.srt_frequency_text_once_by_start_date, startDate);
                break;
            case DAILY:
                if(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endConfigKey)){
                    description = Utils.getFormattedString(R.string.srt_frequency_text_daily_by_end_date, endConfigValue);
                }else if(endConfigKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())){
                    // A value that is not numeric falls back to the default, as in the other
                    // frequencies.
                    int numTransfers = Utils.parseIntOrDefault(endConfigValue);
                    description = Utils.getQuantityString(R.plurals.srt_frequency_text_daily_by_transfers, numTransfers, numTransfers);
                }
                break;
            case WEEKLY:
            case BIWEEKLY:
            case FOURWEEKS:
            case EIGHTWEEKS:
                if(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endConfigKey)){
                    description = Utils.getFormattedString(R.string.srt_frequency_text_weekly_by_end_date, repeatsOnDay, endConfigValue);
                }else if(endConfigKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())){
                    int numTransfers = Utils.parseIntOrDefault(endConfigValue);
                    description = Utils.getQuantityString(R.plurals.srt_frequency_text_weekly_by_transfers, numTransfers, repeatsOnDay, numTransfers);
                }else{
                    description = Utils.getFormattedString(R.string.srt_frequency_text_weekly_by_no_end_date, repeatsOnDay);
                }
                break;
            case MONTHLY:
                repeatsOnDay = localizeLastDayOfMonth(repeatsOnDay, true);
                if(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endConfigKey)){
                    description = Utils.getFormattedString(R.string.srt_frequency_text_monthly_by_end_date, repeatsOnDay, endConfigValue);
                }else if(endConfigKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())){
                    int numTransfers = Utils.parseIntOrDefault(endConfigValue);
                    description = Utils.getQuantityString(R.plurals.srt_frequency_text_monthly_by_transfers, numTransfers, repeatsOnDay, numTransfers);
                }else{
                    description = Utils.getFormattedString(R.string.srt_frequency_text_monthly_by_no_end_date, repeatsOnDay);
                }
                break;
            case MONTHLYTWICE:
                // Only the second day is localized. repeatsOnDay is used as given.
                repeatsAndDay = localizeLastDayOfMonth(repeatsAndDay, true);
                if(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endConfigKey)){
                    description = Utils.getFormattedString(R.string.srt_frequency_text_monthly_twice_by_end_date, repeatsOnDay, repeatsAndDay, endConfigValue);
                }else if(endConfigKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())){
                    int numTransfers = Utils.parseIntOrDefault(endConfigValue);
                    description = Utils.getQuantityString(R.plurals.srt_frequency_text_monthly_twice_by_transfers, numTransfers, repeatsOnDay, repeatsAndDay, numTransfers);
                }else{
                    description = Utils.getFormattedString(R.string.srt_frequency_text_monthly_twice_by_no_end_date, repeatsOnDay, repeatsAndDay);
                }
                break;
            case QUARTERLY:
            case SEMIANNUALLY: {
                // These repeat on the day of month of the start date
                String startDay = localizeLastDayOfMonth(SubscriptionFrequencyCondition.dayOfMonthToString(Integer.parseInt(reformatDate(startDate, "MMM dd, yyyy", "dd"))), true);
                if(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endConfigKey)){
                    description = Utils.getFormattedString(R.string.srt_frequency_text_monthly_by_end_date, startDay, endConfigValue);
                }else if(endConfigKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())){
                    int numTransfers = Utils.parseIntOrDefault(endConfigValue);
                    description = Utils.getQuantityString(R.plurals.srt_frequency_text_monthly_by_transfers, numTransfers, startDay, numTransfers);
                }else{
                    description = Utils.getFormattedString(R.string.srt_frequency_text_monthly_by_no_end_date, startDay);
                }
                break;
            }
            case ANNUALLY:
                if(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endConfigKey)){
                    description = Utils.getFormattedString(R.string.srt_frequency_text_annually_by_end_date, reformatDate(startDate, "MMM dd, yyyy", "MMM dd"), endConfigValue);
                }else if(endConfigKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())){
                    int numTransfers = Utils.parseIntOrDefault(endConfigValue);
                    description = Utils.getQuantityString(R.plurals.srt_frequency_text_annually_by_transfers, numTransfers, reformatDate(startDate, "MMM dd, yyyy", "MMM dd"), numTransfers);
                }else{
                    description = Utils.getFormattedString(R.string.srt_frequency_text_annually_by_no_end_date, reformatDate(startDate, "MMM dd, yyyy", "MMM dd"));
                }
                break;
        }
        return description;
    }

    /**
     * Helper method to get the display string (label) of a RepeatFrequency enum
     * @param repeatFrequency: the enum of the repeat frequency
     * @return the label
     */
    public static String getRepeatFrequencyLabel(SubscriptionFrequencyCondition.RepeatFrequency repeatFrequency){
        String repeatFrequencyString;
        switch (repeatFrequency){
            case DAILY:
                repeatFrequencyString = Utils.getString(R.string.srt_frequency_daily);
                break;
            case WEEKLY:
                repeatFrequencyString = Utils.getString(R.string.srt_frequency_weekly);
                break;
            case BIWEEKLY:
                repeatFrequencyString = Utils.getString(R.string.srt_frequency_bi_weekly);
                break;
            case MONTHLY:
                repeatFrequencyString = Utils.getString(R.string.srt_frequency_monthly);
                break;
            case MONTHLYTWICE:
                repeatFrequencyString = Utils.getString(R.string.srt_frequency_twice_monthly);
                break;
            case QUARTERLY:
                repeatFrequencyString = Utils.getString(R.string.srt_frequency_quarterly);
                break;
            case SEMIANNUALLY:
                repeatFrequencyString = Utils.getString(R.string.srt_frequency_semi_annually);
                break;
            case ANNUALLY:
                repeatFrequencyString = Utils.getString(R.string.srt_frequency_annually);
                break;
            case FOURWEEKS:
                repeatFrequencyString = Utils.getString(R.string.srt_frequency_4_weeks);
                break;
            case EIGHTWEEKS:
                repeatFrequencyString = Utils.getString(R.string.srt_frequency_8_weeks);
                break;
            case ONETIME:
            default:
                repeatFrequencyString = Utils.getString(R.string.srt_repeat_frequency_default_value);
                break;
        }
        return repeatFrequencyString;
    }

    /**
     * Helper Method to get Subscriptions Data Container from Session Manager's Data Container
     */
    public static Subscriptions getCachedSubscriptions() {
        final SessionManager sessionManager = SessionManager.getInstance();
        return (Subscriptions) sessionManager.getDataContainer(Subscriptions.class.getName());
    }

    /**
     * Helper Method to get the display name of an account: its nickname if set, otherwise its description
     */
    public static String getAccountDisplayName(Account acc){
        String displayName = "";
        if(acc == null) return displayName;
        if(!Utils.isNullOrEmpty(acc.getNickName())){
            displayName = acc.getNickName();
        } else{
            displayName = acc.getDescription();
        }
        return displayName;
    }


    /**
     * Helper method to Resolve type of transfer based on transfer code and overpayment details.
     * @param transferCode : transferCode
     * @param overpaymentDisplayOption : overpaymentDisplayOption
     * @return the resolved transfer type
     */
    public static TransferType resolveTransferType(int transferCode, @Nullable LoanOverpaymentDisplayOption overpaymentDisplayOption) {
        if (overpaymentDisplayOption == null) {
            overpaymentDisplayOption = LoanOverpaymentDisplayOption.REGULAR;
        }

        TransferType transferType = TransferType.TRANSFER;
        switch (transferCode) {
            case 10:
                transferType = TransferType.TRANSFER;
                break;
            case 12:
                transferType = TransferType.TEST_TRANSFER;
                break;
            case 14:
                transferType = TransferType.TEST_LUCKY_TRANSFER;
                break;
            case 15:
                transferType = TransferType.LUCKY_TRANSFER;
                break;
        }

        switch (overpaymentDisplayOption) {
            case LOC_PAYDOWN:
                transferType = 11 == transferCode ? TransferType.TEST_LOC_PAYDOWN : TransferType.LOC_PAYDOWN;
                break;
            case PAYOFF:
                transferType = 11 == transferCode ? TransferType.TEST_PAYOFF : TransferType.PAYOFF;
                break;
        }

        return transferType;
    }

    /**
     * Determines whether the transfer type is Payoff or LOC paydown
     * @param overpaymentType : overpaymentType
     * @return true for LOC paydown or payoff
     */
    public static boolean isPayoffOrLocPaydown(TransferUtils.LoanOverpaymentDisplayOption overpaymentType) {
        return (overpaymentType == TransferUtils.LoanOverpaymentDisplayOption.LOC_PAYDOWN) || (overpaymentType == TransferUtils.LoanOverpaymentDisplayOption.PAYOFF);
    }

    /**
     * Helper method to determine whether an account is eligible for overpayment activities.
     */
    public static boolean isLoanOverpaymentEligible(Account acc) {
        if (acc != null) {
            TransferConfiguration transferConfig = ServiceLocator.getConfiguration(TransferConfiguration.class);
            String fiAccountType = acc.getFiAccountType();
            if (acc.getPaymentRule() == Account.PaymentRule.UNKNOWN_TO_CLIENT
                    && !Utils.isNullOrEmpty(fiAccountType)
                    && transferConfig.getLoanOverPayment().isEnabled()
                    && !getOverpaymentOptions(fiAccountType).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if Scheduled Recurring Transfers is Enabled from User Jar JSON
     * @return true/false as SRT Enabled flag
     */
    public static boolean isScheduledRecurringEnabled(){
        // Get transaction Configuration From User Jar
        TransferConfiguration transferConfig = ServiceLocator.getConfiguration(TransferConfiguration.class);
        TransferConfiguration.ScheduledRecurringTransfersConfiguration config = transferConfig.getScheduledRecurringTransfersConfiguration();

        // Return if Subscriptions are disabled
        if (config == null || !config.isSRTEnabled()) {
            return false;
        }

        return true;
    }

    /**
     * Checks whether the data container holds no subscriptions
     * @return true if there are no cached subscriptions
     */
    public static boolean hasNoSubscriptions() {
        Subscriptions subscriptions = getCachedSubscriptions();
        return subscriptions == null || subscriptions.size() <= 0;
    }

    /**
     * Check If current time falls within the cutoff window
     * @return true or false
     */
    public static boolean isWithinCutoffWindow(){
        boolean isWithinCutoffWindow = false;
        try {
            // Get transaction Configuration From User Jar
            TransferConfiguration transferConfig = ServiceLocator.getConfiguration(TransferConfiguration.class);

            // Get Cutoff Time String From Config
            TransferConfiguration.CutoffTimeConfigs cutoffTimeConfigs;
            // A missing, blank or unparseable cutoff JSON gives an empty config object, so parse
            // failures never leave this method.
            if (transferConfig != null && transferConfig.getCutoffTime() != null) {
                try {
                    if (StringChecker.hasText(transferConfig.getCutoffTime())) {
                        Gson gson = new Gson();
                        cutoffTimeConfigs = gson.fromJson(transferConfig.getCutoffTime(), TransferConfiguration.CutoffTimeConfigs.class);
                    } else {
                        cutoffTimeConfigs = new TransferConfiguration.CutoffTimeConfigs();
                    }
                } catch (Exception e) {
                    cutoffTimeConfigs = new TransferConfiguration.CutoffTimeConfigs();
                }
            } else {
                cutoffTimeConfigs = new TransferConfiguration.CutoffTimeConfigs();
            }
            // Cutoff applies only while the accessibility flag is off and the configuration enables it
            TransferConfiguration cutoffConfig;
            // Despite its name, this flag is true only when the accessibility flag is off and the
            // configuration enables cutoff.
            boolean isAccessibilityEnabled = !TransferAmountFragment.accessibilityFlag
                    && (cutoffConfig = ServiceLocator.getConfiguration(TransferConfiguration.class)) != null
                    && cutoffConfig.shouldCutoffEnabled();

            //Perform Cutoff Time Computation
            if (isAccessibilityEnabled && !ObjectUtils.isEmpty(cutoffTimeConfigs)) {
                LocalDateTime cuttOffTimeInPT;
                // All cutoff times are computed on the America/Los_Angeles wall clock, whatever
                // the device time zone is.
                LocalDateTime currentTimeInPT = LocalDateTime.now(ZoneId.of("America/Los_Angeles"));

                LocalDateTime cuttOffTimeUser;
                LocalDateTime localCutoffTimeWithMessage;
                // The weekday name from DayOfWeek, e.g. "MONDAY", is matched against the
                // configured entries. When nothing matches, an empty config is returned and the
                // start is left null.
                TransferConfiguration.CutoffTimeConfig cutoffTimeConfigSelected = findCutoffConfig(cutoffTimeConfigs, currentTimeInPT.getDayOfWeek().toString());

                if (StringChecker.hasText(cutoffTimeConfigSelected.getStartTimeInPT())
                        && !ObjectUtils.isEmpty(cutoffTimeConfigSelected.getDurationInMinutes())) {
                    // The start time is applied to today's Pacific date, and the duration is added
                    // to get the closing time.
                    cuttOffTimeInPT = currentTimeInPT.with(LocalTime.parse(cutoffTimeConfigSelected.getStartTimeInPT()));
                    cuttOffTimeUser = cuttOffTimeInPT.plusMinutes(cutoffTimeConfigSelected.getDurationInMinutes());
                } else {
                    cuttOffTimeInPT = null;
                    cuttOffTimeUser = null;
                }
                // Before today's window starts, use the previous day's window, which may extend past midnight
                if (ObjectUtils.isEmpty(cuttOffTimeInPT) || currentTimeInPT.isBefore(cuttOffTimeInPT)) {
                    cutoffTimeConfigSelected = findCutoffConfig(cutoffTimeConfigs, currentTimeInPT.minusDays(1).getDayOfWeek().toString());
                    if (StringChecker.hasText(cutoffTimeConfigSelected.getStartTimeInPT())
                            && !ObjectUtils.isEmpty(cutoffTimeConfigSelected.getDurationInMinutes())) {
                        cuttOffTimeInPT = currentTimeInPT.minusDays(1).with(LocalTime.parse(cutoffTimeConfigSelected.getStartTimeInPT()));
                        cuttOffTimeUser = cuttOffTimeInPT.plusMinutes(cutoffTimeConfigSelected.getDurationInMinutes());
                    }
                }
                // Within the window means strictly after the start and strictly before start plus
                // duration, both in Pacific time. When neither today's nor yesterday's entry has a
                // start time and duration, the start stays null, isAfter throws, and the outer
                // catch returns false.
                isWithinCutoffWindow = currentTimeInPT.isAfter(cuttOffTimeInPT) && currentTimeInPT.isBefore(cuttOffTimeUser);

                // This is set only when the computation runs. Outside the window it becomes "",
                // otherwise it is the milliseconds left until the window closes, e.g. 2,700,000
                // for 45 minutes. When cutoff is disabled, the previous value is kept.
                cutoffRemainingText = isWithinCutoffWindow ? DurationFormatter.format(ChronoUnit.MILLIS.between(currentTimeInPT, cuttOffTimeUser)) : "";
            }

        } catch (Exception e) {
        }

        return isWithinCutoffWindow;
    }
}
