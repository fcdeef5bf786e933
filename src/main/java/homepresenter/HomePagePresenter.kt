package homepresenter

import app.home.HomePageCallback
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel
import com.banking.home.controllers.HomePageStateManager

/**
 * Receives the home page request's result and publishes it through the home page state manager.
 */
class HomePagePresenter : HomePageCallback {

    /** Set by the home page controller before the first request. */
    lateinit var stateManager: HomePageStateManager

    override fun onLoadStarted() {
        stateManager.showLoading()
    }

    override fun onHomePageLoaded(model: HomePageResponseModel) {
        stateManager._currentLoadingState.postValue(false)
        stateManager.setHeaderModel(model.header)
    }

    override fun onHomePageError(response: ErrorResponse) {
        stateManager._currentLoadingState.postValue(false)
        stateManager.showError(response)
    }
}
