/*
 * Holds one repair record, built from either of two query shapes. getSerializerRead fills the
 * model, repair and customer as display names, and getSerializerReadIds fills them as ids. Both
 * readers take the id, the date and the paid flag from columns 1, 2 and 6. Code that uses an
 * instance must know which reader built it, because the other half of those fields keeps its
 * defaults.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

import java.util.Date;

/**
 * One repair done on a model for a customer. The model, repair and customer come as ids or as
 * names, as the query selects them.
 */
public class RepairDetailInfo {
    private int ID;
    private Date m_dateRepair;
    /**
     * modeleid, reparationid and customerid are set only by getSerializerReadIds or by the
     * setters. After getSerializerRead they stay 0.
     */
    private int modeleid;
    private int reparationid;
    private int customerid;
    private boolean encaisse;
    /**
     * modele, reparation and customer are set only by getSerializerRead or by the setters. After
     * getSerializerReadIds they stay null.
     */
    private String modele;
    private String reparation;
    private String customer;

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }
    public Date getM_dateRepair() {
        return m_dateRepair;
    }
    public void setM_dateRepair(Date m_dateRepair) {
        this.m_dateRepair = m_dateRepair;
    }
    public int getModeleid() {
        return modeleid;
    }
    public void setModeleid(int modeleid) {
        this.modeleid = modeleid;
    }
    public int getReparationid() {
        return reparationid;
    }
    public void setReparationid(int reparationid) {
        this.reparationid = reparationid;
    }
    public int getCustomerid() {
        return customerid;
    }
    public void setCustomerid(int customerid) {
        this.customerid = customerid;
    }
    public boolean isEncaisse() {
        return encaisse;
    }
    public void setEncaisse(boolean encaisse) {
        this.encaisse = encaisse;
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
    public String getCustomer() {
        return customer;
    }
    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * Reads ID, DATEREPAIR, the model, repair and customer names, ENCAISSE.
     */
    public static SerializerRead getSerializerRead() {
        // Each call gives a new stateless reader that expects text in columns 3 to 5.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                RepairDetailInfo info = new RepairDetailInfo();
                info.ID = dr.getInt(1);
                info.m_dateRepair = dr.getTimestamp(2);
                info.modele = dr.getString(3);
                info.reparation = dr.getString(4);
                info.customer = dr.getString(5);
                info.encaisse = dr.getBoolean(6);
                return info;
            }
        };
    }

    /**
     * Reads ID, DATEREPAIR, MODELEID, REPARATIONID, CUSTOMERID, ENCAISSE.
     */
    public static SerializerRead getSerializerReadIds() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // This reader expects the same six columns as getSerializerRead, but reads columns
                // 3 to 5 as ints. A query that returns names there cannot be read this way, so the
                // reader must match the SELECT.
                RepairDetailInfo info = new RepairDetailInfo();
                info.ID = dr.getInt(1);
                info.m_dateRepair = dr.getTimestamp(2);
                info.modeleid = dr.getInt(3);
                info.reparationid = dr.getInt(4);
                info.customerid = dr.getInt(5);
                info.encaisse = dr.getBoolean(6);
                return info;
            }
        };
    }
}
