package app.typecontext

import app.typevalue.TypeValue
import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.types.x_2

/**
 * functionDescriptor may be null; toString then prints "Cxt { null }".
 */
class ReceiverContext(
    val functionDescriptor: a_2?, receiverType: x_2,
    private val typeValue: TypeValue?, flipAnimationListener: FlipAnimationListener?
) : BaseReceiverValue(receiverType, flipAnimationListener), SelectionItem {

    override fun toString(): String {
        return "Cxt { $functionDescriptor }"
    }

    override fun getTypeValue(): TypeValue? {
        return typeValue
    }
}
