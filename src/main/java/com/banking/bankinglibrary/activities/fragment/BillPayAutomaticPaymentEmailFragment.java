package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule.RuleType;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel.SendEmailOption;
import app.session.SessionManager;

import java.util.ArrayList;

/**
 * The fragment provides a view which contains a list of options for the user to choose send an
 * email.
 */
public class BillPayAutomaticPaymentEmailFragment extends BankingFragment
{
    /**
     * View Model object containing billPay and automatic payment rule
     */
    public BillPayPaymentRuleViewModel ruleViewModel;

    /**
     * The different types of payment alert emails that the user can choose from.
     */
    public ArrayList<SendEmailOption> sendEmailOptions;

    /**
     * Load the bill pay payment rule pojo object as viewModel object and create a checkbox for
     * each available email alert option
     */
    public final void loadRule (final PaymentRule paymentRule)
    {
        ruleViewModel = new BillPayPaymentRuleViewModel(paymentRule);

        final View emailHeaderView = findViewByIdSafe(R.id.bill_pay_automatic_payment_email_header);
        final LinearLayout emailOptionsView = (LinearLayout) findViewByIdSafe(R.id.bill_pay_automatic_payment_email_options);

        // With no email address on the session, the header text keeps whatever the layout holds.
        final String emailAddress = SessionManager.getInstance().emailAddress;
        if (!TextUtils.isEmpty(emailAddress))
        {
            final TextView emailAddressTextView = (TextView) emailHeaderView.findViewById(R.id.bill_pay_automatic_payment_email);
            emailAddressTextView.setText(emailAddress);
            emailAddressTextView.setContentDescription(emailAddress);
        }

        // The option list is built once and kept; a rule reloaded later reuses it even if its rule
        // type changed.
        if (sendEmailOptions == null || sendEmailOptions.isEmpty())
        {
            final ArrayList<SendEmailOption> emailOptions = new ArrayList<>();
            emailOptions.add(SendEmailOption.WHEN_PAYMENT_SCHEDULED);
            emailOptions.add(SendEmailOption.WHEN_PAYMENT_SENT);
            // The alert before the last payment only applies to recurring rules
            if (ruleViewModel.paymentRule.getRuleType() == RuleType.RECURRING)
            {
                emailOptions.add(SendEmailOption.BEFORE_LAST_PAYMENT);
            }
            sendEmailOptions = emailOptions;
        }

        for (final SendEmailOption sendEmailOption : sendEmailOptions)
        {
            // Create the checkbox from the template
            final LayoutInflater inflater = LayoutInflater.from(hostContext);
            final CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.bill_pay_automatic_payment_check_box_template, emailOptionsView, false);
            // The id comes from the hash of the option's label, so two options with the same label
            // text would share an id.
            checkBox.setId(Utils.getStringResource(sendEmailOption.getResourceId()).hashCode());
            checkBox.setText(Utils.getStringResource(sendEmailOption.getResourceId()));
            checkBox.setOnClickListener(new EmailOptionClickListener(sendEmailOption));
            checkBox.setTag(sendEmailOption);
            final boolean isChecked = ruleViewModel.isAlertEnabled(sendEmailOption);
            checkBox.setChecked(isChecked);

            // Checkboxes are appended without clearing the container, so calling loadRule twice on
            // the same view adds the options again.
            emailOptionsView.addView(checkBox);
        }
    }

    /**
     * Returns the payment rule as the activity result and finishes the activity when the back key
     * is pressed
     */
    @Override
    public final boolean onKeyAction (int eventId, KeyEvent kevent)
    {
        if (kevent.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            final Intent resultIntent = new Intent();
            // The possibly edited rule is always returned as RESULT_OK on back, so leaving this
            // screen never discards the alert choices.
            resultIntent.putExtra("KEY_PAYMENT_RULE", (android.os.Parcelable) ruleViewModel.paymentRule);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            finishActivity();
            return true;
        }
        return super.onKeyAction(eventId, kevent);
    }

    /**
     * Implementation of onActivityCreated for the creating and restoring the view content
     */
    @Override
    public final void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null)
        {
            final Intent intent = getActivityIntent();
            if (intent != null && intent.hasExtra("KEY_PAYMENT_RULE"))
            {
                final PaymentRule paymentRule = intent.getParcelableExtra("KEY_PAYMENT_RULE");
                loadRule(paymentRule);
            }
        }
        else
        {
            final PaymentRule paymentRule = savedInstanceState.getParcelable("extra_payment_rule");
            loadRule(paymentRule);
        }
    }

    /**
     * Implementation of onCreateView for the inflating and wiring up the view content via the
     * inflater
     */
    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = wrapInflater(inflater).inflate(R.layout.bill_pay_automatic_payment_email_fragment, container, false);
        return view;
    }

    /**
     * Implementation of onSaveInstanceState for the saving the operation state
     */
    @Override
    public final void onSaveInstanceState (Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("extra_payment_rule", ruleViewModel.paymentRule);
    }

    /**
     * Handles the selection of the alert options and updates the pojo object
     */
    public final class EmailOptionClickListener implements View.OnClickListener
    {

        public final SendEmailOption option;

        public EmailOptionClickListener (final SendEmailOption option)
        {
            this.option = option;
        }

        @Override
        public void onClick (final View view)
        {
            final boolean checked = ((CheckBox) view).isChecked();

            switch (option)
            {
                case WHEN_PAYMENT_SCHEDULED:
                    ruleViewModel.paymentRule.setIsPaymentScheduledAlert(checked);
                    break;
                case WHEN_PAYMENT_SENT:
                    ruleViewModel.paymentRule.setIsPaymentSentAlert(checked);
                    break;
                case BEFORE_LAST_PAYMENT:
                    // The rule type is checked again because the recurring view model is only used
                    // for recurring rules.
                    if (RuleType.RECURRING == ruleViewModel.getRuleType())
                    {
                        ruleViewModel.recurringRuleViewModel.rule.setIsModelExpirationAlert(checked);
                    }
                    break;
            }
        }
    }
}
