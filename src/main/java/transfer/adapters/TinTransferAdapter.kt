/*
 * Lists TIN groups as expandable sections: each header names a TIN location and each child shows
 * one of its accounts that can act as a transfer source or destination. The constructor wraps
 * every TINAccount in a TinAccountGroup carrying the direction code, and that group filters the
 * accounts each time its items are read. Headers are bound only for groups with a title. Clicking
 * a header whose TIN has no accounts reports the TIN itself to the selection listener before the
 * section toggles. The TinRow helpers let callers select rows by group position, and the adapter
 * translates that position into a flat header position.
 */
package transfer.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.banking.AccountDisplay
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.CallbackDispatcher
import com.banking.bankinglibrary.adapters.ActionClickListener
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import app.expandable.SectionAdapter
import section.SectionItem2
import app.expandable.SectionItemHolder as SectionChildViewHolder
import app.expandable.SectionHeaderHolder as SectionGroupViewHolder
import java.util.Objects

/**
 * A null account list yields an empty adapter. The direction code is passed to each group for
 * filtering and is also used for the balance text.
 */
class TinTransferAdapter(
    accounts: List<TINAccount>?, val direction: Int,
    val selectionListener: TinAccountListener?,
    val fragment: CallbackDispatcher?
) : SectionAdapter(
    accounts?.map { tin: TINAccount ->
        TinTransferAdapter.TinAccountGroup(
            tin, direction
        )
    } ?: emptyList(),
    false
) {
    override fun onCreateHeaderViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {

        val view: View = LayoutInflater.from(parent?.context).inflate(
            R.layout.transfer_acct_chooser_tin_list_row,
            parent, false
        )
        return TinViewHolder(view)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent?.context).inflate(
            R.layout.transfer_acct_chooser_account_list_row,
            parent, false
        )
        return AccountViewHolder(view)
    }

    override fun onBindItemViewHolder(
        holder: SectionChildViewHolder,
        sectionItem: SectionItem2<*>?,
        childPosition: Int
    ) {
        holder as AccountViewHolder
        // The account comes from the group's filtered list, so childPosition counts only accounts
        // allowed for this direction.
        val account = sectionItem?.getItems()?.get(childPosition) as Account
        holder.nameView?.let {
            it.text = account.getNickName()
            it.contentDescription = account.getNickName()
        }

        var accNo = account.displayPrimaryMemberNumber
        // Prefix the primary member number, if any, to the displayed account number.
        if (!accNo.isNullOrBlank()) {
            // Example: primary member number 12 and account number 3456 display as 12:3456, while
            // a null or blank member number leaves just 3456.
            accNo = accNo + ":" + account.displayAccNumber
        } else {
            accNo = account.displayAccNumber
        }

        holder.numberView?.let {
            it.text = accNo
            // contentDescription mirrors the visible text so screen readers announce the same
            // number.
            it.contentDescription = it.text
        }

        holder.balanceView?.text = AccountDisplay.balanceText(account, direction)
        // Clicking an account row passes the adapter, the account and code 1 to
        // ActionClickListener.
        val cl = ActionClickListener(this, account, 1)
        holder.itemView.setOnClickListener(cl)
    }

    override fun onBindHeaderViewHolder(
        holder: SectionGroupViewHolder,
        groupPosition: Int,
        sectionItem: SectionItem2<*>?
    ) {
        holder as TinViewHolder
        val view = holder.itemView

        // A null locationName becomes an empty title, so TINs without a location name have their
        // header hidden and made unclickable.
        if (sectionItem != null && !TextUtils.isEmpty(sectionItem.getTitle())) {
            // The TIN and listener are stored on the holder here, so its onClick acts on whichever
            // TIN it was last bound to.
            holder.tinAccount = (sectionItem as TinAccountGroup).tin
            view.visibility = View.VISIBLE
            view.isClickable = true

            holder.selectionListener = selectionListener
            // The select prompt is hidden on bind, and collapse shows it again.
            holder.selectPrompt?.visibility = View.GONE
            holder.nameView?.let {
                it.visibility = View.VISIBLE
                it.text = sectionItem.getTitle()
                it.contentDescription = sectionItem.getTitle()
            }
        } else {
            view.visibility = View.GONE
            view.isClickable = false
        }
    }

    /** One TIN of the chooser: its group position and title (the TIN's location name). */
    class TinRow(val groupPosition: Int, val title: String)

    /** The TIN rows of the chooser, in list order. */
    val items: List<TinRow>
        get() = sectionIndex.groups.mapIndexed { position, group -> TinRow(position, group.getTitle()) }

    /** A TIN row is selected while its accounts are shown (its section expanded). */
    fun isSelected(row: TinRow): Boolean = isExpanded(row.groupPosition)

    /** Shows or hides the accounts of that TIN (expands or collapses its section). */
    fun toggleSelection(row: TinRow) {
        // Sums the flat sizes of every earlier group. Example: if groups 0 and 1 have flat sizes 3
        // and 1, group 2's header is at flat position 4, and that is the position passed to
        // toggleSection.
        var headerPosition = 0
        for (position in 0 until row.groupPosition) {
            headerPosition += sectionIndex.getFlatSize(position)
        }
        toggleSection(headerPosition)
    }

    class AccountViewHolder(itemView: View?) : SectionChildViewHolder(
        itemView!!
    ) {
        /**
         * Each view is nullable because findViewById may find no match in the inflated layout, so
         * binding uses safe calls.
         */
        val nameView: TextView?
        val numberView: TextView?
        val balanceView: TextView?

        init {
            nameView = itemView!!.findViewById(R.id.acct_row_name_text_view)
            numberView = itemView.findViewById(R.id.acct_row_acctno_text_view)
            balanceView = itemView.findViewById(R.id.acct_row_balance_text_view)
        }
    }

    class TinAccountGroup(val tin: TINAccount, val direction: Int) :
        SectionItem2<Account?> {

        /**
         * Counts by re-running the filter, so the count matches getItems for the TIN's current
         * accounts.
         */
        override fun getItemCount(): Int {
            return getItems().size
        }

        override fun getTitle(): String {
            return tin.locationName ?: ""
        }

        override fun getItems(): List<Account?> {
            // A TIN with no account list has no children.
            val accounts = tin.accounts ?: return emptyList()

            // 100 keeps the accounts that can send transfers, 101 those that can receive them
            return accounts.filter { account ->
                when (direction) {
                    100 -> account.isTransferFrom()
                    101 -> account.isTransferTo()
                    else -> false
                }
            }
        }

        /**
         * Groups match on TIN and direction, so the same TIN filtered for both directions gives
         * two different groups.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || javaClass != o.javaClass) return false
            val that = o as TinAccountGroup
            return tin == that.tin &&
                    direction == that.direction
        }

        override fun hashCode(): Int {
            return Objects.hash(tin, direction)
        }

        override fun getIconUrl(): String? {
            return null
        }
    }

    inner class TinViewHolder(itemView: View?) : SectionGroupViewHolder(
        itemView!!
    ) {
        val nameView: TextView?
        val selectPrompt: TextView?

        val arrow: ImageView?
        var tinAccount: TINAccount? = null

        /**
         * Set when a titled header is bound. Until then it is null, and onClick skips the
         * notification.
         */
        var selectionListener: TinAccountListener? = null

        init {
            nameView = itemView!!.findViewById(R.id.tin_row_name_text_view)
            selectPrompt = itemView.findViewById(R.id.tin_row_select_prompt)
            arrow = itemView.findViewById(R.id.tin_row_arrow)
        }

        override fun onClick(v: View?) {
            val tinAccount = tinAccount
            // Only a TIN whose account list is null or empty is reported as the selection itself.
            // In either case super.onClick still runs afterwards.
            if (tinAccount != null) {
                val ls = tinAccount.accounts
                if (ls == null || ls.isEmpty()) {
                    if (selectionListener != null) selectionListener!!.onAccountSelected(tinAccount)
                }
            }
            super.onClick(v)
        }

        override fun expand() {
            // Rotate the arrow by 180 degrees.
            val arrowAnim: RotateAnimation = RotateAnimation(
                180f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )

            // Both animations pivot about the arrow's centre (0.5 of its own width and height) and
            // last 300 ms.
            arrowAnim.setDuration(300)

            // necessary to make the rotation effect carried to the end of the animation
            arrowAnim.setFillAfter(true)

            arrow?.setAnimation(arrowAnim)
            // The select prompt is hidden while the section is expanded and shown again on
            // collapse.
            selectPrompt?.visibility = View.GONE
        }

        override fun collapse() {
            // Rotate the arrow back by 180 degrees.
            val arrowAnim: RotateAnimation = RotateAnimation(
                360f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )

            arrowAnim.setDuration(300)

            // necessary to make the rotation effect carried to the end of the animation
            arrowAnim.setFillAfter(true)

            arrow?.setAnimation(arrowAnim)
            selectPrompt?.visibility = View.VISIBLE
        }
    }
}
