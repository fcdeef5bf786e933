/*
 * Holds the deposit screen's state: the selected account's batch, its item list, the current item
 * index and a header string. account and items are created lazily by switchMap on DepositModel's
 * selectedAccount, so both follow session changes, and currentIndex starts at 0. The fields start
 * null until their getters run, so direct reads such as viewModel.account see null before
 * getAccount has been called.
 */
package garretec;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;

import java.util.List;

public final class DepositViewModel extends ViewModel {
    public LiveData<DepositBatch> account;
    public LiveData<List<DepositItem>> items;
    public MutableLiveData<Integer> currentIndex;
    public MediatorLiveData<String> header;

    /**
     * Returns null when the items or the index are unknown, or when the list is empty. An index
     * past the end is clamped to the last item. Example: index 5 with 3 items logs a warning, sets
     * index 2 and returns the third item.
     */
    public DepositItem getCurrentItem() {
        List<DepositItem> items = getItems().getValue();

        if (items == null || getCurrentIndex().getValue() == null) {
            return null;
        }
        
        if (getCurrentIndex().getValue() >= items.size()) {
            Log.w("RDCFramework", String.format("DepositViewModel: getCurrentItem INDEX OUT OF RANGE %d/%d", getCurrentIndex().getValue(), items.size()));
            if(items.size() > 0) {
                // setCurrentIndex uses setValue, which LiveData requires on the main thread.
                setCurrentIndex(items.size() - 1);
            } else {
                return null;
            }
        }
        
        return items.get(getCurrentIndex().getValue());
    }

    public LiveData<DepositBatch> getAccount() {
        if (account == null) {
            DepositModel model = DepositModel.getInstance();
            // Built once per view model. The mapper then swaps queries whenever selectedAccount
            // changes.
            account = Transformations.switchMap(model.selectedAccount, new AccountSwitchMapper(model));
        }
        
        return account;
    }

    public LiveData<List<DepositItem>> getItems() {
        if (items == null) {
            DepositModel model = DepositModel.getInstance();
            items = Transformations.switchMap(model.selectedAccount, new ItemsSwitchMapper(model));
        }
        
        return items;
    }

    public MutableLiveData<Integer> getCurrentIndex() {
        if (currentIndex == null) {
            currentIndex = new MutableLiveData<Integer>(0);
        }
        
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        // An equal index returns early, so observers are not notified for a value they already
        // have.
        if (index == getCurrentIndex().getValue()) {
            return;
        }

        // getCurrentIndex above has already created the field, so it is non-null here.
        currentIndex.setValue(index);
    }
}
