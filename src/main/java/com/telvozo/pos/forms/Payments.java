/*
 * Keeps two insertion-ordered maps keyed by payment name, one summing totals and one summing
 * tendered amounts. addPayment and removeFirst update both maps together, so they always hold the
 * same names.
 */
package com.telvozo.pos.forms;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Payments gathered by name, in the order the names first came: the totals of one name are
 * added up, and so are the amounts tendered.
 */
public class Payments {

    private final Map<String, Double> paymentPaid = new LinkedHashMap<>();
    private final Map<String, Double> paymentTendered = new LinkedHashMap<>();

    public void addPayment(String name, double total, double paid) {
        // merge adds onto an existing entry: addPayment("cash", 10, 20) then addPayment("cash", 5,
        // 5) leaves 15 paid and 25 tendered under one name.
        paymentPaid.merge(name, total, Double::sum);
        paymentTendered.merge(name, paid, Double::sum);
    }

    public int getSize() {
        return paymentPaid.size();
    }

    public String getFirstElement() {
        // The earliest name still present; throws NoSuchElementException when no payment is left.
        return paymentPaid.keySet().iterator().next();
    }

    public Double getPaidAmount(String name) {
        // Null for a name never added or already removed.
        return paymentPaid.get(name);
    }

    public Double getTendered(String name) {
        return paymentTendered.get(name);
    }

    /** Drops the name; a name no longer there is ignored. */
    public void removeFirst(String name) {
        paymentPaid.remove(name);
        paymentTendered.remove(name);
    }
}
