/*
 * Holds one brand row (id, name, picture path and type) as a plain bean. An instance comes from
 * the four-argument constructor, from the setters, or from the reader that getSerializerRead
 * returns, which writes the private fields straight from a result row. No value here is derived or
 * checked.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * A phone brand, with the path of its picture and its type.
 */
public class MarqueInfo {
    private int ID;
    private String name;
    private String path;
    private String type;

    public MarqueInfo() {}

    public MarqueInfo(int ID, String name, String path, String type) {
        this.ID = ID;
        this.name = name;
        this.path = path;
        this.type = type;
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
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads ID, MARQUENAME, PATH, TYPE.
     */
    public static SerializerRead getSerializerRead() {
        // Each call returns a new reader that keeps no state, so one reader can serve every row of
        // a query. Columns are read by position starting at 1, so the query must select them in
        // exactly this order.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                MarqueInfo info = new MarqueInfo();
                info.ID = dr.getInt(1);
                info.name = dr.getString(2);
                info.path = dr.getString(3);
                info.type = dr.getString(4);
                return info;
            }
        };
    }
}
