package function;

import kotlin.Function;

/**
 * @param <P1> parameter type.
 * @param <P2> parameter type.
 * @param <P3> parameter type.
 * @param <R> return type.
 */
public interface Function3<P1, P2, P3, R> extends Function<R> {
    /**
     * Takes three arguments and returns a value of the declared result type.
     */
    R invoke(P1 p1, P2 p2, P3 p3);
}
