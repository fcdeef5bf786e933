/*
 * Builds the account row of the deposit list: the constructor looks up the picker, status and
 * limit views, then connects the spinner to the shared DepositModel singleton. The context,
 * fragment and view model are kept for the code that binds the row.
 */
package deposit.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositModel;
import com.banking.bankinglibrary.adapters.RDCAccountPickerAdapter;

import deposit.ui.DepositFragment;
import garretec.DepositViewModel;

/**
 * The account row of the deposit screen: the account picker, the registration status panel
 * (icon and text) and the deposit limit. DepositFragment fills the status and limit on bind.
 */
public final class AccountHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final DepositFragment fragment;
    public final DepositViewModel viewModel;
    public final View accountSelector;
    public final AppCompatSpinner accountSpinner;
    public final View statusPanel;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final AppCompatTextView limitView;

    /**
     * The item view must contain accountSpinner, because the adapter and the listener are set on
     * it without a null check.
     */
    public AccountHolder(Context context, DepositFragment fragment, DepositViewModel viewModel, View itemView) {
        super(itemView);
        this.context = context;
        this.fragment = fragment;
        this.viewModel = viewModel;
        accountSelector = itemView.findViewById(R.id.accountSelector);
        accountSpinner = itemView.findViewById(R.id.accountSpinner);
        statusPanel = itemView.findViewById(R.id.statusPanel);
        statusIcon = itemView.findViewById(R.id.statusIcon);
        statusText = itemView.findViewById(R.id.statusText);
        limitView = itemView.findViewById(R.id.limitView);

        DepositModel model = DepositModel.getInstance();
        // The adapter gets the account list value as it stands when the holder is built; a null
        // value is passed on unchanged.
        accountSpinner.setAdapter(new RDCAccountPickerAdapter(context, model.accountList.getValue()));
        // The listener is handed the same model instance that supplied the adapter's list.
        accountSpinner.setOnItemSelectedListener(new AccountSelectionListener(model));
    }
}
