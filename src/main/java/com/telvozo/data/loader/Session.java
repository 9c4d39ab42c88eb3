/*
 * Owns one JDBC connection opened from a URL and credentials, used by every sentence and
 * Transaction built on it. begin turns autocommit off. commit and rollback end the transaction and
 * turn autocommit back on, so statements after them commit one by one again.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * One JDBC connection that the sentences run on. Outside a Transaction every statement commits
 * at once, so other connections to the same database see its rows straight away.
 */
public class Session {

    private final Connection con;

    public Session(String url, String user, String password) throws SQLException {
        con = DriverManager.getConnection(url, user, password);
        // Set explicitly so each statement commits on its own until begin is called.
        con.setAutoCommit(true);
    }

    public Connection getConnection() {
        return con;
    }

    public void begin() throws BasicException {
        try {
            con.setAutoCommit(false);
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public void commit() throws BasicException {
        try {
            con.commit();
            // Autocommit is restored only after the commit succeeds; a failed commit leaves the
            // connection in manual mode.
            con.setAutoCommit(true);
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    public void rollback() throws BasicException {
        try {
            con.rollback();
            con.setAutoCommit(true);
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    /**
     * After close, any sentence on this session fails when it runs.
     */
    public void close() throws SQLException {
        con.close();
    }
}
