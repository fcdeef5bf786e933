/*
 * Renders FAQ headers and expandable question and answer items in a RecyclerView, and reports
 * header positions to HeaderItemDecoration through isHeader. The type from getItemViewType decides
 * which layout and holder onCreateViewHolder builds, and onBindViewHolder casts the list entry to
 * match. Each item keeps its expanded flag on the FAQView.Item itself. Binding restores the
 * answer's visibility and arrow angle from that flag, while FAQItemClickListener flips it and
 * animates the change. Answer text may hold placeholder tokens that are replaced at bind time.
 */
package com.banking.bankinglibrary.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.HeaderItemDecoration.ItemTypeProvider
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator

class FAQAdapter(
  private val faqs: List<FAQView>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTypeProvider {

  private val phoneNumber: String?
  override fun isHeader(position: Int): Boolean =
    run { faqs[position] is FAQView.Header }

  init {
    val fiConf = ServiceLocator.getService(
      FISpecificConfiguration::class.java
    )

    // Read once from the located FI configuration and prefixed with the +1 country code; for
    // example, 5551234567 becomes "+1 5551234567".
    phoneNumber = "+1 ${fiConf.phone.phoneNumber}"
  }

  override fun getItemCount(): Int {
    return faqs.size
  }

  override fun getItemViewType(position: Int): Int {
    // Entries that are neither Header nor Item still get the FAQ type.
    return when (faqs[position]) {
      is FAQView.Header -> FAQViewType.HEADER.value
      is FAQView.Item -> FAQViewType.FAQ.value
      else -> FAQViewType.FAQ.value
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is HeaderViewHolder) {
      val header = faqs[position] as FAQView.Header
      holder.headerView.text = header.title
    } else if (holder is ItemViewHolder) {
      val item = faqs[position] as FAQView.Item

      // Question.
      holder.questionView.text = Html.fromHtml(item.question, Html.FROM_HTML_MODE_LEGACY)
      // Answer.
      val anwser = Html.fromHtml(item.answer, Html.FROM_HTML_MODE_LEGACY)
      holder.answerView.text = anwser
      // Visibility
      var visibility = View.GONE
      // Check for expanded state
      if (item.isExpanded) {
        visibility = View.VISIBLE
      }
      // change the answer visibility with the change in state
      holder.answerLayout.visibility = visibility

      // Set initial rotation of the arrow
      val rotation = if (item.isExpanded) {
        // 180 degrees marks an open answer and 0 a closed one, the same angles setArrowRotation
        // animates to, so the next click starts from the bound angle.
        180f
      } else {
        0f
      }

      holder.arrowView.rotation = rotation

      // Only one token is replaced per answer, and EXPIRY_TIME is checked first, so an answer with
      // both keeps FI_PHONE_NUMBER. The replacement works on the plain string, so that answer
      // loses its HTML styling.
      if (anwser.contains("EXPIRY_TIME")) {
        val text = anwser.toString().replace("EXPIRY_TIME", holder.answerView.context.getString(R.string.mobile_cash_faq_max_time_visa))
        holder.answerView.text = text
      } else if (anwser.contains("FI_PHONE_NUMBER")) {

        phoneNumber?.run {
          val text = anwser.toString().replace("FI_PHONE_NUMBER", this)
          holder.answerView.text = text
        } ?: run {
          holder.answerView.text = holder.answerView.context.getString(R.string.mobile_cash_faq_null_phone)
        }
      }

      // Strategize Item click with rotation of arrow and
      // answer with animation.
      holder.itemView.setOnClickListener(
        FAQItemClickListener(this, item, holder)
      )
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == FAQViewType.HEADER.value) {
      val headerView = LayoutInflater.from(parent.context)
        .inflate(R.layout.list_item_mobile_cash_faq_header, parent, false)
      HeaderViewHolder(headerView)
    } else {
      val itemView = LayoutInflater.from(parent.context)
        .inflate(R.layout.list_item_mobile_cash_faq, parent, false)
      ItemViewHolder(itemView)
    }
  }

  class HeaderViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val headerView: com.banking.bankinglibrary.tab.components.TextView = itemView.findViewById(R.id.pelnoViaFAQTxtHeader)
  }

  class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val questionView: com.banking.bankinglibrary.tab.components.TextView = itemView.findViewById(R.id.pelnoViaFAQTxtQuestion)
    val answerView: TextView = itemView.findViewById(R.id.pelnoViaFAQTxtAnswer)
    val arrowView: ImageView = itemView.findViewById(R.id.pelnoViaFAQImgArrow)
    val answerLayout: ConstraintLayout = itemView.findViewById(R.id.pelnoViaFAQLayoutAnswer)
  }

  companion object {
    /**
     * Animates from the current angle, while binding sets the angle at once.
     */
    fun setArrowRotation(view: ImageView, expanded: Boolean) {
      if (expanded) {
        view.animate().rotation(180f).start()
      } else {
        view.animate().rotation(0f).start()
      }
    }
  }
}
