/*
 * Function0 yielding a T under the name Supplier, adding no methods.
 */
package storage;

import kotlin.jvm.functions.Function0;

public interface Supplier<T> extends Function0<T> {}
