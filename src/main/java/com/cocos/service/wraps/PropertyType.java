/*
 * Lists the value types that fullSuperProperties can read from a property's "value" field.
 */
package com.cocos.service.wraps;

public enum PropertyType {
        STRING,
        BOOLEAN,
        LONG,
        INT;

        private PropertyType(){}

        public static PropertyType[] all() {
            return new PropertyType[]{ STRING, BOOLEAN, LONG, INT};
        }
    }
