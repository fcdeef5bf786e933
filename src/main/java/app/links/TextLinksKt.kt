package app.links

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import kotlin.text.Regex

/**
 * Binds links in the given text view and makes them clickable
 * Links have the format [link_text|link_url]
 */
fun TextView.bindLinks(confirmListener: ConfirmListener, underline: Boolean) {
    // Work on a plain copy so any spans already on the text are dropped, and each replacement
    // below shifts later positions.
    val text = SpannableStringBuilder(this.text.toString())
    val links = mutableListOf<String>()
    // The lazy match stops at the first "]", so each "[...]" segment is collected on its own,
    // including those with no "|".
    val regex = Regex("\\[(.*?)]")
    val matches = regex.findAll(text)
    matches.forEach {
        links.add(it.value)
    }

    // Every pass reads the first remaining "[", "|" and "]", because earlier links have already
    // been replaced by their bare text.
    for (link in links) {
        try {
            // If "|" or "]" is missing, indexOf gives -1 and subSequence throws, which sends
            // control to the catch block.
            val linkText = text.subSequence(text.indexOf("[") + 1, text.indexOf("|")).toString()
            val url = text.subSequence(text.indexOf("|") + 1, text.indexOf("]")).toString()

            // For "[Help|help]", the nine characters become "Help", and the span is set on that
            // replaced "Help".
            val linkStart = text.indexOf(link)
            text.replace(linkStart, linkStart + link.length, linkText)
            text.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        confirmListener.openLink(url)
                    }

                    override fun updateDrawState(drawableState: TextPaint) {
                        if (underline) {
                            drawableState.isUnderlineText = true
                        } else {
                            drawableState.color = drawableState.linkColor
                            drawableState.isUnderlineText = false
                        }
                    }
                },
                linkStart,
                linkStart + linkText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The text view is updated after every link, so the links bound so far remain even if
            // a later one fails.
            this.text = text
            this.movementMethod = LinkMovementMethod.getInstance()
        } catch (ignored: Exception) {
            // A segment that can't be parsed is removed from the builder, and this removal reaches
            // the view only if a later link succeeds.
            text.replace(text.indexOf(link), text.indexOf(link) + link.length, "")
        }
    }
}

/**
 * Binds links in the given text view and optionally adds a LinkWatcher to it
 * @param listener Callback for link clicks
 * @param underline Whether to underline links
 * @param addTextWatcher Whether to add a LinkWatcher to the text view (default: false)
 */
fun TextView.bindLinksWithOptions(
    listener: ConfirmListener,
    underline: Boolean = false,
    addTextWatcher: Boolean = false
) {
    // Links are bound once here, and the optional watcher handles text set after this call.
    bindLinks(listener, underline)

    if (addTextWatcher) {
        addTextChangedListener(LinkWatcher(this, listener, underline))
    }
}

/**
 * Binds the links of a dialog text: each [link_text|action] becomes underlined link_text whose
 * tap hands the action (a URL, "tel:" number or an action name) to the listener.
 */
fun TextView.addLinksAndActions(confirmListener: ConfirmListener) {
    bindLinks(confirmListener, true)
}
