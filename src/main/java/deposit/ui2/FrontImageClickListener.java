package deposit.ui2;

import android.view.View;

import com.alvetec.rdcframework.views.DepositItemViewHolder;

/**
 * A tap on the front image of a deposit item opens the camera for the front, in manual mode.
 */
public final class FrontImageClickListener implements View.OnClickListener {
    public final DepositItemViewHolder holder;

    public FrontImageClickListener(DepositItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.callbacks.showCamera(true, false);
    }
}
