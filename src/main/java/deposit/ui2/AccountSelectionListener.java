/*
 * Turns an account spinner selection into a selected account index on the deposit model and sends
 * a select-account user event. When auto-commit is off, the first spinner row is not an account,
 * so selections are shifted down by one before they are stored.
 */
package deposit.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.utility.EventManager;

public final class AccountSelectionListener implements AdapterView.OnItemSelectedListener {
    public final DepositModel model;
    public AccountSelectionListener(final DepositModel model) {
        this.model = model;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        // No action required
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent,
                               final View view, final int position, final long id) {
        // Without auto-commit, position 0 is not an account and is ignored.
        if (!model.autoCommitEnabled && position == 0)
            return;
        // The event is sent before the model's selected index is updated.
        EventManager.sendEvent(EventManager.RDCUserEvents.selectAccount);
        DepositModel model = DepositModel.getInstance();
        if (model.loggingEnabled) {
            String.format("ViewHolderDepositAccount: pickerAccount.onItemSelected=%d",
                    position);
        }
        // Without auto-commit, account indexes are offset by one position.
        final int labelOffset;
        if (!model.autoCommitEnabled)
             labelOffset = 1;
        else labelOffset = 0;
        // Example: with auto-commit off, spinner position 3 stores account index 2. With
        // auto-commit on, position 3 stores index 3.
        final int indexPos = position - labelOffset;
        model.setSelectedAccountIndex(indexPos);
    }


}
