/*
 * Displays scheduled transfers in a RecyclerView, mixing transfer rows with an optional header
 * placed before the first expired transfer. submitList inserts that header into the incoming list
 * before handing the list to ListAdapter. Each row's view type is its item's type constant, and
 * that constant drives holder creation, binding and header detection. Row clicks, remove buttons,
 * long presses and item actions all go to the SrtListener, which onItemAction and the long-click
 * path cast to the scheduled transfer fragment.
 */
package transfer.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.banking.AccessibilityUtils
import app.banking.AccountHelper
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ScheduledTransferFragment as SrtFragment
import com.banking.bankinglibrary.activities.fragment.SrtItemClickListener
import com.banking.bankinglibrary.adapters.ActionClickListener2 as ItemActionListener
import com.banking.bankinglibrary.components.AccountSection
import com.banking.bankinglibrary.model.datacontainer.ScheduleTransferHeader
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils
import com.banking.bankinglibrary.utils.Utils
import databinding.AccountListHeaderBinding
import databinding.ScheduleTransferItemBinding
import app.accounts.details.ScheduleTransferItem
import theme.ThemeColors
import touch.ItemTouchListener

class ScheduledTransferAdapter(
    val context: Context,
    val listener: SrtListener
) :
    ListAdapter<ScheduleTransferItem, RecyclerView.ViewHolder>(ScheduledTransferAdapter.DiffCallback),
    AccountSection.ItemTypeProvider, ItemTouchListener {

    /**
     * Reports header rows to AccountSection using the same type constant that getItemViewType
     * returns.
     */
    override fun isHeaderAt(position: Int): Boolean {
        return getCurrentList()[position].type == ScheduleTransferItem.EXPIRED_TRANSFER_HEADER
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Mutates the caller's list in place by removing a header and inserting a fresh one, so the
     * list passed in must support removal and insertion.
     */
    override fun submitList(items: List<ScheduleTransferItem?>?) {

        if(AccountHelper.hasHistoryLabels())
        {
            val header = ScheduleTransferHeader()

            (items as MutableList<ScheduleTransferItem?>?)?.remove(header)

            // The header goes right before the first expired transfer
            var headerPosition = -1
            // Example: types [SCHEDULE_TRANSFER, SCHEDULE_TRANSFER, EXPIRED_TRANSFER,
            // EXPIRED_TRANSFER] give headerPosition 2, and the list becomes schedule, schedule,
            // header, expired, expired. The -1 check keeps the first match because
            // return@forEachIndexed only ends the current iteration.
            items?.forEachIndexed { index, scheduleTransferItem ->
                if(headerPosition == -1 && scheduleTransferItem?.type == ScheduleTransferItem.EXPIRED_TRANSFER)
                {
                    headerPosition = index
                    return@forEachIndexed
                }
            }

            // With no expired transfer in the list, no header is added.
            if(headerPosition != -1)
            {
                (items as MutableList<ScheduleTransferItem?>?)?.add(headerPosition, header)
            }
        }
        super.submitList(items)
    }

    object DiffCallback : DiffUtil.ItemCallback<ScheduleTransferItem>() {
        /**
         * Items count as the same by full equality, while their contents count as the same by id
         * alone.
         */
        override fun areItemsTheSame(oldItem: ScheduleTransferItem, newItem: ScheduleTransferItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ScheduleTransferItem,
            newItem: ScheduleTransferItem
        ): Boolean {
            return oldItem.id == newItem.id
        }
    }

    override fun canReuseHolder(holder: RecyclerView.ViewHolder, newItem: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // VIEW_TYPE (0) and EXPIRED_TRANSFER rows share the transfer layout, and every other view
        // type, including the header, gets the header layout.
        if(viewType == ScheduledTransferAdapter.ScheduledTransferViewHolder.VIEW_TYPE || viewType == ScheduleTransferItem.EXPIRED_TRANSFER) {
            val binding = ScheduleTransferItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ScheduledTransferAdapter.ScheduledTransferViewHolder(binding)
        }
        else
        {
            val binding = AccountListHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ExpiredHeaderViewHolder(binding)

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ScheduledTransferAdapter.ScheduledTransferViewHolder)
        {
            val item = currentList[position]
            val viewType = getItemViewType(position)
            var binding = holder.binding

            binding.dateText.text = item.transferDate

            val fromAccount = if(item.fromAccount.isNullOrEmpty()) Utils.getStringResource(
                R.string.unknown_account) else item.fromAccount

            // A recipient id takes precedence over toAccount and its nickname is looked up. A
            // missing nickname, like a null or empty toAccount, falls back to the unknown-account
            // string.
            var toAccount: String?
            if(item.recipientId != null)
            {
                toAccount = IntraFIRecipientsUtils.getRecipientNickName(item.recipientId) ?: Utils.getStringResource(R.string.unknown_account)
            }
            else
            {
                toAccount = if(item.toAccount.isNullOrEmpty()) Utils.getStringResource(
                    R.string.unknown_account) else item.toAccount
            }


            binding.fromAccountText.text = Utils.getFormattedString(R.string.srt_from_account, fromAccount)
            binding.toAccountText.text = Utils.getFormattedString(R.string.srt_to_account, toAccount)
            binding.amountText.text = item.amount
            // Memo and frequency lines are shown only when their text is non-empty, and they are
            // hidden with GONE so they take no space.
            if(!TextUtils.isEmpty(item.memoText))
            {
                binding.memoText.visibility = View.VISIBLE
                binding.memoText.setText(item.memoText)
            }
            else
            {
                binding.memoText.visibility = View.GONE
            }
            if(!TextUtils.isEmpty(item.frequencyText))
            {
                binding.frequencyText.visibility = View.VISIBLE
                binding.frequencyText.setText(item.frequencyText)
            }
            else
            {
                binding.frequencyText.visibility = View.GONE
            }

            // Rows whose type is not SCHEDULE_TRANSFER are dimmed to 0.87 alpha on the list
            // container, and their remove button gets the remove-row label.
            if(viewType == ScheduleTransferItem.SCHEDULE_TRANSFER)
            {
                binding.contentLayout.alpha = 1.0f
            }
            else
            {
                binding.listContainer.alpha = 0.87f
                binding.removeButtonText.text = Utils.getStringResource(R.string.srt_remove_row)
            }

            // Both the remove-button listener and the row listener receive code 1 together with
            // the item. The remove button appears only while the item's isShowingRemove flag is
            // set.
            val rmListener = ItemActionListener(1, listener, item)
            binding.removeButton.setOnClickListener(rmListener)

            if(item.isShowingRemove)
                binding.removeButton.visibility = View.VISIBLE
            else
                binding.removeButton.visibility = View.GONE

            val itemClickListener = SrtItemClickListener(1, listener, item)
            binding.root.setOnClickListener(itemClickListener)


            // The long-click listener is attached only when accessibility is on, giving a long
            // press a path to the remove and select handling in TransferLongClickListener.
            if (AccessibilityUtils.isAccessibilityEnabled(context.applicationContext)) {
                // To support ADA, adding long press listener
                binding.root.setOnLongClickListener(TransferLongClickListener(listener, item))
            }

        }
        else if(holder is ScheduledTransferAdapter.ExpiredHeaderViewHolder)
        {
            val binding: AccountListHeaderBinding = holder.binding
            // The expired header gets a fixed label and the theme's header background color.
            binding.headerText.text = Utils.getStringResource(R.string.scheduled_transfer_expired_sub_header)
            val c: Int = ThemeColors.headerBackgroundColor()
            binding.headerText.setBackgroundColor(c)
        }
    }

    override fun onItemAction(holder: RecyclerView.ViewHolder?, actionType: Int) {
        // Null holders and the expired header are ignored, so only transfer rows can show or hide
        // their remove action.
        if(holder == null) return
        if(holder.itemViewType == ScheduleTransferItem.EXPIRED_TRANSFER_HEADER) return

        var position = holder.getBindingAdapterPosition()
        val item = currentList[position]
        // 16 shows the remove action of the item, 32 hides it
        when (actionType) {
            // Showing the remove action also selects the item, while hiding it leaves the
            // selection alone.
            16 -> {
                (listener as SrtFragment).setItemShowRemove(item, true, position)
                (listener as SrtFragment).selectItem(item)
            }

            32 -> {
                (listener as SrtFragment).setItemShowRemove(item, false, position)
            }

        }
    }

    /**
     * View types are the item type constants themselves, so onCreateViewHolder, isHeaderAt and
     * onItemAction compare against those same constants.
     */
    override fun getItemViewType(position: Int): Int {
        return getCurrentList()[position].type
    }

    class ScheduledTransferViewHolder(val binding: ScheduleTransferItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            /**
             * A view type of 0 gets the transfer layout in onCreateViewHolder, the same as
             * EXPIRED_TRANSFER.
             */
            val VIEW_TYPE = 0
        }

    }

    class ExpiredHeaderViewHolder(val binding: AccountListHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)


}
