/*
 * A shared, stateless writer that casts the object to String and binds it at index 1. Null binds
 * SQL NULL, and any other type throws ClassCastException.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Binds one String as the first parameter.
 */
public class SerializerWriteString implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteString();

    private SerializerWriteString() {
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        dp.setString(1, (String) obj);
    }
}
