/*
 * Routes clicks for several unrelated screens through one listener. The integer type picks a
 * branch, and the branch decides what target and extra must hold. The branches cover an action
 * callback, account-history selection, quick-action navigation, trade transaction details and
 * snackbar actions. The casts happen only at click time, so a mismatched pair builds without error
 * and then throws ClassCastException on the first click.
 */
package app.ui.clicks

import android.view.View
import com.banking.bankinglibrary.adapters.AccountHistoryAdapter
import com.banking.bankinglibrary.adapters.QuickActionBarAdapter
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.obsarix.network.models.response.CryptoTransactionSummaryModel
import com.google.android.material.snackbar.Snackbar
import app.banking.AccountHelper
import com.banking.accounts.models.ActionUtilityModel as Action
import tradedetails.TradeDetailsPage
import app.session.SessionManager

class DispatchClickListener(
    val type: Int,
    val target: Any?,
    val extra: Any?,
) : View.OnClickListener {

    /**
     * Every type that is not 0 to 3, including negative values, falls through to the snackbar
     * branch.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // This cast checks only that target is a one-argument function; the Action
                // parameter type is not verified at the cast.
                val listener = target as (Action) -> Unit
                val action = extra as Action
                listener(action)
            }
            1 -> {
                val adapter = target as AccountHistoryAdapter
                // A null account is passed through to onAccountSelected unchanged. The feature is
                // then marked known and the usage is logged after the callback returns.
                val account = extra as Account?
                adapter.callback.onAccountSelected(account)
                Utils.markFeatureKnown("account_detail_feature")
                AccountHelper.logFeatureUsage("summary")
            }
            2 -> {
                val item = target as Item
                val holder = extra as QuickActionBarAdapter.QuickActionViewHolder
                val featureId = item.featureId
                // A feature is marked known only when the item has a featureId and the session is
                // logged in; navigation below happens in either case.
                if (featureId != null && SessionManager.getInstance().loggedIn) {
                    Utils.markFeatureKnown(featureId)
                }
                // The host activity is found from the holder's view context and must implement
                // IFSActivityController, or the cast throws.
                NavigationManager.navigateTo(
                    dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(holder.itemView.getContext())
                            as IFSActivityController,
                    item,
                    true,
                )
            }
            3 -> {
                val model = target as CryptoTransactionSummaryModel?
                val page = extra as TradeDetailsPage
                // A null model makes the click do nothing at all.
                if (model != null) {
                    val interactor = page.interactor
                    val context = page.requireContext()
                    val id = model.id
                    val transactionsAdapter = page.transactionsAdapter
                    val currentList = transactionsAdapter.currentList
                    // The adapter's current list is passed so the model can check it for an
                    // associated voided transaction before details are shown.
                    interactor.showTransactionDetails(
                        context,
                        id,
                        model.hasAssociatedVoidedTransaction(currentList),
                    )
                }
            }
            else -> {
                val snackbar = target as Snackbar
                val clickListener = extra as View.OnClickListener
                // The wrapped listener runs first with the clicked view, and only then is the
                // snackbar dismissed.
                clickListener.onClick(view)
                snackbar.dismiss()
            }
        }
    }
}
