package function;

import kotlin.Function;

/**
 * @param <P1> parameter type.
 * @param <P2> parameter type.
 * @param <R> return type.
 */
public interface Function2<P1, P2, R> extends Function<R> {
    /**
     * Takes two arguments and returns a value of the declared result type.
     */
    R invoke(P1 p1, P2 p2);
}
