/*
 * Holds one ticket line for display, keeping the repair both as a name and as an id, with its
 * price and paid flag. It has no reader and no constructor, so every field starts at 0, false or
 * null and is filled only through the setters.
 */
package com.telvozo.pos.ticket;

/**
 * One line of a repair ticket with the model and repair names.
 */
public class TicketDetailInfo {
    private int ID;
    private String modele;
    private String reparation;
    private int reparationid;
    private double price;
    private boolean encaisse;

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }
    public String getModele() {
        return modele;
    }
    public void setModele(String modele) {
        this.modele = modele;
    }
    public String getReparation() {
        return reparation;
    }
    public void setReparation(String reparation) {
        this.reparation = reparation;
    }
    public int getReparationid() {
        return reparationid;
    }
    public void setReparationid(int reparationid) {
        this.reparationid = reparationid;
    }
    public double getPrice() {
        return price;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public boolean isEncaisse() {
        return encaisse;
    }
    public void setEncaisse(boolean encaisse) {
        this.encaisse = encaisse;
    }
}
