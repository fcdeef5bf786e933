package function;

import kotlin.Function;

/**
 * @param <R> return type.
 */
public interface Function0<R> extends Function<R> {
    /**
     * Takes no arguments and returns a value of the declared result type.
     */
    R invoke();
}
