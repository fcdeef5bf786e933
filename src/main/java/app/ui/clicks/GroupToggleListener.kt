/*
 * Collapses or expands a group's account list on each click. A visible list is hidden, and an
 * invisible or gone list is shown. The group icon rotates between 180 and 360 degrees, in the
 * direction that matches the change.
 */
package app.ui.clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.banking.accounts.ui.AccountsWidget
import viewbindings.GroupItemBinding

internal class GroupToggleListener(
    private val accountsView: RecyclerView,
    private val groupingBinding: GroupItemBinding,
    private val widget: AccountsWidget
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val groupIcon: View = groupingBinding.groupIcon
        if (accountsView.visibility == View.VISIBLE) {
            groupIcon.startAnimation(
                AccountsWidget.createRotateAnimation(180.0f, 360.0f)
            )
            accountsView.visibility = View.GONE
        } else {
            groupIcon.startAnimation(
                AccountsWidget.createRotateAnimation(360.0f, 180.0f)
            )
            accountsView.visibility = View.VISIBLE
        }
    }
}
