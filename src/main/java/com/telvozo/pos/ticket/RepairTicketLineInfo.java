/*
 * Represents one priced line of a repair ticket: a repair id, a modele id, a unit price, a
 * multiply factor, an IMEI and a Properties bag of display names. Every constructor funnels
 * through init, which resets the ticket and line ids to -1; setTicket, setId and readValues fill
 * them later. writeValues and readValues move a line to and from a data row and store the
 * Properties as UTF-8 XML bytes, while the print methods format names and amounts for display.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.DataWrite;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializableWrite;
import com.telvozo.format.Formats;
import com.telvozo.pos.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

public class RepairTicketLineInfo implements SerializableWrite, SerializableRead, Serializable {

    private static final long serialVersionUID = 6608012948284450199L;

    /**
     * Ticket id written to column 1; it stays -1 until setTicket or readValues assigns it.
     */
    private int m_sTicket;
    private int id;
    private double multiply;
    private int modeleid;
    private double price;
    private Properties attributes;
    private int reparationid;
    private String imei;

    public RepairTicketLineInfo(int reparationid, double dMultiply, int dModeleid, double dPrice, Properties props, String imei) {
        init(reparationid, dMultiply, dModeleid, dPrice, props, imei);
    }

    public RepairTicketLineInfo(int reparationid, double dMultiply, int dModeleid, double dPrice, String imei) {
        init(reparationid, dMultiply, dModeleid, dPrice, new Properties(), imei);
    }

    public RepairTicketLineInfo(int reparationid, String reparationname, double dMultiply, int dModeleid, double dPrice, String imei) {
        Properties props = new Properties();
        props.setProperty("reparation.name", reparationname);
        init(reparationid, dMultiply, dModeleid, dPrice, props, imei);
    }

    public RepairTicketLineInfo() {
        init(-1, 0.0, -1, 0.0, new Properties(), null);
    }

    /**
     * Writes the reparation and modele names into the caller's attributes object itself, not into
     * a copy. When reparation is null the id becomes -1 and no names are added, but dModele must
     * still be non-null because its id is read unconditionally.
     */
    public RepairTicketLineInfo(ReparationInfo reparation, double dMultiply, ModelInfo dModele, double dPrice, Properties attributes, String imei) {
        int pid;
        if (reparation == null) {
            pid = -1;
        } else {
            pid = reparation.getID();
            attributes.setProperty("reparation.name", reparation.getName());
            attributes.setProperty("modele.name", dModele.getName());
        }
        init(pid, dMultiply, dModele.getID(), dPrice, attributes, imei);
    }

    public RepairTicketLineInfo(ReparationInfo oReparation, ModelInfo dModele, double dPrice, Properties attributes, String imei) {
        this(oReparation, 1.0, dModele, dPrice, attributes, imei);
    }

    /**
     * Clones the Properties so that later setProperty calls on either line do not affect the
     * other. The ids return to -1 through init, while the IMEI is carried over.
     */
    public RepairTicketLineInfo(RepairTicketLineInfo line) {
        init(line.reparationid, line.multiply, line.modeleid, line.price, (Properties) line.attributes.clone(), line.imei);
    }

    private void init(int reparationid, double dMultiply, int dModeleid, double dPrice, Properties attributes, String imei) {
        this.reparationid = reparationid;
        multiply = dMultiply;
        modeleid = dModeleid;
        price = dPrice;
        this.attributes = attributes;
        this.imei = imei;
        m_sTicket = -1;
        id = -1;
    }

    /**
     * Stores the ticket id that writeValues sends as column 1.
     */
    void setTicket(int ticket, int line) {
        m_sTicket = ticket;
    }

    /**
     * Writes columns 1 to 7 in the order ticket, id, reparationid, multiply, modeleid, price,
     * attributes; the IMEI is not written.
     */
    @Override
    public void writeValues(DataWrite dp) throws BasicException {
        dp.setInt(1, m_sTicket);
        dp.setInt(2, id);
        dp.setInt(3, reparationid);
        dp.setDouble(4, multiply);
        dp.setInt(5, modeleid);
        dp.setDouble(6, price);
        // Serializes the Properties as XML with a fixed comment. If serialization fails, the
        // column is written as null and the rest of the write goes ahead.
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            attributes.storeToXML(o, "Atelier_pos", "UTF-8");
            dp.setBytes(7, o.toByteArray());
        } catch (IOException e) {
            dp.setBytes(7, null);
        }
    }

    /**
     * Reads a row whose layout differs from writeValues: 1 id, 2 reparationid, 3 modeleid, 4
     * ticket, 5 attributes XML, 6 price. multiply and imei keep whatever values the object already
     * held.
     */
    @Override
    public void readValues(DataRead dr) throws BasicException {
        id = dr.getInt(1);
        reparationid = dr.getInt(2);
        modeleid = dr.getInt(3);
        m_sTicket = dr.getInt(4);
        // A fresh Properties is created before parsing, so a null column or unreadable XML leaves
        // the line with no attributes and the read continues.
        attributes = new Properties();
        try {
            byte[] xml = dr.getBytes(5);
            if (xml != null) {
                attributes.loadFromXML(new ByteArrayInputStream(xml));
            }
        } catch (IOException eIO) {
        }
        price = dr.getDouble(6);
    }

    /**
     * Unlike the copy constructor, this copy keeps only reparationid, multiply, modeleid, price
     * and a cloned Properties. id and ticket stay -1 and imei stays null, as set by the
     * no-argument constructor.
     */
    public RepairTicketLineInfo copyTicketLine() {
        RepairTicketLineInfo l = new RepairTicketLineInfo();
        l.reparationid = reparationid;
        l.multiply = multiply;
        l.modeleid = modeleid;
        l.price = price;
        l.attributes = (Properties) attributes.clone();
        return l;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTicketLine() {
        return id;
    }

    public int getReparationID() {
        return reparationid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setReparationID(int value) {
        reparationid = value;
    }

    public String getReparationName() {
        return attributes.getProperty("reparation.name");
    }

    public int getModeleid() {
        return modeleid;
    }

    public void setModeleid(int dModeleid) {
        modeleid = dModeleid;
    }

    public double getMultiply() {
        return multiply;
    }

    public void setMultiply(double dValue) {
        multiply = dValue;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double dValue) {
        price = dValue;
    }

    /**
     * No tax is applied here: this reads the same price as getPrice, and setPriceTax overwrites it
     * just as setPrice does.
     */
    public double getPriceTax() {
        return price;
    }

    public void setPriceTax(double dValue) {
        price = dValue;
    }

    public String getProperty(String key) {
        return attributes.getProperty(key);
    }

    public String getProperty(String key, String defaultvalue) {
        return attributes.getProperty(key, defaultvalue);
    }

    public void setProperty(String key, String value) {
        attributes.setProperty(key, value);
    }

    public Properties getProperties() {
        return attributes;
    }

    /**
     * Unit price times multiply, so 12.5 with a multiply of 2.0 gives 25.0; getValue returns the
     * same product.
     */
    public double getSubValue() {
        return price * multiply;
    }

    public double getValue() {
        return price * multiply;
    }

    /**
     * XML-escapes the reparation.name attribute, which is present only when a constructor,
     * setProperty or readValues put it there.
     */
    public String printName() {
        return StringUtils.encodeXML(attributes.getProperty("reparation.name"));
    }

    public String getName() {
        return attributes.getProperty("reparation.name");
    }
    
    public String printModele() {
        return StringUtils.encodeXML(attributes.getProperty("modele.name"));
    }

    public String printMultiply() {
        return Formats.DOUBLE.formatValue(multiply);
    }
    
    public String printPrice() {
        return Formats.CURRENCY.formatValue(getPrice());
    }
    
    public String printPriceTax() {
        return Formats.CURRENCY.formatValue(getPriceTax());
    }
    
    public String printSubValue() {
        return Formats.CURRENCY.formatValue(getSubValue());
    }
    
    public String printValue() {
        return Formats.CURRENCY.formatValue(getValue());
    }

}
