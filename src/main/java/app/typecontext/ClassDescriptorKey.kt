/*
 * Wraps a class descriptor as an implicit this-class receiver whose type is the class's default
 * type. Two wrappers are equal exactly when their descriptors are equal, and the hash comes from
 * the descriptor, so instances behave consistently as map or set keys.
 */
package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitReceiver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ThisClassReceiver
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ClassDescriptorKey(classDescriptor: ClassDescriptor) :
    ImplicitReceiver, ThisClassReceiver {

    private val classDescriptor: ClassDescriptor
    private val classDescriptorRef: ClassDescriptor

    init {
        this.classDescriptor = classDescriptor
        this.classDescriptorRef = classDescriptor
    }

    override fun getType(): KotlinType {
        return classDescriptor.defaultType
    }

    override fun getClassDescriptor(): ClassDescriptor {
        return classDescriptor
    }

    override fun toString(): String {
        return "Class{" + classDescriptor.defaultType.toString() + "}"
    }

    override fun equals(other: Any?): Boolean {
        // A null argument or an object of another type yields a null descriptor, so it compares
        // unequal.
        val otherDescriptor: ClassDescriptor? =
            (other as? ClassDescriptorKey)?.classDescriptor
        return classDescriptor == otherDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }
}
