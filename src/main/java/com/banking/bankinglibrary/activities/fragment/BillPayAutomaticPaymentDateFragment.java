package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TextInputDialogFragment;
import com.banking.bankinglibrary.adapters.CheckableOptionAdapter;
import com.banking.bankinglibrary.components.CompositeKey;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.AutomaticRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import app.banking.BillPayUtils;

import java.util.ArrayList;

/**
 * The fragment provides a view which contains a list of options for the user to select and either
 * can take the value from user or automatically add value for the user for the payment date and
 * due date.
 */
public class BillPayAutomaticPaymentDateFragment extends BankingFragment
{
    public static final int DEFAULT_INDEX = 0;

    /**
     * The adapter for the ListView
     */
    public CheckableOptionAdapter optionAdapter;

    /**
     * View Model object containing billPay and automatic payment rule
     */
    public BillPayPaymentRuleViewModel ruleViewModel;

    /**
     * The options for the ListView
     */
    public final ArrayList<CompositeKey> options = new ArrayList<>();

    /**
     * Days before the due date of the bill, automatic payment rule is applied
     */
    public String selectedDays;

    /**
     * Opens a Dialog Fragment with number pad keyboard for the user to type the number of days.
     */
    public static void showDaysDialog (BillPayAutomaticPaymentDateFragment fragment, String dialogTitle, final int position)
    {
        final BillPayPaymentDateListener listener = new BillPayPaymentDateListener(fragment, position);
        final String inputValue = fragment.selectedDays;
        // Input is limited to numbers by both the input type and the filter; the dialog opens with
        // the current day count as its default value.
        final InputFilter[] inputFilters = new InputFilter[] { new PinDigitInputFilter() };
        final String positiveLabel = Utils.getStringResource(R.string.AlertButton_Yes);
        final String negativeLabel = Utils.getStringResource(R.string.AlertButton_No);
        final String hint = Utils.getStringResource(R.string.bill_pay_payment_date_option_prior_to_due_hint);
        final TextInputDialogFragment pinDialog = new TextInputDialogFragment();
        pinDialog.listener = listener;
        pinDialog.inputType = InputType.TYPE_CLASS_NUMBER;
        pinDialog.inputFilters = inputFilters;
        final Bundle arguments = new Bundle();
        arguments.putString("TITLE", dialogTitle);
        arguments.putString("POSITIVE_BUTTON_LABEL", positiveLabel);
        arguments.putString("NEGATIVE_BUTTON_LABEL", negativeLabel);
        arguments.putString("HINT", hint);
        arguments.putString("DEFAULT_VALUE", inputValue);
        pinDialog.setArguments(arguments);
        // Not cancelable, so the dialog closes only through its buttons and the listener always
        // gets the answer.
        pinDialog.setCancelable(false);
        pinDialog.show(fragment.getActivity().getSupportFragmentManager(), BillPayAutomaticPaymentDateFragment.class.getSimpleName());
    }

    /**
     * Applies the selected option to the automatic rule, returns the payment rule as the activity
     * result and finishes the activity
     */
    public static void applySelectedOption (BillPayAutomaticPaymentDateFragment fragment, final int position)
    {
        final CompositeKey selectedOption = fragment.options.get(position);
        final BillPayAutomaticRuleViewModel automaticRuleViewModel = fragment.ruleViewModel.automaticRuleViewModel;
        final boolean isBillArrival = Utils.getStringResource(R.string.bill_pay_payment_date_option_bill_arrival).equals(selectedOption.secondKey);
        final AutomaticRule automaticRule = automaticRuleViewModel.rule;
        automaticRule.setPayWhenBillArrives(isBillArrival);
        if (isBillArrival)
        {
            // Only the bill arrival flag is set here; the days before due date value already on
            // the rule is left as it is.
            automaticRule.setPayWhenBillArrives(true);
        }
        else if (!fragment.ruleViewModel.automaticRuleViewModel.getPriorToDueText(fragment.selectedDays).equals(selectedOption.secondKey))
        {
            automaticRule.setDaysBeforeDueDate(0);
        }

        final Intent resultIntent = new Intent();
        resultIntent.putExtra("KEY_PAYMENT_RULE", (android.os.Parcelable) fragment.ruleViewModel.paymentRule);
        fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        fragment.finishActivity();
    }

    /**
     * Load the bill pay automatic payment rule pojo object as viewModel object and create the
     * available payment date options from the configuration
     */
    public final void populateOptions (PaymentRule paymentRule)
    {
        if (paymentRule != null)
        {
            ruleViewModel = new BillPayPaymentRuleViewModel(paymentRule);
            selectedDays = Integer.toString(ruleViewModel.automaticRuleViewModel.rule.getDaysBeforeDueDate());
            // Options are built only once per fragment instance, so a later call with another rule
            // keeps the old labels and only rebuilds the adapter.
            if (options.isEmpty())
            {
                final BillPayAutomaticRuleViewModel automaticRuleViewModel = ruleViewModel.automaticRuleViewModel;
                final ArrayList<String> optionsLabel = new ArrayList<>();
                // Due date and prior-to-due options are only offered when the configuration supports them
                final Boolean supportsOnDueDate = BillPayUtils.getConfiguration().supportsOnDueDate();
                // The Boolean is checked for null before unboxing, so a missing setting counts as
                // unsupported.
                if (supportsOnDueDate != null && supportsOnDueDate)
                {
                    optionsLabel.add(Utils.getStringResource(R.string.bill_pay_payment_date_option_due));
                }
                optionsLabel.add(Utils.getStringResource(R.string.bill_pay_payment_date_option_bill_arrival));
                final Boolean supportsDaysBeforeDueDate = BillPayUtils.getConfiguration().supportsDaysBeforeDueDate();
                if (supportsDaysBeforeDueDate != null && supportsDaysBeforeDueDate)
                {
                    optionsLabel.add(automaticRuleViewModel.getPriorToDueText(Integer.toString(automaticRuleViewModel.rule.getDaysBeforeDueDate())));
                }
                for (final String optionLabel : optionsLabel)
                {
                    options.add(new CompositeKey(optionLabel));
                }
            }

            final ListView optionsView = (ListView) view.findViewById(R.id.bill_pay_automatic_payment_date_options);
            optionAdapter = new CheckableOptionAdapter(getActivity(), options);
            optionsView.setAdapter(optionAdapter);
            optionsView.setOnItemClickListener(new AutomaticPaymentDateClickListener(BillPayAutomaticPaymentDateFragment.this));
        }
    }

