/*
 * Observes current-index changes and rebuilds the header from the batch in viewModel.account. A
 * null batch or a null index yields the single-item header, matching CurrentHeaderObserver, which
 * covers batch changes.
 */
package garretec;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.alvetec.rdcframework.R;

public final class ItemsHeaderObserver implements Observer {
    public ItemsHeaderObserver(DepositViewModel viewModel, AppCompatActivity context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public void onChanged(Object o) {
        Integer index = (Integer) o;
        
        if(viewModel.account.getValue() == null || index == null) {
            viewModel.header.setValue(context.getString(R.string.rdc_items_header_single));
        } else {
            // Index 0 with 3 items passes 1 and 3.
            viewModel.header.setValue(context.getString(R.string.rdc_items_header, index + 1, viewModel.account.getValue().items.size()));
        }
    }

    public final DepositViewModel viewModel;
    public final Context context;
}
