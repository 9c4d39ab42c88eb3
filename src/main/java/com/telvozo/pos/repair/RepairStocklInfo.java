/*
 * Holds one count of repairs for a brand, model and kind of repair, together with the model and
 * repair ids. It also supplies a reader that fills a new instance from a six-column row by
 * position.
 */
package com.telvozo.pos.repair;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * How many repairs of a kind are pending for a model.
 */
public class RepairStocklInfo {
    /**
     * The names are read as strings and stay null for NULL columns, while the ids and the count
     * read as 0.
     */
    private String marque;
    private String modele;
    private int modeleId;
    private String reparation;
    private int reparationId;
    /**
     * The count for this model and repair; it reads as 0 when the column is NULL.
     */
    private int nombre;

    public String getMarque() {
        return marque;
    }
    public void setMarque(String marque) {
        this.marque = marque;
    }
    public String getModele() {
        return modele;
    }
    public void setModele(String modele) {
        this.modele = modele;
    }
    public int getModeleId() {
        return modeleId;
    }
    public void setModeleId(int modeleId) {
        this.modeleId = modeleId;
    }
    public String getReparation() {
        return reparation;
    }
    public void setReparation(String reparation) {
        this.reparation = reparation;
    }
    public int getReparationId() {
        return reparationId;
    }
    public void setReparationId(int reparationId) {
        this.reparationId = reparationId;
    }
    public int getNombre() {
        return nombre;
    }
    public void setNombre(int nombre) {
        this.nombre = nombre;
    }

    /**
     * Reads MARQUENAME, MODELENAME, MODELE.ID, REPARATION.NAME, REPARATION.ID, NOMBRE_REPARATION.
     */
    public static SerializerRead getSerializerRead() {
        // Positions 1 to 6 mix strings and ints, so a reordered query either misreads the row or
        // fails in the driver's conversion, which surfaces as a BasicException.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                RepairStocklInfo info = new RepairStocklInfo();
                info.marque = dr.getString(1);
                info.modele = dr.getString(2);
                // The model id sits at column 3, between the two names, not beside the repair id.
                info.modeleId = dr.getInt(3);
                info.reparation = dr.getString(4);
                info.reparationId = dr.getInt(5);
                // Column 6 holds the count; it is read with getInt, so a fractional value from the
                // query would be truncated by the driver.
                info.nombre = dr.getInt(6);
                return info;
            }
        };
    }
}
