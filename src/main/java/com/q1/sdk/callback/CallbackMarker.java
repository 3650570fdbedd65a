/*
 * An empty final class in the callback package that declares no fields, constructors or methods.
 */
package com.q1.sdk.callback;

public final class CallbackMarker {
}
