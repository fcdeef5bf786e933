package app.dispatch2;

/**
 * Runs tasks off the caller's thread, one after the other.
 */
public interface Dispatcher {

    void dispatch(Runnable task);
}
