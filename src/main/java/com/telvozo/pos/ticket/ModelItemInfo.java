/*
 * Holds one device row: its own id, the ids of its model and its ticket as plain numbers, and the
 * IMEI as text. It is filled by the constructor, the setters or the reader from getSerializerRead,
 * and it loads neither the model nor the ticket.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * One device brought in on a repair ticket, known by its IMEI.
 */
public class ModelItemInfo {
    private int id;
    private int idModele;
    private int idTicket;
    private String imei;

    public ModelItemInfo() {}

    public ModelItemInfo(int id, int idModele, int idTicket, String imei) {
        this.id = id;
        this.idModele = idModele;
        this.idTicket = idTicket;
        this.imei = imei;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getIdModele() {
        return idModele;
    }
    public void setIdModele(int idModele) {
        this.idModele = idModele;
    }
    public int getIdTicket() {
        return idTicket;
    }
    public void setIdTicket(int idTicket) {
        this.idTicket = idTicket;
    }
    public String getImei() {
        return imei;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Reads ID, idModele, idTicket, code.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ModelItemInfo info = new ModelItemInfo();
                // Reads by position. Whatever the query returns in the fourth column, listed as
                // code, is taken as the IMEI, with no check of its length or digits.
                info.id = dr.getInt(1);
                info.idModele = dr.getInt(2);
                info.idTicket = dr.getInt(3);
                info.imei = dr.getString(4);
                return info;
            }
        };
    }
}
