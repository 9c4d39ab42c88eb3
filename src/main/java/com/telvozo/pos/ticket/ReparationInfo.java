/*
 * Holds one catalogue repair: its id, its name, its base price and an attributes blob kept as raw
 * bytes. It is filled by the constructor, the setters or the reader from getSerializerRead, and
 * nothing here interprets the bytes.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * A repair of the catalogue, with its base price.
 */
public class ReparationInfo {
    private int ID;
    private String name;
    private double price;
    /**
     * The array is stored and returned as the same object, never copied, so changing it through
     * getAttributes also changes this repair.
     */
    private byte[] attributes;

    public ReparationInfo() {}

    public ReparationInfo(int ID, String name, double price, byte[] attributes) {
        this.ID = ID;
        this.name = name;
        this.price = price;
        this.attributes = attributes;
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
    public double getPrice() {
        return price;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public byte[] getAttributes() {
        return attributes;
    }
    public void setAttributes(byte[] attributes) {
        this.attributes = attributes;
    }

    /**
     * Reads ID, NAME, PRICE, ATTRIBUTES.
     */
    public static SerializerRead getSerializerRead() {
        // A new stateless reader per call. The price is read from column 3 as a double and the
        // blob from column 4 as bytes.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ReparationInfo info = new ReparationInfo();
                info.ID = dr.getInt(1);
                info.name = dr.getString(2);
                info.price = dr.getDouble(3);
                info.attributes = dr.getBytes(4);
                return info;
            }
        };
    }
}
