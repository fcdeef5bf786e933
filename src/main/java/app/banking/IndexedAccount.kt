/*
 * Records where an account sits in a list and how long the list is; indexOf yields -1 when it is
 * absent.
 */
package app.banking

import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount

class IndexedAccount<T>(container: List<T>, account: TINAccount?){
    val indexedAccountPair: IndexedValue<T>
    val totalCount: Int

    init {
        val indexOf = container.indexOf(account as T)
        val size = container.size
        indexedAccountPair = IndexedValue(indexOf, account as T)
        totalCount = size
    }

}
