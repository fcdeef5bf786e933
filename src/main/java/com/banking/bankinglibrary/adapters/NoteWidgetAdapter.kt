/*
 * Binds notes, each with an optional title and description, into a RecyclerView. Each row shows
 * whichever texts are present, centres both views when either one is missing and hides the whole
 * row when both are missing. onCreateViewHolder inflates the row and wraps it in
 * NoteWidgetViewHolder, and onBindViewHolder casts it back.
 */
package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget

public class NoteWidgetAdapter(
    private val notes: ArrayList<NoteWidget>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = notes.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val viewHolder = holder as NoteWidgetViewHolder
        val noteWidget = notes[position]

        // A null label, or a blank localized string, both count as an empty title.
        val localizedTitle = noteWidget.label?.getString()
        val emptyTitle = localizedTitle.isNullOrBlank()
        val titleView = viewHolder.titleView
        // A blank or missing title clears the text; the view is not explicitly
        // hidden.
        if (!emptyTitle) {
            titleView?.text = localizedTitle
            titleView?.visibility = View.VISIBLE
        } else {
            titleView?.text = null
        }

        val localizedDescription =
            noteWidget.description?.getString()
        val emptyDescription = localizedDescription.isNullOrBlank()
        val descriptionView = viewHolder.descriptionView
        // Unlike the title, an empty description leaves the view's current text as it was.
        if (!emptyDescription) {
            descriptionView?.text = localizedDescription
            descriptionView?.visibility = View.VISIBLE
        }

        // Centres both texts when only one is present: a note with a title but no description gets
        // a centred title, and only a note with both uses the inherited alignment.
        if (emptyTitle || emptyDescription) {
            titleView?.textAlignment = View.TEXT_ALIGNMENT_CENTER
            descriptionView?.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            titleView?.textAlignment = View.TEXT_ALIGNMENT_INHERIT
            descriptionView?.textAlignment = View.TEXT_ALIGNMENT_INHERIT
        }
        // Visibility is reset to VISIBLE for a note with text, since rows are recycled.
        viewHolder.itemView.visibility =
            if (emptyTitle && emptyDescription) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.note_widget_row, parent, false)
        return NoteWidgetViewHolder(view)
    }

    /**
     * Views are looked up once per holder and may be null if the row layout lacks either id.
     */
    class NoteWidgetViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {
        val titleView: TextView?

        val descriptionView: TextView?

        init {
            titleView =
                itemView.findViewById<TextView>(R.id.note_widget_row_title)

            descriptionView =
                itemView.findViewById<TextView>(
                    R.id.note_widget_row_description,
                )
        }
    }
}
