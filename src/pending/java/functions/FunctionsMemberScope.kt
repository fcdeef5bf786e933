package functions

import androidx.activity.o_2
import kotlin.reflect.jvm.internal.impl.descriptors.s_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import storage.StorageManager

/**
 * 成员函数作用域
 */
class FunctionsMemberScope(storageManager: StorageManager, containingClass: FunctionClassDescriptor) :
    GivenFunctionsMemberScope(storageManager, containingClass) {
    /**
     * 计算成员函数
     */
    override fun h(): List<s_2> {
        // b is the containing class given to the base scope, so this cast holds for this scope.
        val containingClass = b as FunctionClassDescriptor
        // Only the first two function kinds get an invoke member; the second passes true to the
        // factory.
        return when (containingClass.functionKind.ordinal) {
            0 -> {
                o_2.B(InvokeDescriptor.Factory.create(containingClass, false))
            }
            1 -> {
                o_2.B(InvokeDescriptor.Factory.create(containingClass, true))
            }
            else -> {
                emptyList()
            }
        }
    }
}
