/*
 * Draws a copy of the current section's header over the top of the list after the rows are drawn,
 * so it stays in place while rows scroll beneath it. On each draw, onDrawOver takes the first
 * child's adapter position, and headerViewFor walks back from it to the nearest header and returns
 * a view bound to that header. childAtY then finds the row at the pinned header's bottom edge, so
 * that when the next header reaches that edge it pushes the pinned one up. One view holder is kept
 * between draws.
 */
package com.banking.bankinglibrary.components

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header of the section at the top of the list drawn over the list while its items
 * scroll by (sticky section headers). The adapter tells which positions are headers.
 */
class HeaderItemDecoration(
    private val parent: RecyclerView,
    private val itemTypeProvider: ItemTypeProvider
) : RecyclerView.ItemDecoration() {

    /** Tells which adapter positions are section headers. */
    interface ItemTypeProvider {
        fun isHeader(position: Int): Boolean
    }

    /**
     * Reused between draws: recreated only when the header's view type changes, and rebound only
     * when headerPosition differs from the section's header.
     */
    private var headerHolder: RecyclerView.ViewHolder? = null
    private var headerPosition = RecyclerView.NO_POSITION

    override fun onDrawOver(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, recyclerView, state)
        val topChild = recyclerView.getChildAt(0) ?: return
        val topPosition = recyclerView.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) {
            return
        }
        // With headers at 0 and 5 and position 3 at the top, the pinned view shows header 0; with
        // no header at or above the top position, nothing is drawn.
        val header = headerViewFor(topPosition, recyclerView) ?: return
        // The next header pushes the pinned one up as it reaches it.
        val contactPoint = header.bottom
        val childInContact = childAtY(recyclerView, contactPoint)
        var offset = 0f
        if (childInContact != null) {
            val contactPosition = recyclerView.getChildAdapterPosition(childInContact)
            if (contactPosition != RecyclerView.NO_POSITION && itemTypeProvider.isHeader(contactPosition)) {
                // The pinned view is laid out at y 0, so its bottom equals its height: with a 60
                // px header and the next header's top at 40, offset is -20, and the pinned
                // header's bottom meets the next header's top.
                offset = (childInContact.top - header.height).toFloat()
            }
        }
        canvas.save()
        canvas.translate(0f, offset)
        header.draw(canvas)
        canvas.restore()
    }

    private fun headerViewFor(itemPosition: Int, recyclerView: RecyclerView): View? {
        var position = itemPosition
        while (position >= 0 && !itemTypeProvider.isHeader(position)) {
            position--
        }
        if (position < 0) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val adapter = recyclerView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return null
        var holder = headerHolder
        val viewType = adapter.getItemViewType(position)
        if (holder == null || holder.itemViewType != viewType) {
            holder = adapter.createViewHolder(recyclerView, viewType)
            headerHolder = holder
            // Forces the bind below, since a new holder carries no data yet.
            headerPosition = RecyclerView.NO_POSITION
        }
        if (headerPosition != position) {
            adapter.bindViewHolder(holder, position)
            headerPosition = position
            layoutHeader(recyclerView, holder.itemView)
        }
        return holder.itemView
    }

    private fun layoutHeader(recyclerView: RecyclerView, view: View) {
        // Width is fixed to the list's width less its horizontal padding; height is left free so
        // the header takes its own wrap-content height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(
            widthSpec, recyclerView.paddingLeft + recyclerView.paddingRight, view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        )
        val childHeight = ViewGroup.getChildMeasureSpec(
            heightSpec, recyclerView.paddingTop + recyclerView.paddingBottom, view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.measure(childWidth, childHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    private fun childAtY(recyclerView: RecyclerView, y: Int): View? {
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            // Top is inclusive and bottom exclusive, so a row whose top sits exactly at y wins
            // over the row ending there.
            if (child.top <= y && child.bottom > y) {
                return child
            }
        }
        return null
    }
}
