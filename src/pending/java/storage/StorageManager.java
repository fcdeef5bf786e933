package storage;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;

/**
 * Factory for locks, lazy values and memoized functions, returning the types of
 * LockBasedStorageManager.
 */
public interface StorageManager {
    LockBasedStorageManager.c_2 createLock();

    LockBasedStorageManager.b_2 createRecursionDetectingLock();

    LockBasedStorageManager.f_2 createLazyValue(Function0 compute);

    /**
     * Like createLazyValue, but the computed value may be null.
     */
    LockBasedStorageManager.h_2 createNullableLazyValue(Function0 compute);

    LockBasedStorageManager.k_2 createMemoizedFunction(Function1 compute);

    LockBasedStorageManager.j_2 createMemoizedFunctionWithNullableValues(Function1 compute);

    /**
     * callback and postCallback are passed with compute and take one argument each.
     */
    kotlin.reflect.jvm.internal.impl.storage.b_2 createRecursionTolerantLazyValue(Function0 compute, Function1 callback, Function1 postCallback);

    /**
     * Takes a default value along with the compute function.
     */
    kotlin.reflect.jvm.internal.impl.storage.a_2 createDefaultLazyValue(EmptyList defaultValue, Function0 compute);
}
