/*
 * Maps one row to any object; PreparedSentence calls it once per row.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Turns the current row into an object.
 */
public interface SerializerRead {

    Object readValues(DataRead dr) throws BasicException;
}
