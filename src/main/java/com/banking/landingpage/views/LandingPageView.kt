/*
 * Builds a header view by inflating view_landing_page into this RelativeLayout, checking that its
 * button and text view are present, and wrapping them in a LandingHeaderHolder. Taps on the button
 * go to the NavigationClickListener given to setListener. setMyData writes text through the
 * holder's titleView.
 */
package com.banking.landingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.banking.bankinglibrary.R
import app.landing.ui.LandingHeaderHolder
import landinglisteners.NavigationClickListener
import views.ViewFinder

class LandingPageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = NO_FLAGS
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Passed as the default defStyleAttr, so no default style attribute is applied.
         */
        const val NO_FLAGS = 0
    }

    private final val binding: LandingHeaderHolder
    /**
     * Must be set through setListener before the button is first tapped, since the click handler
     * reads it.
     */
    lateinit var controllerInterface: NavigationClickListener

    init {
        // With attachToRoot false, inflate returns the layout's own root rather than this
        // RelativeLayout, which is what the ConstraintLayout cast below needs.
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_landing_page, this, false)
        // The inflated tree is added here, once; the binding below wraps this same tree.
        this.addView(view)
        // Id of the view being looked up, so the error names the one that is missing
        var requiredViewId = R.id.myButtonIsHere
        val harFunActionsButton = ViewFinder.findChildView(requiredViewId, view) as Button?

        var titleText: TextView? = null
        // The text view is looked up only after the button is found, so requiredViewId still holds
        // the button's id when the button is the one missing.
        if (harFunActionsButton != null) {
            requiredViewId = R.id.textView4
            titleText = ViewFinder.findChildView(requiredViewId, view) as TextView?
        }
        if (harFunActionsButton == null || titleText == null) {
            // For example, a layout without myButtonIsHere fails naming that id, while one that
            // has the button but lacks textView4 fails naming textView4.
            val resourceName = view.getResources().getResourceName(requiredViewId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        } else {
            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            val rootLayout = view as ConstraintLayout
            this.binding = LandingHeaderHolder(rootLayout, harFunActionsButton, titleText)
            harFunActionsButton.setOnClickListener {
                // Tapping before controllerInterface is assigned throws
                // UninitializedPropertyAccessException.
                this.controllerInterface.loadPreLoginConfig()
            }
        }
    }

    fun setListener(controller: NavigationClickListener) {
        this.controllerInterface = controller
    }

    fun setMyData(data: String) {
        binding.titleView.text = data
    }
}
