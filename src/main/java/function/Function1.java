package function;

import kotlin.Function;

/**
 * @param <P1> parameter type.
 * @param <R> return type.
 */
public interface Function1<P1, R> extends Function<R> {
    /**
     * Takes one argument and returns a value of the declared result type.
     */
    R invoke(P1 p1);
}
