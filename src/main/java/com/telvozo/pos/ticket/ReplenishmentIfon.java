/*
 * Holds one shortage row: the repair and model names, the ticket date, the stock left and how many
 * parts were missing. The reader from getSerializerRead fills only six of the nine fields.
 * idModele, idReparation and idRepair are never read from the row and stay 0 until their setters
 * are called. There is no constructor, so an instance built by hand starts with every field at 0
 * or null.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

import java.util.Date;

/**
 * A shortage of parts: how many of a repair were missing for a model on a ticket, and the stock left.
 */
public class ReplenishmentIfon {
    private int id;
    private String reparation;
    private String modele;
    private Date dateTicket;
    private int stock;
    /**
     * stock and missingpieceNum are separate counts. Nothing here subtracts one from the other or
     * checks that either is positive.
     */
    private int missingpieceNum;
    private int idModele;
    private int idReparation;
    private int idRepair;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getReparation() {
        return reparation;
    }
    public void setReparation(String reparation) {
        this.reparation = reparation;
    }
    public String getModele() {
        return modele;
    }
    public void setModele(String modele) {
        this.modele = modele;
    }
    public Date getDateTicket() {
        return dateTicket;
    }
    public void setDateTicket(Date dateTicket) {
        this.dateTicket = dateTicket;
    }
    public int getStock() {
        return stock;
    }
    public void setStock(int stock) {
        this.stock = stock;
    }
    public int getMissingpieceNum() {
        return missingpieceNum;
    }
    public void setMissingpieceNum(int missingpieceNum) {
        this.missingpieceNum = missingpieceNum;
    }
    public int getIdModele() {
        return idModele;
    }
    public void setIdModele(int idModele) {
        this.idModele = idModele;
    }
    public int getIdReparation() {
        return idReparation;
    }
    public void setIdReparation(int idReparation) {
        this.idReparation = idReparation;
    }
    public int getIdRepair() {
        return idRepair;
    }
    public void setIdRepair(int idRepair) {
        this.idRepair = idRepair;
    }

    /**
     * Reads id, the repair name, the model name, DATETICKET, stock, NumMissingPiece.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Columns 2 and 3 hold names, not ids. Code that needs the model or repair id must
                // set it after reading; a row read here has getIdModele() equal to 0.
                ReplenishmentIfon info = new ReplenishmentIfon();
                info.id = dr.getInt(1);
                info.reparation = dr.getString(2);
                info.modele = dr.getString(3);
                info.dateTicket = dr.getTimestamp(4);
                info.stock = dr.getInt(5);
                info.missingpieceNum = dr.getInt(6);
                return info;
            }
        };
    }
}
