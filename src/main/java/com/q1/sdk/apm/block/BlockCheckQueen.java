/*
 * Keeps the newest maxSize timestamps as a sliding window on a lock-free queue: add appends at the
 * tail and drops the head once the limit is passed.
 */
package com.q1.sdk.apm.block;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 滑动窗口，存放数据。。
 */

public class BlockCheckQueen extends ConcurrentLinkedQueue<Long> {

    protected int maxSize;

    public BlockCheckQueen(int size) {
        this.maxSize = size;
    }

    public boolean add(long aLong) {
        boolean added = super.add(aLong);

        //控制滑动窗口大小。
        if(size() > maxSize) {
            if(size() > 0) this.remove();
        }
        return added;
    }

    /**
     * Returns the head, or Long.MAX_VALUE when the queue is empty, so a span computed against it
     * comes out negative instead of falsely long.
     */
    public long getOldest() {
        try {
            if(size() > 0) {
                return this.peek();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // 返回一个较大的数字。
        return Long.MAX_VALUE;
    }

}
