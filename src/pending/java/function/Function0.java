package function;

import bf.c_2;

/**
 * @param <R> return type.
 */
public interface Function0<R> extends c_2<R> {
    /**
     * Takes no arguments and returns a value of the declared result type.
     */
    R invoke();
}
