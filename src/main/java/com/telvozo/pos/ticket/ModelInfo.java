/*
 * Holds one model row as a plain bean, linked to its brand only by the brand's id number, never by
 * a brand object. It is filled by the constructor, the setters or the reader from
 * getSerializerRead.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * A phone model of a brand.
 */
public class ModelInfo {
    private int ID;
    private String name;
    private int marqueID;

    public ModelInfo() {}

    public ModelInfo(int ID, String name, int marqueID) {
        this.ID = ID;
        this.name = name;
        this.marqueID = marqueID;
    }

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getMarqueID() {
        return marqueID;
    }
    public void setMarqueID(int marqueID) {
        this.marqueID = marqueID;
    }

    /**
     * Reads ID, MODELENAME, MARQUE.
     */
    public static SerializerRead getSerializerRead() {
        // A new stateless reader per call. The three columns are read by position, so the query
        // must return id, name and brand id in that order.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ModelInfo info = new ModelInfo();
                info.ID = dr.getInt(1);
                info.name = dr.getString(2);
                info.marqueID = dr.getInt(3);
                return info;
            }
        };
    }
}
