/*
 * Shows unpaid e-bills in a RecyclerView, each row with the payee name, a masked payee account
 * number, the formatted due amount, the formatted due date and a tinted icon. The adapter is built
 * with a CallbackDispatcher, stored under the empty ClickListener type. On a row click, that
 * dispatcher is cast back, its target is taken as a BillPayPaymentFragment, the fragment's bottom
 * sheet is closed if open, and the manage e-bill screen opens for the row's bill. onBindViewHolder
 * stores the bill on the holder so the click handler knows which bill was tapped.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.BillPayUtils;

import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayManageEBillActivity;
import com.banking.bankinglibrary.activities.fragment.BillPayPaymentFragment;
import com.banking.bankinglibrary.activities.fragment.CallbackDispatcher;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;

import java.util.ArrayList;
import java.util.List;

public final class UnpaidEBillAdapter extends RecyclerView.Adapter<UnpaidEBillAdapter.UnpaidEBillViewHolder> {
    public final List<EBill> bills;
    public final ClickListener listener;

    /**
     * Has no members; its one use is holding the CallbackDispatcher, which the click handler casts
     * back to reach its target fragment.
     */
    public interface ClickListener {
    }

    public UnpaidEBillAdapter(List<EBill> unpaidEbills, CallbackDispatcher listener) {
        this.bills = unpaidEbills;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    @Override
    public UnpaidEBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnpaidEBillViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.unpaid_ebill_row_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(UnpaidEBillViewHolder holder, int position) {
        EBill bill = bills.get(position);
        String payeeName = "";
        List<String> accountNumbers= new ArrayList<>();
        String dueAmount= "";
        bill.getReceivedDate();
        bill.getBillId();
        bill.getPaymentStatus();
        String recevDate = bill.getDueDate();
        bill.getMinDueAmount();
        String due = bill.getDueAmount();
        payeeName = bill.getPayeeName();
        holder.bill=bill;
        // A missing payee name shows as empty text with an empty content description.
        if(payeeName == null) {
            payeeName="";
        }
        holder.payeeNameView.setText(payeeName);
        holder.payeeNameView.setContentDescription(payeeName);
        String accNum="";
        // The account number comes from the payee found by the bill's payee id and is masked; with
        // no matching payee the field stays blank.
        Payee payee=BillPayUtils.findPayeeById(bill.getPayeeId());
        if(payee!=null) {
            accNum = Utils.maskAccountNumber(payee.getPayeeAccNumber());
        }
        holder.accountNumberView.setText(accNum);
        holder.accountNumberView.setContentDescription(accNum);
        // A null or empty due amount stays blank instead of being formatted.
        if (!TextUtils.isEmpty(due)) {
            dueAmount = Utils.formatCurrency(due);
        }
        holder.dueAmountView.setText(dueAmount);
        holder.dueAmountView.setContentDescription(dueAmount);

        // The date shown is the bill's due date, formatted by the view model.
        String dueDate = BillPayEBillViewModel.formatDate(recevDate);
        holder.dueDateView.setText(dueDate);
        holder.dueDateView.setContentDescription(dueDate);

        holder.iconView.setColorFilter(ThemeColors.getIconTint());
    }



    public final class UnpaidEBillViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView payeeNameView;
        public final TextView accountNumberView;
        public final TextView dueAmountView;
        public final TextView dueDateView;
        public final ImageView iconView;
        public EBill bill;

        public UnpaidEBillViewHolder(View view) {
            super(view);
            // The whole row is the click target, handled by onClick below.
            view.setOnClickListener(this);
            payeeNameView = (TextView) view.findViewById(R.id.bill_pay_payee_name);
            accountNumberView = (TextView) view.findViewById(R.id.bill_pay_payee_account_number);
            dueAmountView = (TextView) view.findViewById(R.id.bill_due_amount);
            dueDateView = (TextView) view.findViewById(R.id.bill_due_date_value);
            iconView = (ImageView) view.findViewById(R.id.ebill_icon);
        }

        @Override
        public void onClick(View view) {
            ClickListener listener = UnpaidEBillAdapter.this.listener;
            if (listener != null) {
                EBill bill = this.bill;
                // Works only while the dispatcher's target is a BillPayPaymentFragment; any other
                // target type fails this cast.
                BillPayPaymentFragment fragment = (BillPayPaymentFragment) ((CallbackDispatcher) listener).target;
                androidx.appcompat.app.AppCompatDialog dialog = fragment.bottomSheetDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(fragment.requireContext(), BillPayManageEBillActivity.class);
                intent.putExtra("PAYEE_ID", bill.getPayeeId());
                intent.putExtra("PAYEE_DISPLAY_NAME", bill.getPayeeName());
                // The bill is passed as a Parcelable extra, so EBill must implement Parcelable for
                // this cast to succeed.
                intent.putExtra("UNPAID_BILL", (android.os.Parcelable) bill);
                // Started from the fragment's activity with request code 109, so the result is
                // delivered to that activity.
                fragment.requireActivity().startActivityForResult(intent, 109);
            }
        }

    }
}
