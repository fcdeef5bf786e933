/*
 * Each instance wraps one payment and answers the list's MenuItemAction calls. getView builds the
 * two-line row, getHeaderView and getHeaderId group rows by payment status, and perform opens the
 * payment's detail fragment. Nothing is cached, so every call reads the payment again.
 */
package app.p2p.contact;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.fragment.P2PPaymentDetailFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import ui.MenuItemAction;

/**
 * One payment in the P2P activities list: shows who it went to or came from, its amount and its
 * status, grouped under its status; a tap opens the payment's details in the activities tab.
 */
public final class P2PPaymentItem implements MenuItemAction {

    public final P2PPaymentDataContainer payment;

    public P2PPaymentItem(final P2PPaymentDataContainer payment) {
        this.payment = payment;
    }

    @Override
    public View getView(final Context context) {
        // The row is inflated through a wrapper with the app theme and no parent, so it takes that
        // theme whatever context the list passes.
        final View view = LayoutInflater.from(new ContextThemeWrapper(context, R.style.applicationTheme)).inflate(android.R.layout.simple_list_item_2, null);
        // Sender and sender-gift-card payments show the contact that was paid; every other type
        // shows the sender's name.
        final boolean sent = payment.getPaymentType() == P2PPaymentTypeEnum.SENDER || payment.getPaymentType() == P2PPaymentTypeEnum.SENDER_GIFT_CARD;
        final String name = sent ? payment.getSentToContact() : payment.getSenderName();
        ((TextView) view.findViewById(android.R.id.text1)).setText(name);
        // The amount is rounded half-up to cents, so 12.345 becomes "$12.35". A missing amount
        // gives an empty string, which leaves only the status after two spaces.
        final String amount = payment.getAmount() != null && payment.getAmount().getAmount() != null
                ? "$" + payment.getAmount().getAmount().setScale(2, java.math.RoundingMode.HALF_UP).toPlainString() : "";
        final String status = payment.getStatus() != null ? payment.getStatus().description : "";
        ((TextView) view.findViewById(android.R.id.text2)).setText(amount + "  " + status);
        return view;
    }

    @Override
    public View getHeaderView(final Context context, final View convertView) {
        // A recycled view is reused when it is a TextView; otherwise a new one is inflated.
        final TextView header = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(new ContextThemeWrapper(context, R.style.applicationTheme)).inflate(android.R.layout.simple_list_item_1, null);
        header.setText(payment.getStatus() != null ? payment.getStatus().description : "");
        return header;
    }

    @Override
    public long getHeaderId() {
        // Rows with the same status share one header. A payment without a status falls under id
        // -1, which keeps it apart from the to-do row's -2.
        return payment.getStatus() != null ? payment.getStatus().ordinal() : -1;
    }

    @Override
    public void perform(final Activity activity) {
        // The detail fragment goes onto the activities tab's stack with the payment id under
        // "P2P_PAYMENT_ID". The activity must be a P2PActivity, or the cast throws.
        final Bundle args = new Bundle();
        args.putString("P2P_PAYMENT_ID", payment.getId());
        ((P2PActivity) activity).pushFragment(Utils.getStringResource(R.string.p2p_activities_tab_tag),
                P2PPaymentDetailFragment.class, args);
    }
}
