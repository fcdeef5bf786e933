package app.descriptors;

import java.util.Collection;

import kotlin.collections.EmptyList;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

import kotlin.reflect.jvm.internal.impl.utils.DFS;

/**
 * Neighbour function for a graph search over callable member descriptors.
 */
public final class DescriptorChildrenProvider implements DFS.Neighbors {
    public final boolean includeOriginal;

    public DescriptorChildrenProvider(boolean includeOriginal) {
        this.includeOriginal = includeOriginal;
    }

    @Override // DFS.Neighbors
    public final Iterable getNeighbors(Object node) {
        CallableMemberDescriptor original = (CallableMemberDescriptor) node;
        // When includeOriginal is set, getOriginal() is applied first and getOverriddenDescriptors() is read from its result. A
        // null at either step yields an empty list, never null.
        if (this.includeOriginal) {
            original = original != null ? original.getOriginal() : null;
        }
        Collection overridden = original != null ? original.getOverriddenDescriptors() : null;
        return overridden == null ? (Iterable) EmptyList.INSTANCE : overridden;
    }
}
