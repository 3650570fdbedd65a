/*
 * Token set contract: put adds a token, has tests for it, remove deletes it and reports whether it
 * was present, and clearAll empties the set.
 */
package com.q1.sdk.user.service;

@Deprecated
public interface LegacyStore {

    public void clearAll();

    /**
     * 是否存在
     */
    public boolean has(String token);

    public void put(String token);

    /**
     * 存在则执行删除，返回是否存在
     */
    public boolean remove(String token);
}
