/*
 * Turns drag-and-drop callbacks into spoken accessibility announcements. Each message comes from
 * the optional labels when that text is not blank, and from a string resource otherwise. Drop and
 * move announcements add the index as a 1-based position.
 */
package app.accountpreferences

import android.content.Context
import app.accounts.touch.AccessibilityCallbacks
import app.banking.AccessibilityUtils
import app.error.AccessibilityLabels
import com.banking.settings.R

class AccessibilityAnnouncer(val context: Context): AccessibilityCallbacks {
    var labels: AccessibilityLabels? = null
    override fun onDragStart() {}

    override fun onItemDropped(itemIndex: Int) {
        val dropAtIndexDescription = labels?.dropAtIndexDescription.takeUnless { it.isNullOrBlank() }
            ?: context.resources.getString(R.string.drop_at_index_description)
        // An itemIndex of 0 is announced as position 1, so 4 is spoken as 5.
        AccessibilityUtils.announce(context, "$dropAtIndexDescription ${itemIndex + 1}")
    }

    override fun onItemMoved(position: Int) {
        val pressUpDownArrowText = labels?.movedToIndexDescription.takeUnless { it.isNullOrBlank() }
            ?: context.resources.getString(R.string.moved_to_index_description)
        AccessibilityUtils.announce(context, "$pressUpDownArrowText ${position + 1}")
    }

    override fun onDragStateChanged(tag: Int) {
        // Only a tag of 2 is announced; every other drag state change stays silent.
        if (tag == 2) {
            val grabDescriptionText = labels?.dragGrabDescription.takeUnless { it.isNullOrBlank() }
                ?: context.resources.getString(R.string.drag_grab_description)
            AccessibilityUtils.announce(context, grabDescriptionText)
        }
    }
}
