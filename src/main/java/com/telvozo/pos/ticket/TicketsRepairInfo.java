/*
 * Holds a repair ticket's header: id, paid flag, total, date, customer id and comment. It has no
 * constructor and no reader, so every field starts at 0, false or null and is set only through the
 * setters. The customer is kept only as an id, with no name or object.
 */
package com.telvozo.pos.ticket;

import java.util.Date;

/**
 * The header of a repair ticket.
 */
public class TicketsRepairInfo {
    private int ID;
    private boolean encaisse;
    private double total;
    private Date dateTicket;
    private int idCustomer;
    private String comment;

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }
    public boolean isEncaisse() {
        return encaisse;
    }
    public void setEncaisse(boolean encaisse) {
        this.encaisse = encaisse;
    }
    public double getTotal() {
        return total;
    }
    public void setTotal(double total) {
        this.total = total;
    }
    public Date getDateTicket() {
        return dateTicket;
    }
    public void setDateTicket(Date dateTicket) {
        this.dateTicket = dateTicket;
    }
    public int getIdCustomer() {
        return idCustomer;
    }
    public void setIdCustomer(int idCustomer) {
        this.idCustomer = idCustomer;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
}
