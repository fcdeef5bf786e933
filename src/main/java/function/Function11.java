package function;

import kotlin.Function;

/**
 * @param <P1> parameter type.
 * @param <P2> parameter type.
 * @param <P3> parameter type.
 * @param <P4> parameter type.
 * @param <P5> parameter type.
 * @param <P6> parameter type.
 * @param <P7> parameter type.
 * @param <P8> parameter type.
 * @param <P9> parameter type.
 * @param <P10> parameter type.
 * @param <P11> parameter type.
 * @param <R> return type.
 */
public interface Function11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> extends Function<R> {
}
