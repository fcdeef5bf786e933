/*
 * Loads the home page through GetHomePageCommand and passes the outcome to a HomePageCallback.
 * loadHomePage signals the start, builds a fixed query and runs the command with itself as
 * listener. The command then calls onHomePageError or onHomePageSuccess, which log and forward to
 * presenter. presenter must be assigned before loadHomePage or any callback, or the lateinit
 * access throws.
 */
package home

import android.content.Context
import app.home.HomePageCallback
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.core.commands.GetHomePageCommand
import com.banking.core.commands.GetHomePageCommand.GetHomePageListener
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel
import logging.AppLogger
import tracking.AnalyticsTracker

class HomePagePresenter(val context: Context) : HomePageCallbacks, GetHomePageListener {

    lateinit var presenter: HomePageCallback

    override fun loadHomePage() {
        presenter.onLoadStarted()
        val query: Map<String, String> = mapOf(
                "channel" to "MOBILE",
                "filter" to "PAGE",
                "pageType" to "HOME_PAGE"
        )

        GetHomePageCommand(context, query, this).execute()
    }

    override fun onHomePageError(response: ErrorResponse) {
        AppLogger.instance.log("Failed Home page response")
        presenter.onHomePageError(response)
    }

    override fun onHomePageSuccess(model: HomePageResponseModel?) {
        AppLogger.instance.log("Received Home page response")
        // A null model is only logged; the presenter gets neither a loaded nor an error call after
        // onLoadStarted.
        if (model != null) {
            AnalyticsTracker.track(IfsAppState.TRACK_ACCOUNT_FAVORITES)
            presenter.onHomePageLoaded(model)
        }
    }


}
