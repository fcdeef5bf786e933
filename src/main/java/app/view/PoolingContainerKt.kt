/*
 * Walks a view and all its descendants, calling onRelease on each view's pooling-container
 * listeners.
 */
package app.view

import android.view.View

import androidx.core.view.allViews
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.R

@JvmField
val poolingListenerHolderTag: Int = R.id.pooling_container_listener_holder_tag
@JvmField
val isPoolingContainerTag: Int = R.id.is_pooling_container_tag

/**
 * Calls [PoolingContainerListener.dispose] for every [PoolingContainerListener] held
 * on this [View] and every descendant, last one first.
 */
public fun View.disposeListeners() {
  for (view: View in this.allViews) {
    val tag: Any? = view.getTag(poolingListenerHolderTag)
    // A view without a holder tag gets a new, empty holder attached.
    val listenerHolder: PoolingListenerHolder? = tag as PoolingListenerHolder?
    val listeners: ArrayList<PoolingContainerListener> = (listenerHolder
        ?: PoolingListenerHolder().also { view.setTag(poolingListenerHolderTag, it) })
        .listeners
    // Counts down from the last index, so the latest listener is released first.
    var i: Int = listeners.lastIndex
    while (0 <= i) {
      listeners[i].onRelease()

      i--
    }
  }
}
