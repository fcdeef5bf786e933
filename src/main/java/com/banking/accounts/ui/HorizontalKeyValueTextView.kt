/*
 * Shows one key and value pair as two text views in a ConstraintLayout. Init inflates the layout,
 * finds both text views and keeps them in a TitleSubtitleBinding. setKeyText and setValueText then
 * set each text and apply its text appearance from a model style. setTextOrHide is a stateless
 * helper that works on any TextView.
 */
package com.banking.accounts.ui

import androidx.core.widget.TextViewCompat
import com.banking.accounts.models.HorizontalKeyValueModel
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.banking.R
import viewbindings.TitleSubtitleBinding
import views.ViewFinder

@SuppressLint("RestrictedApi")
class HorizontalKeyValueTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Does nothing for a null view. Null or empty text hides the view, and any other text
         * shows the view with that text. A hidden view keeps its old text.
         */
        fun setTextOrHide(view: TextView?, text: String?) {
            view?.let {
                if (text.isNullOrEmpty()) {
                    it.isVisible = false
                } else {
                    it.isVisible = true
                    it.text = text
                }
            }
        }
    }


    val binding : TitleSubtitleBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.horizontal_key_value_text_view, this, false)
        addView(view)

        val __keytext: TextView =
            ViewFinder.findChild(R.id.keyText, view)
                ?: view.missingView(R.id.keyText)
        val __horizontalkeyvaluetextview = view as ConstraintLayout
        val __valuetext: TextView =
            ViewFinder.findChild(R.id.valueText, view)
                ?: view.missingView(R.id.valueText)
        // update constraint
        val constraints = ConstraintSet()
        // Arguments are positional in the binding's constructor order, and both text views share a
        // type. The setters below rely on this order to put the key and the value in the right
        // views.
        binding = TitleSubtitleBinding(__keytext, __horizontalkeyvaluetextview, __valuetext)
        // Constraints are cloned from the inflated root and re-applied through ViewFinder together
        // with this view.
        constraints.clone(__horizontalkeyvaluetextview)
        ViewFinder.applyConstraints(constraints, __horizontalkeyvaluetextview, this)
    }

    /** Shows the key (label) on the left, in the given text appearance. */
    fun setKeyText(text: String?, style: HorizontalKeyValueModel.TextStyle) {
        binding.subtitleText.text = text
        // Applied after the text on every call, the appearance replaces whichever attributes the
        // style defines, such as size or colour, including any set on the view earlier.
        TextViewCompat.setTextAppearance(binding.subtitleText, style.styleResourceId)
    }

    /** Shows the value on the right, in the given text appearance. */
    fun setValueText(text: String?, style: HorizontalKeyValueModel.TextStyle) {
        binding.titleText.text = text
        TextViewCompat.setTextAppearance(binding.titleText, style.styleResourceId)
    }

    private fun View.missingView(id: Int): Nothing {
        val name = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }




}
