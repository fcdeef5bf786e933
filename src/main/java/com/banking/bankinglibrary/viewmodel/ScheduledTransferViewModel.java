/*
 * Builds display-ready text and repeat and end settings for one scheduled transfer from a
 * Subscription, and carries them across Android Parcel boundaries. The Subscription constructor
 * reads the first action's attributes and the subscription's event conditions. It fills endConfig
 * and repeatsConfig, attaches both to configData, and then calls buildFrequencyText, which reads
 * configData alone to pick a localized sentence. The Parcel constructor restores the fields in the
 * exact order writeToParcel writes them, so the two must always change together. After
 * construction, setShowRemove is the shown way to change state: it toggles showingRemove for the
 * list.
 */
package com.banking.bankinglibrary.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.DayOfWeek;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.EventConditionKeyEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.EventConditionValueEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.accounts.details.ScheduleTransferItem;
import app.banking.AccountHelper;
import app.banking.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE;
import static com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS;
import static com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.dayOfMonthToString;

/**
 * Adapter for a Subscription that unpacks and formats its data once,
 * so that the list holders only have to display it.
 */
public class ScheduledTransferViewModel extends ScheduleTransferItem implements Parcelable {
    /**
     * Returned by getId and written first to the parcel.
     */
    public final String subscriptionId;

    /**
     * Set to 0 when the subscription has a next date and 1 when it does not. It decides which date
     * transferDate shows, and getType returns it.
     */
    public final int transferType;
    /**
     * Holds a month abbreviation, a two-digit day and a four-digit year, built with Locale.US so
     * the month name does not follow the device language.
     */
    public final String transferDate;
    public final String toAccountId;
    /**
     * Holds the account nickname, a space, then the display number. It is an empty string when
     * AccountHelper cannot find the account.
     */
    public final String toAccount;
    public final String recipientId;
    public final String fromAccountId;
    public final String fromAccount;
    public final String memoText;
    public final String amount;
    public final String frequencyText;
    /**
     * Read from the FREQUENCY condition. The constructor changes MONTHLY to MONTHLYTWICE when two
     * days of the month are listed.
     */
    public SubscriptionFrequencyCondition.RepeatFrequency frequency;
    /**
     * Toggled by setShowRemove and kept across parceling.
     */
    public boolean showingRemove;
    /**
     * The Subscription constructor always sets this to false. Only the Parcel constructor can
     * restore a true value.
     */
    public final boolean markedForRemoval;

    /**
     * Created up front so the constructor can fill repeatsConfig and endConfig and attach them
     * here before buildFrequencyText reads them.
     */
    public SRTConfigurationData configData = new SRTConfigurationData();
    public SRTRepeatsConfigurationData repeatsConfig = new SRTRepeatsConfigurationData();
    public SRTEndConfigurationData endConfig = new SRTEndConfigurationData();

