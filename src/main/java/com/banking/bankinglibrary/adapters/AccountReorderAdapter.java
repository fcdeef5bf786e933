/*
 * Backs a RecyclerView of accounts that the user can show or hide in the quick balance list and
 * reorder by dragging. It keeps two lists: allAccounts in the caller's order, and visibleAccounts,
 * the enabled subset rebuilt by refreshVisibleAccounts. editMode picks which list is counted and
 * bound. In edit mode each row shows a drag handle and a switch; a drag swaps entries in
 * allAccounts, a toggle flips an account's enabled flag, and either one sets hasChanges for the
 * caller to read. ActiveFirstComparator can sort enabled accounts ahead of disabled ones.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import textchecks.AccountNumberRules;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AccountReorderAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements touch.ItemTouchListener {

    /**
     * Holds one row's views and the account bound to it, and swaps the row background between the
     * drag and fill colors as the touch callbacks report selection and release.
     */
    public static final class AccountViewHolder
            extends RecyclerView.ViewHolder
            implements touch.ItemTouchViewHolder {
        public final int dragColor;
        public final int fillColor;
        public final TextView nameText;
        public final TextView numberText;
        public final Switch enabledSwitch;
        public final ImageView dragHandle;

        /**
         * Set on every bind before the switch state is applied, and read by AccountSwitchListener
         * at the moment the switch fires, so the listener acts on the row's current account.
         */
        public WearBalance mAcc;

        public AccountViewHolder(View account, int dragColor, int fillColor) {
            super(account);
            this.dragColor = dragColor;
            this.fillColor = fillColor;
            this.nameText = (TextView)account.findViewById(R.id.account_name_text);
            this.numberText = (TextView)account.findViewById(R.id.account_number_text);
            this.enabledSwitch = (Switch)account.findViewById(R.id.account_enabled_switch);
            this.dragHandle = (ImageView)account.findViewById(R.id.account_drag_handle);
        }

        /**
         * Uses the drag color while an item is being dragged.
         */
        @Override
        public void onItemSelected() {
            this.itemView.setBackgroundColor(this.dragColor);
        }

        @Override
        public void onItemClear() {
            // Resets to the fill color once a drag ends, as binding sets it.
            this.itemView.setBackgroundColor(this.fillColor);
        }
    }

    /**
     * Flips the bound account's quick balance flag only when the switch state differs from it, so
     * a setChecked call that matches the account leaves hasChanges untouched.
     */
    public final class AccountSwitchListener implements
            CompoundButton.OnCheckedChangeListener {

        public final AccountViewHolder holder;

        public AccountSwitchListener(AccountViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            if (isChecked && !holder.mAcc.isQuickBalanceEnabled()) {
                this.holder.mAcc.setQuickBalanceEnabled(true);
                AccountReorderAdapter.this.hasChanges = true;
            }
            else if (!isChecked && holder.mAcc.isQuickBalanceEnabled()) {
                this.holder.mAcc.setQuickBalanceEnabled(false);
                AccountReorderAdapter.this.hasChanges = true;
            }
        }
    }

    public final Context context;
    public final int dragColor;
    public final int fillColor;

    /**
     * Chooses the list that getItemCount and onBindViewHolder use: allAccounts when true,
     * visibleAccounts when false.
     */
    public boolean editMode;
    public final ArrayList<WearBalance> visibleAccounts =
            new ArrayList<WearBalance>();
    public final ArrayList<WearBalance> allAccounts =
            new ArrayList<WearBalance>();

    /**
     * Set by drag moves and by switch toggles, and never cleared here.
     */
    public boolean hasChanges = false;

    public AccountReorderAdapter(FragmentActivity context, List<WearBalance> accounts, boolean editMode) {
        this.context = context;
        this.dragColor = compat.PermissionCompat.ColorResolver.getColor(context, R.color.account_list_item_drag);
        this.fillColor = compat.PermissionCompat.ColorResolver.getColor(context, R.color.account_list_item_fill);
        this.editMode = editMode;

        if (accounts != null)
            this.allAccounts.addAll(accounts);
        // Without this call the non-edit view would show no rows, since visibleAccounts starts
        // empty.
        this.refreshVisibleAccounts();
    }
    
    /**
     * Rebuilds the list of accounts marked as visible from the complete list of accounts.
     * @return size of list
     */
    public int refreshVisibleAccounts() {
        this.visibleAccounts.clear();
        for (WearBalance account : this.allAccounts) {
            if (account.isQuickBalanceEnabled()) {
                this.visibleAccounts.add(account);
            }
        }
        return this.visibleAccounts.size();
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        final int fromPosition = source.getBindingAdapterPosition();
        final int toPosition = target.getBindingAdapterPosition();
        // Only edit mode binds allAccounts, so adapter positions index that list here; outside
        // edit mode nothing moves, though true is still returned. For adjacent positions a swap is
        // the same as a move, e.g. from 2 to 3 swaps entries 2 and 3.
        if (this.editMode) {
            Collections.swap(this.allAccounts, fromPosition, toPosition);
            this.notifyItemMoved(fromPosition, toPosition);
            this.hasChanges = true;
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder target, int dir) {
        // no-op
    }

    @Override
    public int getItemCount() {
        return (this.editMode ? this.allAccounts : this.visibleAccounts).size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AccountViewHolder h = (AccountViewHolder)holder;
        final List<WearBalance> accounts = this.editMode ? this.allAccounts : this.visibleAccounts;
        // A position past the end, e.g. 5 in a four-item list, is clamped to the last index and
        // binds the last account.
        if (position >= accounts.size())
            position = accounts.size() - 1;
        final WearBalance account =  accounts.get(position);
        // Assigned before setChecked below, so a listener left from an earlier bind checks the new
        // account, whose flag already matches, and records no change.
        h.mAcc=account;
        String accountNumber = account.getAccountNumber();

        AccountsConfiguration config = ServiceLocator.getConfiguration(AccountsConfiguration.class);
        boolean shouldHide = config != null ? config.shouldHideMemberNumber() : false;
        // With hiding on, "1234:5678" is shown as "5678"; numbers with no colon, or that
        // AccountNumberRules exempts, are shown whole.
        if(shouldHide){
            // Strip the member number prefix before the colon
            if(accountNumber != null && accountNumber.contains(":") && !AccountNumberRules.isExempt(account.getAccountNumber())){
                int index = accountNumber.indexOf(":");
                if (index == -1){
                    accountNumber = "";
                }
                else {
                    accountNumber = accountNumber.substring(index+1);
                }
            }
        }
        h.nameText.setText(account.getDisplayName());
        h.numberText.setText(accountNumber);
        h.enabledSwitch.setChecked(h.mAcc.isQuickBalanceEnabled());
        // Clears any drag color left on a recycled row.
        h.itemView.setBackgroundColor(h.fillColor);
        if (this.editMode) {
            h.dragHandle.setVisibility(View.VISIBLE);
            h.enabledSwitch.setVisibility(View.VISIBLE);
            // A new listener per bind ties the switch to this holder; in view mode the switch is
            // hidden and no listener is attached.
            h.enabledSwitch.setOnCheckedChangeListener(new AccountSwitchListener(h));
        }
        else {
            h.dragHandle.setVisibility(View.GONE);
            h.enabledSwitch.setVisibility(View.GONE);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View cell = LayoutInflater.from(this.context).inflate(R.layout.quick_balance_account_item, parent, false);
        return new AccountViewHolder(cell, this.dragColor, this.fillColor);
    }

    /**
     * Orders enabled accounts before disabled ones and treats two accounts in the same state as
     * equal, so a stable sort keeps their relative order.
     */
    public final class ActiveFirstComparator implements Comparator<WearBalance> {

        /**
         * Set whenever compare returns -1, that is when an enabled account is compared with a
         * disabled one in that order; never reset here.
         */
        public boolean orderChanged = false;

        @Override
        public int compare(WearBalance lhs, WearBalance rhs) {
            int ret = 0;
            if (lhs.isQuickBalanceEnabled()) {
                if (!rhs.isQuickBalanceEnabled()) {
                    ret = -1;
                    this.orderChanged = true;
                }
            }
            else if (rhs.isQuickBalanceEnabled()) {
                ret = 1;
            }
            return ret;
        }
    }

}
