/*
 * Adapts a crypto buy controller to ActionCallback: when the action finishes, the controller fixed
 * at construction shows its loading dialog.
 */
package app.trade;

import callback.ActionCallback;

import com.banking.obsarix.flow.buy.controller.Hilt_CryptoBuyController;

public final class CryptoBuyControllerAdapter implements ActionCallback {
    public final Hilt_CryptoBuyController controller;

    public CryptoBuyControllerAdapter(Hilt_CryptoBuyController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFinish() {
        this.controller.showLoadingDialog();
    }
}
