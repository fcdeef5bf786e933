package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager

/**
 * Rows of a menu-group landing page: one row per navigation item of the group, showing its
 * label; a tap opens the item as the navigation menu would.
 */
class LandingPageAdapter(private val items: List<Item>) : RecyclerView.Adapter<LandingPageAdapter.ItemHolder>() {

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.landing_page_item_label)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.landing_page_item, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.label.text = item.fetchLabel()
        holder.itemView.setOnClickListener { view ->
            // the row's context is the fragment's (Hilt) wrapper of the activity
            val activity = dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(view.context) as? IFSActivityController
            if (activity != null) {
                NavigationManager.navigate(activity, item)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
