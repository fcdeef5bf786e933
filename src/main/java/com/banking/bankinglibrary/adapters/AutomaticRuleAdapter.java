/*
 * Renders each payment rule as a list row with a title, a payment-date summary, an optional third
 * line and a turn-off control. getView builds one of two view models from the rule type, derives
 * every text from that model, and binds the texts to views cached in a ViewHolder that is kept in
 * the row's tag. The turn-off click casts the listener to ScheduledAutomaticPaymentFragment,
 * writes the row position into it and shows a confirmation dialog that carries accept and decline
 * events. Any other RuleActionHost passed in makes that click throw ClassCastException.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ScheduledAutomaticPaymentFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;
import com.banking.bankinglibrary.events.DeletePaymentRuleAcceptEvent;
import com.banking.bankinglibrary.events.DeletePaymentRuleDeclinedEvent;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.AutomaticRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

import app.banking.AmountFormatUtils;
import app.banking.BillPayUtils;
import app.banking.DateFormatter;
import listeners.RuleActionHost;

import java.util.List;

public final class AutomaticRuleAdapter extends ArrayAdapter<PaymentRule> {
    /**
     * Taken from the context's system service once and used for every new row.
     */
    public final LayoutInflater inflater;
    /**
     * Read only inside the turn-off click, where it is cast to the fragment type.
     */
    public final RuleActionHost listener;
    public AutomaticRuleAdapter(Context context, List<PaymentRule> payments, RuleActionHost listener) {
        super(context, 0, payments);
        this.inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView gets a freshly inflated row and a new holder stored in its tag. A
        // recycled view hands back the holder it already carries, so the findViewById lookups
        // happen once per row view.
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            // The parent is passed only for layout parameters. With attachToRoot false, the list
            // attaches the row itself.
            view = inflater.inflate(R.layout.bill_pay_auto_pay_row, parent, false);
            viewHolder.titleView = (TextView) view.findViewById(R.id.auto_pay_rule_title);
            viewHolder.summaryView = (TextView) view.findViewById(R.id.auto_pay_rule_summary_text);
            viewHolder.endConfigView = (TextView) view.findViewById(R.id.auto_pay_end_configuration_text);
            viewHolder.turnOffView = (TextView) view.findViewById(R.id.auto_pay_turn_off);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PaymentRule rule = getItem(position);
        // A null entry skips all binding, and the view comes back as it was.
        if (rule != null) {
            BillPayAutomaticRuleViewModel automaticViewModel = null;
            BillPayRecurringRuleViewModel recurringViewModel = null;
            String titleDisplay = "";
            String summaryDisplay = "";
            String additionalSummaryDisplay = "";
            // Exactly one model is built: AUTOMATIC rules get the automatic model, and every other
            // type is handled as recurring.
            if (PaymentRule.RuleType.AUTOMATIC == rule.getRuleType()) {
                automaticViewModel = new BillPayAutomaticRuleViewModel(rule.getAutomaticRule());
            } else {
                recurringViewModel = new BillPayRecurringRuleViewModel(rule.getRecurringRule());
            }
            if (position >= 0) {
                if (PaymentRule.RuleType.AUTOMATIC == rule.getRuleType()) {
                    // The payment action is parsed once and cached on the view model
                    if (automaticViewModel.selectedAction == null) {
                        PaymentAction paymentAction = automaticViewModel.rule.getPaymentAction();
                        // A missing PaymentAction or an empty action string leaves parsedAction
                        // null.
                        String action = paymentAction != null ? paymentAction.getAction() : null;
                        BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum parsedAction = null;
                        if (!TextUtils.isEmpty(action)) {
                            // valueOf needs the exact constant name. A text that matches none
                            // throws, the exception is dropped, and the action stays null.
                            try {
                                parsedAction = BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.valueOf(action);
                            } catch (IllegalArgumentException | NullPointerException e) {
                            }
                        }
                        automaticViewModel.selectedAction = parsedAction;
                    }
                    BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum actionType = automaticViewModel.selectedAction;
                    String actionText = "";
                    // With no action, actionText stays empty and the title is formatted with an
                    // empty argument.
                    if (actionType != null) {
                        if (BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_FIXED == actionType) {
                            // getEditor() is called before cachedEditor is read, and its return
                            // value is not used here.
                            automaticViewModel.getEditor();
                            actionText = AmountFormatUtils.formatAmount(automaticViewModel.cachedEditor.getRuleAmount());
                        } else {
                            // Non-fixed actions show their resource string in lower case inside
                            // the title format.
                            actionText = Utils.getStringResource(actionType.getStringResId()).toLowerCase();
                        }
                    }
                    titleDisplay = Utils.getFormattedString(R.string.automatic_payment_item_title, actionText);
                } else {
                    // Recurring rules take the amount text from their own view model.
                    titleDisplay = Utils.getFormattedString(R.string.automatic_payment_item_title, recurringViewModel.getPaymentAmountText());
                }
            }
            viewHolder.titleView.setText(titleDisplay);
            viewHolder.titleView.setContentDescription(titleDisplay);

            if (PaymentRule.RuleType.AUTOMATIC == rule.getRuleType()) {
                AutomaticRule automaticRule = automaticViewModel.rule;
                // Precedence: pay on bill arrival, then zero days ("due date" text), then a count
                // of days before the due date.
                if (automaticRule.isPayWhenBillArrives()) {
                    summaryDisplay = Utils.getStringResource(R.string.bill_pay_payment_date_option_bill_arrival);
                } else if (automaticRule.getDaysBeforeDueDate() == 0) {
                    summaryDisplay = Utils.getStringResource(R.string.bill_pay_summary_payment_date_option_due);
                } else {
                    // Example: getDaysBeforeDueDate() of 3 becomes "3" and parses back to 3. The
                    // plural string for 3 is used, followed by the suffix.
                    String daysText = Integer.toString(automaticRule.getDaysBeforeDueDate());
                    int days = TextUtils.isEmpty(daysText) ? 0 : Integer.parseInt(daysText);
                    summaryDisplay = Utils.getStringResource(R.string.bill_pay_payment_date_option_prior_to_due_title);
                    // A negative count such as -2 fails this test and keeps the generic
                    // prior-to-due title.
                    if (days > 0) {
                        summaryDisplay = Utils.getQuantityString2(R.plurals.bill_pay_payment_date_option_n_days_prior_to_due, days, days)
                                + Utils.getStringResource(R.string.bill_pay_summary_payment_date_option_prior_to_due_suffix);
                    }
                }
            } else {
                summaryDisplay = recurringViewModel.getFrequencyText();
            }
            viewHolder.summaryView.setText(summaryDisplay);
            viewHolder.summaryView.setContentDescription(summaryDisplay);
            // Hidden on every bind so a recycled row does not keep the last rule's line. It
            // becomes visible again only when new text is found.
            viewHolder.endConfigView.setVisibility(View.GONE);

            if (PaymentRule.RuleType.AUTOMATIC == rule.getRuleType()) {

                // The less-amount becomes the threshold only when it is null or BillPayUtils
                // accepts it as in range. A null or out-of-range value leaves no threshold line.
                BillPayAutomaticRuleViewModel.AutomaticRuleEditor editor = automaticViewModel.getEditor();
                String thresholdAmount = "";
                if (editor != null) {
                    String lessAmount = editor.getLessAmount();
                    if (lessAmount == null || BillPayUtils.isAmountInRange(lessAmount)) {
                        thresholdAmount = editor.getLessAmount();
                    }
                }
                if (!TextUtils.isEmpty(thresholdAmount)) {
                    additionalSummaryDisplay = Utils.getFormattedString(R.string.bill_pay_automatic_payment_threshold_text, Utils.formatCurrency(thresholdAmount));
                }
            } else {
                // getEndDate() runs first, and then the endDate field is read directly.
                recurringViewModel.getEndDate();
                if (recurringViewModel.endDate != null) {
                    Context appContext = Utils.appContext;
                    // A localized weekday, month and day pattern is built from the "EEE, MMM d"
                    // skeleton.
                    String pattern = DateFormatter.getLocalizedPattern("EEE, MMM d");
                    String dateString = DateFormatter.format(pattern, recurringViewModel.endDate);
                    additionalSummaryDisplay = Utils.getFormattedString(R.string.bill_pay_summary_payment_rule_until_end_date, dateString);
                }
                // A payment count is shown only when the end date produced no text. A count of
                // zero or less adds nothing.
                if (TextUtils.isEmpty(additionalSummaryDisplay)) {
                    int numberOfPayments = recurringViewModel.rule.getNumberOfPayments();
                    if (numberOfPayments > 0) {
                        additionalSummaryDisplay = Utils.getQuantityString2(R.plurals.bill_pay_automatic_payment_summary_end_no_of_payments_value, numberOfPayments, numberOfPayments);
                    }
                }
            }

            if (!TextUtils.isEmpty(additionalSummaryDisplay)) {
                viewHolder.endConfigView.setVisibility(View.VISIBLE);
                viewHolder.endConfigView.setText(additionalSummaryDisplay);
                viewHolder.endConfigView.setContentDescription(additionalSummaryDisplay);
            }

            // A new listener is set on each bind and captures this bind's position.
            viewHolder.turnOffView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScheduledAutomaticPaymentFragment fragment = (ScheduledAutomaticPaymentFragment) listener;
                    // The index is stored on the fragment before the dialog opens. The dialog
                    // itself receives only the texts and the two event objects.
                    fragment.selectedRuleIndex = position;
                    ConfirmationDialog confirmationDialog = ConfirmationDialog.newInstance(Utils.getStringResource(R.string.automatic_payment_turn_off_dialog_title), Utils.getStringResource(R.string.automatic_payment_turn_off_dialog_message), Utils.getStringResource(R.string.automatic_payment_turn_off_confirm_label), new DeletePaymentRuleAcceptEvent(), Utils.getStringResource(R.string.automatic_payment_turn_off_cancel_label), new DeletePaymentRuleDeclinedEvent());
                    // Shown through the fragment's FragmentManager, with the fragment's class name
                    // as the dialog tag.
                    confirmationDialog.show(fragment.getFragmentManager(), fragment.getClass().getName());
                }
            });
        }
        return view;
    }
    /**
     * Holds the four text views of one row and is kept in the row's tag for reuse.
     */
    public final static class ViewHolder {
        public TextView titleView;
        public TextView summaryView;
        public TextView endConfigView;
        public TextView turnOffView;
    }
}
