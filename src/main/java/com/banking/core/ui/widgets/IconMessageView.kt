package com.banking.core.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView

/**
 * A card with an icon and a message beside it (account warnings, attribute errors, trade
 * errors). The card, icon and message are built in code, so the view needs no layout of its own.
 */
class IconMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : MaterialCardView(context, attrs, defStyle) {

    /** The parts of the card. */
    class Binding(val card: MaterialCardView, val icon: ImageView, val message: TextView)

    val binding: Binding

    init {
        val padding = dp(12)
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(padding, padding, padding, padding)
        val icon = ImageView(context)
        row.addView(icon, LinearLayout.LayoutParams(dp(24), dp(24)))
        val message = TextView(context)
        val messageParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        messageParams.marginStart = padding
        row.addView(message, messageParams)
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        binding = Binding(this, icon, message)
    }

    /**
     * Shows [message] beside [icon] on a card of [cardBackgroundColor]; the icon is tinted with
     * the message colour unless [tintIcon] is false.
     */
    fun render(
        @ColorRes cardBackgroundColor: Int,
        @DrawableRes icon: Int,
        message: String?,
        tintIcon: Boolean = true
    ) {
        setCardBackgroundColor(ContextCompat.getColor(context, cardBackgroundColor))
        binding.icon.setImageResource(icon)
        binding.icon.imageTintList = if (tintIcon) ColorStateList.valueOf(binding.message.currentTextColor) else null
        binding.message.text = message
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
