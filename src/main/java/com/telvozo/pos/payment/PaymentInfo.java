/*
 * A mutable holder for one payment's name, amount paid and amount tendered, with no checks on the
 * values.
 */
package com.telvozo.pos.payment;

/**
 * One payment of a ticket: its name, the amount it pays and the amount tendered.
 */
public class PaymentInfo {
    private String name;
    private double total;
    private double paid;

    /**
     * Leaves the name null and both amounts at 0, to be filled through the setters.
     */
    public PaymentInfo() {}

    public PaymentInfo(String name, double total, double paid) {
        this.name = name;
        this.total = total;
        this.paid = paid;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public double getTotal() {
        return total;
    }
    public void setTotal(double total) {
        this.total = total;
    }
    public double getPaid() {
        return paid;
    }
    public void setPaid(double paid) {
        this.paid = paid;
    }
}
