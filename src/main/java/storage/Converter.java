/*
 * Function1 from P to R under the name Converter, adding no methods.
 */
package storage;

import kotlin.jvm.functions.Function1;

public interface Converter<P, R> extends Function1<P, R> {}
