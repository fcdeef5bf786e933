/*
 * Success and failure both post the same main-thread task, so the message page appears whether or
 * not the request worked.
 */
package com.alvetec.rdcframework.activities;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.network.NetworkQueue;

import executors.AppExecutors;

/**
 * Dismisses the loading dialog and shows the registration message once the request finishes.
 */
public final class RegistrationResultCallback implements NetworkQueue.NetworkCallback
{
    public final RegistrationActivity activity;
    public final Runnable task;

    public RegistrationResultCallback(RegistrationActivity activity)
    {
        this.activity = activity;
        // The task is built once and reused for both outcomes.
        task = new Runnable()
        {
            @Override
            public void run()
            {
                // An exception while dismissing is swallowed, so the message page is still loaded.
                try
                {
                    if (activity.loadingDialog != null)
                    {
                            activity.loadingDialog.dismiss();
                            // Clearing the field lets later code tell that no loading dialog is
                            // showing.
                            activity.loadingDialog = null;
                    }
                }
                catch (Exception e)
                {

                }

                String message = activity.getResources().getString(R.string.rdc_deposit_registration);
                activity.loadMessagePage(message);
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
