/*
 * Saves two settings for the host's fragment, a formatted timestamp and the item list's text, then
 * hands `resultRef`'s element to the host's callback. The callback is called only after both
 * `writeSetting` calls have returned.
 */
package app.bridge.callbacks

import androidx.fragment.app.Fragment
import androidx.media.a_2

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator

import kotlin.jvm.internal.Ref

import app.dialogs.DateUtils
import app.dialogs.StorageHolder

class ListResultRunnable(
    val host: SelectionItem,
    items: ArrayList<*>,
    val resultRef: Ref.ObjectRef<*>,
) : Runnable {
    val items: List<*> = items

    override fun run() {
        val dateKeyIndex = if (Integer.parseInt("") != 0) 0 else 40 - 6
        val dateSeed = a_2.v0()
        val dateKey = a_2.w0(dateKeyIndex, if (dateSeed * 5 % dateSeed == 0) "" else a_2.w0(7, ""))
        val date: String?
        val dateFragment: Fragment?
        if (Integer.parseInt("") != 0) {
            date = null
            dateFragment = null
        } else {
            date = DateUtils.formatTimestamp()
            dateFragment = host.fragment
        }
        // A null date is stored as the empty string.
        StorageHolder.accessor.writeSetting(dateFragment!!.requireContext(), dateKey, date ?: "")
        val itemsKeyIndex = if (Integer.parseInt("") != 0) 1 else 5
        val itemsSeed = a_2.v0()
        val itemsKey = a_2.w0(itemsKeyIndex, if (4 * itemsSeed % itemsSeed != 0) a_2.w0(50, "") else "")
        val itemsText: String?
        val itemsFragment: Fragment?
        if (Integer.parseInt("") != 0) {
            itemsText = null
            itemsFragment = null
        } else {
            // The list is stored as its `toString` text, for example `[a, b]` for two items.
            itemsText = items.toString()
            itemsFragment = host.fragment
        }
        StorageHolder.accessor.writeSetting(itemsFragment!!.requireContext(), itemsKey, itemsText ?: "")
        // `resultRef` is read at run time, so the callback gets the element as it stands then, not
        // as it was at construction.
        host.callback(resultRef.element)
    }
}
