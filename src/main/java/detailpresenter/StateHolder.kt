package detailpresenter

import contracts.TransactionDetailView
import java.lang.ref.WeakReference

/**
 * Presenter of the transaction receipt: the receipt's state manager, held weakly (a cleared state
 * manager drops the results). [screen] says which screen built it (1: the receipt).
 */
class StateHolder(val screen: Int) {
    var controller: WeakReference<out TransactionDetailView> = WeakReference<TransactionDetailView>(null)
}
