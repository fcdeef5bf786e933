/*
 * A Material card that holds a single text label. The label can be styled from a model, and the
 * card can be shaped and made clickable. The constructor inflates the content directly into the
 * card and requires the label view. bindTextModel removes elevation, pads the card and centres it,
 * then applies only the model fields that are not null. The remaining methods set the corners, set
 * the click callback and set where the label sits.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.clicks.ItemSelectClickListener
import com.banking.R
import com.banking.core.models.response.ActionModel
import com.google.android.material.card.MaterialCardView
import com.banking.accounts.models.TextCardModel as AppConfig
import viewbindings.LabelBinding
import views.ViewFinder

class TextCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : MaterialCardView(context, attrs, defStyle) {

    val textBinding: LabelBinding
    /**
     * This is another name for this card, used by the methods below.
     */
    val cardView = this

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // Because a root is given, the inflated content is attached to this card right away.
        LayoutInflater.from(context).inflate(R.layout.text_card_view, this)

        val view_material_card_text =
            ViewFinder.findChildViewById(R.id.materialCardText, this) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.materialCardText)
                )
        textBinding = LabelBinding(view_material_card_text)
    }

    fun bindTextModel(model: AppConfig) {
        val padding =
            context.resources.getDimensionPixelOffset(R.dimen.card_view_content_padding)
        val params =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // The card is flattened and padded the same amount on all four sides each time a model is
        // bound.
        cardView.elevation = context.resources.getDimension(R.dimen.card_view_no_elevation)
        cardView.setContentPadding(
            padding, padding, padding, padding
        )
        params.gravity = Gravity.CENTER
        cardView.layoutParams = params

        // Set text label, size and color
        model.text?.let { textBinding.title.text = it }
        // The size is read as raw pixels, so a value of 42f means 42 px and is not scaled like sp.
        model.textSize?.let { textBinding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        model.textColor?.let { textBinding.title.setTextColor(it) }
        model.typeface?.let { textBinding.title.typeface = it }
    }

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

    fun setCardViewOnClickListener(
        utility: ActionModel,
        onAccountWidgetUtilityCardSelected: (ActionModel) -> Unit
    ) {
        // The listener receives DEFAULT_VALUE (0) and the utility model, and the lambda casts what
        // it is given back to ActionModel before it calls the caller's callback.
        cardView.setOnClickListener(
            ItemSelectClickListener(
                DEFAULT_VALUE,
                utility,
                { onAccountWidgetUtilityCardSelected(it as ActionModel) }
            )
        )
    }

    fun setTextGravity(gravity: Int) {
        // These new params replace any earlier ones on the label, and they wrap both dimensions so
        // that the gravity has room to place the label.
        val params =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        params.gravity = gravity
        textBinding.title.layoutParams = params
    }
}
