/*
 * Holds observable screen state for a transaction flow: a loading flag that starts false, plus
 * dialog contents and a response model that both start null.
 */
package crypto;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.banking.obsarix.network.models.RoundedCornerDialogContents;
import com.banking.obsarix.network.models.response.SelbeTorResponseModel;

import kotlin.collections.EmptyList;

public final class TransactionViewModel extends ViewModel {
    /**
     * Observers receive false as soon as they subscribe.
     */
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
    public final MutableLiveData<RoundedCornerDialogContents> dialogContents = new MutableLiveData<>(null);
    public final MutableLiveData<SelbeTorResponseModel> selbeTor = new MutableLiveData<>(null);

    public TransactionViewModel() {
        new MutableLiveData<>(EmptyList.INSTANCE);
    }

}
