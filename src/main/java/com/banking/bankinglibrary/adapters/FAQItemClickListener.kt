/*
 * Opens or closes one FAQ item's answer with a height animation and turns its arrow to match. The
 * item's isExpanded flag is flipped before animating, so a later rebind by FAQAdapter shows the
 * same state. The holder must be an FAQAdapter.ItemViewHolder, which FAQAdapter ensures by
 * attaching this listener only to those holders.
 */
package com.banking.bankinglibrary.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.banking.CollapseAnimation
import app.banking.ExpandAnimation

class FAQItemClickListener(
  private val faqAdapter: FAQAdapter,
  private val faqData: FAQView.Item,
  private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {

  override fun onClick(v: View?) {
    val item = faqData
    val viewHolder = holder as FAQAdapter.ItemViewHolder
    val arrowImageView = viewHolder.arrowView
    val answerLayout = viewHolder.answerLayout

    // Collapse the answer when expanded, otherwise expand it.
    if (item.isExpanded) {
      item.isExpanded = false

      val animation = CollapseAnimation(answerLayout.measuredHeight, answerLayout)
      // One millisecond per density-independent pixel; for example, a 300px answer at density 2.0
      // collapses in 150 ms.
      animation.duration = (answerLayout.measuredHeight /
          answerLayout.context.resources.displayMetrics.density).toLong()
      answerLayout.startAnimation(animation)

      FAQAdapter.setArrowRotation(arrowImageView, item.isExpanded)

    } else {
      item.isExpanded = true

      // Measures at the parent's width with unbounded height to learn the answer's full height
      // while it is still hidden.
      answerLayout.measure(
        View.MeasureSpec.makeMeasureSpec((answerLayout.parent as View).width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
      )
      val actualHeight: Int = answerLayout.measuredHeight

      // Set the Height to 1px and toggle the visibility.
      answerLayout.layoutParams.height = 1
      answerLayout.visibility = View.VISIBLE

      val animation = ExpandAnimation(actualHeight, answerLayout)
      animation.duration =
        (actualHeight / answerLayout.context.resources.displayMetrics.density).toInt().toLong()
      answerLayout.startAnimation(animation)

      FAQAdapter.setArrowRotation(arrowImageView, item.isExpanded)
    }
  }
}
