/*
 * Decides where a home request goes. When the navigation configuration marks the accounts item as
 * HOME_PAGE, the ActivityNavigator opens the home page; otherwise an activity is started directly.
 * The companion gives Java callers the same routing as a static method that delegates to
 * HomeNavigator.
 */
package app.banking

import android.content.Context
import android.content.Intent
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import logging.AppLogger
import navigation.ActivityNavigator

/**
 * Routes to the home screen, either through the navigator or by starting an activity.
 */
class NavigationRouter {

    object HomeNavigator {

        @JvmStatic fun isHomePage() : Boolean{
            NavigationManager.let {
                val navigationItem = NavigationManager.getNavigationItem(StaticNavigationItem.ACCOUNTS.id) as StandardItem?
                AppLogger.log("NavigationItem pageType %s.", navigationItem?.pageType)
                if (navigationItem != null) {
                    // False unless the accounts navigation item exists and its pageType is exactly
                    // HOME_PAGE.
                    return navigationItem.pageType != null && navigationItem.pageType == "HOME_PAGE"
                }
            }
            return false
        }


        fun routeHome(bankNavigator: ActivityNavigator, context: Context?, startingIntent: Intent?) {
            // A null context makes the call do nothing.
            if (context != null) {
                if (isHomePage()) {
                    bankNavigator.openHomePage(context)
                } else {
                    startingIntent?.let {
                        // The flags are assigned, not added, so any flags already on the caller's
                        // intent are replaced; SINGLE_TOP with REORDER_TO_FRONT brings an existing
                        // instance forward instead of stacking a new one.
                        it.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        context.startActivity(it)

                    } ?: run {
                        // With no starting intent, AccountDetailActivity is the fallback target,
                        // started with the same flags.
                        with(
                            Intent(context, AccountDetailActivity::class.java)
                        ) {
                            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            context.startActivity(this)
                        }
                    }


                }
            }
        }
    }

    companion object {
        @JvmField val homeNavigator: HomeNavigator = HomeNavigator

        @JvmStatic fun navigateHome(bankNavigator: ActivityNavigator, context: Context?, startingIntent: Intent?) {
               return homeNavigator.routeHome(bankNavigator, context, startingIntent)
        }

    }
}
