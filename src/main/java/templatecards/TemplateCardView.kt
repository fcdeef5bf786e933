package templatecards

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.banking.bankinglibrary.utils.Utils
import com.banking.home.models.TemplateCardModel
import com.bumptech.glide.Glide

/**
 * A templated marketing card of the home page: an image from the user configuration that opens its
 * link when tapped. The view is the card's image or its container. The card is hidden when there is no model or no image.
 */
class TemplateCardView(private val view: View) {

    /** Receives the link of a tapped card. */
    interface LinkClickListener {
        fun onLinkClicked(linkUrl: String)
    }

    /** The card's image: the view itself, or an image view held by the card's container. */
    private fun imageView(): ImageView {
        if (view is ImageView) return view
        val container = view as ViewGroup
        (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<ImageView>().firstOrNull()?.let { return it }
        val image = ImageView(view.context)
        image.adjustViewBounds = true
        container.addView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return image
    }

    fun bind(model: TemplateCardModel?, listener: LinkClickListener) {
        val imageUrl = model?.imageUrl
        if (imageUrl.isNullOrEmpty()) {
            view.visibility = View.GONE
            view.setOnClickListener(null)
            return
        }
        view.visibility = View.VISIBLE
        Glide.with(Utils.appContext).load(imageUrl).into(imageView())
        val linkUrl = model.clickUrl
        if (linkUrl.isNullOrEmpty()) {
            view.setOnClickListener(null)
        } else {
            view.setOnClickListener { listener.onLinkClicked(linkUrl) }
        }
    }
}
