/*
 * Tears down the remote deposit singletons when the owning view model is cleared. Each static
 * instance is nulled inside a lock on its own class. A live deposit model is first handed to a
 * background disk task and reset in place.
 */
package app.accounts.details;

import android.content.BroadcastReceiver;

import androidx.lifecycle.ViewModel;

import app.deposit.ClearDepositTask;

import com.banking.bankinglibrary.utils.RDCWrapper;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.model.RDCDatabase;
import com.alvetec.rdcframework.network.NetworkQueue;

import executors.AppExecutors;
import logging.AppLogger;

public final class DepositViewModel extends ViewModel {

    @Override
    public final void onCleared() {
        super.onCleared();
        AppLogger.INSTANCE.info("onCleared!");
        final BroadcastReceiver broadcastReceiver = RDCWrapper.broadcastReceiver;
        synchronized (NetworkQueue.class) {
            NetworkQueue.instance = null;
        }
        synchronized (DepositModel.class) {
            DepositModel depositModel = DepositModel.instance;
            if (depositModel != null){
                try {
                    // A failure to schedule is printed and does not stop the reset below; the task
                    // gets the model object itself, taken before the static reference is cleared.
                    AppExecutors.getInstance().diskIO.execute(new ClearDepositTask(depositModel));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // These resets act on the same object the disk task was given.
                DepositModel.instance.registrationStatus = DepositModel.RDCRegistrationStatus.UNKNOWN;
                DepositModel.instance.setSelectedAccountIndex(-1);
                DepositModel.instance.accountList.getValue().clear();
            }
            DepositModel.instance = null;
        }
        synchronized (RDCDatabase.class) {
            RDCDatabase.instance = null;
        }
    }
}
