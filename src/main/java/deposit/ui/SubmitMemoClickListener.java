/*
 * Dialog button handler for submitting a deposit. In offline mode it first copies the memo typed
 * into the dialog's editMemo field into the deposit and saves it on the disk executor. In every
 * mode it then launches DepositSubmitActivity through the fragment's refreshLauncher and cancels
 * the dialog.
 */
package deposit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.deposit.DepositUpdateTask;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.activities.DepositSubmitActivity;

import executors.AppExecutors;

public final class SubmitMemoClickListener implements DialogInterface.OnClickListener {
    public final DepositFragment fragment;
    public final View view;

    public SubmitMemoClickListener(DepositFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        DepositFragment depositFragment = this.fragment;
        if (depositFragment.model.offlineMode) {
            AppCompatEditText editText = this.view.findViewById(R.id.editMemo);
            depositFragment.deposit.deposit.memo = editText.getText().toString();
            // The save runs off the main thread and isn't awaited, so the submit screen may start
            // before it finishes.
            AppExecutors.getInstance().diskIO.execute(new DepositUpdateTask(depositFragment.deposit));
        }
        Intent submitIntent = new Intent(depositFragment.activity, (Class<?>) DepositSubmitActivity.class);
        depositFragment.refreshLauncher.launch(submitIntent);
        dialog.cancel();
    }
}
