/*
 * Both network outcomes post one shared main-thread task. The task reads whatever status the
 * activity's model holds when it runs, so a failed request acts on the previous status.
 */
package com.alvetec.rdcframework.activities;

import android.view.View;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.network.NetworkQueue;

import executors.AppExecutors;

/**
 * Dismisses the loading dialog and updates the page for the current registration status.
 */
public final class RegistrationStatusCallback implements NetworkQueue.NetworkCallback
{
    public final Runnable task;
    public final RegistrationActivity activity;

    public RegistrationStatusCallback(RegistrationActivity activity)
    {
        this.activity = activity;
        this.task = new Runnable()
        {
            @Override
            public void run()
            {
                // The dialog is dismissed and cleared before branching, so every status starts
                // with it gone.
                if (activity.loadingDialog != null)
                {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }

                // A switch on a null enum throws NullPointerException, so registrationStatus must
                // be set before this task runs.
                switch (activity.model.registrationStatus)
                {
                    // Unregistered and disabled leave the page as it is, apart from the bottom bar
                    // being hidden below.
                    case UNREGISTERED:
                    {
                        // not registered
                    }
                    break;

                    case PENDING:
                    {
                        // registered, but pending review
                        activity.activity.invalidateOptionsMenu();
                        String message = activity.getResources().getString(R.string.rdc_deposit_reg_pending);
                        // A pending registration swaps the page to the pending-review message.
                        activity.loadMessagePage(message);

                        activity.bottomBar.setVisibility(View.GONE);
                    }
                    break;

                    case DISABLED:
                    {
                        // rejected, nothing to do...
                    }
                    break;

                    case REGISTERED:
                    {
                        // registered, close this page
                        activity.finish();
                    }
                    break;
                }

                // This runs after every branch, so the bottom bar is hidden for all statuses,
                // including unregistered and disabled.
                activity.bottomBar.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onSuccess()
    {
        AppExecutors.getInstance().mainThread.execute(task);
    }

    @Override
    public void onFailure(Exception e)
    {
        AppExecutors.getInstance().mainThread.execute(task);
    }
}
