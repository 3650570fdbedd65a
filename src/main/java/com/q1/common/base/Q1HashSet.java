package com.q1.common.base;

import java.util.HashSet;

/**
 * The SDK's HashSet (kept as its own type in serialized account data).
 */
public class Q1HashSet<E> extends HashSet<E> {
    private static final long serialVersionUID = 1L;
}
