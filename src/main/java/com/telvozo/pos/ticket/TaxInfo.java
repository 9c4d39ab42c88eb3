/*
 * Holds a tax name and its rate as a double, set by the constructor or the setters. Nothing here
 * checks the rate or says whether it is a fraction or a percentage.
 */
package com.telvozo.pos.ticket;

/**
 * A tax rate, as a ticket line carries it.
 */
public class TaxInfo {
    private String name;
    private double rate;

    public TaxInfo() {}

    public TaxInfo(String name, double rate) {
        this.name = name;
        this.rate = rate;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public double getRate() {
        return rate;
    }
    public void setRate(double rate) {
        this.rate = rate;
    }
}
