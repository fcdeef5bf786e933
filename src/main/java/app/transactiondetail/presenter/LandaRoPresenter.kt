package app.transactiondetail.presenter

import com.banking.landaro.controllers.LandaRoView

/**
 * Presenter of the card hub screen: turns what the card hub launch reports into what its view
 * shows.
 */
interface LandaRoPresenter {

    var view: LandaRoView

    /** The launch started: a progress dialog shows while the session is fetched. */
    fun onStart() {
        view.showProgress()
    }

    /** The SDK handed a screen to show; it opens in its own activity. */
    fun onResult() {
        view.hideProgress()
    }

    /** The SDK closed without a screen: the card hub screen goes away. */
    fun onDismiss() {
        view.hideProgress()
        view.navigateBack()
    }

    fun showError(message: String) {
        view.hideProgress()
        view.showError(message)
    }

    fun onBackClicked()

    fun onRefresh()

    fun onResume()
}