    /**
     * Method to change the selected option in the ListView
     */
    public final void selectOption (final int position)
    {
        // Out-of-range positions, including the -1 used for no selection, are ignored.
        if ((position >= 0) && (position < options.size()))
        {
            final CompositeKey option = optionAdapter.getItem(position);
            optionAdapter.setSelectedOption(option);
        }
    }

    /**
     * Method to update the selected days value on user input
     */
    public final boolean updateDaysBeforeDueDate (String selectedDays)
    {
        final BillPayAutomaticRuleViewModel automaticRuleViewModel = ruleViewModel.automaticRuleViewModel;
        final String currentLabel = automaticRuleViewModel.getPriorToDueText(this.selectedDays);
        boolean isUpdated = true;
        for (CompositeKey compositeKey : options)
        {
            // Matching is by label text built from the current selectedDays, so if the option
            // label and selectedDays drift apart no option is updated and true is still returned.
            if (currentLabel.equals(compositeKey.secondKey))
            {
                try
                {
                    final int days = Integer.parseInt(selectedDays);
                    automaticRuleViewModel.rule.setDaysBeforeDueDate(days);
                    compositeKey.secondKey = automaticRuleViewModel.getPriorToDueText(selectedDays);
                    this.selectedDays = selectedDays;
                }
                catch (NumberFormatException e)
                {
                    // The label is replaced only after parsing, so a non-numeric input leaves the
                    // option text, the rule and selectedDays all at the old value.
                    isUpdated = false;
                }
            }
        }
        return isUpdated;
    }

    /**
     * Finishes the activity when the back key is pressed
     */
    @Override
    public final boolean onKeyAction (int eventId, KeyEvent kevent)
    {
        if (kevent.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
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
                populateOptions(paymentRule);
            }

            // If the intent carried no payment rule, populateOptions never ran and ruleViewModel
            // is still null, so this line throws.
            final BillPayAutomaticRuleViewModel automaticRuleViewModel = ruleViewModel.automaticRuleViewModel;
            final AutomaticRule automaticRule = automaticRuleViewModel.rule;
            int currentOptionIndex = -1;
            final String currentOption;

            if (automaticRule.isPayWhenBillArrives())
            {
                currentOption = Utils.getStringResource(R.string.bill_pay_payment_date_option_bill_arrival);
            }
            else if (automaticRule.getDaysBeforeDueDate() > 0)
            {
                currentOption = automaticRuleViewModel.getPriorToDueText(Integer.toString(automaticRule.getDaysBeforeDueDate()));
            }
            else
            {
                currentOption = Utils.getStringResource(R.string.bill_pay_payment_date_option_due);
            }

            // Try to find the currentOption in the options.
            for (int i = 0, len = options.size(); i < len; i++)
            {
                final CompositeKey option = options.get(i);
                if (TextUtils.equals(currentOption, option.secondKey))
                {
                    currentOptionIndex = i;
                    break;
                }
            }
            // When no option label matches, the index stays -1 and selectOption ignores it,
            // leaving nothing checked.
            selectOption(currentOptionIndex);
        }
        else
        {
            final PaymentRule paymentRule = savedInstanceState.getParcelable("extra_payment_rule");
            populateOptions(paymentRule);
            // The position is restored before the days so the adapter is already built; a saved -1
            // is ignored by selectOption.
            selectOption(savedInstanceState.getInt("extra_selected_position"));
            // Reapplies the typed days; the label lookup uses selectedDays just rebuilt from the
            // rule, so the prior-to-due option is found by its current text.
            updateDaysBeforeDueDate(savedInstanceState.getString("extra_selected_days", ""));
        }
    }

    /**
     * Implementation of onCreateView for the inflating and wiring up the view content via the
     * inflater
     */
    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = wrapInflater(inflater).inflate(R.layout.bill_pay_automatic_payment_date_fragment, container, false);
        return view;
    }

    /**
     * Implementation of onSaveInstanceState for the saving the operation state
     */
    @Override
    public final void onSaveInstanceState (Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("extra_selected_days", selectedDays);
        savedInstanceState.putParcelable("extra_payment_rule", ruleViewModel.paymentRule);

        final CheckableOptionAdapter adapter = optionAdapter;
        int selectedPosition = -1;
        for (int i = 0, count = adapter.getCount(); i < count; i++)
        {
            final CompositeKey key = adapter.getItem(i);
            // Found by equals against the adapter's selected option; -1 is saved when nothing is
            // selected.
            if (key != null && key.equals(adapter.selectedOption))
            {
                selectedPosition = i;
                break;
            }
        }
        savedInstanceState.putInt("extra_selected_position", selectedPosition);
    }
}
