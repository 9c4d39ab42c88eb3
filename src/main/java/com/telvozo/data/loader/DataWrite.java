/*
 * Write side of the loader, used by SerializerWrite and DataParams; the boxed parameter types let
 * callers pass null for an int, double or boolean.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * The parameters of a statement, counted from 1. A null value is written as SQL NULL.
 */
public interface DataWrite {

    void setInt(int paramIndex, Integer value) throws BasicException;

    void setString(int paramIndex, String value) throws BasicException;

    void setDouble(int paramIndex, Double value) throws BasicException;

    void setBoolean(int paramIndex, Boolean value) throws BasicException;

    void setTimestamp(int paramIndex, java.util.Date value) throws BasicException;

    void setBytes(int paramIndex, byte[] value) throws BasicException;
}
