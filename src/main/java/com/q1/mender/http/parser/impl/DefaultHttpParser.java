/*
 * Parses a response body for a callback by finding the type that the callback's class gives
 * ResponseCallback and handing body and type to one shared Gson. A body for a String target, or
 * for a callback where no type is found, passes through unchanged.
 */
package com.q1.mender.http.parser.impl;

import com.google.gson.Gson;
import com.q1.mender.http.callback.ResponseCallback;
import com.q1.mender.http.parser.IHttpParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads T from the callback's class (the type argument it gives ResponseCallback) and builds it
 * from the JSON body with Gson. A String target gets the body as it is.
 */
public class DefaultHttpParser implements IHttpParser {
    private static final DefaultHttpParser INSTANCE = new DefaultHttpParser();
    private final Gson gson = new Gson();

    private DefaultHttpParser() {
    }

    public static DefaultHttpParser getInstance() {
        return INSTANCE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T parse(String body, ResponseCallback<T> callback) throws Exception {
        Type type = resultType(callback);
        // Also covers a null callback, where the cast returns the body unchecked.
        if (type == null || type == String.class) {
            return (T) body;
        }
        return gson.fromJson(body, type);
    }

    private static Type resultType(ResponseCallback<?> callback) {
        if (callback == null) {
            return null;
        }
        Class<?> clazz = callback.getClass();
        // Walks up from the runtime class. An anonymous ResponseCallback<PatchCheckResponse>
        // matches at once, while a subclass of StringResponseCallback is passed over until
        // StringResponseCallback, whose superclass is ResponseCallback<String>.
        while (clazz != null && clazz != Object.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ResponseCallback.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
