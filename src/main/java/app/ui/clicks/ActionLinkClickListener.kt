/*
 * Forwards a click on a view to a callback, passing the one action object that was given to the
 * listener when it was built.
 */
package app.ui.clicks

import android.view.View
import com.banking.accounts.models.ActionUtilityModel as Action

class ActionLinkClickListener(
    val onActionLinkSelected: (Action) -> Unit,
    val action: Action,
) : View.OnClickListener {

    override fun onClick(view: View) {
        onActionLinkSelected(action)
    }
}
