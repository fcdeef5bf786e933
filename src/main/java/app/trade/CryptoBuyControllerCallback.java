/*
 * Declares one callback that receives a CryptoBuyController to bind.
 */
package app.trade;

import com.banking.obsarix.flow.buy.controller.CryptoBuyController;

public interface CryptoBuyControllerCallback {
    void bindController(CryptoBuyController controller);
}
