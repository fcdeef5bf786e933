/*
 * Lists remote check deposits in a ListView with section headers, through ArrayAdapter and
 * SectionHeaderProvider. getHeaderId groups the rows: all SUBMITTED deposits share one id, dated
 * ones share the id of their local calendar day, and undated ones share Long.MAX_VALUE.
 * getHeaderView shows the matching text: Pending, the formatted date, or blank. getView draws each
 * row with its amount, status text and color, a date only for submitted deposits, a warning icon
 * when the current amount differs from the submitted one, and the check image when there is one.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.Utils;

import fonts.FontLoader;

import app.banking.AccessibilityUtils;
import app.banking.DateFormatter;
import app.banking.RemoteDepositUtils;

import app.headers.SectionHeaderProvider;

import theme.ThemeColors;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.LocalDate;

public final class RemoteDepositHistoryAdapter extends ArrayAdapter<RemoteDepositTransaction> implements SectionHeaderProvider {

    public static final class CheckHistoryHolder {
        public TextView statusText;
        public TextView amountText;
        public TextView dateText;
        public ImageView checkImage;
        public ImageView warningIcon;
    }

    public final Context context;
    public final LayoutInflater inflater;

    public RemoteDepositHistoryAdapter(Context context, List<RemoteDepositTransaction> objects) {
        super(context, 0, objects);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        RemoteDepositTransaction transactionHeader = getItem(position);

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.account_list_header, parent, false);
        }

        TextView headerTextView = (TextView) convertView.findViewById(R.id.account_info_header);
        // This must agree with getHeaderId: submitted deposits share a header labelled Pending,
        // and others show weekday, short month and day.
        if (transactionHeader.getStatus() == RemoteDepositStatus.SUBMITTED)
        {
            headerTextView.setText(R.string.Pending);
            headerTextView.setContentDescription(context.getString(R.string.Pending));
        }
        else {
            Date transactionDate = transactionHeader.getTransactionDate();
            if (transactionDate != null) {
                SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormatter.createFormat("EEE, MMM d");
                String formattedDate = DateFormatter.formatDate(transactionDate, dateFormat);

                headerTextView.setText(formattedDate);
                headerTextView.setContentDescription(formattedDate);
            } else {
                headerTextView.setText("");
                headerTextView.setContentDescription("");
            }
        }
        headerTextView.setBackgroundColor(ThemeColors.getHeaderColor());

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        final RemoteDepositTransaction item = getItem(position);
        final RemoteDepositStatus status = item.getStatus();
        if (status == RemoteDepositStatus.SUBMITTED) {
            // The ordinal is the same for every submitted item, so they all fall under one header.
            return status.ordinal();
        }

        // For dated items the id is the first instant of the transaction's local day in the
        // default time zone, so all deposits on one day share an id.
        final Date transactionDate = item.getTransactionDate();
        if (transactionDate != null)
        {
            final LocalDate transaction = LocalDate.fromDateFields(transactionDate);
            final int madeUpDay = transaction.getDayOfMonth();

            // The deprecated constructor builds local midnight of that day; it takes the year
            // minus 1900 and a zero-based month.
            final Date ret = new Date(transaction.getYear()-1900, transaction.getMonthOfYear()-1, madeUpDay);
            LocalDate compare = LocalDate.fromDateFields(ret);

            // When the built time falls on an earlier local day than the transaction, it steps
            // forward an hour at a time to reach the day. It then backs up one second at a time
            // while still on that day and adds one second back, ending on the day's first instant.
            final boolean needInc = compare.compareTo(transaction) < 0;
            if(needInc) {
                while (!compare.equals(transaction)) {
                    ret.setTime(ret.getTime() + DateUtils.HOUR_IN_MILLIS);
                    compare = LocalDate.fromDateFields(ret);
                }

                while (ret.getDate() == madeUpDay) {
                    ret.setTime(ret.getTime() - DateUtils.SECOND_IN_MILLIS);
                }

                ret.setTime(ret.getTime() + DateUtils.SECOND_IN_MILLIS);
            }
            else if (compare.equals(transaction)) {
                final Date shift = new Date(
                        ret.getTime() - TimeZone.getDefault().getDSTSavings());
                if (shift.getDate() == madeUpDay) {
                    ret.setTime(shift.getTime());
                }
            }
            return ret.getTime();
        }
        // Items without a date share one header id
        return Long.MAX_VALUE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemoteDepositTransaction checkHistory = getItem(position);
        CheckHistoryHolder holder;
        final Context c = this.context;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rdc_check_history_item_cell, parent, false);
            holder = new CheckHistoryHolder();

            holder.amountText = ((TextView) convertView.findViewById(R.id.check_amount));
            holder.dateText = ((TextView) convertView.findViewById(R.id.check_date));
            holder.statusText = ((TextView) convertView.findViewById(R.id.check_status));

            holder.checkImage = ((ImageView) convertView.findViewById(R.id.check_image));
            holder.warningIcon = (ImageView) convertView.findViewById(R.id.check_warning);

            // Fonts are set only when a cell is created, and recycled cells keep them.
            Typeface f = FontLoader.getTypeface(c, 13);

            holder.amountText.setTypeface(f);
            holder.dateText.setTypeface(f);
            holder.statusText.setTypeface(f);
            convertView.setTag(holder);

        } else {
            holder = (CheckHistoryHolder) convertView.getTag();
        }
        String submittedAmount = null;
        String currentAmount = null;

        // Either amount may be absent, in which case it stays null.
        if (checkHistory.getSubmittedAmount() != null) submittedAmount = Utils.formatCurrency(checkHistory.getSubmittedAmount().getAmount());
        if (checkHistory.getCurrentAmount() != null) currentAmount = Utils.formatCurrency(checkHistory.getCurrentAmount().getAmount());


        String displayAmount = submittedAmount;

        // The current amount replaces the submitted one only when it exists and its formatted text
        // differs, ignoring case. E.g. submitted 100.00 with current 90.00 shows 90.00 and the
        // warning icon. A missing current amount shows the submitted amount with no icon.
        if (currentAmount != null && !currentAmount.equalsIgnoreCase(submittedAmount)) {
            holder.warningIcon.setVisibility(View.VISIBLE);

            displayAmount = currentAmount;
        }
        else {
            holder.warningIcon.setVisibility(View.GONE);
        }


        holder.amountText.setText(displayAmount);
        holder.amountText.setContentDescription(Utils.getStringResource(R.string.amount_accessibility) + AccessibilityUtils.formatAmount(displayAmount));

        holder.statusText.setText(RemoteDepositUtils.getStatusText(checkHistory.getStatus()));
        holder.statusText.setTextColor(RemoteDepositUtils.getStatusColor(c, checkHistory.getStatus()));

        // Only submitted deposits show a date in the row: an ISO date string reformatted to
        // MM/dd/yy, or empty text when there is no date. Other deposits carry their date in the
        // section header.
        if (checkHistory.getStatus() == RemoteDepositStatus.SUBMITTED) {
            String checkDate = "";

            Date transactionDate = checkHistory.getTransactionDate();
            if (transactionDate != null) {
                checkDate = DateFormatter.formatWithPattern("yyyy-MM-dd", transactionDate);
                checkDate =  DateFormatter.reformat(checkDate,"MM/dd/yy");
            }

            holder.dateText.setText(checkDate);
            holder.dateText.setVisibility(View.VISIBLE);
        }
        else {
            holder.dateText.setVisibility(View.GONE);
        }

        if (!checkHistory.isHasImage()){
            holder.checkImage.setVisibility(View.GONE);
        }else{
            holder.checkImage.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
