/*
 * Waits delayMillis on a background thread (ten seconds unless changed), with an interrupt just
 * ending the wait early. Then, on the main thread, it calls computeStatus on manager cast to
 * P2PDataManager and logs. manager must be a P2PDataManager set before execute.
 */
package app.p2p.contact;

import android.os.AsyncTask;

import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.utils.Utils;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

public final class DelayTask extends AsyncTask<Void, Void, Void> {

    public int delayMillis;

    public NetworkEventListener manager;

    public DelayTask() {
        this.delayMillis = 10000;
    }

    @Override
    public final Void doInBackground(Void[] params) {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            // Nothing to do
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        ((P2PDataManager) this.manager).computeStatus().name();
        Utils.logIfEnabled();
    }

}
