/*
 * Function1 from P to R under the name Mapper, adding no methods.
 */
package storage;

import kotlin.jvm.functions.Function1;

public interface Mapper<P, R> extends Function1<P, R> {}
