/*
 * Builds a loading placeholder made of two shimmer sections inside a ConstraintLayout. Init
 * inflates the layout and checks that each expected card, shimmer layout, inner layout and the
 * divider exist. It keeps only the two ShimmerFrameLayouts as fields for callers. The two outer
 * cards get mirrored corner radii. Each inner ConstraintLayout's constraints are then cloned and
 * re-applied through ViewFinder, one after the other, using the same ConstraintSet.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.banking.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import views.ViewFinder

class AccountsWidgetLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    val firstShimmerLayout: ShimmerFrameLayout
    val secondShimmerLayout: ShimmerFrameLayout

    init {
        // Inflated detached and then added, so the layout's root is this view's only child.
        val view = LayoutInflater.from(context).inflate(R.layout.accounts_widget_loading_view, this, false)
        addView(view)
        // Each lookup goes through missingView when its ID is absent, so construction stops at the
        // first missing view.
        val __accountsloadingcardviewfirst: MaterialCardView =
            ViewFinder.findChild(R.id.accountsLoadingCardViewFirst, view)
                ?: view.missingView(R.id.accountsLoadingCardViewFirst)
        val __accountsloadingcardviewsecond: MaterialCardView =
            ViewFinder.findChild(R.id.accountsLoadingCardViewSecond, view)
                ?: view.missingView(R.id.accountsLoadingCardViewSecond)
        val __accountsloadingviewshimmerlayoutfirst: ShimmerFrameLayout =
            ViewFinder.findChild(R.id.accountsLoadingViewShimmerLayoutFirst, view)
                ?: view.missingView(R.id.accountsLoadingViewShimmerLayoutFirst)
        val __accountsloadingviewshimmerlayoutsecond: ShimmerFrameLayout =
            ViewFinder.findChild(R.id.accountsLoadingViewShimmerLayoutSecond, view)
                ?: view.missingView(R.id.accountsLoadingViewShimmerLayoutSecond)
        val __accountswidgetloadingviewlayoutfirst: ConstraintLayout =
            ViewFinder.findChild(R.id.accountsWidgetLoadingViewLayoutFirst, view)
                ?: view.missingView(R.id.accountsWidgetLoadingViewLayoutFirst)
        val __accountswidgetloadingviewlayoutsecond: ConstraintLayout =
            ViewFinder.findChild(R.id.accountsWidgetLoadingViewLayoutSecond, view)
                ?: view.missingView(R.id.accountsWidgetLoadingViewLayoutSecond)
        val __bottomviewfirst: MaterialCardView =
            ViewFinder.findChild(R.id.bottomViewFirst, view)
                ?: view.missingView(R.id.bottomViewFirst)
        val __bottomviewsecond: MaterialCardView =
            ViewFinder.findChild(R.id.bottomViewSecond, view)
                ?: view.missingView(R.id.bottomViewSecond)
        val __divider: View =
            ViewFinder.findChild(R.id.divider, view)
                ?: view.missingView(R.id.divider)
        val __middleviewfirst: MaterialCardView =
            ViewFinder.findChild(R.id.middleViewFirst, view)
                ?: view.missingView(R.id.middleViewFirst)
        val __middleviewsecond: MaterialCardView =
            ViewFinder.findChild(R.id.middleViewSecond, view)
                ?: view.missingView(R.id.middleViewSecond)
        val __topviewfirst: MaterialCardView =
            ViewFinder.findChild(R.id.topViewFirst, view)
                ?: view.missingView(R.id.topViewFirst)
        val __topviewsecond: MaterialCardView =
            ViewFinder.findChild(R.id.topViewSecond, view)
                ?: view.missingView(R.id.topViewSecond)
        val rootView = view as LinearLayout
        firstShimmerLayout = __accountsloadingviewshimmerlayoutfirst
        secondShimmerLayout = __accountsloadingviewshimmerlayoutsecond
        // The two cards get opposite radii. The first card has 40f in the first two positions and
        // the second card has 40f in the last two, with 0f in the remaining positions.
        ViewFinder.setCornerRadii(__accountsloadingcardviewfirst, 40f, 40f, 0f, 0f)
        ViewFinder.setCornerRadii(__accountsloadingcardviewsecond, 0f, 0f, 40f, 40f)
        // One set is reused; clone overwrites it with each layout's constraints before
        // applyConstraints runs, so the second layout never receives the first one's rules.
        val constraints = ConstraintSet()
        constraints.clone(__accountswidgetloadingviewlayoutfirst)
        ViewFinder.applyConstraints(constraints, __accountswidgetloadingviewlayoutfirst, this)
        constraints.clone(__accountswidgetloadingviewlayoutsecond)
        ViewFinder.applyConstraints(constraints, __accountswidgetloadingviewlayoutsecond, this)
    }

    /**
     * Throws NullPointerException naming the missing ID as package:id/entry. The Nothing return
     * type lets each elvis keep its non-null type.
     */
    private fun View.missingView(id: Int): Nothing {
        val name = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }
}
