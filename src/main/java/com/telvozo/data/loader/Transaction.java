/*
 * Turns the session's autocommit off, runs transact, then commits on success or rolls back on a
 * BasicException or RuntimeException. The original exception is rethrown after the rollback.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Runs transact() on the session's connection as one transaction: all of it is committed, or,
 * when it throws, none of it.
 */
public abstract class Transaction {

    private final Session s;

    public Transaction(Session s) {
        this.s = s;
    }

    public abstract Object transact() throws BasicException;

    public Object execute() throws BasicException {
        s.begin();
        try {
            Object result = transact();
            s.commit();
            return result;
        } catch (BasicException | RuntimeException e) {
            s.rollback();
            throw e;
        }
    }
}
