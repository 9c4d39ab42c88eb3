/*
 * Builds one object per row by reflection and lets it fill itself from the row.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Makes a new instance of a SerializableRead class with its no-arg constructor for each row and
 * lets it read the row.
 */
public class SerializerReadClass implements SerializerRead {

    private final Class<?> clazz;

    public SerializerReadClass(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Object readValues(DataRead dr) throws BasicException {
        try {
            // The class needs an accessible no-arg constructor, and failures to create it become a
            // BasicException. A class that is not SerializableRead fails here with
            // ClassCastException instead.
            SerializableRead sr = (SerializableRead) clazz.getDeclaredConstructor().newInstance();
            sr.readValues(dr);
            return sr;
        } catch (ReflectiveOperationException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }
}
