/*
 * Holds one repair as offered for a given model, with its price and its count in stock for that
 * model, as a plain bean. The model itself is not kept here; the query that feeds
 * getSerializerRead decides which model the price and stock belong to.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * A repair offered on a model, with its price and stock for that model.
 */
public class ReparationStockInfo {
    private int ID;
    private String name;
    private double price;
    private int stock;

    public ReparationStockInfo() {}

    public ReparationStockInfo(int ID, String name, double price, int stock) {
        this.ID = ID;
        this.name = name;
        this.price = price;
        this.stock = stock;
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
    public int getStock() {
        return stock;
    }
    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * Reads ID, NAME, PRICE, STOCK.
     */
    public static SerializerRead getSerializerRead() {
        // A new stateless reader per call. The price is read from column 3 as a double and the
        // stock from column 4 as an int, so the query must keep that order.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ReparationStockInfo info = new ReparationStockInfo();
                info.ID = dr.getInt(1);
                info.name = dr.getString(2);
                info.price = dr.getDouble(3);
                info.stock = dr.getInt(4);
                return info;
            }
        };
    }
}
