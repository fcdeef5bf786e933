/*
 * Shows navigation Items as buttons in a quick action bar. Each button has an optional tinted
 * icon, a title in the action bar text color and a badge. Inside item.run, names such as iconUrl
 * and fetchLabel resolve to the Item, not to the view being set up. The badge number comes from
 * AppState.countBadges, not from the item's own counter. Each bind attaches a new
 * DispatchClickListener with code 2, the item and the holder.
 */
package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.AppState
import app.theme.ThemeColors
import app.ui.clicks.DispatchClickListener
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.utils.Utils

class QuickActionBarAdapter constructor(val items: ArrayList<Item>):
        RecyclerView.Adapter<QuickActionBarAdapter.QuickActionViewHolder>() {

    override fun getItemCount() : Int {
        return items.size
    }

    override fun onBindViewHolder(holder: QuickActionViewHolder, position: Int) {
        val item = items[position]
        item.run{
            // The icon view is shown and loaded only when the item has a non-null iconUrl;
            // otherwise it is hidden. The let block ends in an assignment, so it returns Unit
            // rather than null and the elvis branch only runs for a null URL.
            holder.icon?.apply {
                iconUrl?.let {
                    item.loadIcon(this)
                    // The tint rule matches the landing rows: black when the primary color is
                    // white, otherwise the primary color.
                    setColorFilter(
                        if (ThemeColors.getPrimaryColor() == Utils.getColorValue(R.color.white))
                            Utils.getColorValue(R.color.black)
                        else
                            ThemeColors.getPrimaryColor()
                    )
                    visibility = View.VISIBLE
                }?: kotlin.run {
                    visibility = View.GONE
                }
            }
            holder.title?.apply {
                this.text = fetchLabel()
                setTextColor(ThemeColors.getActionBarTextColor())
            }

            holder.badge?.apply{
                // A count of 5 shows "5" as both the text and the spoken description. A count of 0
                // or less hides the badge.
                AppState.countBadges(item).let {
                    if(it > 0){
                        text = it.toString()
                        contentDescription = it.toString()
                        visibility = View.VISIBLE
                    } else
                        visibility = View.GONE
                }
            }

        }

        // The listener is set again on every bind, so a recycled button dispatches for its current
        // item.
        holder.itemView.setOnClickListener(
                DispatchClickListener(
                    2, 
                    item, 
                    holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickActionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.quick_action_bar_widget_button_layout,
            parent,
            false
        )
        return QuickActionViewHolder(view)

    }

    class QuickActionViewHolder(view: View): RecyclerView.ViewHolder(view){
        val title: TextView? = view.findViewById(R.id.quick_action_button_title)
        val icon : ImageView? = view.findViewById(R.id.quick_action_circular_card_view_icon)
        val badge : TextView? = view.findViewById(R.id.quick_action_badge)
    }

}
