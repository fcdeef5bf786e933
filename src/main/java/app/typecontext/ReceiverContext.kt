/*
 * Represents an implicit context receiver tied to an optional callable descriptor. It forwards the
 * receiver type and an optional receiver value to AbstractReceiverValue and exposes a label name
 * that may be null. Its string form shows only the callable descriptor, printing null when none
 * was given.
 */
package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name as TypeValue
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitContextReceiver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ReceiverContext(
    val functionDescriptor: CallableDescriptor?, receiverType: KotlinType,
    private val typeValue: TypeValue?, flipAnimationListener: ReceiverValue?
) : AbstractReceiverValue(receiverType, flipAnimationListener), ImplicitContextReceiver {

    override fun toString(): String {
        return "Cxt { $functionDescriptor }"
    }

    override fun getCustomLabelName(): TypeValue? {
        return typeValue
    }
}
