package app.view

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * The pooling-container listeners of one view, kept in its tag [poolingListenerHolderTag] in the
 * order they were added; [disposeListeners] disposes them last one first.
 */
class PoolingListenerHolder {
    val listeners: ArrayList<PoolingContainerListener> = ArrayList()
}
