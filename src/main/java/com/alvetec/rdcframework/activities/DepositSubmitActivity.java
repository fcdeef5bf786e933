/*
 * Submits the deposit batch that DepositViewModel publishes, exactly once per activity instance,
 * even across recreation. The first non-null batch starts SubmitDepositTask on the network
 * executor with a DepositSubmitCallback that holds this activity. The callback's results arrive on
 * a network thread and are posted to the main thread. There they dismiss the loading dialog and
 * open a non-cancelable dialog, and its OK button sets the result and finishes.
 */
package com.alvetec.rdcframework.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.rdcframework.network.SubmitDepositTask;

import dialogs.LoadingDialog;
import executors.AppExecutors;
import garretec.DepositViewModel;

/**
 * Submits the selected account's deposit: shows a progress dialog while SubmitDepositTask runs
 * (init, then commit); once the deposit is committed it shows the server's disposition and returns RESULT_OK
 * to the deposit screen.
 * A failure is shown in a dialog, and closing it returns RESULT_CANCELED.
 */
public final class DepositSubmitActivity extends AppCompatActivity
{
    public LoadingDialog loadingDialog;
    public boolean submitted = false;
    /** The deposit being submitted. */
    public DepositBatch batch;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The flag is restored from saved state, so a recreated activity (for example after
        // rotation) ignores the batch and does not submit again.
        submitted = savedInstanceState != null && savedInstanceState.getBoolean("submitted", false);
        final DepositViewModel viewModel = new ViewModelProvider(this).get(DepositViewModel.class);
        viewModel.getAccount().observe(this, new Observer<DepositBatch>()
        {
            @Override
            public void onChanged(DepositBatch batch)
            {
                // LiveData may deliver the batch several times; the flag and the observer's
                // removal below keep the task from starting more than once.
                if (batch == null || submitted)
                {
                    return;
                }
                viewModel.getAccount().removeObserver(this);
                submitted = true;
                DepositSubmitActivity.this.batch = batch;
                // The dialog is kept in a field so that either callback path can dismiss it later.
                loadingDialog = new LoadingDialog(DepositSubmitActivity.this, getResources().getString(R.string.rdc_processing));
                loadingDialog.show();
                NetworkQueue queue = NetworkQueue.getInstance();
                // The callback is given this activity, not the batch, and reads activity.batch
                // when the deposit succeeds.
                queue.executor.networkIO.execute(new SubmitDepositTask(queue, batch, new DepositSubmitCallback(DepositSubmitActivity.this)));
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The flag is saved so the guard in onCreate survives a configuration change.
        outState.putBoolean("submitted", submitted);
    }

    /**
     * Result of the submission, called on a network thread; the screen work is posted to the main
     * thread.
     */
    public static final class DepositSubmitCallback implements NetworkQueue.NetworkCallback
    {
        public final DepositSubmitActivity activity;

        public DepositSubmitCallback(DepositSubmitActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onSuccess()
        {
            AppExecutors.getInstance().mainThread.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (activity.loadingDialog != null)
                    {
                        activity.loadingDialog.dismiss();
                    }
                    // the committed deposit leaves the device (the deposit screen starts a new one), and the
                    // server's disposition is shown until the user closes it
                    DepositModel model = DepositModel.getInstance();
                    // Both texts are read from the model singleton before the deposit is deleted;
                    // the first picks the title and the second becomes the message.
                    String disposition = model.currentBatchKey;
                    String dispositionMessage = model.currentDepositKey;
                    // The deposit is deleted even when the activity is already gone, because the
                    // check comes after it.
                    DepositModel.deleteDeposit(activity.batch);
                    // If the activity is finishing or destroyed, no dialog is shown and no result
                    // is set.
                    if (activity.isFinishing() || activity.isDestroyed())
                    {
                        return;
                    }
                    // The held header is used only when the first text equals "Held for Review"
                    // exactly; every other value gives the successful header.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getResources().getString("Held for Review".equals(disposition)
                                    ? R.string.rdc_held_deposit_header_text : R.string.rdc_successful_deposit_header_text))
                            .setMessage(dispositionMessage)
                            .setCancelable(false)
                            .setPositiveButton(activity.getResources().getString(R.string.rdc_ok), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    // RESULT_OK is set only when the user taps OK.
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            })
                            .show();
                }
            });
        }

        @Override
        public void onFailure(final Exception e)
        {
            AppExecutors.getInstance().mainThread.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (activity.loadingDialog != null)
                    {
                        activity.loadingDialog.dismiss();
                    }
                    // Only isFinishing is tested on this path; a finishing activity gets no dialog
                    // and no result.
                    if (activity.isFinishing())
                    {
                        return;
                    }
                    // The message is the exception's message; it is null when the exception or its
                    // message is null.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getResources().getString(R.string.rdc_error))
                            .setMessage(e != null ? e.getMessage() : null)
                            .setCancelable(false)
                            .setPositiveButton(activity.getResources().getString(R.string.rdc_ok), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    // After a failure, closing the dialog returns RESULT_CANCELED.
                                    activity.setResult(Activity.RESULT_CANCELED);
                                    activity.finish();
                                }
                            })
                            .show();
                }
            });
        }
    }
}
