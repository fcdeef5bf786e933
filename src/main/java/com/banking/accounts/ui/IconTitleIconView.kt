/*
 * A constraint layout that shows one row: an image on the left, a title, and an icon on the right.
 * The constructor inflates the row, checks that all three child views exist and keeps them in an
 * IconLabelBinding. bindModel then fills the row from a model, and setRightIconClickListener makes
 * the right icon report taps back to the caller. bindModel sets visibility, tint and description
 * again on every call, so a view can be bound again to another model. The title is the exception:
 * a null title leaves the earlier text in place.
 */
package com.banking.accounts.ui

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.clicks.FavoriteToggleClickListener
import com.banking.R
import com.banking.bankinglibrary.utils.Utils
import com.bumptech.glide.Glide
import com.banking.accounts.models.IconTitleIconModel as BitmapLoader
import theme.ThemeColors
import viewbindings.IconLabelBinding
import views.ViewFinder

class IconTitleIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    val binding: IconLabelBinding

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated without attaching, then added as this view's only child, so its
        // root can be cast and queried below.
        val view = inflater.inflate(R.layout.icon_title_icon_view, this, false)
        addView(view)
        // The inflated root must be a ConstraintLayout, or this cast throws a ClassCastException.
        val view_mainConstraintLayout = view as ConstraintLayout
        // A missing child throws at construction time, with the resource name in the message, and
        // does not fail later while binding.
        val view_left_icon = ViewFinder.findChildViewById(R.id.leftIcon, view) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.leftIcon)
            )
        val view_right_icon = ViewFinder.findChildViewById(R.id.rightIcon, view) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.rightIcon)
            )
        val view_title_label = ViewFinder.findChildViewById(R.id.title, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.title)
            )
        binding = IconLabelBinding(
            view_mainConstraintLayout, view_left_icon, view_right_icon, view_title_label
        )
        // The set is cloned only after inflation, so it holds the constraints that the inflated
        // layout declares before ViewFinder applies them with this view.
        val set = ConstraintSet()

        set.clone(view_mainConstraintLayout)

        ViewFinder.applyConstraintSet(set, view_mainConstraintLayout, this@IconTitleIconView)
    }

    fun bindModel(model: BitmapLoader) {
        // left icon
        if (model.imageUrl.isNullOrEmpty()) {
            binding.leftIcon.visibility = View.GONE
        } else {
            binding.leftIcon.visibility = View.VISIBLE
            // Glide is given the application context, so the load is not tied to the lifecycle of
            // any single screen.
            val appContext = Utils.appContext
            Glide.with(appContext)
                .load(model.imageUrl)
                .into(binding.leftIcon)
        }

        // title label
        val title = model.title
        if (title != null) {
            binding.label.text = title
        }
        // right icon
        val rightIconResId = model.iconResId
        // An id of 0 (DEFAULT_VALUE) or less hides the icon; for example, iconResId 0 gives GONE,
        // and any positive resource id shows the icon.
        if (rightIconResId > DEFAULT_VALUE) {
            binding.rightIcon.visibility = View.VISIBLE
            binding.rightIcon.setImageResource(rightIconResId)
            if (model.isFavorited) {
                binding.rightIcon.setColorFilter(
                    ThemeColors.favoriteTintColor(),
                    PorterDuff.Mode.SRC_IN
                )
                binding.rightIcon.contentDescription =
                    resources.getString(R.string.favorited_account_label)
            } else {
                // The filter is cleared so that a view that was bound to a favorited model earlier
                // does not keep its tint.
                binding.rightIcon.clearColorFilter()
                binding.rightIcon.contentDescription =
                    resources.getString(R.string.unfavorited_account_label)
            }
        } else {
            binding.rightIcon.visibility = View.GONE
        }
    }

    /**
     * The listener keeps the model passed here, so it has to be set again whenever the row is
     * bound to a different model.
     */
    fun setRightIconClickListener(
        iconTitleIconModel: BitmapLoader, onRightIconSelected: (BitmapLoader) -> Unit
    ) {
        binding.rightIcon.setOnClickListener(
            FavoriteToggleClickListener(iconTitleIconModel, this, onRightIconSelected)
        )
    }
}
