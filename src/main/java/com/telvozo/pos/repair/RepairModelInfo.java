/*
 * Holds one model's stock for one repair: the two ids, the count and the repair name. It also
 * supplies a reader that fills a new instance from a four-column row by position.
 */
package com.telvozo.pos.repair;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * The stock of one repair for one model.
 */
public class RepairModelInfo {
    private int modelid;
    private int reparationid;
    /**
     * Read with getInt, so a NULL stock comes back as 0.
     */
    private int stock;
    private String name;

    public RepairModelInfo() {}

    /**
     * Builds an entry in code, without a database row.
     */
    public RepairModelInfo(int modelid, int reparationid, int stock, String name) {
        this.modelid = modelid;
        this.reparationid = reparationid;
        this.stock = stock;
        this.name = name;
    }

    public int getModelid() {
        return modelid;
    }
    public void setModelid(int modelid) {
        this.modelid = modelid;
    }
    public int getReparationid() {
        return reparationid;
    }
    public void setReparationid(int reparationid) {
        this.reparationid = reparationid;
    }
    public int getStock() {
        return stock;
    }
    public void setStock(int stock) {
        this.stock = stock;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads modeleid, reparationid, STOCK, the repair NAME.
     */
    public static SerializerRead getSerializerRead() {
        // Each call makes a new stateless reader; it reads columns 1 to 4 by position, so the
        // query must list model id, repair id, stock and name in that order.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                RepairModelInfo info = new RepairModelInfo();
                // Both ids read as 0 when their columns are NULL.
                info.modelid = dr.getInt(1);
                info.reparationid = dr.getInt(2);
                info.stock = dr.getInt(3);
                // The name stays null when its column is NULL.
                info.name = dr.getString(4);
                return info;
            }
        };
    }
}
