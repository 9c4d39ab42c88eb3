/*
 * Holds one SQL string with an optional parameter writer and row reader, and runs it on the
 * Session's shared connection. Every call makes a fresh PreparedStatement in prepare(), which
 * binds the parameters through StatementWrite. It then either reads every row through
 * ResultSetRead into a list or runs an update. SQLExceptions become BasicException with the
 * driver's message, and statements and result sets are closed before each call returns.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * A parameterised SQL statement on the Session's connection. The SerializerWrite binds the
 * parameters (none when it is null) and the SerializerRead turns each row into an object.
 */
public class PreparedSentence implements SentenceExec {

    /**
     * The connection is fetched from the session on each call, not kept here.
     */
    private final Session s;
    private final String sql;
    private final SerializerWrite serwrite;
    private final SerializerRead serread;

    public PreparedSentence(Session s, String sql, SerializerWrite serwrite, SerializerRead serread) {
        this.s = s;
        this.sql = sql;
        this.serwrite = serwrite;
        this.serread = serread;
    }

    public PreparedSentence(Session s, String sql, SerializerWrite serwrite) {
        this(s, sql, serwrite, null);
    }

    /**
     * Runs with null parameters; a set SerializerWrite is still called, so SerializerWriteInteger,
     * for example, binds parameter 1 as SQL NULL.
     */
    public List list() throws BasicException {
        return list(null);
    }

    public List list(Object params) throws BasicException {
        // Both resources close in reverse order, result set then statement, even when reading a
        // row throws.
        try (PreparedStatement ps = prepare(params); ResultSet rs = ps.executeQuery()) {
            List<Object> result = new ArrayList<>();
            DataRead dr = new ResultSetRead(rs);
            while (rs.next()) {
                // Every row goes through serread, so a query that returns rows needs the
                // four-argument constructor.
                result.add(serread.readValues(dr));
            }
            return result;
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    /** The first row, or null when there is none. */
    public Object find(Object params) throws BasicException {
        // All rows are read and all but the first are dropped.
        List result = list(params);
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public int exec(Object params) throws BasicException {
        try (PreparedStatement ps = prepare(params)) {
            // Returns executeUpdate's count, for example 0 when no row matched.
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    private PreparedStatement prepare(Object params) throws SQLException, BasicException {
        PreparedStatement ps = s.getConnection().prepareStatement(sql);
        try {
            if (serwrite != null) {
                serwrite.writeValues(new StatementWrite(ps), params);
            }
            return ps;
        } catch (BasicException | RuntimeException e) {
            ps.close();
            throw e;
        }
    }

    /**
     * Lets a lambda throw SQLException, which the standard functional interfaces do not allow, so
     * read() can wrap it in one place.
     */
    private interface Column<T> {
        T get() throws SQLException;
    }

    /**
     * Reads from the live ResultSet, so values come from whatever row rs.next() last moved to.
     */
    private static class ResultSetRead implements DataRead {
        private final ResultSet rs;

        ResultSetRead(ResultSet rs) {
            this.rs = rs;
        }

        private static <T> T read(Column<T> column) throws BasicException {
            try {
                return column.get();
            } catch (SQLException e) {
                throw new BasicException(e.getMessage(), e);
            }
        }

        @Override
        public int getInt(int columnIndex) throws BasicException {
            // JDBC returns 0 for a SQL NULL here, which is how DataRead's NULL-as-0 rule is met.
            return read(() -> rs.getInt(columnIndex));
        }

        @Override
        public String getString(int columnIndex) throws BasicException {
            return read(() -> rs.getString(columnIndex));
        }

        @Override
        public double getDouble(int columnIndex) throws BasicException {
            return read(() -> rs.getDouble(columnIndex));
        }

        @Override
        public boolean getBoolean(int columnIndex) throws BasicException {
            // JDBC returns false for a SQL NULL, matching the DataRead rule.
            return read(() -> rs.getBoolean(columnIndex));
        }

        @Override
        public java.util.Date getTimestamp(int columnIndex) throws BasicException {
            // Returns a java.sql.Timestamp, which is a Date subclass, or null for a NULL column.
            return read(() -> rs.getTimestamp(columnIndex));
        }

        @Override
        public byte[] getBytes(int columnIndex) throws BasicException {
            return read(() -> rs.getBytes(columnIndex));
        }
    }

    private static class StatementWrite implements DataWrite {
        private final PreparedStatement ps;

        StatementWrite(PreparedStatement ps) {
            this.ps = ps;
        }

        private void set(int paramIndex, Object value, int sqlType) throws BasicException {
            try {
                // A null value goes through setNull with the given SQL type; any other value goes
                // through setObject, which converts it with that type.
                if (value == null) {
                    ps.setNull(paramIndex, sqlType);
                } else {
                    ps.setObject(paramIndex, value, sqlType);
                }
            } catch (SQLException e) {
                throw new BasicException(e.getMessage(), e);
            }
        }

        @Override
        public void setInt(int paramIndex, Integer value) throws BasicException {
            set(paramIndex, value, Types.INTEGER);
        }

        @Override
        public void setString(int paramIndex, String value) throws BasicException {
            set(paramIndex, value, Types.VARCHAR);
        }

        @Override
        public void setDouble(int paramIndex, Double value) throws BasicException {
            set(paramIndex, value, Types.DOUBLE);
        }

        @Override
        public void setBoolean(int paramIndex, Boolean value) throws BasicException {
            set(paramIndex, value, Types.BOOLEAN);
        }

        @Override
        public void setTimestamp(int paramIndex, java.util.Date value) throws BasicException {
            set(paramIndex, value == null ? null : new Timestamp(value.getTime()), Types.TIMESTAMP);
        }

        @Override
        public void setBytes(int paramIndex, byte[] value) throws BasicException {
            set(paramIndex, value, Types.VARBINARY);
        }
    }
}
