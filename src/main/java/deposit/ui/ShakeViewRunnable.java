/*
 * Picks the control the user should act on next on the deposit screen and plays a short vertical
 * shake on it. It runs on the main thread, posted by RefreshTimerTask, and reaches the fragment
 * through that task.
 */
package deposit.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.views.DepositItemViewHolder;

import deposit.ui2.AccountHolder;
import deposit.ui2.ActionsHolder;
import deposit.ui2.DepositPagerViewHolder;

public final class ShakeViewRunnable implements Runnable {
    public final RefreshTimerTask owner;

    public ShakeViewRunnable(RefreshTimerTask timerTask) {
        this.owner = timerTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View shakeView;
        DepositFragment fragment = this.owner.fragment;
        // With no deposit yet, the account selector is shaken, or nothing if there is no account
        // holder.
        if (fragment.deposit == null) {
            AccountHolder accountHolder = fragment.accountHolder;
            shakeView = accountHolder != null ? accountHolder.accountSelector : null;
        } else {
            DepositItem currentDepositItem = fragment.viewModel.getCurrentItem();
            DepositPagerViewHolder pagerViewHolder = this.owner.fragment.pagerHolder;
            DepositItemViewHolder itemViewHolder = pagerViewHolder == null ? null : pagerViewHolder.getCurrentView();
            if (itemViewHolder == null) {
                return;
            }
            // The first match wins. No images means the take-photos button; front only means the
            // back-image icon, gated on backImage being enabled. Both images with a courtesy
            // amount of exactly 0.0 means the amount field; otherwise the submit button, once the
            // deposit can submit.
            if (!currentDepositItem.hasFrontImage() && !currentDepositItem.hasBackImage() && itemViewHolder.takePhotosButton.isEnabled()) {
                shakeView = itemViewHolder.takePhotosButton;
            } else if (currentDepositItem.hasFrontImage() && !currentDepositItem.hasBackImage() && itemViewHolder.backImage.isEnabled()) {
                shakeView = itemViewHolder.backImageIcon;
            } else if (currentDepositItem.hasFrontImage() && currentDepositItem.hasBackImage() && currentDepositItem.courtesyAmount == 0.0d && itemViewHolder.amountEditText.isEnabled()) {
                shakeView = itemViewHolder.amountEditText;
            } else if (this.owner.fragment.deposit.canSubmit()) {
                ActionsHolder holder = this.owner.fragment.actionsHolder;
                shakeView = holder != null ? holder.submitButton : null;
            } else {
                shakeView = null;
            }
        }
        // Shake the view that needs the user's attention next.
        if (shakeView != null) {
            // The offsets, in pixels, halve with each swing (5, 2.5, 1.25) and end at 0, so the
            // view is back in place after 600 ms.
            ObjectAnimator array = ObjectAnimator.ofFloat(shakeView, "translationY", -5.0f, 5.0f, -2.5f, 2.5f, -1.25f, 1.25f, 0.0f);
            array.setDuration(600L);
            array.start();
        }
    }
}
