package com.q1.common.net.okhttp.parser;

import com.q1.common.util.GsonUtils;

import java.lang.reflect.Type;

/**
 * Reads the JSON body into the given type with Gson.
 */
public class JsonParserAdapter<T> implements ParserAdapter<T> {

    private final Type type;

    public JsonParserAdapter(Type type) {
        this.type = type;
    }

    @Override
    public T parse(String body) throws Exception {
        return GsonUtils.getGson().fromJson(body, type);
    }
}
