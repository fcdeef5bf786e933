/*
 * Observes the deposit batch and writes the item header into the view model. It uses the
 * single-item string when there is no batch or no current index. Otherwise it formats the string
 * with a one-based position and the batch's item count.
 */
package garretec;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositBatch;

public final class CurrentHeaderObserver implements Observer {
    public CurrentHeaderObserver(DepositViewModel viewModel, AppCompatActivity context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public void onChanged(Object o) {
        DepositBatch depositBatch = (DepositBatch)o;

        if (viewModel.getCurrentIndex().getValue() == null || depositBatch == null) {
            viewModel.header.setValue(context.getString(R.string.rdc_items_header_single));
        } else {
            // The index is zero-based, so index 1 in a batch of 5 items passes 2 and 5.
            viewModel.header.setValue(context.getString(R.string.rdc_items_header, viewModel.getCurrentIndex().getValue() + 1, depositBatch.items.size()));
        }
    }

    public final Context context;
    public final DepositViewModel viewModel;
}
