/*
 * Shows a list of bill payments in a RecyclerView, one cell per BillPaymentViewModel with its
 * date, amount and status text. onCreateViewHolder inflates a cell and wraps it in a
 * BillPaymentViewHolder. onBindViewHolder copies the model's values into that holder and stores
 * the model on it. A tap on a cell posts a NameEvent carrying the stored payment's id to the
 * feature store. The adapter holds the caller's list, so changes to that list appear once the
 * caller notifies the adapter.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import events.NameEvent;
import app.banking.AccessibilityUtils;

import java.util.List;

public final class BillPaymentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    public final Context context;
    public final List<BillPaymentViewModel> payments;

    /**
     * The activity is kept as the Context used to inflate every cell.
     */
    public BillPaymentHistoryAdapter(FragmentActivity activity,
        List<BillPaymentViewModel> payments)
    {
        this.payments = payments;
        this.context = activity;
    }

    @Override
    public int getItemCount()
    {
        return payments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        final BillPaymentViewModel payment;
        // A position past the end binds the last payment instead; for example, position 5 in a
        // list of 5 shows item 4.
        if (position < payments.size())
        {
            payment = payments.get(position);
        }
        else
        {
            payment = payments.get(payments.size() - 1);
        }
        final BillPaymentViewHolder payeeHolder = (BillPaymentViewHolder) holder;

        // The holder keeps the bound payment so that its click handler reports the row currently
        // shown, not the row the holder was first created for.
        payeeHolder.payment = payment;

        final String paymentDateText = payment.getFormattedPaymentDate();
        payeeHolder.dateView.setText(paymentDateText);
        payeeHolder.dateView.setContentDescription(paymentDateText);

        final String amountString = Utils.formatAmount(payeeHolder.payment.amount);
        payeeHolder.amountView.setText(amountString);
        // Screen readers get an amount formatted separately by AccessibilityUtils, while the
        // visible text uses Utils.formatAmount.
        payeeHolder.amountView.setContentDescription(AccessibilityUtils
            .formatAmount(payeeHolder.payment.amount));

        final String paymentStatusText = payeeHolder.payment.statusText;
        payeeHolder.statusView.setText(paymentStatusText);
        payeeHolder.statusView.setContentDescription(payeeHolder.payment.statusText);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View historyCell = inflater.inflate(
            R.layout.bill_pay_payee_history_item, parent, false);
        return new BillPaymentViewHolder(historyCell);
    }

    public final class BillPaymentViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener
    {

        public final TextView dateView;
        public final TextView amountView;
        public final TextView statusView;
        public BillPaymentViewModel payment;

        public BillPaymentViewHolder(View itemView)
        {
            super(itemView);
            dateView = (TextView) itemView
                .findViewById(R.id.payment_date);
            amountView = (TextView) itemView
                .findViewById(R.id.payment_amount);
            statusView = (TextView) itemView
                .findViewById(R.id.payment_status);
            // The whole cell is clickable, and onClick reads the payment field set on each bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            Utils.getFeatureStore().post(new NameEvent(payment.paymentId));
        }

    }

}
