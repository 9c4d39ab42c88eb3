/*
 * Read side of the loader: PreparedSentence hands each SerializerRead one of these over the
 * current result row, with SQL errors turned into BasicException.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * One row of a result, columns counted from 1. A NULL number reads as 0 and a NULL boolean as
 * false.
 */
public interface DataRead {

    int getInt(int columnIndex) throws BasicException;

    String getString(int columnIndex) throws BasicException;

    double getDouble(int columnIndex) throws BasicException;

    boolean getBoolean(int columnIndex) throws BasicException;

    java.util.Date getTimestamp(int columnIndex) throws BasicException;

    byte[] getBytes(int columnIndex) throws BasicException;
}
