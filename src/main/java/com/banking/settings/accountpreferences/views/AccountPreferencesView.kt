package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accountpreferences.AccessibilityAnnouncer
import app.accountpreferences.AccountPreferencesAdapter
import app.accounts.touch.AccountTouchCallback
import app.accounts.touch.DragHelper
import app.error.AccessibilityLabels
import app.error.AccountItem
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController2

/**
 * The account preferences list: one row per account (nickname, show/hide), reordered by drag and
 * drop while the screen is in edit mode. Row actions go to the screen's preferences service.
 */
class AccountPreferencesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /** The parts of the view. */
    class Binding(val root: FrameLayout, val recyclerView: RecyclerView)

    val binding: Binding

    /** Receives the row actions; set by [setup]. */
    var listener: AccountPreferencesController2? = null

    lateinit var adapter: AccountPreferencesAdapter

    lateinit var touchCallback: AccountTouchCallback

    private lateinit var touchHelper: ItemTouchHelper

    private val announcer = AccessibilityAnnouncer(context)

    /** Texts spoken while a row is dragged (from the preferences configuration). */
    var state: AccessibilityLabels? = null
        set(value) {
            field = value
            announcer.labels = value
        }

    init {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        binding = Binding(this, recyclerView)
    }

    /** Connects the list to the screen: row actions go to the screen's preferences service. */
    fun setup(controller: AccountPreferencesController) {
        val rowListener = object : AccountPreferencesController2 {
            override fun onVisibilityToggled(item: AccountItem) {
                controller.presenter?.onVisibilityChanged(item)
            }

            override fun refreshAccountList(item: AccountItem, viewType: Int, scrollTo: Boolean) {
                val position = adapter.accountsViewModel.accounts.indexOf(item)
                if (position >= 0) {
                    adapter.notifyItemChanged(position)
                    if (scrollTo) {
                        binding.recyclerView.scrollToPosition(position)
                    }
                }
            }

            // A nickname field lost focus: the keyboard goes; the list stays in edit mode.
            override fun onEditingFinished() {
                controller.hideKeyboard()
            }

            override fun onNicknameChanged(item: AccountItem) {
                controller.presenter?.onNicknameChanged(item)
            }

            override fun updateAccounts(items: ArrayList<AccountItem?>) {
                controller.presenter?.saveSortOrder(items)
            }
        }
        listener = rowListener
        adapter = AccountPreferencesAdapter(rowListener, DragHelper { touchHelper.startDrag(it) })
        touchCallback = AccountTouchCallback(adapter, announcer)
        touchHelper = ItemTouchHelper(touchCallback)
        touchHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = adapter
    }

    /** Edit mode: rows show their editing controls and can be dragged. */
    fun setEditing(editing: Boolean) {
        adapter.isEditing = editing
        touchCallback.dragEnabled = editing
        // Only rows already laid out need rebinding; before the first layout the list may have no data yet.
        if (binding.recyclerView.childCount > 0) adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }
}
