/*
 * A layout that wraps a Material card showing an icon, a title and a description laid out
 * vertically. The constructor inflates the card, checks for the three content views and the inner
 * constraint layout, and keeps them in a CardContentBinding. It then rounds every corner to 40f,
 * keeps the card so the corners can be changed later, and runs the inner layout's constraints
 * through ViewFinder.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.banking.R
import com.google.android.material.card.MaterialCardView
import viewbindings.CardContentBinding
import views.ViewFinder

class VerticalIconTitleDescriptionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    val binding: CardContentBinding
    val cardView: MaterialCardView

    init {
        // Inflate and initialize the layout view here.
        val inflater = LayoutInflater.from(context)
        // The inflated root must be a MaterialCardView, because it is cast to one below to build
        // the binding and to set the corners.
        val view = inflater.inflate(R.layout.vertical_icon_title_description_view, this, false)
        addView(view)
        val view_description_label = ViewFinder.findChildViewById(R.id.description, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.description)
            )
        val view_title_icon_image_view = ViewFinder.findChildViewById(R.id.titleIcon, view) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.titleIcon)
            )
        val view_title_text_label = ViewFinder.findChildViewById(R.id.titleText, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.titleText)
            )
        // The constraint layout is looked up inside the card. It is separate from the root card,
        // and it is the layout whose constraints are cloned below.
        val view_mainConstraintLayout =
            ViewFinder.findChildViewById(R.id.verticalIconTitleDescriptionLayout, view) as ConstraintLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.verticalIconTitleDescriptionLayout)
                )
        binding = CardContentBinding(
            view as MaterialCardView,
            view_description_label,
            view_title_icon_image_view,
            view_title_text_label,
            view_mainConstraintLayout
        )

        // All four corners start at 40f; setCardCornerShapeAppearance can replace these values at
        // any later time.
        ViewFinder.setCornerShapeAppearance(
            view as MaterialCardView,
            40f,
            40f,
            40f,
            40f
        )
        // cardView is the inflated card, so later corner changes target the same card.
        cardView = view as MaterialCardView

        // The constraints are cloned from the inner layout, not from this outer view.
        val set = ConstraintSet()
        set.clone(view_mainConstraintLayout)
        ViewFinder.applyConstraintSet(set, view_mainConstraintLayout, this@VerticalIconTitleDescriptionView)
    }

    /**
     * This overrides the 40f radii set at construction, and each corner is set on its own.
     */
    fun setCardCornerShapeAppearance(
        topLeftCornerRadius: Float,
        topRightCornerRadius: Float,
        bottomLeftCornerRadius: Float,
        bottomRightCornerRadius: Float
    ) {
        ViewFinder.setCornerShapeAppearance(
            cardView,
            topLeftCornerRadius,
            topRightCornerRadius,
            bottomLeftCornerRadius,
            bottomRightCornerRadius
        )
    }
}
