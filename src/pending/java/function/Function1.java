package function;

import bf.c_2;

/**
 * @param <P1> parameter type.
 * @param <R> return type.
 */
public interface Function1<P1, R> extends c_2<R> {
    /**
     * Takes one argument and returns a value of the declared result type.
     */
    R invoke(P1 p1);
}
