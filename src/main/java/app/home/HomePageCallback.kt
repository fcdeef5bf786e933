package app.home

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel

/**
 * Receives the result of the home page request: started, loaded, or failed.
 */
interface HomePageCallback {
    fun onLoadStarted()

    fun onHomePageLoaded(model: HomePageResponseModel)

    fun onHomePageError(response: ErrorResponse)
}
