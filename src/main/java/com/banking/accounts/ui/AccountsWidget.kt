/*
 * Builds the accounts widget by inflating its layout and finding the loading placeholder, three
 * account lists, two grouping-row headers, two text cards, a divider and a message view, then
 * wraps them in an AccountsWidgetBinding. Each list gets the shared RecyclerView setup from
 * ViewFinder. The constraints of each of the two grouping rows are cloned and re-applied through
 * ViewFinder. Callers then fill the widget through two methods. bindGroupingRow labels a group
 * header and gives it a click listener that receives the matching list, the row binding and the
 * widget. showMessage shows the message view and fills it. createRotateAnimation is a stateless
 * helper that can be used without an instance.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.banking.R
import com.banking.accounts.models.AccountsMessageModel
import com.banking.bankinglibrary.utils.Utils
import clicks.GroupingRowClickListener
import viewbindings.AccountsWidgetBinding
import viewbindings.GroupItemBinding
import views.ViewFinder

class AccountsWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {


    val widgetBinding: AccountsWidgetBinding
    val externalAccountsBinding: GroupItemBinding
    val otherAccountsBinding: GroupItemBinding
    val messageView: VerticalIconTitleDescriptionView
    val favoriteAccountsList: RecyclerView
    val externalAccountsList: RecyclerView
    val otherAccountsList: RecyclerView
    val regDDCardView: TextCardView
    val utilityCardView: TextCardView

    companion object {
        /**
         * The rotation pivots on the view's own centre, at 0.5 of its width and height. For
         * example, from 0f to 180f turns the view half a turn over 300 ms, slowing toward the end.
         * fillAfter keeps the final angle after the animation ends instead of snapping back.
         */
        fun createRotateAnimation(from: Float, to: Float): RotateAnimation {
            val rotateAnimation = RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation.interpolator = DecelerateInterpolator()
            rotateAnimation.duration = 300
            rotateAnimation.fillAfter = true
            return rotateAnimation
        }
    }

    init {
        // Inflated detached and then added, so the layout's root is this widget's only child.
        val view = LayoutInflater.from(context).inflate(R.layout.accounts_widget_view, this, false)
        addView(view)
        val rootView = view as LinearLayout
        val __accountswidgetloadingview: AccountsWidgetLoadingView =
            ViewFinder.findChild(R.id.accountsWidgetLoadingView, view)
                ?: view.missingView(R.id.accountsWidgetLoadingView)
        val __externalaccountsgroupingrow_accountswidgetloadingview: View =
            ViewFinder.findChild(R.id.externalAccountsGroupingRow, view)
                ?: view.missingView(R.id.externalAccountsGroupingRow)
        // The grouping rows are found as plain views; GroupItemBinding.bind wraps each one so its
        // label and count can be reached.
        val __externalaccountsgroupingrow = GroupItemBinding.bind(__externalaccountsgroupingrow_accountswidgetloadingview)
        val __externalaccountslist: RecyclerView =
            ViewFinder.findChild(R.id.externalAccountsList, view)
                ?: view.missingView(R.id.externalAccountsList)
        val __favoriteaccountslist: RecyclerView =
            ViewFinder.findChild(R.id.favoriteAccountsList, view)
                ?: view.missingView(R.id.favoriteAccountsList)
        val __otheraccountsgroupingrow_accountswidgetloadingview: View =
            ViewFinder.findChild(R.id.otherAccountsGroupingRow, view)
                ?: view.missingView(R.id.otherAccountsGroupingRow)
        val __otheraccountsgroupingrow = GroupItemBinding.bind(__otheraccountsgroupingrow_accountswidgetloadingview)
        val __otheraccountslist: RecyclerView =
            ViewFinder.findChild(R.id.otherAccountsList, view)
                ?: view.missingView(R.id.otherAccountsList)
        val __regddtextcardview: TextCardView =
            ViewFinder.findChild(R.id.regDDTextCardView, view)
                ?: view.missingView(R.id.regDDTextCardView)
        val __utilitycardview: TextCardView =
            ViewFinder.findChild(R.id.utilityCardView, view)
                ?: view.missingView(R.id.utilityCardView)
        val __utilitycardviewdivider: View =
            ViewFinder.findChild(R.id.utilityCardViewDivider, view)
                ?: view.missingView(R.id.utilityCardViewDivider)
        val __verticaliconTitledescriptionview: VerticalIconTitleDescriptionView =
            ViewFinder.findChild(R.id.verticalIconTitleDescriptionView, view)
                ?: view.missingView(R.id.verticalIconTitleDescriptionView)
        // Arguments are positional and follow the binding's constructor order. Several share a
        // type, so reordering them would silently swap lists or cards without a compile error.
        val atb = AccountsWidgetBinding(__accountswidgetloadingview, __externalaccountsgroupingrow, __externalaccountslist, __favoriteaccountslist, __otheraccountsgroupingrow, __otheraccountslist, __regddtextcardview, __utilitycardview, __utilitycardviewdivider, __verticaliconTitledescriptionview)
        widgetBinding = atb
        externalAccountsBinding = __externalaccountsgroupingrow
        otherAccountsBinding = __otheraccountsgroupingrow
        messageView = __verticaliconTitledescriptionview
        favoriteAccountsList = __favoriteaccountslist
        externalAccountsList = __externalaccountslist
        otherAccountsList = __otheraccountslist
        regDDCardView = __regddtextcardview
        utilityCardView = __utilitycardview
        ViewFinder.setupRecyclerView(favoriteAccountsList, context)
        ViewFinder.setupRecyclerView(externalAccountsList, context)
        ViewFinder.setupRecyclerView(otherAccountsList, context)

        // One ConstraintSet is reused. clone replaces its contents with the given layout's
        // constraints, so the external row's set is fully overwritten before the other row's is
        // applied.
        val constraints = ConstraintSet()
        // The cast throws if the grouping row's root is not a ConstraintLayout.
        val externalViews = externalAccountsBinding.rootView as androidx.constraintlayout.widget.ConstraintLayout
        constraints.clone(externalViews)
        ViewFinder.applyConstraints(constraints, externalViews, this)


        val otherViews =
            otherAccountsBinding.rootView as androidx.constraintlayout.widget.ConstraintLayout
        constraints.clone(otherViews)
        ViewFinder.applyConstraints(constraints, otherViews, this)
    }

    private fun View.missingView(id: Int): Nothing {
        val name = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }


    /**
     * Readies one grouping row with its label, a formatted count and a click listener. The row is
     * made visible only here, so a row that is never bound keeps the visibility the layout gave
     * it.
     */
    fun bindGroupingRow(
        label: String,
        itemsCount: Int,
        viewBinding: GroupItemBinding,
        recyclerView: RecyclerView
    ) {

        val groupingView = viewBinding.rootView
        viewBinding.groupLabel.text = label
        // The count fills the accounts_widget_more_label string resource; for example, itemsCount
        // 3 is formatted into that string as 3.
        val itemsCountText =
            Utils.getFormattedString(R.string.accounts_widget_more_label, itemsCount)
        viewBinding.groupItemsCount.text = itemsCountText
        // Replaces any earlier listener, so binding the same row again leaves only the latest list
        // attached.
        groupingView.setOnClickListener(GroupingRowClickListener(recyclerView, viewBinding, this))
        groupingView.visibility = View.VISIBLE
    }

     /**
      * Shows the message card and fills its icon, subtitle and title from the model; calling it
      * again overwrites the earlier values.
      */
     fun showMessage(message: AccountsMessageModel) {
        messageView.visibility = View.VISIBLE
        val messageResourceIdTitle = message.type?.titleResourceId
        // The corner shape changes only for a dismissed message. A message that is not dismissed
        // leaves whatever shape the view already has, including one set by an earlier dismissed
        // call.
        if(message.dismissed) {
            messageView.setCardCornerShapeAppearance(40f, 40f, 0f, 0f)
        }
        messageView.binding.apply {
        icon.background = ContextCompat.getDrawable(messageView.context,message.type.drawableResourceId)
            // When no title resource id comes from the type, the subtitle is set to null, which
            // clears it.
            val iconSubTitle = messageResourceIdTitle?.let { Utils.getStringResource(it) }
            subtitle.text = iconSubTitle
            val titleText = message.text
            // A null text keeps the title from an earlier call instead of blanking it.
            if (titleText != null) {
                title.text = titleText
            }
        }
        // Visibility and content have changed, so the view is redrawn and measured again.
        invalidate()
        requestLayout()
    }
}
