/*
 * Reports a list click to one callback. Type 0 passes the clicked ActionModel itself, and any
 * other type passes the checking-account holder's adapter position.
 */
package app.ui.clicks

import android.view.View
import com.banking.core.models.response.ActionModel
import com.banking.nydig.flow.checkingaccountselector.CheckingAccountViewHolder

class ItemSelectClickListener(
    val type: Int,
    val target: Any?,
    val onItemClicked: (Any?) -> Unit,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val actionModel = target as ActionModel
                onItemClicked(actionModel)
            }
            else -> {
                val holder = target as CheckingAccountViewHolder
                // The position is read at click time; an unbound holder yields
                // RecyclerView.NO_POSITION rather than a valid index.
                onItemClicked(holder.bindingAdapterPosition)
            }
        }
    }
}
