package com.q1.sdk.apm.utils;

import java.util.LinkedList;

/** A queue that keeps only its latest maxSize elements; adding more drops the oldest. */
public class LimitedSizeQueue<E> extends LinkedList<E> {
    private final int maxSize;

    public LimitedSizeQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E element) {
        boolean added = super.add(element);
        while (size() > maxSize) {
            removeFirst();
        }
        return added;
    }
}