    public ScheduledTransferViewModel(Subscription subscription) {
        subscriptionId = subscription.getId();
        // Only the first action is used. The subscription needs at least one action, or get(0)
        // throws.
        SubscriptionAction sa = subscription.getSubscriptionActions().get(0);

        // A missing next date is treated as type 1, and both date branches below use the same
        // output pattern.
        transferType = !subscription.isNextDateAvailable() ? 1 : 0;
        if (transferType == 0) {
            // The next date comes as text from the fulfillment and is parsed by DateFormatter
            // before it is reformatted.
            Date date = DateFormatter.parseDate(subscription.getFulfillment().getNextDate());
            transferDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date);
        } else {
            // TransferUtils supplies the last relevant date as a millisecond timestamp, which is
            // the value the Date(long) constructor expects.
            Date date = new Date(TransferUtils.getLastRelevantDate(subscription));
            transferDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date);
        }

        recipientId = sa.getAttribute(SubscriptionFrequencyCondition
                .TransferActionAttributeKeyEnum.RECIPIENTID.toString());

        toAccountId = sa.getAttribute(TransferActionAttributeKeyEnum.TOACCT.toString());
        // The account id from the action is resolved through AccountHelper to get a nickname and a
        // display number.
        Account toAcc = AccountHelper.findAccountById(toAccountId);
        toAccount = toAcc == null ? "" : toAcc.getNickName() + ' ' + toAcc.getDisplayAccNumber();

        fromAccountId = sa.getAttribute(TransferActionAttributeKeyEnum.FROMACCT.toString());
        Account fromAcc = AccountHelper.findAccountById(fromAccountId);
        fromAccount = fromAcc == null
                ? "" : fromAcc.getNickName() + ' ' + fromAcc.getDisplayAccNumber();

        memoText = sa.getAttribute(TransferActionAttributeKeyEnum.MEMO.toString());
        String amt = sa.getAttribute(TransferActionAttributeKeyEnum.TXNAMOUNT.toString());
        // The raw TXNAMOUNT attribute string is passed to Utils.formatCurrency, and only the
        // formatted result is stored.
        amount = Utils.formatCurrency(amt);

        // The frequency, the end type and the start date are all raw entries from the
        // subscription's event conditions.
        String freqString = subscription.getEventConditionEntry(EventConditionKeyEnum.FREQUENCY.toString());
        String endString = subscription.getEventConditionEntry(EventConditionKeyEnum.LIFETYPE.toString());
        String startDate = subscription.getEventConditionEntry(EventConditionKeyEnum.STARTDATE.toString());
        // valueOf throws IllegalArgumentException for a name with no matching constant and
        // NullPointerException for null, so the FREQUENCY entry must exactly match a
        // RepeatFrequency name.
        frequency = RepeatFrequency.valueOf(freqString);

        // The bank's end type is matched ignoring case and kept as the screens' life type
        // (RepeatFrequencyLifeType). If no branch matches, endConfig keeps its default key and value.
        if (EventConditionValueEnum.NOENDDATE.toString().equalsIgnoreCase(endString)) {
            endConfig.setEndsConfigKey(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.toString());
            // With no end, the end value is the localized label from srt_when_cancel_label rather
            // than a date or a count.
            endConfig.setEndsConfigValue(Utils.getStringResource(R.string.srt_when_cancel_label));

        } else if (EventConditionValueEnum.ENDDATE.toString().equalsIgnoreCase(endString)) {
            endConfig.setEndsConfigKey(SUBSCRIPTION_LIFETYPE_ENDDATE.toString());
            // The end date is looked up under the ENDDATE value name and converted from
            // "MM/dd/yyyy" to "MMM dd, yyyy". buildFrequencyText then inserts it unchanged.
            String date = TransferUtils.reformatDate(
                    subscription.getEventConditionEntry(EventConditionValueEnum.ENDDATE.toString()),
                    "MM/dd/yyyy", "MMM dd, yyyy");
            endConfig.setEndsConfigValue(date);
        } else if (EventConditionValueEnum.NUMBEROFEXECUTIONS.toString().equalsIgnoreCase(endString)) {
            endConfig.setEndsConfigKey(SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString());
            String transferCount;
            // An active subscription shows the runs still remaining from its fulfillment. Without
            // a next date, it falls back to the total NUMBEROFEXECUTIONS entry.
            if (subscription.isNextDateAvailable()) {
                transferCount = subscription.getFulfillment().getRemainingRuns();

            } else {
                transferCount = subscription.getEventConditionEntry(
                        EventConditionValueEnum.NUMBEROFEXECUTIONS.toString());
            }
            endConfig.setEndsConfigValue(transferCount);
        }

        // The weekly family stores a weekday, and MONTHLY stores one or two days of the month.
        // ANNUALLY, DAILY and any constant not listed store nothing here, and buildFrequencyText
        // gets their day from the start date where it needs one.
        switch (frequency) {
            case WEEKLY:
            case BIWEEKLY:
            case FOURWEEKS:
            case EIGHTWEEKS:
                String dayOfWeek = subscription.getEventConditionEntry(EventConditionKeyEnum.DAYOFWEEK.toString());
                // The DAYOFWEEK entry is mapped through DayOfWeek.dayFromValue, and the constant's
                // toString becomes the repeats-on text.
                DayOfWeek dow = DayOfWeek.dayFromValue(dayOfWeek);
                repeatsConfig.setRepeatsOnValue(dow.toString());
                break;
            case MONTHLY:
                String twiceMonthly = subscription.getEventConditionEntry(EventConditionKeyEnum.DAYSOFMONTH.toString());

                // The check needs a comma after at least one character. For example, "1,15"
                // becomes MONTHLYTWICE, while a value that starts with a comma is handled as a
                // single day.
                if (twiceMonthly.indexOf(",") > 0) {
                    frequency = RepeatFrequency.MONTHLYTWICE;

                    // The first listed day goes to repeats-on and the second to repeats-and. Parts
                    // after the second are ignored. Each part is parsed with parseIntOrDefault and
                    // turned into day text by dayOfMonthToString.
                    String[] vals = twiceMonthly.split(",");
                    String secondVal = SubscriptionFrequencyCondition.dayOfMonthToString(Utils.parseIntOrDefault(vals[0]));
                    String firstVal = SubscriptionFrequencyCondition.dayOfMonthToString(Utils.parseIntOrDefault(vals[1]));
                    repeatsConfig.setRepeatsOnValue(secondVal);
                    repeatsConfig.setRepeatsAndValue(firstVal);

                } else {
                    String val = twiceMonthly;
                    String secondVal = SubscriptionFrequencyCondition.dayOfMonthToString(Utils.parseIntOrDefault(val));
                    repeatsConfig.setRepeatsOnValue(secondVal);
                }
                break;
            case ANNUALLY:
            case DAILY:
        }

        // configData must be complete before buildFrequencyText runs, because that method reads
        // only configData and not the fields above.
        configData.setRepeatFrequency(frequency);
        configData.setEndConfig(endConfig);
        configData.setRepeatsConfig(repeatsConfig);
        // The start date is kept as "MMM dd, yyyy" because buildFrequencyText parses it back in
        // that pattern to get the day for QUARTERLY and SEMIANNUALLY, and the month and day for
        // ANNUALLY.
        configData.setStartDate(TransferUtils.reformatDate(startDate, "MM/dd/yyyy", "MMM dd, yyyy"));

        this.frequencyText = buildFrequencyText();
        // A model built from a Subscription starts unmarked. Only parceling can carry a different
        // value.
        markedForRemoval = false;
    }

    /**
     * Reads each value in the exact order writeToParcel writes it. Adding, removing or moving a
     * field on one side without the other shifts every later read.
     */
    public ScheduledTransferViewModel(Parcel in) {
        subscriptionId = in.readString();
        transferType = in.readInt();
        transferDate = in.readString();
        toAccountId = in.readString();
        toAccount = in.readString();
        recipientId = in.readString();
        fromAccountId = in.readString();
        fromAccount = in.readString();
        // The frequency travels as its enum name, so valueOf restores the same constant.
        frequency = RepeatFrequency.valueOf(in.readString());
        frequencyText = in.readString();
        memoText = in.readString();
        amount = in.readString();
        // The three configuration objects are read back one by one, matching the three
        // writeParcelable calls.
        configData = in.readParcelable(SRTConfigurationData.class.getClassLoader());
        repeatsConfig = in.readParcelable(SRTRepeatsConfigurationData.class.getClassLoader());
        endConfig = in.readParcelable(SRTEndConfigurationData.class.getClassLoader());
        // Each boolean is stored as a byte, and any nonzero byte reads back as true.
        showingRemove = in.readByte() != 0;
        markedForRemoval = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this static Creator. It delegates to the Parcel constructor
     * and allocates typed arrays.
     */
    public static final Creator<ScheduledTransferViewModel> CREATOR = new Creator<ScheduledTransferViewModel>() {
        @Override
        public ScheduledTransferViewModel createFromParcel(Parcel in) {
            return new ScheduledTransferViewModel(in);
        }

        @Override
        public ScheduledTransferViewModel[] newArray(int size) {
            return new ScheduledTransferViewModel[size];
        }
    };

    /**
     * Chooses a resource by frequency and then by end type. With an end date, the formatted date
     * is passed in. With a count, the value is parsed and used both to pick the plural form and as
     * an argument. Otherwise a no-end sentence is used. A frequency not listed in the switch
     * returns an empty string.
     */
    private String buildFrequencyText() {
        String freqtext = "";

        String repeats = configData.getRepeatsConfig().getRepeatsOnValue();
        String andRepeats = configData.getRepeatsConfig().getRepeatsAndValue();
        String lifeLength = configData.getEndConfig().getEndsConfigKey();
        String limit = configData.getEndConfig().getEndsConfigValue();
        String startDate = configData.getStartDate();

        // This local copy is the frequency stored in configData, which the constructor set from
        // the field just before.
        RepeatFrequency frequency = configData.getRepeatFrequency();

        switch (frequency) {
            case DAILY:
                if (SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(lifeLength)) {
                    freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_daily_end_date, limit);
                } else if (lifeLength.equals(SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int cnt = Utils.parseIntOrDefault(limit);
                    // cnt is passed twice: first to select the plural form, then as the format
                    // argument. For example, a limit of "3" gives cnt 3 for both.
                    freqtext = Utils.getQuantityString2(R.plurals.srt_list_frequency_text_daily_number_of_transfers, cnt, cnt);
                } else {
                    freqtext = Utils.getStringResource(R.string.srt_list_frequency_text_daily_no_end_date);
                }
                break;

            case WEEKLY:
                if (SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(lifeLength)) {
                    freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_weekly_end_date, repeats, limit);
                } else if (lifeLength.equals(SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int cnt = Utils.parseIntOrDefault(limit);
                    freqtext = Utils.getQuantityString2(R.plurals.srt_list_frequency_text_weekly_number_of_transfers, cnt, repeats, cnt);
                } else {
                    freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_weekly_no_end_date, repeats);
                }
                break;

            case BIWEEKLY:
            case FOURWEEKS:
            case EIGHTWEEKS:
                if (SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(lifeLength)) {
                    // cycleFromName turns the frequency's name into the cycle value that the
                    // multi-week sentences show before the weekday.
                    freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_multi_weekly_end_date, RepeatFrequency.cycleFromName(configData.getRepeatFrequency().name()), repeats, limit);
                } else if (lifeLength.equals(SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int cnt = Utils.parseIntOrDefault(limit);
                    freqtext = Utils.getQuantityString2(R.plurals.srt_list_frequency_text_multi_weekly_number_of_transfers, cnt, RepeatFrequency.cycleFromName(configData.getRepeatFrequency().name()), repeats, cnt);
                } else {
                    freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_multi_weekly_no_end_date, RepeatFrequency.cycleFromName(configData.getRepeatFrequency().name()), repeats);
                }
                break;

            case MONTHLY:
                // if the last day of the month is selected,
                // send the localized string instead of its value
                boolean lastDayOfMonthSelected = !Utils.isBlank(repeats)
                        && repeats.equalsIgnoreCase(Utils.getStringResource(R.string.notification_last_day_of_month));

                if (lastDayOfMonthSelected) {
                    if (SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(lifeLength)) {
                        freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_monthly_eom_end_date, limit);
                    } else if (lifeLength.equals(SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                        int cnt = Utils.parseIntOrDefault(limit);
                        freqtext = Utils.getQuantityString2(R.plurals.srt_list_frequency_text_monthly_eom_number_of_transfers, cnt, cnt);
                    } else {
                        freqtext = Utils.getStringResource(R.string.srt_list_frequency_text_monthly_eom_no_end_date);
                    }
                } else {
                    if (SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(lifeLength)) {
                        freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_monthly_end_date, repeats, limit);
                    } else if (lifeLength.equals(SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                        int cnt = Utils.parseIntOrDefault(limit);
                        freqtext = Utils.getQuantityString2(R.plurals.srt_list_frequency_text_monthly_number_of_transfers, cnt, repeats, cnt);
                    } else {
                        freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_monthly_no_end_date, repeats);
                    }
                }
                break;

            case MONTHLYTWICE:
                // if the last day of the month is selected,
                // send the localized string instead of its value
                String andRepeatsText = TransferUtils.localizeLastDayOfMonth(andRepeats, true);
                if (SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(lifeLength)) {
                    freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_monthly_twice_end_date, repeats, andRepeatsText, limit);
                } else if (lifeLength.equals(SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int cnt = Utils.parseIntOrDefault(limit);
                    freqtext = Utils.getQuantityString2(R.plurals.srt_list_frequency_text_monthly_twice_number_of_transfers, cnt, repeats, andRepeatsText, cnt);
                } else {
                    freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_monthly_twice_no_end_date, repeats, andRepeatsText);
                }
                break;

            case QUARTERLY:
            case SEMIANNUALLY:
                // if the last day of the month is selected,
                // send the localized string instead of its value
                String day = dayOfMonthToString(Integer.parseInt(TransferUtils.reformatDate(startDate, "MMM dd, yyyy", "dd")));
                if (SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(lifeLength)) {
                    freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_multi_monthly_end_date, RepeatFrequency.cycleFromName(configData.getRepeatFrequency().name()), TransferUtils.localizeLastDayOfMonth(day, true), limit);
                } else if (lifeLength.equals(SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int cnt = Utils.parseIntOrDefault(limit);
                    freqtext = Utils.getQuantityString2(R.plurals.srt_list_frequency_text_multi_monthly_number_of_transfers, cnt, RepeatFrequency.cycleFromName(configData.getRepeatFrequency().name()), TransferUtils.localizeLastDayOfMonth(day, true), cnt);
                } else {
                    freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_multi_monthly_no_end_date, RepeatFrequency.cycleFromName(configData.getRepeatFrequency().name()), TransferUtils.localizeLastDayOfMonth(day, true));
                }
                break;

            case ANNUALLY:
                if (SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(lifeLength)) {
                    // Yearly sentences show the start date cut to month and day, using the "MMM
                    // dd" pattern.
                    freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_annually_end_date, TransferUtils.reformatDate(startDate, "MMM dd, yyyy", "MMM dd"), limit);
                } else if (lifeLength.equals(SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int cnt = Utils.parseIntOrDefault(limit);
                    freqtext = Utils.getQuantityString2(R.plurals.srt_list_frequency_text_annually_number_of_transfers, cnt, TransferUtils.reformatDate(startDate, "MMM dd, yyyy", "MMM dd"), cnt);
                } else {
                    freqtext = Utils.getFormattedString(R.string.srt_list_frequency_text_annually_no_end_date, TransferUtils.reformatDate(startDate, "MMM dd, yyyy", "MMM dd"));
                }
                break;
        }

        return freqtext;
    }

    /**
     * Returns transferType: 0 when a next date existed at construction, 1 otherwise.
     */
    @Override
    public final int getType() {
        return transferType;
    }

    @Override
    public final String getId() {
        return subscriptionId;
    }

    @Override
    public final RepeatFrequency getFrequency() {
        return frequency;
    }

    /**
     * Returns the sentence built once in the constructor or read from the parcel. It is not
     * rebuilt if configData changes later.
     */
    @Override
    public final String getFrequencyText() {
        return frequencyText;
    }

    @Override
    public final String getRecipientId() {
        return recipientId;
    }

    @Override
    public final String getAmount() {
        return amount;
    }

    @Override
    public final String getTransferDate() {
        return transferDate;
    }

    @Override
    public final String getToAccountId() {
        return toAccountId;
    }

    @Override
    public final String getToAccount() {
        return toAccount;
    }

    @Override
    public final String getFromAccountId() {
        return fromAccountId;
    }

    @Override
    public final String getFromAccount() {
        return fromAccount;
    }

    @Override
    public final String getMemoText() {
        return memoText;
    }

    /**
     * Returns the live object, so changes made by callers are shared with this model.
     */
    @Override
    public final SRTConfigurationData getConfigData() {
        return configData;
    }

    @Override
    public final boolean isMarkedForRemoval() {
        return markedForRemoval;
    }

    @Override
    public final boolean isShowingRemove() {
        return showingRemove;
    }

    /**
     * Changes only showingRemove. markedForRemoval is final and stays as it was set at
     * construction.
     */
    @Override
    public final void setShowRemove(boolean val) {
        showingRemove = val;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor: ids and display strings,
     * then frequency and text, then the three config objects, then the two flags.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subscriptionId);
        dest.writeInt(transferType);
        dest.writeString(transferDate);

        dest.writeString(toAccountId);
        dest.writeString(toAccount);

        dest.writeString(recipientId);

        dest.writeString(fromAccountId);
        dest.writeString(fromAccount);

        // Written with name() rather than toString() so that valueOf in the Parcel constructor
        // finds the same constant.
        dest.writeString(frequency.name());
        dest.writeString(frequencyText);
        dest.writeString(memoText);
        dest.writeString(amount);

        dest.writeParcelable(configData, flags);
        dest.writeParcelable(repeatsConfig, flags);
        dest.writeParcelable(endConfig, flags);

        // Booleans are written as single bytes, 1 or 0, since they are read back with readByte.
        dest.writeByte((byte) (showingRemove ? 1 : 0));
        dest.writeByte((byte) (markedForRemoval ? 1 : 0));
    }
}
