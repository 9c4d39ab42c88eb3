/*
 * Two shared French number formatters, currency and plain, behind one method that maps null to an
 * empty string.
 */
package com.telvozo.format;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Display formats for numbers, in French. A null value formats as an empty string.
 */
public class Formats {

    public static final Formats CURRENCY = new Formats(NumberFormat.getCurrencyInstance(Locale.FRANCE));
    public static final Formats DOUBLE = new Formats(NumberFormat.getNumberInstance(Locale.FRANCE));

    private final NumberFormat format;

    private Formats(NumberFormat format) {
        this.format = format;
    }

    /**
     * Hands the value to NumberFormat.format(Object), which expects a number; CURRENCY, for
     * example, writes 12.5 with a comma as decimal separator and the euro sign.
     */
    public String formatValue(Object value) {
        return value == null ? "" : format.format(value);
    }
}
