/*
 * Shows existing bill payees in a list, one recycled cell per Payee with name, masked account
 * number, an e-bill icon and a last-payment line. getView reuses cells through a ViewHolder stored
 * in the view tag and rebinds every shown field on each call, so no value from a previous payee
 * stays on a reused view. selectedView is set to the view just bound whenever its payee has both a
 * last payment date and amount. It is cleared when that same view is rebound to a payee without
 * them.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.Utils;

import fonts.FontLoader;
import app.banking.AmountFormatUtils;
import app.banking.DateFormatter;
import theme.ThemeColors;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public final class PayeeListAdapter extends ArrayAdapter<Payee>
{
    public final List<Payee> payees;
    public final Context context;
    public View selectedView;
    public View spareView;
    public final Typeface typeface;

    public PayeeListAdapter(
        FragmentActivity context, List payees)
    {
        super(context, 0, payees);
        this.context = context;
        this.payees = payees;
        // One typeface is loaded once and applied to the three text views on every bind.
        typeface = FontLoader
            .loadTypeface(context, 13);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        // On first use a view is inflated and its subviews are cached in a ViewHolder tag; a
        // recycled view gets its holder back from that tag.
        if (view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.bill_pay_existing_payee_list_cell, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.payeeNameView = (TextView) view.findViewById(R.id.txtPayeeName);
            viewHolder.accountNoView = (TextView) view.findViewById(R.id.txtPayeeAccountNo);
            viewHolder.lastPaymentView = (TextView) view.findViewById(R.id.lastPayment);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.image_icon);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Clears selectedView when that view is being rebound, so it points at this row again only
        // if the new payee sets it below.
        if (view.equals(selectedView) && selectedView != null)
        {
            selectedView = null;
        }

        viewHolder.payeeNameView.setTypeface(typeface);
        viewHolder.accountNoView.setTypeface(typeface);
        viewHolder.lastPaymentView.setTypeface(typeface);
        // The view id is set to the row position.
        view.setId(position);

        Payee payee = payees.get(position);
        String payeeAccountNo = payee.getPayeeAccNumber();
        String payeeName = payee.getPayeeName();
        String payeeNickname = payee.getPayeeNickName();
        String account = "";

        // A blank or whitespace-only number leaves account empty; any other number is masked by
        // Utils.maskAccountNumber.
        if (!TextUtils.isEmpty(payeeAccountNo != null ? payeeAccountNo.trim() : null))
        {
            account = Utils.maskAccountNumber(payeeAccountNo);
        }

        // A non-null nickname wins, even an empty one.
        payeeName = payeeNickname != null ? payeeNickname : payeeName;
        viewHolder.payeeNameView.setText(payeeName);
        viewHolder.payeeNameView.setContentDescription(payeeName);
        viewHolder.accountNoView.setText(account);
        viewHolder.accountNoView.setContentDescription(account);

        // The icon is hidden for any status other than ACTIVE, which also hides it again on reused
        // views.
        if (payee.getEBillStatus() == Payee.EBillStatus.ACTIVE)
        {
            int resId = R.drawable.ebill;
            String contentDescription = Utils.getStringResource(R.string.bill_pay_payee_options_e_bill);
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(resId);
            viewHolder.iconView.setColorFilter(ThemeColors.getAccentColor());
            viewHolder.iconView.setContentDescription(contentDescription);
        }
        else
        {
            viewHolder.iconView.setVisibility(View.GONE);
        }

        // Both the date and the amount must be present; otherwise a no-recent-payment text is
        // shown.
        if (payee.getLastPaymentDate() != null && payee.getLastPaymentAmount() != null)
        {
            viewHolder.lastPaymentView.setVisibility(View.VISIBLE);
            Date paymentDate = DateFormatter.parseDate(payee.getLastPaymentDate());
            String paymentAmount = AmountFormatUtils
                .formatCurrency(payee.getLastPaymentAmount());
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM,
                Utils.getLocale());
            String dateString = dateFormat.format(paymentDate);
            String lastPayment = context.getString(R.string.lastPayment);
            // Both format strings take the amount as the first argument and the date as the
            // second.
            String lastPaymentRecentDate = String.format(lastPayment, paymentAmount, dateString);
            viewHolder.lastPaymentView.setText(lastPaymentRecentDate);
            viewHolder.lastPaymentView.setContentDescription(lastPaymentRecentDate);

            String lastPaymentRecentDate_TTS = context
                .getString(R.string.lastPayment_accessibility);
            String formattedLastPaymentDateText = String.format(lastPaymentRecentDate_TTS,
                paymentAmount, dateString);
            // The accessibility string replaces the content description set a few lines above.
            viewHolder.lastPaymentView.setContentDescription(formattedLastPaymentDateText);
            selectedView = view;
        }
        else
        {
            String noRecentPayments = Utils.getStringResource(R.string.noRecentPayment);
            viewHolder.lastPaymentView.setVisibility(View.VISIBLE);
            viewHolder.lastPaymentView.setText(noRecentPayments);
            viewHolder.lastPaymentView.setContentDescription(noRecentPayments);
        }
        return view;
    }

    public static final class ViewHolder
    {
        public TextView payeeNameView;
        public TextView accountNoView;
        public TextView lastPaymentView;
        public ImageView iconView;
    }
}
