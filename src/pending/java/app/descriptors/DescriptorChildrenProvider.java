package app.descriptors;

import java.util.Collection;

import kotlin.collections.EmptyList;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

import traversal.GraphSearch;

/**
 * Neighbour function for a graph search over callable member descriptors.
 */
public final class DescriptorChildrenProvider implements GraphSearch.Neighbors {
    public final boolean includeOriginal;

    public DescriptorChildrenProvider(boolean includeOriginal) {
        this.includeOriginal = includeOriginal;
    }

    @Override // traversal.GraphSearch.Neighbors
    public final Iterable getNeighbors(Object node) {
        CallableMemberDescriptor original = (CallableMemberDescriptor) node;
        // When includeOriginal is set, a() is applied first and e() is read from its result. A
        // null at either step yields an empty list, never null.
        if (this.includeOriginal) {
            original = original != null ? original.a() : null;
        }
        Collection overridden = original != null ? original.e() : null;
        return overridden == null ? (Iterable) EmptyList.INSTANCE : overridden;
    }
}
