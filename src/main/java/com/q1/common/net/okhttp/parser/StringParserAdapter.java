package com.q1.common.net.okhttp.parser;

/**
 * Hands the body on as it is.
 */
public class StringParserAdapter implements ParserAdapter<String> {

    @Override
    public String parse(String body) {
        return body;
    }
}
