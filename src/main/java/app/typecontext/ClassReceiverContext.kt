/*
 * Represents an implicit context receiver of a given type, tied to a class descriptor. It passes
 * null as the base class's second argument and exposes an optional custom label name. Its string
 * form prints the receiver type followed by the descriptor.
 */
package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name as TypeValue
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitContextReceiver
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ClassReceiverContext(
    classDescriptor: ClassDescriptor,
    receiverType: KotlinType,
    private val typeValue: TypeValue?
) : AbstractReceiverValue(receiverType, null), ImplicitContextReceiver {

    val classDescriptor: ClassDescriptor = classDescriptor

    override fun toString(): String {
        return "$type: Ctx { $classDescriptor }"
    }

    override fun getCustomLabelName(): TypeValue? {
        return typeValue
    }
}
