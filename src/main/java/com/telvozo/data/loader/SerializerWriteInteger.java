/*
 * A shared, stateless writer that casts the object to Integer and binds it at index 1. Null binds
 * SQL NULL, and any other type throws ClassCastException.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Binds one Integer as the first parameter.
 */
public class SerializerWriteInteger implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteInteger();

    private SerializerWriteInteger() {
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        dp.setInt(1, (Integer) obj);
    }
}
