package app.transactiondetail.presenter

import com.banking.landaro.controllers.LandaRoView

class TransactionDetailViewDelegate : LandaRoPresenter {
    lateinit var controller: LandaRoView

    override fun onBackClicked() = controller.navigateBack()

    override fun onRefresh() = controller.refresh()

    /**
     * Refreshes before showing the error, so the message is raised on the freshly refreshed view
     * rather than being cleared by it.
     */
    override fun showError(message: String) {
        controller.refresh()
        controller.showError(message)
    }

    override fun onResume() = controller.resume()
}
