/*
 * Shifts the wrapped adapter's items down by one and reserves position 0 for a prompt row. The
 * prompt shows the prompt layout in the closed spinner and a blank view in the dropdown. Every
 * position above 0 maps to the wrapped position minus one. Observers, emptiness and stable ids are
 * delegated so change notifications reach the spinner unchanged.
 */
package app.deposit

import android.app.Activity
import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListAdapter
import android.widget.SpinnerAdapter

/**
 * Wraps a spinner adapter and puts a prompt row in front of its items.
 */
class HeaderSpinnerAdapter(
    spinnerAdapter: ArrayAdapter<*>,
    promptLayout: Int,
    mContext: Activity?
) : SpinnerAdapter,
    ListAdapter {
    private val context: Context?
    private val adapter: SpinnerAdapter
    private val inflater: LayoutInflater
    private val promptLayout: Int
    private val dropDownLayout = -1

    init {
        this.adapter = spinnerAdapter
        this.promptLayout = promptLayout
        context = mContext
        inflater = LayoutInflater.from(context)
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun isEnabled(position: Int): Boolean {
        // The prompt at position 0 cannot be picked in the dropdown, and every real item is
        // enabled.
        return position != 0
    }

    override fun getCount(): Int {
        // With no items the prompt is hidden too: 0 items gives a count of 0, while 3 items gives
        // 4 rows.
        return if (adapter.count == 0) 0 else adapter.count + 1
    }

    override fun getItem(position: Int): Any? {
        return if (position == 0) null else adapter.getItem(position - 1)
    }

    override fun getItemId(position: Int): Long {
        // The prompt row gets the id 0 - 1, which is -1.
        return if (position >= 1) adapter.getItemId(position - 1) else (position - 1).toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position == 0) {
            return inflater.inflate(promptLayout, parent, false)
        }
        // convertView is not forwarded. With only one view type, a recycled view could be the
        // inflated prompt, so the wrapped adapter always builds a fresh view.
        return adapter.getView(position - 1, null, parent)
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun isEmpty(): Boolean {
        return adapter.isEmpty
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        if (position == 0) {
            // dropDownLayout is fixed at -1, so this branch always produces a blank View for the
            // prompt's dropdown row.
            if (dropDownLayout == -1) {
                view =
                    View(context)
            } else {
                view = inflater.inflate(dropDownLayout, parent, false)
            }
        } else {
            view = adapter.getDropDownView(position - 1, null, parent)
        }
        return view
    }

    override fun hasStableIds(): Boolean {
        return adapter.hasStableIds()
    }
}
