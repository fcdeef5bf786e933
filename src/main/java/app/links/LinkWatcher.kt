package app.links

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Binds the links again (see bindLinks) whenever the text of the view changes, so text set after
 * the first binding gets clickable links too.
 */
class LinkWatcher(
    private val textView: TextView,
    private val listener: ConfirmListener,
    private val underline: Boolean
) : TextWatcher {

    private var binding = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // bindLinks sets the text again, which comes back here: that pass is skipped.
        if (binding || s == null || !s.contains("[")) {
            return
        }
        binding = true
        try {
            textView.bindLinks(listener, underline)
        } finally {
            binding = false
        }
    }
}
