/*
 * Lets an object bind its own fields into statement parameters by index.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * An object that writes itself into the parameters of a statement.
 */
public interface SerializableWrite {

    void writeValues(DataWrite dp) throws BasicException;
}
