/*
 * Forwards presenter callbacks directly to the held LandaRoView. The lateinit view must be
 * assigned before any callback runs, or the first one will throw.
 */
package app.transactiondetail.presenter

import com.banking.landaro.controllers.LandaRoView

class TransactionDetailViewDelegate : LandaRoPresenter {
    override lateinit var view: LandaRoView

    override fun onBackClicked() = view.navigateBack()

    override fun onRefresh() = view.refresh()

    override fun showError(message: String) {
        view.refresh()
        view.showError(message)
    }

    override fun onResume() = view.resume()
}
