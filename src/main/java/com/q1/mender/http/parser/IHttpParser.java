package com.q1.mender.http.parser;

import com.q1.mender.http.callback.ResponseCallback;

/** Turns a response body into the type that the callback expects. */
public interface IHttpParser {
    <T> T parse(String body, ResponseCallback<T> callback) throws Exception;
}
