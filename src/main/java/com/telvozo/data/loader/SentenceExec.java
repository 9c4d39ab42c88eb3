/*
 * Contract for running a statement with parameters and getting the changed row count.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * A statement that changes rows; exec returns how many.
 */
public interface SentenceExec {

    int exec(Object params) throws BasicException;
}
