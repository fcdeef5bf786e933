package app.bridge.callbacks

import androidx.fragment.app.Fragment

/**
 * The bridge a list answer goes back through (see [ListResultRunnable]): the page's fragment, whose
 * settings keep the answer's date and items, and the page's callback that receives the result.
 */
interface SelectionItem {
    val fragment: Fragment
    val callback: (Any?) -> Unit
}
