package deposit.ui2;

import android.text.Layout;
import android.view.View;

import com.alvetec.rdcframework.views.DepositItemViewHolder;

/**
 * Runs once the error details text is laid out: shows "more" when the text does not fit (it is
 * cut off), so the user can open the full error list.
 */
public final class ErrorTextLayoutRunnable implements Runnable {
    public final DepositItemViewHolder holder;

    public ErrorTextLayoutRunnable(DepositItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Layout layout = holder.errorDetailsText.getLayout();
        boolean cutOff = false;
        if (layout != null) {
            int lines = layout.getLineCount();
            cutOff = lines > 0 && (layout.getEllipsisCount(lines - 1) > 0 || lines > holder.errorDetailsText.getMaxLines());
        }
        holder.moreText.setVisibility(cutOff ? View.VISIBLE : View.INVISIBLE);
    }
}
