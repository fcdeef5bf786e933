/*
 * Builds the sell screen's view. It inflates the sell layout, confirms that twenty child views
 * exist, wraps the needed ones in a CryptoScreenBinding, and then wires the buttons to the
 * ControllerViewObserver. Property initializers and the init block run in declaration order, so
 * binding is complete before init uses it. The init block's reads of tradeWidgetConfigsModel pull
 * the trade widget texts from s_2 during construction. User actions go to the observer as calls,
 * and this class keeps no screen state of its own.
 */
package com.banking.nydig.flow.sell.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.s_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ui.bindings.CryptoScreenBinding
import app.ui.bindings.ShimmerBinding
import app.ui.bindings.ToolbarBinding
import com.banking.core.ui.widgets.Button
import com.banking.nydig.R
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.links.ConfirmListener
import sellstate.ControllerViewObserver
import views.ViewFinder as ViewLookup

class CryptoSellView(
    context: Context,
    val listener: ConfirmListener,
    val controllerViewObserver: ControllerViewObserver,
    layoutInflater: LayoutInflater) {
    /**
     * The layout is inflated with no parent and left unattached, so the root stays off screen
     * until a caller adds binding's root view somewhere. A missing required child makes this line
     * throw, and the constructor fails.
     */
    val binding = bindViews(layoutInflater.inflate(R.layout.activity_crypto_sell, null, false))

    /**
     * Read lazily from s_2.tradeWidgetConfigsModel on first access, not at construction.
     */
    val tradeWidgetConfigsModel: TradingWidgetModel by lazy {
        // Lazy caches the first object it reads, so this view doesn't see later replacements of
        // s_2.tradeWidgetConfigsModel.
        s_2.tradeWidgetConfigsModel
    }

    /**
     * Works through the ids in two passes. The first pass checks each required child and throws on
     * the first one missing. The second pass looks the kept children up again to fill the binding.
     * Six ids are only checked and never passed to the binding: amount_container,
     * bottom_nav_include, the three guidelines and separator.
     */
    private fun bindViews(view: View): CryptoScreenBinding {
        val id = com.banking.nydig.R.id.amount_container
        // The found view is dropped; only its presence matters here.
        ViewLookup.findChild<ConstraintLayout>(id, view) ?: run {
            // getResourceName gives the full package:type/entry name, so the message points at the
            // exact missing id.
            val missingId = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id2 = com.banking.nydig.R.id.amount_section
        ViewLookup.findChild<ConstraintLayout>(id2, view) ?: run {
            val missingId = view.resources.getResourceName(id2)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id3 = com.banking.nydig.R.id.available_balance
        ViewLookup.findChild<TextView>(id3, view) ?: run {
            val missingId = view.resources.getResourceName(id3)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id4 = com.banking.nydig.R.id.balance_container
        ViewLookup.findChild<FrameLayout>(id4, view) ?: run {
            val missingId = view.resources.getResourceName(id4)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id5 = com.banking.nydig.R.id.bottom_nav_include
        ViewLookup.findChild<BottomNavigationView>(id5, view) ?: run {
            val missingId = view.resources.getResourceName(id5)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id6 = com.banking.nydig.R.id.checking_account
        ViewLookup.findChild<TextView>(id6, view) ?: run {
            val missingId = view.resources.getResourceName(id6)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id7 = com.banking.nydig.R.id.checking_account_section
        ViewLookup.findChild<ConstraintLayout>(id7, view) ?: run {
            val missingId = view.resources.getResourceName(id7)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id8 = com.banking.nydig.R.id.disclosure
        ViewLookup.findChild<TextView>(id8, view) ?: run {
            val missingId = view.resources.getResourceName(id8)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id9 = com.banking.nydig.R.id.et_amount_input
        ViewLookup.findChild<EditText>(id9, view) ?: run {
            val missingId = view.resources.getResourceName(id9)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id10 = com.banking.nydig.R.id.guideline_bottom
        ViewLookup.findChild<Guideline>(id10, view) ?: run {
            val missingId = view.resources.getResourceName(id10)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id11 = com.banking.nydig.R.id.guideline_end
        ViewLookup.findChild<Guideline>(id11, view) ?: run {
            val missingId = view.resources.getResourceName(id11)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id12 = com.banking.nydig.R.id.guideline_start
        ViewLookup.findChild<Guideline>(id12, view) ?: run {
            val missingId = view.resources.getResourceName(id12)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id13 = com.banking.nydig.R.id.max_balance_allowed_error_item
        ViewLookup.findChild<TextView>(id13, view) ?: run {
            val missingId = view.resources.getResourceName(id13)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id14 = com.banking.nydig.R.id.next_button
        ViewLookup.findChild<Button>(id14, view) ?: run {
            val missingId = view.resources.getResourceName(id14)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id15 = com.banking.nydig.R.id.sell_all_button
        ViewLookup.findChild<Button>(id15, view) ?: run {
            val missingId = view.resources.getResourceName(id15)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id16 = com.banking.nydig.R.id.separator
        ViewLookup.findChild<View>(id16, view) ?: run {
            val missingId = view.resources.getResourceName(id16)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id17 = com.banking.nydig.R.id.shimmer_frame_layout
        // Unlike most of the checks, this result is kept, because ShimmerBinding is built from it.
        val shimmerView = ViewLookup.findChild<View>(id17, view) ?: run {
            val missingId = view.resources.getResourceName(id17)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val shimmerBinding = ShimmerBinding.bind(shimmerView)
        val id18 = com.banking.nydig.R.id.toolbar_layout
        // The toolbar's view is kept too, to build its own ToolbarBinding.
        val toolbarView = ViewLookup.findChild<View>(id18, view) ?: run {
            val missingId = view.resources.getResourceName(id18)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val toolbarBinding = ToolbarBinding.bind(toolbarView)
        val id19 = com.banking.nydig.R.id.tv_amount
        ViewLookup.findChild<TextView>(id19, view) ?: run {
            val missingId = view.resources.getResourceName(id19)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id20 = com.banking.nydig.R.id.tv_to
        ViewLookup.findChild<TextView>(id20, view) ?: run {
            val missingId = view.resources.getResourceName(id20)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The root must be a ConstraintLayout or this cast throws ClassCastException. The twelve
        // plain views are looked up again by id, and the shimmer and toolbar are passed as the
        // bindings built above.
        return CryptoScreenBinding(
            view as ConstraintLayout,
            ViewLookup.findChild(com.banking.nydig.R.id.amount_section, view),
            ViewLookup.findChild(com.banking.nydig.R.id.available_balance, view),
            ViewLookup.findChild(com.banking.nydig.R.id.balance_container, view),
            ViewLookup.findChild(com.banking.nydig.R.id.checking_account, view),
            ViewLookup.findChild(com.banking.nydig.R.id.checking_account_section, view),
            ViewLookup.findChild(com.banking.nydig.R.id.disclosure, view),
            ViewLookup.findChild(com.banking.nydig.R.id.et_amount_input, view),
            ViewLookup.findChild(com.banking.nydig.R.id.max_balance_allowed_error_item, view),
            ViewLookup.findChild(com.banking.nydig.R.id.next_button, view),
            ViewLookup.findChild(com.banking.nydig.R.id.sell_all_button, view),
            shimmerBinding,
            toolbarBinding,
            ViewLookup.findChild(com.banking.nydig.R.id.tv_amount, view),
            ViewLookup.findChild(com.banking.nydig.R.id.tv_to, view)
        )

    }

    /**
     * Runs after binding is assigned, because Kotlin runs property initializers and init blocks in
     * the order they are written.
     */
    init {
        // The account line opens the account selector; next sells the typed amount, sell all the
        // whole holding.
        binding.formLayout.setOnClickListener { controllerViewObserver.showCheckingAccountSelector() }
        // The sell click carries no data; this view doesn't read the typed amount itself.
        binding.submitButton.setOnClickListener { controllerViewObserver.onSellClicked() }
        // The clicked view's id is what reaches onAmountChanged, not any amount value.
        binding.cancelButton.setOnClickListener { controllerViewObserver.onAmountChanged(it.id) }
        // This first read runs the lazy initializer, so s_2 must already hold the trade widget
        // configs when the view is built. A null text shows as an empty button label.
        binding.submitButton.text = tradeWidgetConfigsModel.sellButtonText ?: ""
        // The same rule applies here: a null sell-all text leaves the button blank rather than
        // failing.
        binding.cancelButton.text = tradeWidgetConfigsModel.sellAllButtonText ?: ""
    }
}
