/*
 * Handles clicks in the more-section list and for action links. Type 0 hands the stored Action to
 * a callback. Any other type treats target as a navigation Item and extra as the view holder that
 * was tapped, then opens that item.
 */
package app.ui.clicks

import android.view.View
import com.banking.bankinglibrary.adapters.MoreSectionAdapter
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.accounts.models.ActionUtilityModel as Action
import app.session.SessionManager

class NavigationClickListener(
    val type: Int,
    val target: Any?,
    val extra: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Only the function arity is checked by this cast, not the Action parameter type.
                val listener = target as (Action) -> Unit
                val action = extra as Action
                listener(action)
            }
            else -> {
                val item = target as Item
                val holder = extra as MoreSectionAdapter.MoreSectionItemViewHolder
                val featureId = item.featureId
                // The feature is marked known only when a featureId exists and the user is logged
                // in; navigation still happens otherwise.
                if (featureId != null && SessionManager.getInstance().loggedIn) {
                    Utils.markFeatureKnown(featureId)
                }
                // The activity is looked up from the holder's view context and must implement
                // IFSActivityController, or the cast throws at click time.
                NavigationManager.navigateTo(
                    dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(holder.itemView.getContext())
                            as IFSActivityController,
                    item,
                    true,
                )
            }
        }
    }
}
