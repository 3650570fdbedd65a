package com.q1.mender.http.callback;

/** A callback that gets the response body as it came, without parsing. */
public abstract class StringResponseCallback extends ResponseCallback<String> {
}
