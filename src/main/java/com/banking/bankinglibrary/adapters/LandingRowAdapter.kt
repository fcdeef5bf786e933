/*
 * Shows a list of navigation Items as landing page rows, each with an icon, a label, an optional
 * description and an optional count badge. Each row gets the layout's views looked up once in its
 * holder. On every bind the adapter fills those views from the item at that position. It also
 * attaches a fresh mode 0 ActionClickListener2, so a tap navigates to that item. The adapter reads
 * the items list it was given directly and keeps no copy.
 */
package com.banking.bankinglibrary.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.utils.Utils

class LandingRowAdapter  constructor(val items: ArrayList<Item>) :
    RecyclerView.Adapter<LandingRowAdapter.LandingRowViewHolder>(){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LandingRowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.landing_page_item_row,
            parent,
            false
        )
        return LandingRowViewHolder(view)
    }

    override fun getItemCount() : Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LandingRowViewHolder, position: Int) {
        val item = items[position]


        // The icon is tinted with the theme's primary color, except when that color equals white,
        // in which case it is tinted black.
        holder.icon?.apply{
            item.loadIcon(this)
            setColorFilter(
                if (ThemeColors.getPrimaryColor() == Utils.getColorValue(R.color.white))
                    Utils.getColorValue(R.color.black)
                else
                    ThemeColors.getPrimaryColor()
            )
        }
        holder.label.apply{
            this?.text = item.fetchLabel()
            this?.contentDescription = item.fetchLabel()
        }

        holder.description?.apply {
            // TextUtils.isEmpty is true for null as well as "", so a missing description hides the
            // line the same as an empty one does.
            if (!TextUtils.isEmpty(item.description?.string)) {
                visibility = View.VISIBLE
                text = item.description?.string
            } else
                visibility = View.GONE
        }

        (holder.badge as TextView?)?.run {
            item.notificationCounter.let { count ->
                if (count > 0) {
                    count.toString().let {
                        text = it
                        contentDescription = it
                    }
                    visibility = View.VISIBLE
                    return@run
                }
            }
            visibility = View.GONE
        }

        // The listener is replaced on every bind, so a recycled row always navigates to the item
        // it now shows.
        holder.itemView.setOnClickListener(
                ActionClickListener2(
                        0,
                        holder,
                        item))
    }


    class LandingRowViewHolder(view:View): RecyclerView.ViewHolder(view) {
        val label: TextView? = view.findViewById(R.id.landing_page_row_label)
        val description: TextView? = view.findViewById(R.id.landing_page_row_description)
        val icon : ImageView? = view.findViewById(R.id.landing_page_row_icon)
        val badge = view.findViewById<TextView>(R.id.landing_page_row_badge)
    }

}
