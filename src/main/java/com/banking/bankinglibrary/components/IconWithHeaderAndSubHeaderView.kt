/*
 * Builds a compound view of an icon, a header and a subheader from an inflated layout, filled in
 * from XML attributes. Construction inflates the layout and fails at once if any of the three
 * child views is missing. When attributes are given, it applies the referenced string and drawable
 * resources and tints the icon with the theme icon colour.
 */
package com.banking.bankinglibrary.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.banking.bankinglibrary.R
import theme.ThemeColors
import views.ViewFinder

/**
 * Compound view that represents an icon followed by a header and subheader text.
 */
class IconWithHeaderAndSubHeaderView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        ConstraintLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_icon_header_sub_header, this)

        // Get views using the boilerplate.
        val imgIcon: ImageView? = ViewFinder.findChild(R.id.view_icon_header_sub_img_icon, this)
        val txtHeader: TextView? = ViewFinder.findChild(R.id.view_icon_header_sub_txt_header, this)
        val txtSubHeader: TextView? = ViewFinder.findChild(R.id.view_icon_header_sub_txt_sub_header, this)

        // Make sure all views exist, else it needs to crash.
        if (imgIcon == null || txtHeader == null || txtSubHeader == null) {
            // When more than one view is missing, only the first one is named, checked in the
            // order icon, header, subheader.
            val missingResourceID: Int = when {
                imgIcon == null -> R.id.view_icon_header_sub_img_icon
                txtHeader == null -> R.id.view_icon_header_sub_txt_header
                else -> R.id.view_icon_header_sub_txt_sub_header
            }

            val msg = "Missing required view with ID: ".plus(resources.getResourceName(missingResourceID))
            throw NullPointerException(msg)
        }


        // With null attrs, the texts, the icon and its colour filter stay as the layout defines
        // them.
        if (attrs != null) {
            // Use given attrs
            val a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.IconWithHeaderAndSubHeaderView, 0, 0)

            // Get resource IDs, else -1 (left unset)
            val header = a.getResourceId(R.styleable.IconWithHeaderAndSubHeaderView_header_text, -1)
            val subHeader = a.getResourceId(R.styleable.IconWithHeaderAndSubHeaderView_sub_header_text, -1)
            val icon = a.getResourceId(R.styleable.IconWithHeaderAndSubHeaderView_icon_src, -1)

            // -1 marks an attribute that was not supplied, so only the resources that are given
            // overwrite the layout's content.
            if (header != -1) {
                txtHeader.text = txtHeader.resources.getString(header)
            }

            if (subHeader != -1) {
                txtSubHeader.text = txtSubHeader.resources.getString(subHeader)
            }

            if (icon != -1) {
                imgIcon.setImageResource(icon)
            }

            imgIcon.setColorFilter(ThemeColors.getIconColor())

            // Recycled only after every read, because the TypedArray must not be used once it is
            // recycled.
            a.recycle()
        }
    }
}
