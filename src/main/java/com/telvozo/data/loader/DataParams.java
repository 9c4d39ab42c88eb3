/*
 * Base for parameter objects that bind themselves: each setter forwards to dw, and dw is filled by
 * SerializerWriteParams just before it calls writeValues, so subclasses only implement writeValues
 * with calls like setInt(1, id).
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Parameters written by code: writeValues() calls the setters, which go to the statement that
 * SerializerWriteParams hands in.
 */
public abstract class DataParams implements DataWrite {

    /**
     * Package-private and null until SerializerWriteParams sets it. A setter called outside
     * writeValues therefore has no writer, and after binding dw still points at the last
     * statement.
     */
    DataWrite dw;

    public abstract void writeValues() throws BasicException;

    @Override
    public void setInt(int paramIndex, Integer value) throws BasicException {
        dw.setInt(paramIndex, value);
    }

    @Override
    public void setString(int paramIndex, String value) throws BasicException {
        dw.setString(paramIndex, value);
    }

    @Override
    public void setDouble(int paramIndex, Double value) throws BasicException {
        dw.setDouble(paramIndex, value);
    }

    @Override
    public void setBoolean(int paramIndex, Boolean value) throws BasicException {
        dw.setBoolean(paramIndex, value);
    }

    @Override
    public void setTimestamp(int paramIndex, java.util.Date value) throws BasicException {
        dw.setTimestamp(paramIndex, value);
    }

    @Override
    public void setBytes(int paramIndex, byte[] value) throws BasicException {
        dw.setBytes(paramIndex, value);
    }
}
