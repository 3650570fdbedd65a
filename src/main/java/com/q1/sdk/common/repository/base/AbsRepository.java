/*
 * Base class for repositories, in which every lifecycle and setup hook is an empty default:
 * migrate, pre-read, typed init, start and destroy. getTag returns null, so a subclass overrides
 * only the hooks it needs.
 */
package com.q1.sdk.common.repository.base;

import com.q1.common.logsys.entity.Q1Tag;

import robust.ChangeQuickRedirect;

/**
 * 所有Repository的父类
 */
public class AbsRepository<T> implements BaseAbsRepository {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void doMigrate() {
    }

    public void doPreRead() {
    }


    public Q1Tag getTag() {
        return null;
    }

    public void init(T t) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }
}
