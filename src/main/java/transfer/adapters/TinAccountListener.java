/*
 * Single-method callback that receives a TINAccount; implementers define what happens with it.
 */
package transfer.adapters;

import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

public interface TinAccountListener {
    void onAccountSelected(TINAccount tinAccount);
}
