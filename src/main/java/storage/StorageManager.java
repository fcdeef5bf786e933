/*
 * Declares signatures only, with no implementation here. Lazy values take a raw Function0
 * computation with no input. Memoized functions take a raw Function1 computation from key to
 * value. Two lock factories return SimpleLock.
 */
package storage;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNotNull;
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable;
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue;
import kotlin.reflect.jvm.internal.impl.storage.NullableLazyValue;
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock;

/**
 * Factory for locks, lazy values and memoized functions, returning the storage types that
 * LockBasedStorageManager implements.
 */
public interface StorageManager {
    SimpleLock createLock();

    SimpleLock createRecursionDetectingLock();

    NotNullLazyValue createLazyValue(Function0 compute);

    NullableLazyValue createNullableLazyValue(Function0 compute);

    MemoizedFunctionToNotNull createMemoizedFunction(Function1 compute);

    MemoizedFunctionToNullable createMemoizedFunctionWithNullableValues(Function1 compute);

    /**
     * Besides the computation, takes two Function1 callbacks, passed untyped as raw Function1.
     */
    NotNullLazyValue createRecursionTolerantLazyValue(Function0 compute, Function1 callback, Function1 postCallback);

    /**
     * The default value is typed as Kotlin's EmptyList, so only that type can be given as the
     * fallback.
     */
    NotNullLazyValue createDefaultLazyValue(EmptyList defaultValue, Function0 compute);
}
