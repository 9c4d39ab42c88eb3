/*
 * Row-reading contract for objects that SerializerReadClass creates and then fills.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * An object that fills itself from the current row.
 */
public interface SerializableRead {

    void readValues(DataRead dr) throws BasicException;
}
