package app.typecontext

import app.typevalue.TypeValue
import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.types.x_2

/**
 * The base gets a null listener here, unlike ReceiverContext.
 */
class ClassReceiverContext(
    classDescriptor: d_2,
    receiverType: x_2,
    private val typeValue: TypeValue?
) : BaseReceiverValue(receiverType, null), SelectionItem {

    val classDescriptor: d_2 = classDescriptor

    /**
     * Output puts the receiver type before the class descriptor.
     */
    override fun toString(): String {
        return "$type: Ctx { $classDescriptor }"
    }

    override fun getTypeValue(): TypeValue? {
        return typeValue
    }
}
