/*
 * Counterpart of SerializerRead: binds one parameter object into a statement's DataWrite.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Writes an object into the parameters of a statement.
 */
public interface SerializerWrite {

    void writeValues(DataWrite dp, Object obj) throws BasicException;
}
