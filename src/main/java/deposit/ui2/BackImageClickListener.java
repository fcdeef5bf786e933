package deposit.ui2;

import android.view.View;

import com.alvetec.rdcframework.views.DepositItemViewHolder;

/**
 * A tap on the back image of a deposit item opens the camera for the back, in manual mode.
 */
public final class BackImageClickListener implements View.OnClickListener {
    public final DepositItemViewHolder holder;

    public BackImageClickListener(DepositItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.callbacks.showCamera(false, false);
    }
}
