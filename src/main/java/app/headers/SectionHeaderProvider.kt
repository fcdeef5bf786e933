package app.headers

import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter

/**
 * List adapter with section headers: the header view of a position and the id of its section
 * (positions with the same id share one header).
 */
interface SectionHeaderProvider : ListAdapter {
    fun getHeaderView(position: Int, oldView: View?, viewGroup: ViewGroup): View?

    fun getHeaderId(position: Int): Long
}
