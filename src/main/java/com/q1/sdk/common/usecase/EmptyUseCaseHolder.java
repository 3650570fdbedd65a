/*
 * Declares an empty final class with no members or behavior.
 */
package com.q1.sdk.common.usecase;

public final class EmptyUseCaseHolder {
}
