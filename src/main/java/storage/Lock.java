/*
 * Lock contract with just two calls, lock and unlock, and no other members.
 */
package storage;

public interface Lock {
    void lock();
    
    void unlock();
}
