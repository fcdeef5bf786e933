package app.typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor as a_2
import kotlin.reflect.jvm.internal.impl.name.Name as TypeValue
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitContextReceiver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType as x_2

/**
 * functionDescriptor may be null; toString then prints "Cxt { null }".
 */
class ReceiverContext(
    val functionDescriptor: a_2?, receiverType: x_2,
    private val typeValue: TypeValue?, flipAnimationListener: ReceiverValue?
) : AbstractReceiverValue(receiverType, flipAnimationListener), ImplicitContextReceiver {

    override fun toString(): String {
        return "Cxt { $functionDescriptor }"
    }

    override fun getCustomLabelName(): TypeValue? {
        return typeValue
    }
}
