package com.banking.home.controllers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel.HomePageHeaderModel as HomepageHeaderModel
import home.HomePageCallbacks as HomePageInteractor
import layout.HomePageLayoutDelegate

/**
 * Exposes high level view context like loading and error states. Keeps those states alive during config changes
 * on the view layer.
 */
class HomePageStateManager : ViewModel(), DialogActionListener {

    /** Track loading state for the Homepage. */
    val _currentLoadingState by lazy { MutableLiveData(false) }

    /**
     * Starts as null so observers see no header until a model is set.
     */
    val _currentHomepageHeaderModel by lazy { MutableLiveData<HomepageHeaderModel?>(null) }

    val currentErrorModel by lazy { MutableLiveData<ErrorResponse>() }

    var layoutDelegate: HomePageLayoutDelegate? = null

    /** Kept across configuration changes; set by the home page controller on first creation. */
    var interactor: HomePageInteractor? = null

    override fun showError(errorResponse: ErrorResponse) {
        // postValue lets errors be reported from any thread; only the latest pending value reaches
        // observers.
        currentErrorModel.postValue(errorResponse)
    }

    override fun showLoading() {
        // Only ever sets true here; clearing the loading state has to happen elsewhere.
        _currentLoadingState.postValue(true)
    }

    override fun setHeaderModel(model: HomepageHeaderModel?) {
        _currentHomepageHeaderModel.postValue(model)
    }
}
