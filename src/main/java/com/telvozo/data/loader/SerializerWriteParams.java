/*
 * Casts the object to DataParams, points its dw at the statement's writer and lets it bind its own
 * parameters.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Binds a DataParams: its writeValues() runs once against the statement.
 */
public class SerializerWriteParams implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteParams();

    private SerializerWriteParams() {
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        DataParams params = (DataParams) obj;
        // Must come before writeValues, or the setters would have no statement to write to.
        params.dw = dp;
        params.writeValues();
    }
}
