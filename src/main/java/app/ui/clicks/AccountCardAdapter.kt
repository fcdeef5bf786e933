/*
 * Binds each AccountCardModel to an inflated AccountCard and fills its parts: corner shape and
 * background, the icon/title row, action and utility buttons, metadata, warning, and a nested
 * attribute list driven by AccountAttributeAdapter. The grouping and favorite-group flags decide
 * the corners, the background colors, the icon passed to the title row and whether a favorite
 * click listener is attached. The three callbacks are only wired to views here. Card clicks go
 * through CardClickListener, which reads onCardClick back from this adapter.
 */
package app.ui.clicks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.banking.accounts.models.ActionUtilityModel as ActionLinkTarget
import com.banking.accounts.models.IconTitleIconModel as IconTitleState
import views.ViewFinder
import com.banking.R
import com.banking.accounts.models.AccountCardModel
import com.banking.accounts.ui.AccountCard
import com.google.android.material.card.MaterialCardView

internal class AccountCardAdapter(
    private val accountCards: List<AccountCardModel>,
    val onCardClick: (AccountCardModel) -> Unit,
    private val onActionLinkClick: (ActionLinkTarget) -> Unit,
    private val onFavoriteClick: (IconTitleState) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    inner class AccountCardViewHolder(val cardView: AccountCard) : ViewHolder(cardView)

    override fun getItemCount(): Int {
        return accountCards.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.account_card_layout, parent, false)
        return AccountCardViewHolder(view as AccountCard)
    }

    private val cardBgDefault = R.color.card_view_non_favorite_layout_background_color

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cardHolder = holder as AccountCardViewHolder
        val accountCard = accountCards[position]

        val view = cardHolder.cardView

        val isGroupingEnabled: Boolean = accountCard.isGroupingEnabled
        val cardView: MaterialCardView = view.cardView
        val isFavoriteGroup = accountCard.isFavoriteGroup

        with(cardView) {
            // The first card in an ungrouped list or in a favorite group gets 40F for the first
            // two corner values and 0F for the other two. Every other case gets 0F for all four;
            // for example, position 0 with grouping on and isFavoriteGroup false is all 0F.
            if (position == 0 && (!isGroupingEnabled || isFavoriteGroup)) ViewFinder.setCornerShapeAppearance(this, 40F, 40F, 0F, 0F) else ViewFinder.setCornerShapeAppearance(this,
                0F, 0F, 0F, 0F
            )

            // The background color is set only for non-favorite groups when grouping is on; in
            // every other case the card's color is left as it is.
            if (!isFavoriteGroup && isGroupingEnabled) setCardBackgroundColor(
                ContextCompat.getColor(
                    view.context, cardBgDefault
                )
            )
        }

        val iconTitleView = view.iconLabelView
        val card = accountCard.accountFeatureCardModel
        with(iconTitleView) {
            var imageResource = 0
            var isFavorite = false
            // A favorite icon is passed only when grouping is on and mxAccount is not true, and
            // null counts as not true. Otherwise the row gets icon id 0 and isFavorite false.
            if (isGroupingEnabled && card.mxAccount != true) {
                imageResource = R.drawable.favorite_icon
                isFavorite = card.isFavorite

            }
            this.bindModel(
                IconTitleState(
                    iconResId = imageResource, url = card.logoUrl, altText = card.title, accountId = card.preferenceId, isFavorite = isFavorite
                )
            )
        }

        view.actionUtilityView.updateButtons(
            actions = card.actions,
            utilities = card.utilities
        )

        // The button area is hidden when both lists are empty and shown when either one has items.
        val isEmptyCTA: Boolean = card.actions.isEmpty() and card.utilities.isEmpty()
        if (isEmptyCTA) {
            view.actionUtilityView.visibility = View.GONE
        } else {
            view.actionUtilityView.visibility = View.VISIBLE
            view.actionUtilityView.updateButtons(
                actions = card.actions,
                utilities = card.utilities
            )
        }

        val isEmptyMetaData: Boolean = card.metadata?.getSupportedLocale().isNullOrEmpty()
        if (isEmptyMetaData) {
            view.metaDataView.visibility = View.GONE
        } else {
            val metaDataView = view.metaDataView
            metaDataView.visibility = View.VISIBLE
            metaDataView.text = card.metadata?.getSupportedLocale()
        }

        val hasWarning: Boolean = !card.warning?.getSupportedLocale().isNullOrEmpty()
        if (hasWarning) {
            // Follows the same rule as the card background: grouped non-favorite cards use the
            // non-favorite color, and all other cards use white.
            val cardBgResId =
                if (isGroupingEnabled && !isFavoriteGroup) R.color.card_view_non_favorite_layout_background_color else com.zenrolix.R.color.white
            view.warningMessageView.render(
                cardBackgroundColor = cardBgResId, icon = R.drawable.error_icon,
                message = card.warning?.getSupportedLocale(), tintIcon = false
            )
            view.warningMessageView.visibility = View.VISIBLE
        } else {
            view.warningMessageView.visibility = View.GONE
        }

        // A new AccountAttributeAdapter is built on every bind, so a recycled card shows the
        // attributes of its current position.
        val adapter = AccountAttributeAdapter(card.attributes)
        val recyclerView = view.attributesList
        recyclerView.adapter = adapter

        view.invalidate()
        view.requestLayout()

        // With type 0, CardClickListener casts this adapter and calls onCardClick with
        // accountCard, so onCardClick must stay visible outside this class.
        view.setOnClickListener(CardClickListener(0, this, accountCard))
        view.setActionLinkOnClickListener(accountCard, onActionLinkClick)
        // Without grouping no favorite listener is set here, which matches the icon id 0 passed to
        // the title row above.
        if (isGroupingEnabled) view.setFavoriteIconOnClickListener(accountCard, onFavoriteClick)
    }
}
