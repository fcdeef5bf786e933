/*
 * Runs a pull-to-refresh of deposit history. refresh shows the spinner, disables further swipes,
 * cancels queued history audit queries and starts a new one on the network executor. On success or
 * failure alike, the callback posts back to the main thread to stop the spinner and re-enable
 * swiping. With a null layout, only the query runs.
 */
package garretec;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.deposit.DepositHistory;

import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.rdcframework.network.HistoryAuditQueryOperation;

import executors.AppExecutors;

import java.util.List;

public final class RefreshViewModel extends ViewModel {
    public LiveData<List<DepositHistory>> depositHistory;
    
    public static void refresh(final SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setEnabled(false);
        }
        
        // Both outcomes share one Runnable so the layout is restored either way. View methods must
        // run on the main thread, so the reset is posted there.
        NetworkQueue.NetworkCallback callback = new NetworkQueue.NetworkCallback() {
            @Override
            public void onFailure(Exception e) {
                AppExecutors.getInstance().mainThread.execute(refreshDone);
            }

            @Override
            public void onSuccess() {
                AppExecutors.getInstance().mainThread.execute(refreshDone);
            }
            
            private final Runnable refreshDone = new Runnable() {
                @Override
                public void run() {
                    if(swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                    }
                }
            };
        };
        
        NetworkQueue queue = NetworkQueue.getInstance();
        boolean loggingEnabled = queue.model.loggingEnabled;
        // Cancelling queued queries first keeps repeated refreshes from piling up history queries.
        queue.cancelQueued(HistoryAuditQueryOperation.class);
        queue.executor.networkIO.execute(new HistoryAuditQueryOperation(callback));
    }
}
