/*
 * Behaves as a PreparedSentence without a row reader, so it suits exec rather than list.
 */
package com.telvozo.data.loader;

/**
 * A statement run once as it stands; its parameters are bound as in PreparedSentence.
 */
public class StaticSentence extends PreparedSentence {

    public StaticSentence(Session s, String sql, SerializerWrite serwrite) {
        super(s, sql, serwrite);
    }
}
