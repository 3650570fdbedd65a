/*
 * Holds a diagnostics answer that is filled through its constructors and setters but has no
 * getters, so its fields are read back only by reflection when it is turned into JSON. The code is
 * kept as text: the int constructor stores 200 as "200".
 */
package com.q1.sdk.common.entity;

import java.util.List;

/**
 * Diagnostics answer (code, message and a key/value list) that the helper page reads as JSON.
 */
public class Q1HelperEntity {

    private String code;
    private String message;
    private List<Data> data;

    public Q1HelperEntity() {
    }

    public Q1HelperEntity(int code, String message) {
        this.code = String.valueOf(code);
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String key;
        private Object value;

        public Data(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
