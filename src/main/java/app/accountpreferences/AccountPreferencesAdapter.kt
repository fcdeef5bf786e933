/*
 * Shows each account as a RecyclerView row, bound either read-only or in an editing mode with a
 * nickname field, a show/hide toggle and a drag handle, and turns drag gestures into new sort
 * orders. During a drag, onItemMove swaps entries in accountsViewModel.accounts and keeps the
 * first origin in draggedFrom. When the drag ends, onDragEnded gives the dropped item a sortOrder
 * between its neighbours, or renumbers the list in steps of 1000 when no gap is left. It then
 * clears draggedFrom and sends the changed items to controllerListener.updateAccounts.
 * accountsViewModel must be assigned before the RecyclerView calls the adapter, and isEditing
 * takes effect only on rows bound after it changes.
 */
package app.accountpreferences

import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.accounts.touch.DragHelper
import app.accounts.touch.ItemDragListener
import app.banking.AccessibilityUtils
import app.error.AccountItem
import app.error.AccountList
import app.settings.binding.AccountPrefBinding
import com.banking.settings.R
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController2
import com.banking.settings.accountpreferences.views.AccountPreferencesItemLayout
import com.banking.settings.accountpreferences.views.DragAccountImageView
import com.banking.settings.accountpreferences.views.ShowHideAccountImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import compat.PermissionCompat
import views.ViewFinder
import java.util.Collections

