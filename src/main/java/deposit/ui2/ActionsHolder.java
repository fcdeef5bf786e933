/*
 * Drives the actions row under the deposit items. The constructor finds the two buttons and keeps
 * their enabled state in step with the deposit the view model publishes, through bind. Add-item is
 * sent to a background task, and submit opens a memo dialog whose continue button hands over to
 * SubmitMemoClickListener.
 */
package deposit.ui2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositModel;

import app.deposit.AddNextItemTask;
import deposit.ui.DepositFragment;
import deposit.ui.SubmitMemoClickListener;
import executors.AppExecutors;
import garretec.DepositViewModel;

/**
 * The actions row under the deposit items: add another check, and submit the deposit (after the
 * memo dialog). Submit is enabled only while the deposit can be submitted.
 */
public final class ActionsHolder extends RecyclerView.ViewHolder {
    public final DepositFragment fragment;
    public final DepositViewModel viewModel;
    public final View actionsView;
    public final View addItemButton;
    public final View submitButton;

    public ActionsHolder(final DepositFragment fragment, DepositViewModel viewModel, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.viewModel = viewModel;
        actionsView = itemView;
        addItemButton = itemView.findViewById(R.id.addItemButton);
        submitButton = itemView.findViewById(R.id.submitButton);
        // the buttons follow the deposit as it changes (the list is not redrawn for changes of the same deposit)
        viewModel.getAccount().observe(fragment.getViewLifecycleOwner(), this::bind);

        addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepositModel model = DepositModel.getInstance();
                DepositBatch deposit = fragment.deposit;
                // Needs both the fragment's current deposit and a selected account; if either is
                // missing, the tap does nothing.
                if (deposit != null && model.selectedAccount.getValue() != null) {
                    // The task runs on the single-thread disk executor, so it stays off the main
                    // thread, and repeated taps run one after another.
                    AppExecutors.getInstance().diskIO.execute(
                            new AddNextItemTask(model, deposit, model.selectedAccount.getValue()));
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated without a parent because the dialog hosts the view; the same memoView
                // goes to the continue listener, which receives the view the user typed into.
                View memoView = LayoutInflater.from(v.getContext()).inflate(R.layout.rdc_dialog_memo, null, false);
                new AlertDialog.Builder(v.getContext())
                        .setView(memoView)
                        .setPositiveButton(R.string.AlertButton_Continue, new SubmitMemoClickListener(fragment, memoView))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    /**
     * Runs each time the observed account value changes. A null deposit disables both buttons; for
     * example, a deposit whose canSubmit is false leaves add enabled and submit disabled.
     */
    public final void bind(DepositBatch deposit) {
        addItemButton.setEnabled(deposit != null);
        submitButton.setEnabled(deposit != null && deposit.canSubmit());
    }
}
