package clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.banking.accounts.ui.AccountsWidget
import viewbindings.GroupItemBinding

/**
 * Tap on a grouping row of the accounts widget: shows or hides the group's account list and turns
 * the row's arrow (180 degrees while the list is open), then lays the widget out again.
 */
class GroupingRowClickListener(
    private val recyclerView: RecyclerView,
    private val viewBinding: GroupItemBinding,
    private val widget: AccountsWidget
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val expanding = recyclerView.visibility != View.VISIBLE
        recyclerView.visibility = if (expanding) View.VISIBLE else View.GONE
        val animation = if (expanding) {
            AccountsWidget.createRotateAnimation(0f, 180f)
        } else {
            AccountsWidget.createRotateAnimation(180f, 0f)
        }
        viewBinding.groupIcon.startAnimation(animation)
        widget.invalidate()
        widget.requestLayout()
    }
}
