package function;

import kotlin.Function;

/**
 * @param <P1> parameter type.
 * @param <P2> parameter type.
 * @param <P3> parameter type.
 * @param <P4> parameter type.
 * @param <P5> parameter type.
 * @param <R> return type.
 */
public interface Function5<P1, P2, P3, P4, P5, R> extends Function<R> {
}
