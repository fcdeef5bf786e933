package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.ui.clicks.MultiActionClickListener
import listener.ContactClickListener

/**
 * The phone numbers and e-mail addresses of one contact, one row each; tapping a row returns
 * that value (see MultiActionClickListener, kind 4).
 */
class ContactDetailAdapter(
    context: Context,
    private val values: List<String>,
    val clickListener: ContactClickListener
) : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, values) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = super.getView(position, convertView, parent)
        val value = values[position]
        row.findViewById<TextView>(android.R.id.text1).contentDescription = value
        row.setOnClickListener(MultiActionClickListener(4, this, value))
        return row
    }
}
