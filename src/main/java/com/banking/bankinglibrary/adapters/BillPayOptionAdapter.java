/*
 * A RecyclerView adapter that lists payment delivery options, each row showing method, fee,
 * delivery label, delivery date and an optional icon. Binding hides any text view whose value is
 * empty. A tap reads the option at the holder's current position and dismisses the fragment's
 * bottom sheet. It then acts on the ordinal of the resolved delivery method: it runs the standard
 * selection, stores the expedited dates and fee and shows them, or stores them and starts the
 * address screen for a result. The listener must be a BillPayPaymentFragment.OptionListner,
 * because onClick casts it and reaches into its fragment.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayExpeditedCheckPaymentAddressActivity;
import com.banking.bankinglibrary.activities.fragment.BillPayPaymentFragment;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.tab.components.TextView;

import app.display.PaymentOptionDisplay;
import app.banking.BillPayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared with the raw Adapter type, so onBindViewHolder casts the holder to the inner
 * ViewHolder.
 */
public final class BillPayOptionAdapter extends RecyclerView.Adapter {
    public final List<PaymentOptionDisplay> items;
    public final Listener listener;
    /**
     * An inner class, so onClick can read the adapter's items and listener.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView feeView;
        public final TextView deliveryDateView;
        public final TextView deliveryLabelView;
        public final TextView methodView;
        public final ImageView iconView;
        public ViewHolder(View view) {
            super(view);
            // The click target is the whole row.
            view.setOnClickListener(this);
            feeView = (TextView) view.findViewById(R.id.bill_pay_payment_option_fee);
            deliveryDateView = (TextView) view.findViewById(R.id.bill_pay_payment_delivery_date);
            deliveryLabelView = (TextView) view.findViewById(R.id.bill_pay_payment_delivery_label);
            methodView = (TextView) view.findViewById(R.id.bill_pay_payment_option_method);
            iconView = (ImageView) view.findViewById(R.id.payment_option_icon);
        }
        /**
         * Hides the view first and shows it only for a non-empty value. A recycled row whose new
         * fee is "" or null ends up GONE rather than showing the old fee.
         */
        public static void bindText(TextView text, String value) {
            text.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(value)) {
                text.setText(value);
                text.setContentDescription(value);
                text.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onClick(View view) {
            Listener listener = BillPayOptionAdapter.this.listener;
            // NO_POSITION appears while the item is being removed or the layout is pending. Such
            // taps, and any tap with a null listener, do nothing.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                PaymentOptionDisplay optionDisplay = items.get(position);
                BillPayPaymentFragment.OptionListner optionListner = (BillPayPaymentFragment.OptionListner) listener;
                BillPayPaymentFragment fragment = optionListner.fragment;
                com.banking.bankinglibrary.components.ExpandedBottomSheetDialog dialogue = fragment.bottomSheetDialog;
                if (dialogue != null)
                    dialogue.dismiss();
                // Only the delivery methods with ordinals 1, 4 and 5 react to a selection
                switch (fragment.resolveDeliveryMethod(optionDisplay.getMethod()).ordinal())
                {
                    case 1: {
                        fragment.onStandardOptionSelected();
                        break;
                    }
                    // Dates and fee are stored even when the formatted payment date is empty. In
                    // that case nothing is shown.
                    case 4: {
                        fragment.expeditedDeliveryDate = optionDisplay.getDeliveryDate();
                        fragment.expeditedPaymentDate = optionDisplay.getPaymentDate();
                        fragment.paymentFee = optionDisplay.getFee();
                        String formatPaymentDate = fragment.getPaymentDate();
                        if (!TextUtils.isEmpty(formatPaymentDate)) {
                            fragment.showDeliveryOption(formatPaymentDate, optionDisplay.getFee(),
                                    optionDisplay.getMethod());
                        }
                        break;
                    }
                    case 5: {
                        fragment.expeditedDeliveryDate = optionDisplay.getDeliveryDate();
                        fragment.expeditedPaymentDate = optionDisplay.getPaymentDate();
                        fragment.paymentFee = optionDisplay.getFee();
                        // The address extra is added only when BillPayUtils finds one for the
                        // selected payee. Request code 1 identifies this result in the fragment.
                        Intent intent = new Intent(fragment.getAppContext(),
                                BillPayExpeditedCheckPaymentAddressActivity.class);
                        ExpeditedCheckPaymentAddress expeditedCheckPaymentAddress =
                                BillPayUtils.getExpeditedCheckPaymentAddress(fragment.selectedPayee.getPayeeId());
                        if (expeditedCheckPaymentAddress != null)
                            intent.putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", expeditedCheckPaymentAddress);
                        fragment.startActivityForResult(intent, 1);
                        break;
                    }
                }
            }
        }
    }
    public BillPayOptionAdapter(ArrayList items, BillPayPaymentFragment.OptionListner listener) {
        // The caller's list is kept as is. Later changes to it appear only after the adapter is
        // notified.
        this.items = items;
        this.listener = listener;
    }
    @Override
    public final int getItemCount() {
        return items.size();
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        PaymentOptionDisplay optionDisplay = items.get(position);
        ViewHolder.bindText(viewHolder.methodView, optionDisplay.getMethod());
        ViewHolder.bindText(viewHolder.feeView, optionDisplay.getFee());
        ViewHolder.bindText(viewHolder.deliveryLabelView, optionDisplay.getDeliveryLabel());
        ViewHolder.bindText(viewHolder.deliveryDateView, optionDisplay.getDeliveryDate());
        // The icon is set in both branches, so recycled holders do not keep the previous option's
        // visibility.
        if (optionDisplay.isIconVisible()) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Inflated against the parent for layout parameters but not attached; RecyclerView adds it
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bill_pay_payment_option_row, parent, false));
    }
    public interface Listener {
        void onItemClick(PaymentOptionDisplay item);
    }
}
