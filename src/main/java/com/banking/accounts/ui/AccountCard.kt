/*
 * Builds a card view for one account by inflating a card layout, finding its child views by ID and
 * keeping them in fields for callers to fill. Construction fails fast: any required child that
 * cannot be found throws an exception naming the missing resource. During init the nested
 * attributes list gets a vertical layout manager and this card's own recycled view pool. The two
 * click-listener methods read the first action, the first utility and the favourite data from an
 * AccountCardModel. They wrap these in models and hand them, with the caller's callback, to the
 * action view and the icon view.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import theme.ThemeColors
import com.banking.R
import com.banking.accounts.models.AccountCardModel
import com.banking.core.ui.widgets.IconMessageView
import com.google.android.material.card.MaterialCardView
import com.banking.accounts.models.ActionUtilityModel as AccountPreferencesActions
import com.banking.accounts.models.IconTitleIconModel as BitmapLoader
import views.ViewFinder

class AccountCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    val cardView: MaterialCardView
    val attributesList: UntouchableInnerRecyclerView
    val iconLabelView: IconTitleIconView
    val actionUtilityView: ActionUtilityView
    val warningMessageView: IconMessageView
    val metaDataView: TextView
    /**
     * Pool given to the nested attributes list. It is declared above init so it already exists
     * when init calls setupNestedRecyclerView, because Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    val viewPool = RecyclerView.RecycledViewPool()
    /**
     * Number of inner rows LinearLayoutManager prefetches when the nested list is itself
     * prefetched inside a scrolling parent RecyclerView.
     */
    val PREFETCH_COUNT = 10

    init {
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // the only child of this LinearLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.account_card_view, this, false)
        addView(view)
        // findChild yields null for an absent ID. missingView returns Nothing, so the elvis keeps
        // the non-null type and stops construction with an exception.
        val __accountattributeslist: UntouchableInnerRecyclerView =
            ViewFinder.findChild(R.id.accountAttributesList, view)
                ?: view.missingView(R.id.accountAttributesList)
        val __accountmetadataview: TextView =
            ViewFinder.findChild(R.id.accountMetaDataView, view)
                ?: view.missingView(R.id.accountMetaDataView)
        val __actionutilityview: ActionUtilityView =
            ViewFinder.findChild(R.id.actionUtilityView, view)
                ?: view.missingView(R.id.actionUtilityView)
        val __cardlayout: LinearLayout =
            ViewFinder.findChild(R.id.cardLayout, view)
                ?: view.missingView(R.id.cardLayout)
        val __iconlabeliconview: IconTitleIconView =
            ViewFinder.findChild(R.id.iconLabelIconView, view)
                ?: view.missingView(R.id.iconLabelIconView)
        val __warningmessageview: IconMessageView =
            ViewFinder.findChild(R.id.warningMessageView, view)
                ?: view.missingView(R.id.warningMessageView)

        // The cast throws ClassCastException if the layout's root is not a MaterialCardView.
        cardView = view as MaterialCardView
        attributesList = __accountattributeslist
        iconLabelView = __iconlabeliconview
        actionUtilityView = __actionutilityview
        warningMessageView = __warningmessageview
        metaDataView = __accountmetadataview
        attributesList.setupNestedRecyclerView(context)
    }

        fun setActionLinkOnClickListener(
            accountCardModel: AccountCardModel,
            onActionLinkSelected: (preferenceActions: AccountPreferencesActions) -> Unit
        ) {
            val accountFeatureCardModel = accountCardModel.accountFeatureCardModel
            // firstOrNull passes null when the model has no actions, so an empty list still
            // produces a wrapper that carries the feature card's id.
            val accountPreferencesActions =
                AccountPreferencesActions(accountFeatureCardModel.actions.firstOrNull(), accountFeatureCardModel.id)
            val accountPreferencesUtilities =
                AccountPreferencesActions(accountFeatureCardModel.utilities.firstOrNull(), accountFeatureCardModel.id)
            // Which buttons these wrappers reach depends on a flag that ActionUtilityView sets in
            // updateButtons, so updateButtons must be called first.
            actionUtilityView.setActionLinkOnClickListener(accountPreferencesActions,accountPreferencesUtilities,onActionLinkSelected)
        }

        fun setFavoriteIconOnClickListener(
            accountCardModel: AccountCardModel,
            onFavoriteIconSelected: (bitmapLoader: BitmapLoader) -> Unit
        ) {
            val accountFeatureCardModel = accountCardModel.accountFeatureCardModel
            // Packs the logo URL, title, preference id and favourite flag into one model so the
            // callback gets all of them when the right icon is tapped; the default colour is read
            // from the theme when this method runs.
            iconLabelView.setRightIconClickListener(
                BitmapLoader(
                    defaultColor = ThemeColors.defaultColor(),
                    url = accountFeatureCardModel.logoUrl,
                    altText = accountFeatureCardModel.title,
                    accountId = accountFeatureCardModel.preferenceId,
                    isFavorite = accountFeatureCardModel.isFavorite
                ),onFavoriteIconSelected
            )
        }
    /**
     * Looks up the ID's resource name, of the form package:id/entry, and throws
     * NullPointerException with it in the message.
     */
    private fun android.view.View.missingView(id: Int): Nothing {
        val name = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }


    /**
     * Written as an extension so the call in init reads on the list itself; it also uses this
     * class's viewPool and PREFETCH_COUNT. The layout manager is vertical and not reversed.
     */
    fun RecyclerView.setupNestedRecyclerView(context: Context) {
        val llm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        llm.initialPrefetchItemCount = PREFETCH_COUNT
        this.layoutManager = llm
        this.setRecycledViewPool(viewPool)
    }


}
