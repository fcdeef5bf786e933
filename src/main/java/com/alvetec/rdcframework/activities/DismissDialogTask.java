/*
 * Runnable that dismisses one loading dialog, so the dismissal can be queued on the main-thread
 * executor as a task.
 */
package com.alvetec.rdcframework.activities;

public final class DismissDialogTask implements Runnable
{
    public final dialogs.LoadingDialog dialog;

    public DismissDialogTask(dialogs.LoadingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.dismiss();
    }
}