class AccountPreferencesAdapter(
    private val controllerListener: AccountPreferencesController2,
    private val dragStartListener: DragHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDragListener {
    /**
     * Read by every adapter callback; touching it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountsViewModel: AccountList
    /**
     * Read once per bind to choose the editing or read-only branch, so rows must be rebound for a
     * change to show.
     */
    var isEditing: Boolean = false

    /** A swiped row is never removed from the preferences: it is drawn back in place. */
    fun onItemSwiped(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Nothing is undone here; draggedFrom is cleared only at the end of onDragEnded.
     */
    override fun onDragReset() {
    }

    override fun onDragEnded(to: Int) {
        // Holds the position where onItemMove first swapped in this drag, or -1 after a previous
        // drag has ended.
        val origin = accountsViewModel.draggedFrom
        // Collects only the items whose sortOrder is changed below; it stays empty when nothing
        // moved, and updateAccounts is still called with it.
        val updatedOrderList = ArrayList<AccountItem?>()

        // Skips reordering when no swap was recorded or the item was dropped back where it
        // started.
        if (-1 != origin && to != origin) {
            val prevPlace = to - 1
            var prev = 0
            if (prevPlace in 0..<accountsViewModel.accounts.size) {
                // The row above gives the lower bound; at the top, or for a null account or
                // sortOrder, it stays 0.
                prev = accountsViewModel.accounts[prevPlace]?.sortOrder?: 0
            }
            if (prevPlace > accountsViewModel.accounts.size - 1) prev = -1

            val nextPlace = to + 1

            var next = 0
            if (nextPlace in 0..<accountsViewModel.accounts.size) {
                // The row below gives the upper bound; -1 marks a drop into the last slot.
                next = accountsViewModel.accounts[nextPlace]?.sortOrder?: 0
            }
            if (nextPlace > accountsViewModel.accounts.size - 1) next = -1

            //If this item is swapped to the last slot in the list, this MUST be manually set to greater than the second to last
            if (next == -1) next = prev + 1000

            // Integer midpoint of the neighbours, for example prev 2000 and next 3000 give 2500, a
            // drop at the top above 1000 gives 500, and a drop at the end after 5000 gives (5000 +
            // 6000) / 2 = 5500.
            val newOrder = (prev + next) / 2

            val account = accountsViewModel.accounts[to]

            // When the neighbours leave no integer gap, the midpoint collapses onto prev (2000 and
            // 2001 give 2000), so the whole list is renumbered instead.
            if (newOrder != prev) {
                if (account != null) {
                    account.sortOrder = newOrder
                    updatedOrderList.add(account)
                }
            } else {
                var i = 0
                // The list is already in its swapped order, so numbering by position (1000, 2000,
                // 3000, ...) also places the dropped item; for example orders 1000, 2000, 2001
                // become 1000, 2000, 3000 and only the third item is sent.
                accountsViewModel.accounts.forEach {

                    // The counter advances for every entry, including null ones, so each position
                    // keeps its own multiple of 1000.
                    i += 1000
                    if (null != it && it.sortOrder == i) {
                        //Already has this order
                        return@forEach
                    }

                    if (null != it) {
                        it.sortOrder = i
                    }
                    // Null entries are added to the update list as null.
                    updatedOrderList.add(it)
                }
            }
        }

        // Cleared so the first swap of the next drag records a fresh origin.
        accountsViewModel.draggedFrom = -1
        controllerListener.updateAccounts(updatedOrderList)
    }

    override fun onItemMove(from: Int, to: Int) {
        // Both ends must be non-null accounts, or the swap is refused and the list and view stay
        // unchanged.
        val fromAccount = accountsViewModel.accounts[from]
        val toAccount = accountsViewModel.accounts[to]

        if (fromAccount != null && toAccount != null) {
            // Only the first swap of a drag sets the origin, so a drag across several rows still
            // remembers where it began.
            if (accountsViewModel.draggedFrom == -1) {
                accountsViewModel.draggedFrom = from
            }

            Collections.swap(accountsViewModel.accounts, from, to)
            notifyItemMoved(from, to)
        }
    }

    override fun getItemCount(): Int {
        // Includes null entries, which onBindViewHolder skips.
        return accountsViewModel.accounts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns AccountPrefViewHolder, so this cast holds for every
        // holder.
        val prefHolder = holder as AccountPrefViewHolder
        // A null account leaves the holder's views exactly as they were last bound.
        val item = accountsViewModel.accounts[position] ?: return

        // isEditing is read once so the whole bind uses one mode.
        val editing = isEditing

        prefHolder.accountPref = item

        prefHolder.binding.nameAndNumber.text = item.name
        prefHolder.binding.nickname.setText(item.nickname)

        val view = prefHolder.itemView
        val res = view.resources

        val numberWarning = res.getString(R.string.nickname_number_warning)
        val truncationWarning = res.getString(R.string.nickname_truncation_warning)
        val maxLengthWarning = res.getString(R.string.nickname_at_max_length)
        val invalidWarning = res.getString(R.string.invalid_account_nickname)

        // The warning texts are stored on the item only when missing, so values already set on the
        // item are kept and resources fill the gaps.
        if (item.numberWarning.isNullOrBlank()) item.numberWarning = numberWarning
        if (item.truncationWarning.isNullOrBlank()) item.truncationWarning =
            truncationWarning
        if (item.maxLengthWarning.isNullOrBlank()) item.maxLengthWarning =
            maxLengthWarning
        if (item.invalidWarning.isNullOrBlank()) item.invalidWarning = invalidWarning

        val wcsl = PermissionCompat.getColorStateList(view.context, R.color.core_warning_color)
        prefHolder.binding.nicknameLayout.setHelperTextColor(wcsl)

        if (editing) {
            // Long-press dragging of the row is offered only for draggable accounts.
            prefHolder.binding.container.isLongClickable = prefHolder.accountPref.isDraggable

            prefHolder.binding.container.contentDescription =
                prefHolder.accountPref.dragDescription(
                    res.getString(R.string.hidden_account),
                    res.getString(R.string.drag_icon_description))

            prefHolder.binding.nameAndNumber.visibility = View.VISIBLE
            if (item.nicknameEditable) {
                // An editable nickname shrinks the name and number line to 12sp above the field.
                prefHolder.binding.nameAndNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                val accessibilityEnabled = AccessibilityUtils.isAccessibilityEnabled(view.context)
                var hint: CharSequence = res.getString(R.string.edit_account_nickname)
                // Show the current nickname as hint unless accessibility is on, else a custom hint if set
                if (!accessibilityEnabled && !prefHolder.accountPref.nickname.isBlank()) {
                    hint = prefHolder.accountPref.nickname
                } else if (!prefHolder.accountPref.nicknameHint.isNullOrBlank()) {
                    hint = prefHolder.accountPref.nicknameHint as CharSequence
                }
                prefHolder.binding.nickname.hint = hint
                // Removing before adding keeps a rebound holder from registering itself as a text
                // watcher twice.
                prefHolder.binding.nickname.removeTextChangedListener(prefHolder)
                prefHolder.binding.nickname.addTextChangedListener(prefHolder)
                prefHolder.binding.nickname.onFocusChangeListener = prefHolder
                // The filter stops input beyond item.maxLength characters.
                prefHolder.binding.nickname.filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(item.maxLength))
                prefHolder.binding.nickname.isEnabled = true
                prefHolder.binding.nicknameLayout.visibility = View.VISIBLE

                //Add focus
                if (item.nickname != item.defaultNickname) {
                    prefHolder.binding.nickname.requestFocus()
                    //Set cursor to end
                    Handler(Looper.getMainLooper()).postDelayed(
                        { prefHolder.showEnd() }, 1)
                }
            } else {
                prefHolder.binding.nameAndNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                // Without an editable nickname, the holder stops listening and the field is
                // disabled, cleared of hint and hidden.
                prefHolder.binding.nickname.removeTextChangedListener(prefHolder)
                prefHolder.binding.nickname.onFocusChangeListener = null
                prefHolder.binding.nickname.isEnabled = false
                prefHolder.binding.nickname.hint = ""
                prefHolder.binding.nicknameLayout.contentDescription = ""
                prefHolder.binding.nicknameLayout.visibility = View.GONE
            }
            if (item.showHideVisible) {
                prefHolder.binding.showHide.visibility = View.VISIBLE
                prefHolder.binding.showHide.isSelected = item.isShown
                // The toggle's spoken label is the show or hide text followed by the nickname.
                prefHolder.binding.showHide.contentDescription =
                    prefHolder.accountPref.toggleDescription(
                        res.getString(R.string.show_icon_description),
                        res.getString(R.string.hide_icon_description)) + " " +
                            prefHolder.accountPref.nickname
                prefHolder.binding.showHide.setListener(prefHolder)
            } else {
                prefHolder.binding.showHide.visibility = View.GONE
                prefHolder.binding.showHide.setListener(null)
            }

            // The handle is shown and wired first, then hidden with INVISIBLE for locked accounts,
            // which keeps its space in the layout so rows stay aligned.
            prefHolder.binding.dragIcon.visibility = View.VISIBLE
            prefHolder.binding.dragIcon.setDownListener(prefHolder)
            if (!item.isDraggable) {
                prefHolder.binding.dragIcon.visibility = View.INVISIBLE
                prefHolder.binding.dragIcon.setDownListener(null)
            }

        } else {
            // Outside editing, hidden accounts are told apart only by the colour of the name and
            // number text.
            val color: Int = if (item.isShown) {
                PermissionCompat.ResourceResolver.getColor(view.context, R.color.mid_grey)
            } else {
                PermissionCompat.ResourceResolver.getColor(view.context, R.color.account_preferences_account_hidden_color)
            }
            prefHolder.binding.nameAndNumber.visibility = View.VISIBLE
            prefHolder.binding.nameAndNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            prefHolder.binding.nameAndNumber.setTextColor(color)
            // Detaching the holder's listeners keeps a recycled row from an editing bind from
            // reacting to text or focus changes.
            prefHolder.binding.nickname.removeTextChangedListener(prefHolder)
            prefHolder.binding.nickname.onFocusChangeListener = null
            prefHolder.binding.nicknameLayout.visibility = View.GONE

            prefHolder.binding.container.isLongClickable = false
            // The empty second argument leaves the drag wording out of the row's description when
            // not editing.
            prefHolder.binding.container.contentDescription =
                prefHolder.accountPref.dragDescription(
                    res.getString(R.string.hidden_account), "")

            prefHolder.binding.showHide.visibility = View.GONE
            prefHolder.binding.showHide.setListener(null)
            prefHolder.binding.dragIcon.visibility = View.INVISIBLE
            prefHolder.binding.dragIcon.setDownListener(null)
        }

    }

    /**
     * Each required child is looked up, and a missing one throws NullPointerException naming its
     * resource ID, so a broken layout fails at row creation rather than during binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.account_preference_item_view, parent, false
        )

        val itemLayout = view as AccountPreferencesItemLayout
        val dragIcon = ViewFinder.findView(R.id.ic_reorder, view) as DragAccountImageView?
            ?: throw NullPointerException("Missing required view with ID: "
                    + view.resources.getResourceName(R.id.ic_reorder))
        val nameAndNumber = ViewFinder.findView(R.id.pref_account_name_and_number, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: "
                    + view.resources.getResourceName(R.id.pref_account_name_and_number))
        val nickname = ViewFinder.findView(R.id.pref_account_nickname, view) as TextInputEditText?
            ?: throw NullPointerException("Missing required view with ID: "
                    + view.resources.getResourceName(R.id.pref_account_nickname))
        val nicknameLayout = ViewFinder.findView(R.id.pref_account_nickname_layout, view) as TextInputLayout?
            ?: throw NullPointerException("Missing required view with ID: "
                    + view.resources.getResourceName(R.id.pref_account_nickname_layout))
        // The separator is only checked for presence and is not kept in the binding.
        ViewFinder.findView(R.id.separator_view, view)
            ?: throw NullPointerException("Missing required view with ID: "
                    + view.resources.getResourceName(R.id.separator_view))
        val showHide = ViewFinder.findView(R.id.show_hide, view) as ShowHideAccountImageView?
            ?: throw NullPointerException("Missing required view with ID: "
                    + view.resources.getResourceName(R.id.show_hide))

        // The row layout is passed both as the root and as the container.
        val binding = AccountPrefBinding(itemLayout, itemLayout, dragIcon, nameAndNumber, nickname, nicknameLayout, showHide)
        return AccountPrefViewHolder(binding, controllerListener, dragStartListener)
    }

}
