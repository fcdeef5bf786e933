/*
 * Shows up to three buttons for an account card's actions and utilities and routes their taps to a
 * caller's callback. Init inflates the layout, wraps the three buttons in a ButtonsBinding and
 * gives the primary and secondary buttons one shared tertiary colour set. updateButtons chooses
 * which buttons to show from the first utility and the first action, and records the arrangement
 * it chose in freedomPayActive. setActionLinkOnClickListener reads that flag to attach listeners,
 * so it must run after updateButtons for the same data.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.banking.R
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.core.models.response.ActionModel
import com.google.android.material.button.MaterialButton
import com.banking.accounts.models.ActionUtilityModel as AccountPreferencesActions
import app.ui.clicks.ActionLinkClickListener
import app.ui.clicks.DispatchClickListener
import app.ui.clicks.MultiActionClickListener
import app.ui.clicks.NavigationClickListener
import viewbindings.ButtonsBinding
import views.ViewFinder

class ActionUtilityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

        val binding: ButtonsBinding
    /**
     * False until updateButtons runs; setActionLinkOnClickListener reads it to pick the listeners.
     */
    private var freedomPayActive = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.action_utility_view, this, false)
        addView(view)
        val __actionbutton: MaterialButton =
            ViewFinder.findChild(R.id.actionButton, view)
                ?: view.missingView(R.id.actionButton)
        val __actionbutton2: MaterialButton =
            ViewFinder.findChild(R.id.actionButton2, view)
                ?: view.missingView(R.id.actionButton2)
        val __actionutilityview = view as ConstraintLayout
        val __utilitybutton: Button =
            ViewFinder.findChild(R.id.utilityButton, view)
                ?: view.missingView(R.id.utilityButton)
        // Arguments are positional and follow the binding's constructor. All three buttons are
        // Buttons, so swapping them here would compile and silently mix up their roles.
        val atb = ButtonsBinding(__actionbutton, __actionbutton2, __actionutilityview, __utilitybutton)
        binding = atb
        // One ColorStateList is used for the text, ripple and stroke of both buttons, so they
        // change colour together across states.
        val colorStateList = ColorConfig.createTertiaryButtonColors()

        binding.primaryButton.apply {
           setTextColor(colorStateList)
           setRippleColor(colorStateList)
           setStrokeColor(colorStateList)
        }

        binding.secondaryButton.apply {
            setTextColor(colorStateList)
            setRippleColor(colorStateList)
            setStrokeColor(colorStateList)
        }

        // update constraint
        val constraints = ConstraintSet()
        constraints.clone(__actionutilityview)
        ViewFinder.applyConstraints(constraints, __actionutilityview, this)
    }


    private fun View.missingView(id: Int): Nothing {
        val name = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }
    /**
     * All three buttons are hidden first, so each call starts fresh and shows only what the new
     * lists need; when both lists are empty, no button stays visible. Only the first entry of each
     * list is used.
     */
    fun updateButtons(actions: List<ActionModel>, utilities: List<ActionModel>) {
        binding.cancelButton.isVisible = false
        binding.primaryButton.isVisible = false
        binding.secondaryButton.isVisible = false
        val hasUtilities = utilities.isNotEmpty()
        // A Freedom+Pay utility takes the primary button and moves the action to the secondary one
        freedomPayActive = if (hasUtilities) {
            // A null url counts as no match, and the check is a case-sensitive substring test.
            utilities.first().url?.contains("Freedom+Pay") ?: false
        } else {
            false
        }

        if (hasUtilities) {
            // Example: a utility whose url contains that text, plus one action, puts the utility
            // label on the primary button and the action label on the secondary. Without that
            // text, the utility label goes to the cancel button and the action label to the
            // primary.
            if (freedomPayActive) {
                binding.primaryButton.isVisible = true
                binding.primaryButton.text = utilities.first().label?.getSupportedLocale()
            } else {
                binding.cancelButton.isVisible = true
                binding.cancelButton.text = utilities.first().label?.getSupportedLocale()
            }
        }

        if (actions.isNotEmpty()) {
            if (freedomPayActive) {
                binding.secondaryButton.isVisible = true
                binding.secondaryButton.text = actions.first().label?.getSupportedLocale()
            } else {
                binding.primaryButton.isVisible = true
                binding.primaryButton.text = actions.first().label?.getSupportedLocale()
            }
        }
    }

    /**
     * When the flag is false, the secondary button gets no listener here, which matches
     * updateButtons keeping it hidden in that case. The cancel listener is set in both cases, even
     * when the cancel button is hidden.
     */
    fun setActionLinkOnClickListener(
        action: AccountPreferencesActions,
        utility: AccountPreferencesActions,
        onActionLinkSelected: (AccountPreferencesActions) -> Unit
    ) {
        if (freedomPayActive) {
            // The same callback receives the utility from the primary button and the action from
            // the secondary button, matching the label swap in updateButtons.
            binding.primaryButton.setOnClickListener(MultiActionClickListener(0, onActionLinkSelected, utility))
            binding.secondaryButton.setOnClickListener(NavigationClickListener(0, onActionLinkSelected, action))
        } else {
            binding.primaryButton.setOnClickListener(ActionLinkClickListener(onActionLinkSelected, action))
        }
        binding.cancelButton.setOnClickListener(DispatchClickListener(0, onActionLinkSelected, utility))
    }


}
