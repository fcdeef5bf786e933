package functions

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionInvokeDescriptor as InvokeDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

/**
 * 成员函数作用域
 */
class FunctionsMemberScope(storageManager: StorageManager, containingClass: FunctionClassDescriptor) :
    GivenFunctionsMemberScope(storageManager, containingClass) {
    /**
     * 计算成员函数
     */
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> {
        // The containing class given to the base scope is a FunctionClassDescriptor, so this cast holds for this scope.
        val containingClass = getContainingClass() as FunctionClassDescriptor
        // Only plain and suspend function classes get an invoke member; the suspend one passes
        // true to the factory.
        return when (containingClass.functionTypeKind) {
            FunctionTypeKind.Function.INSTANCE -> {
                listOf((InvokeDescriptor.Factory as InvokeDescriptor.Factory).create(containingClass, false))
            }
            FunctionTypeKind.SuspendFunction.INSTANCE -> {
                listOf((InvokeDescriptor.Factory as InvokeDescriptor.Factory).create(containingClass, true))
            }
            else -> {
                emptyList()
            }
        }
    }
}
