/*
 * Lets the user pick how an automatic bill payment amount is set, from a checkable option list
 * with two inline money editors: one for a fixed rule amount and one for a threshold value (the
 * rule's less amount) that a switch turns on and off. The PaymentRule arrives as the
 * "KEY_PAYMENT_RULE" parcelable, from saved state or else from the activity intent, and is wrapped
 * in a view model whose AutomaticRuleEditor (ruleState) receives every action and amount change.
 * Picking an option either finishes at once or shows one of the editors or the threshold area.
 * Closing an editor writes its value into ruleState and replaces the editor with a formatted
 * read-only value. completeEditing, reached from Back, Done/Enter or a finishing option, closes
 * any open editor, range-checks both amounts, and then either returns the rule with RESULT_OK or
 * reopens the editor that holds the out-of-range value.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.banking.AmountFormatUtils;
import app.banking.BillPayUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.CheckableOptionAdapter;
import com.banking.bankinglibrary.components.CompositeKey;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;

import listeners.KeyboardDismissListener;
import listeners.ViewTouchListener;

import java.util.ArrayList;
import java.util.Iterator;

public class BillPayAutomaticPaymentAmountConfigurationFragment extends BankingFragment implements AdapterView.OnItemClickListener {
    public static final int NO_VALUE = 0;
    /**
     * Built over the same list object as actions, so adapter positions are the indexes onItemClick
     * reads from actions.
     */
    public CheckableOptionAdapter actionAdapter;
    /**
     * The AutomaticRuleEditor's amountTypeOptions list of CompositeKey items; each firstKey must
     * be an EBillAutomaticPayActionEnum constant name, because valueOf is applied to it and throws
     * IllegalArgumentException otherwise.
     */
    public ArrayList actions;
    public LinearLayout amountEditorLayout;
    public TextView amountValue;
    public MoneyControl amountMoneyControl;
    /**
     * Set to true when onPause or completeEditing closes a visible editor, saved under
     * "EDITOR_ACTIVE_ON_RESET", and read by onResume to reopen that editor instead of showing the
     * read-only value; onResume then clears it.
     */
    public boolean editorActive;
    public BillPayPaymentRuleViewModel paymentRuleViewModel;
    public Switch thresholdSwitch;
    public LinearLayout thresholdParent;
    public MoneyControl thresholdAmount;
    public TextView thresholdValue;
    /**
     * Every action, rule amount and less amount change goes through this editor; completeEditing
     * returns paymentRuleViewModel.paymentRule, which these changes are expected to reach.
     */
    public BillPayAutomaticRuleViewModel.AutomaticRuleEditor ruleState;
    /**
     * Turning the switch on opens the threshold editor. Turning it off sets the less amount to
     * null, so completeEditing skips its range check, and refreshThresholdDisplay then hides both
     * the value and the editor.
     */
    public final CompoundButton.OnCheckedChangeListener thresholdCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                BillPayAutomaticPaymentAmountConfigurationFragment.this.showThresholdEditor();
            } else {
                BillPayAutomaticPaymentAmountConfigurationFragment.this.ruleState.setLessAmount(null);
                BillPayAutomaticPaymentAmountConfigurationFragment.this.refreshThresholdDisplay();
            }
        }
    };
    /**
     * refreshThresholdDisplay sets this on thresholdParent only while a less amount exists, so
     * tapping the shown value reopens the threshold editor.
     */
    public final View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BillPayAutomaticPaymentAmountConfigurationFragment.this.showThresholdEditor();
        }
    };

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // onActivityCreated reads both values back when the bundle is non-null, and that bundle
        // takes priority over the intent extra.
        bundle.putParcelable("KEY_PAYMENT_RULE", this.paymentRuleViewModel.paymentRule);
        bundle.putBoolean("EDITOR_ACTIVE_ON_RESET", this.editorActive);
    }

    @Override
    public final boolean onKeyAction(int action, KeyEvent keyEvent) {
        // Back saves and validates through completeEditing instead of
        // leaving unsaved, and it consumes the event.
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyAction(action, keyEvent);
        }
        completeEditing();
        return true;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Reset first so a fresh start, with no bundle, never reopens an editor; only a restored
        // bundle can turn it back on.
        this.editorActive = false;
        if (bundle != null) {
            PaymentRule paymentRule = (PaymentRule) bundle.getParcelable("KEY_PAYMENT_RULE");
            // A null parcelable leaves paymentRuleViewModel as it was; when no rule is found at
            // all, none of the list, adapter or editor views below are set up.
            if (paymentRule != null) {
                this.paymentRuleViewModel = new BillPayPaymentRuleViewModel(paymentRule);
            }
            this.editorActive = bundle.getBoolean("EDITOR_ACTIVE_ON_RESET", false);
        } else {
            PaymentRule paymentRule2 = (PaymentRule) getActivityIntent().getParcelableExtra("KEY_PAYMENT_RULE");
            if (paymentRule2 != null) {
                this.paymentRuleViewModel = new BillPayPaymentRuleViewModel(paymentRule2);
            }
        }
        if (this.paymentRuleViewModel != null) {
            // actions is the editor's own list, not a copy, so the adapter shows the same
            // CompositeKey objects and the secondKey written in selectPayAction appears in the
            // list.
            this.ruleState = this.paymentRuleViewModel.automaticRuleViewModel.getEditor();
            this.actions = this.ruleState.amountTypeOptions;
            View view = this.view;
            ListView listView = (ListView) view.findViewById(R.id.amount_actions);
            this.actionAdapter = new CheckableOptionAdapter(getActivity(), this.actions);
            listView.setAdapter(this.actionAdapter);
            listView.setOnItemClickListener(this);
            View separator = findViewByIdSafe(R.id.editor_separator);
            // The separator is shown only when the options contain PAY_AMOUNT_DUE or PAY_FIXED;
            // the loop stops at the first match. For example, options [X, PAY_FIXED] break on the
            // second item and leave the separator visible.
            Iterator it = this.actions.iterator();
            boolean showSeparator = false;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum actionEnum = BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.valueOf(((CompositeKey) it.next()).firstKey);
                if (BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE == actionEnum || BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_FIXED == actionEnum) {
                    showSeparator = true;
                    break;
                }
            }
            if (showSeparator) {
                separator.setVisibility(View.VISIBLE);
            } else {
                separator.setVisibility(View.GONE);
            }
            this.thresholdParent = (LinearLayout) view.findViewById(R.id.threshold_parent);
            this.thresholdValue = (TextView) findViewByIdSafe(R.id.threshold_value);
            this.thresholdSwitch = (Switch) findViewByIdSafe(R.id.threshold_amount_switch);
            this.thresholdAmount = (MoneyControl) findViewByIdSafe(R.id.threshold_amount);

            this.amountEditorLayout = (LinearLayout) view.findViewById(R.id.amount_editor_layout);
            this.amountMoneyControl = (MoneyControl) view.findViewById(R.id.amount_money_control);
            this.amountValue = (TextView) view.findViewById(R.id.amount_value);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root is kept in this.view because onActivityCreated looks up the list and the editor
        // views through it.
        this.view = wrapInflater(layoutInflater).inflate(R.layout.automatic_payment_amount_fragment_layout, viewGroup, false);
        return this.view;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes actions directly; this relies on the adapter being built over the same
        // list.
        CompositeKey compositeKey = (CompositeKey) this.actions.get(position);
        BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum valueOf = BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.valueOf(compositeKey.firstKey);
        // Ordinals 1 and 2 need no further input; 3 opens the threshold editor, 4 the amount editor
        switch (valueOf.ordinal()) {
            case 1:
            case 2:
                break;
            case 4:
                showAmountEditor(compositeKey);
                return;
            case 3:
                selectPayAction(compositeKey, valueOf);
                return;
            default:
                return;
        }
        // Reached only for ordinals 1 and 2: the option is marked, the action is recorded, and
        // completeEditing validates the amounts and returns the rule right away.
        this.actionAdapter.setSelectedOption(compositeKey);
        this.ruleState.setAction(valueOf);
        completeEditing();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Closing the editor here commits the typed value to ruleState before the fragment leaves
        // the screen, and the flag tells onResume to reopen it. The two checks are independent, so
        // each visible editor is closed.
        if (this.thresholdAmount.getVisibility() == View.VISIBLE) {
            hideThresholdEditor();
            this.editorActive = true;
        }
        if (this.amountMoneyControl.getVisibility() == View.VISIBLE) {
            hideAmountEditor();
            this.editorActive = true;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Marks the option whose firstKey equals the rule's stored action, then restores the
        // matching view state. Ordinal 4 reopens the amount editor or shows its read-only value.
        // Ordinal 3 reopens the threshold editor or goes through selectPayAction. Any other
        // ordinal only gets the selection.
        Iterator it = this.actions.iterator();
        while (it.hasNext()) {
            CompositeKey compositeKey = (CompositeKey) it.next();
            if (compositeKey.firstKey.equals(this.ruleState.paymentAction.getAction())) {
                this.actionAdapter.setSelectedOption(compositeKey);
                BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum valueOf = BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.valueOf(compositeKey.firstKey);
                switch (valueOf.ordinal()) {
                    case 4:
                        this.actionAdapter.setSelectedOption(compositeKey);
                        if (this.editorActive) {
                            showAmountEditor(compositeKey);
                            break;
                        } else {
                            hideAmountEditor();
                            break;
                        }
                    case 3:
                        if (this.editorActive) {
                            showThresholdEditor();
                            break;
                        } else {
                            selectPayAction(compositeKey, valueOf);
                            break;
                        }
                }
            }
        }
        // Cleared so a later resume shows the read-only state unless onPause or completeEditing
        // sets it again.
        this.editorActive = false;
    }

    /**
     * Linear search by enum name that returns the first option with that firstKey, or null when
     * the action is not offered; every caller checks for null.
     */
    public final CompositeKey findActionItem(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum eBillAutomaticPayActionEnum) {
        Iterator it = this.actions.iterator();
        while (it.hasNext()) {
            CompositeKey compositeKey = (CompositeKey) it.next();
            if (eBillAutomaticPayActionEnum.name().equals(compositeKey.firstKey)) {
                return compositeKey;
            }
        }
        return null;
    }

    /**
     * Records the option's action, fills the control with the current rule amount (or "0" when
     * empty) within 0 and BillPayUtils.getMaximumPaymentAmount(), focuses it and shows the soft
     * keyboard. One AmountEditorListener handles editor actions, keyboard dismissal, focus loss,
     * touches on the control and clicks on the layout.
     */
    public final void showAmountEditor(CompositeKey compositeKey) {
        this.thresholdParent.setVisibility(View.GONE);
        this.actionAdapter.setSelectedOption(compositeKey);
        BillPayAutomaticRuleViewModel.AutomaticRuleEditor automaticRuleEditor = this.ruleState;
        String action = compositeKey.firstKey;
        BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum actionEnum;
        // An empty or unknown key does not throw; it records a null action instead.
        if (!TextUtils.isEmpty(action)) {
            try {
                actionEnum = BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.valueOf(action);
            } catch (IllegalArgumentException | NullPointerException e) {
                actionEnum = null;
            }
        } else {
            actionEnum = null;
        }
        automaticRuleEditor.setAction(actionEnum);

        this.amountEditorLayout.setVisibility(View.VISIBLE);
        this.thresholdParent.setVisibility(View.GONE);
        String ruleAmount = this.ruleState.getRuleAmount();
        if (TextUtils.isEmpty(ruleAmount)) {
            ruleAmount = "0";
        }

        this.amountMoneyControl.setMinMaxFilter("0", BillPayUtils.getMaximumPaymentAmount());
        // Set after the min/max filter so the starting amount is held to the same bounds the
        // user's typing will be.
        this.amountMoneyControl.setAmount(ruleAmount);
        this.amountMoneyControl.setVisibility(View.VISIBLE);
        this.amountValue.setVisibility(View.GONE);
        this.amountMoneyControl.requestFocus();

        // A new listener each time; hideAmountEditor detaches it from the control, and the
        // layout's click listener is later replaced by CustomAmountClickListener.
        AmountEditorListener amountEditorListener = new AmountEditorListener();
        this.amountMoneyControl.setOnEditorActionListener(amountEditorListener);
        this.amountMoneyControl.setKeyBoardDismissListener(amountEditorListener);
        this.amountMoneyControl.setOnFocusChangeListener(amountEditorListener);
        ((InputMethodManager) getActivity().getSystemService("input_method")).showSoftInput(this.amountMoneyControl, 0);

        this.amountMoneyControl.setViewTouchListener(amountEditorListener);
        this.amountEditorLayout.setOnClickListener(amountEditorListener);

    }

    public final void hideAmountEditor() {
        this.thresholdParent.setVisibility(View.GONE);
        this.amountEditorLayout.setVisibility(View.VISIBLE);
        // Read before the control is hidden; the text is parsed below and committed to ruleState.
        String amountText = this.amountMoneyControl.getText().toString();
        // Listeners are detached before the control is hidden, so the focus loss caused by hiding
        // it cannot call back into this method through onFocusChange.
        this.amountMoneyControl.setOnEditorActionListener(null);
        this.amountMoneyControl.setKeyBoardDismissListener(null);
        this.amountMoneyControl.setOnFocusChangeListener(null);
        this.amountMoneyControl.setOnTouchListener(null);
        this.amountMoneyControl.setVisibility(View.GONE);

        BillPayAutomaticRuleViewModel.AutomaticRuleEditor automaticRuleEditor = this.ruleState;
        String plainAmount = null;
        try {
            // The parsed value is stored as its String.valueOf text. Empty text leaves plainAmount
            // null, and so does a parse failure, which the catch below absorbs.
            plainAmount = TextUtils.isEmpty(amountText) ? null : String.valueOf(AmountFormatUtils.parseAmount(amountText));
        } catch (Throwable e) {
            // an unparsable amount leaves the rule amount unchanged
        }
        // An empty entry (the editor not filled on this visit) leaves the previous rule amount in
        // place. The payment objects are created only when a value is about to be written.
        if (!TextUtils.isEmpty(plainAmount)) {
            PaymentAction paymentAction = automaticRuleEditor.paymentAction;
            PaymentAction.CustomizedAutomaticPayment customizedAutomaticPayment = paymentAction.getCustomizedAutomaticPayment();
            if (customizedAutomaticPayment == null) {
                customizedAutomaticPayment = new PaymentAction.CustomizedAutomaticPayment();
                paymentAction.setCustomizedAutomaticPayment(customizedAutomaticPayment);
            }
            Money money = customizedAutomaticPayment.getRuleAmount();
            if (money == null) {
                money = new Money();
                customizedAutomaticPayment.setRuleAmount(money);
            }
            money.setAmount(plainAmount);
            // The rule amount is always stored with the currency code "USD", whatever the earlier
            // Money held.
            money.setCurrenyCode("USD");
        }
        // The display is read back from ruleState, so after a failed parse it still shows the
        // previously stored amount; with nothing stored, "0" is formatted.
        String ruleAmount = this.ruleState.getRuleAmount();
        if (TextUtils.isEmpty(ruleAmount)) {
            ruleAmount = "0";
        }
        this.amountValue.setText(AmountFormatUtils.formatCurrency(ruleAmount));
        this.amountValue.setVisibility(View.VISIBLE);
        // Tapping the read-only value reopens the editor for whichever option matches the current
        // action.
        this.amountEditorLayout.setOnClickListener(new CustomAmountClickListener());
    }

    /**
     * Shows the threshold area in place of the amount editor, records the action and sets the
     * switch to whether a less amount exists. On the first call the listener is attached only
     * after setChecked, so that change is not handled by it. The PAY_FIXED option's secondKey is
     * reset to its string resource label.
     */
    public final void selectPayAction(CompositeKey compositeKey, BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum eBillAutomaticPayActionEnum) {
        this.amountEditorLayout.setVisibility(View.GONE);
        this.thresholdParent.setVisibility(View.VISIBLE);
        this.actionAdapter.setSelectedOption(compositeKey);
        this.ruleState.setAction(eBillAutomaticPayActionEnum);
        this.thresholdSwitch.setChecked(refreshThresholdDisplay());
        this.thresholdSwitch.setOnCheckedChangeListener(this.thresholdCheckedListener);
        CompositeKey findActionItem = findActionItem(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_FIXED);
        if (findActionItem != null) {
            findActionItem.secondKey = Utils.getStringResource(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_FIXED.getStringResId());
        }
    }

    public final void showThresholdEditor() {
        this.amountEditorLayout.setVisibility(View.GONE);
        this.thresholdParent.setVisibility(View.VISIBLE);
        // An empty less amount is seeded as "0" in ruleState, not just in the control, so turning
        // the switch on with no prior value gives completeEditing the value "0" to range-check.
        String lessAmount = this.ruleState.getLessAmount();
        if (TextUtils.isEmpty(lessAmount)) {
            lessAmount = "0";
            this.ruleState.setLessAmount(lessAmount);
        }
        this.thresholdValue.setVisibility(View.GONE);
        this.thresholdAmount.setVisibility(View.VISIBLE);
        this.thresholdAmount.setMinMaxFilter("0", BillPayUtils.getMaximumPaymentAmount());
        this.thresholdAmount.setAmount(lessAmount);
        this.thresholdAmount.requestFocus();

        // One ThresholdEditorListener handles editor actions, keyboard dismissal, focus loss,
        // touches on the control and clicks on the threshold area. hideThresholdEditor detaches it
        // from the control, and refreshThresholdDisplay later replaces the area's click listener.
        ThresholdEditorListener thresholdEditorListener = new ThresholdEditorListener();
        this.thresholdAmount.setOnEditorActionListener(thresholdEditorListener);
        this.thresholdAmount.setKeyBoardDismissListener(thresholdEditorListener);
        this.thresholdAmount.setOnFocusChangeListener(thresholdEditorListener);
        ((InputMethodManager) getActivity().getSystemService("input_method")).showSoftInput(this.thresholdAmount, 0);

        this.thresholdAmount.setViewTouchListener(thresholdEditorListener);
        this.thresholdParent.setOnClickListener(thresholdEditorListener);
    }

    public final void hideThresholdEditor() {
        // Listeners are detached before the control is hidden, so the focus loss caused by hiding
        // it cannot re-enter this method.
        this.thresholdAmount.setOnEditorActionListener(null);
        this.thresholdAmount.setKeyBoardDismissListener(null);
        this.thresholdAmount.setOnFocusChangeListener(null);
        this.thresholdAmount.setOnTouchListener(null);
        this.thresholdAmount.setVisibility(View.GONE);
        // The typed text is written only while the switch is on, and stored as entered, without
        // parsing; with the switch off the less amount stays null.
        if (this.thresholdSwitch.isChecked()) {
            this.ruleState.setLessAmount(this.thresholdAmount.getText().toString());
        }
        refreshThresholdDisplay();
        ((InputMethodManager) getSystemServiceSafe("input_method")).hideSoftInputFromWindow(this.thresholdAmount.getWindowToken(), 0);
    }

    /**
     * Returns whether a less amount exists, which selectPayAction uses as the switch state. For
     * example, a less amount of "25" shows its formatted currency text, makes the area reopen the
     * editor on tap, and returns true; an empty one hides both views, removes the click listener
     * and returns false.
     */
    public final boolean refreshThresholdDisplay() {
        this.amountEditorLayout.setVisibility(View.GONE);
        String lessAmount = this.ruleState.getLessAmount();
        if (TextUtils.isEmpty(lessAmount)) {
            this.thresholdValue.setVisibility(View.GONE);
            this.thresholdAmount.setVisibility(View.GONE);
            this.thresholdParent.setOnClickListener(null);
            return false;
        }
        this.thresholdValue.setText(AmountFormatUtils.formatCurrency(lessAmount));
        this.thresholdValue.setVisibility(View.VISIBLE);
        this.thresholdAmount.setVisibility(View.GONE);
        this.thresholdParent.setOnClickListener(this.amountClickListener);
        return true;
    }

    public final void completeEditing() {
        // Open editors are closed first so their typed values reach ruleState before validation.
        if (this.thresholdAmount.getVisibility() == View.VISIBLE) {
            hideThresholdEditor();
            this.editorActive = true;
        }
        if (this.amountMoneyControl.getVisibility() == View.VISIBLE) {
            hideAmountEditor();
            this.editorActive = true;
        }

        String ruleAmount = this.ruleState.getRuleAmount();
        // The rule amount is checked before the less amount, so when both are out of range the
        // amount editor is reopened first. A null amount passes, but an empty string is still sent
        // to isAmountInRange.
        if (ruleAmount == null || BillPayUtils.isAmountInRange(ruleAmount)) {
            String lessAmount = this.ruleState.getLessAmount();
            if (lessAmount == null || BillPayUtils.isAmountInRange(lessAmount)) {
                Intent intent = new Intent();
                // Both amounts are null or in range here, so the rule is returned and the activity
                // finished.
                intent.putExtra("KEY_PAYMENT_RULE", (android.os.Parcelable) this.paymentRuleViewModel.paymentRule);
                // The caller receives the edited PaymentRule
                // under the same key it passed in.
                getActivity().setResult(Activity.RESULT_OK, intent);
                finishActivity();
                return;
            }
            // The less amount is out of range: the threshold area is shown under PAY_AMOUNT_DUE
            // and its editor reopened. Nothing happens when that option is not offered.
            CompositeKey findActionItem = findActionItem(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE);
            if (findActionItem != null) {
                BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum valueOf = BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.valueOf(findActionItem.firstKey);
                selectPayAction(findActionItem, valueOf);
                showThresholdEditor();
                return;
            }
            return;
        }
        // The rule amount is out of range: the amount editor is reopened under PAY_FIXED, if that
        // option is offered.
        CompositeKey findActionItem2 = findActionItem(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_FIXED);
        if (findActionItem2 != null) {
            showAmountEditor(findActionItem2);
        }
    }

    /**
     * Reopens the amount editor for the option whose firstKey matches the rule's current action,
     * and does nothing when no option matches.
     */
    public final class CustomAmountClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Iterator it = BillPayAutomaticPaymentAmountConfigurationFragment.this.actions.iterator();
            while (true) {
                if (it.hasNext()) {
                    CompositeKey compositeKey = (CompositeKey) it.next();
                    if (compositeKey.firstKey.equals(BillPayAutomaticPaymentAmountConfigurationFragment.this.ruleState.paymentAction.getAction())) {
                        BillPayAutomaticPaymentAmountConfigurationFragment.this.showAmountEditor(compositeKey);
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Commits the amount editor on Done/Enter, focus loss or keyboard dismissal; only Done/Enter
     * goes on to completeEditing and may finish. Touches and clicks only bring the keyboard back.
     */
    public final class AmountEditorListener implements TextView.OnEditorActionListener, ViewTouchListener, View.OnFocusChangeListener, View.OnClickListener, KeyboardDismissListener {
        @Override
        public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Any action other than Done or the Enter key is not
            // handled and is passed on.
            if (actionId != EditorInfo.IME_ACTION_DONE && (keyEvent == null || KeyEvent.KEYCODE_ENTER != keyEvent.getKeyCode())) {
                return false;
            }
            // Hiding first leaves the control GONE, so completeEditing skips its own hide step and
            // goes straight to validation.
            BillPayAutomaticPaymentAmountConfigurationFragment.this.hideAmountEditor();
            BillPayAutomaticPaymentAmountConfigurationFragment.this.completeEditing();
            return true;
        }

        @Override
        public final void onViewTouched() {
            ((InputMethodManager) BillPayAutomaticPaymentAmountConfigurationFragment.this.getActivity().getSystemService("input_method")).showSoftInput(BillPayAutomaticPaymentAmountConfigurationFragment.this.amountMoneyControl, 0);
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            // Losing focus commits the value without validating or finishing.
            if (!hasFocus) {
                BillPayAutomaticPaymentAmountConfigurationFragment.this.hideAmountEditor();
            }
        }

        @Override
        public void onClick(View view) {
            ((InputMethodManager) BillPayAutomaticPaymentAmountConfigurationFragment.this.getActivity().getSystemService("input_method")).showSoftInput(BillPayAutomaticPaymentAmountConfigurationFragment.this.amountMoneyControl, 0);
        }

        @Override
        public final void onKeyboardDismissed() {
            BillPayAutomaticPaymentAmountConfigurationFragment.this.hideAmountEditor();
        }
    }

    /**
     * Threshold counterpart of AmountEditorListener: Done/Enter commits through
     * hideThresholdEditor and then validates via completeEditing. Focus loss and keyboard
     * dismissal only commit, and touches and clicks bring the keyboard back.
     */
    public final class ThresholdEditorListener implements TextView.OnEditorActionListener, ViewTouchListener, View.OnFocusChangeListener, View.OnClickListener, KeyboardDismissListener {
        @Override
        public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId != EditorInfo.IME_ACTION_DONE && (keyEvent == null || KeyEvent.KEYCODE_ENTER != keyEvent.getKeyCode())) {
                return false;
            }
            // Hiding first leaves the control GONE, so completeEditing goes straight to validation
            // with the committed less amount.
            BillPayAutomaticPaymentAmountConfigurationFragment.this.hideThresholdEditor();
            BillPayAutomaticPaymentAmountConfigurationFragment.this.completeEditing();
            return true;
        }

        @Override
        public final void onViewTouched() {
            ((InputMethodManager) BillPayAutomaticPaymentAmountConfigurationFragment.this.getActivity().getSystemService("input_method")).showSoftInput(BillPayAutomaticPaymentAmountConfigurationFragment.this.thresholdAmount, 0);
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            // Losing focus commits the value without validating or finishing.
            if (!hasFocus) {
                BillPayAutomaticPaymentAmountConfigurationFragment.this.hideThresholdEditor();
            }
        }

        @Override
        public void onClick(View view) {
            ((InputMethodManager) BillPayAutomaticPaymentAmountConfigurationFragment.this.getActivity().getSystemService("input_method")).showSoftInput(BillPayAutomaticPaymentAmountConfigurationFragment.this.thresholdAmount, 0);
        }

        @Override
        public final void onKeyboardDismissed() {
            BillPayAutomaticPaymentAmountConfigurationFragment.this.hideThresholdEditor();
        }
    }
}
