/*
 * Holds one sale line as plain values: name, unit price, quantity, discount amount and tax.
 * Nothing here computes a line total; callers read price, multiply and discount and combine them
 * themselves.
 */
package com.telvozo.pos.ticket;

/**
 * One sale line: a named product at a unit price, a quantity, a discount as an amount, and the
 * tax it falls under.
 */
public class TicketLineInfo {
    private String name;
    private double price;
    private double multiply;
    /**
     * The main constructor leaves this out, so a new line has a discount of 0.0 until setDiscount
     * is called.
     */
    private double discount;
    private TaxInfo taxInfo;

    public TicketLineInfo(String name, double price, double multiply, TaxInfo taxInfo) {
        this.name = name;
        this.price = price;
        this.multiply = multiply;
        this.taxInfo = taxInfo;
    }

    /** A copy of the line, discount included, that can be edited on its own. */
    public TicketLineInfo(TicketLineInfo line) {
        // The copy shares the same TaxInfo object, so changing the rate through one line's
        // getTaxInfo also changes it on the other line.
        this(line.name, line.price, line.multiply, line.taxInfo);
        discount = line.discount;
    }

    /**
     * Returns the name exactly as stored, with no escaping or trimming.
     */
    public String printName() {
        return name;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public double getPrice() {
        return price;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public double getMultiply() {
        return multiply;
    }
    public void setMultiply(double multiply) {
        this.multiply = multiply;
    }
    public double getDiscount() {
        return discount;
    }
    public void setDiscount(double discount) {
        this.discount = discount;
    }
    public TaxInfo getTaxInfo() {
        return taxInfo;
    }
    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }
}
