/*
 * Searches a DFS over callable member descriptors for the first one that satisfies the predicate
 * in post-order, storing it in the shared ref. Once a match is stored, beforeChildren returns
 * false, so no further subtree is entered.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

class CallableMemberFinder(
    val ref: Ref.ObjectRef<CallableMemberDescriptor>,
    val predicate: (CallableMemberDescriptor) -> Boolean
) : DFS.AbstractNodeHandler<CallableMemberDescriptor, CallableMemberDescriptor?>() {

    override fun afterChildren(current: CallableMemberDescriptor) {
        // Runs after the children are handled, so a matching descendant is recorded before its
        // ancestor.
        if (ref.element == null && predicate(current)) {
            ref.element = current
        }
    }

    override fun result(): CallableMemberDescriptor? = ref.element

    override fun beforeChildren(current: CallableMemberDescriptor): Boolean {
        return ref.element == null
    }

}
