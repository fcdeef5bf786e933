package com.banking.bankinglibrary.utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class OrderedHashMap<T, Y> extends HashMap<T, Y> {

    private static final long serialVersionUID = -5753569144548778589L;
    // FIFO of keys kept in a Queue, since a regular HashMap is unordered.
    // When the map is full, the key that was inserted first is removed.
    private final Queue<T> mTaskQueue;
    private int mLimit;

    public OrderedHashMap() {
        super(5);
        mTaskQueue = new LinkedList<T>();
        mLimit = 5;
    }

    public void removeKey(T key) {
        remove(key);
    }

    @Override
    public final void clear() {
        mTaskQueue.clear();
        super.clear();
    }

    @Override
    public final Y put(T key, Y value) {
        // Once size reaches the limit of 5, the oldest queued key is evicted before the new one is
        // added, so the map never exceeds 5 entries.
        if (mLimit <= size()) {
            removeKey(mTaskQueue.remove());
        }
        // Putting an existing key again queues it a second time, so a later eviction may remove it
        // while newer keys stay.
        mTaskQueue.add(key);
        return super.put(key, value);
    }

    @Override
    public final Y remove(Object key) {
        // Keeps the key queue in step with the map so eviction never picks a key already gone.
        mTaskQueue.remove(key);
        return super.remove(key);
    }
}
