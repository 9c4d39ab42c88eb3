/*
 * Gives static access to the pos_messages texts, which are loaded once when the class is first
 * used. It also holds the name of the SQL null-replacement function that queries use.
 */
package com.telvozo.pos.forms;

import java.util.ResourceBundle;

/**
 * The user interface texts, from the pos_messages bundle, and the database's SQL dialect.
 */
public class AppLocal {

    /** The SQL function that replaces NULL with a value on MariaDB. */
    public static final String SQLFunction = "IFNULL";

    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("pos_messages");

    private AppLocal() {
    }

    /**
     * Throws MissingResourceException when the key is not in the bundle.
     */
    public static String getIntString(String key) {
        return MESSAGES.getString(key);
    }
}
