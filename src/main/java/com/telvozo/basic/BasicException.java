/*
 * Checked exception with a message and an optional cause, used to wrap SQL and reflection errors
 * across the loader and the screens.
 */
package com.telvozo.basic;

/**
 * Error raised by the data loader and the screens, with a message meant for the user.
 */
public class BasicException extends Exception {

    private static final long serialVersionUID = 1L;

    public BasicException(String msg) {
        super(msg);
    }

    public BasicException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
