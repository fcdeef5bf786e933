/*
 * Function0 yielding a T under the name Producer, adding no methods.
 */
package storage;

import kotlin.jvm.functions.Function0;

public interface Producer<T> extends Function0<T> {}
