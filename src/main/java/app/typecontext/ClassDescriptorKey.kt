package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as d_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as b_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitReceiver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ThisClassReceiver
import kotlin.reflect.jvm.internal.impl.types.KotlinType as x_2

class ClassDescriptorKey(classDescriptor: b_2) :
    ImplicitReceiver, ThisClassReceiver {

    private val classDescriptor: d_2
    private val classDescriptorRef: d_2

    init {
        this.classDescriptor = classDescriptor
        this.classDescriptorRef = classDescriptor
    }

    /**
     * The type is read from the descriptor on every call, not stored.
     */
    override fun getType(): x_2 {
        return classDescriptor.defaultType
    }

    override fun getClassDescriptor(): d_2 {
        return classDescriptor
    }

    override fun toString(): String {
        return "Class{" + classDescriptor.defaultType.toString() + "}"
    }

    /**
     * Equality and hash depend only on classDescriptor, so keys wrapping the same descriptor
     * match. Any other object compares false.
     */
    override fun equals(other: Any?): Boolean {
        val otherDescriptor: d_2? =
            (other as? ClassDescriptorKey)?.classDescriptor
        return classDescriptor == otherDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }
}
