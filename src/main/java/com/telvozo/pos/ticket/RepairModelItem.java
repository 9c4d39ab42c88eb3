/*
 * Holds one repaired device's record (ids, imei, marque, modele, client and repair date) together
 * with the repair lines that make up its bill. Instances come either from the full constructor or
 * from the row reader returned by getSerializerRead, which fills only the header columns and
 * leaves lines null. The displayed total is always recomputed from the lines, so setLines must be
 * called before getTotal or printTotal.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;

import java.util.Date;
import java.util.List;

public class RepairModelItem {
    private int idModeleItem;
    private int idModele;
    private int idRepair;
    private String imei;
    private String marque;
    private String modele;
    private String client;
    private Date dateRepair;
    /**
     * Stored by the constructor and setTotal but not read by getTotal, which recomputes the amount
     * from lines.
     */
    private double total;
    private List<RepairTicketLineInfo> lines;

    public RepairModelItem() {}

    public RepairModelItem(int idModeleItem, int idModele, int idRepair, String imei, String marque, String modele, String client, Date dateRepair, double total, List<RepairTicketLineInfo> lines) {
        this.idModeleItem = idModeleItem;
        this.idModele = idModele;
        this.idRepair = idRepair;
        this.imei = imei;
        this.marque = marque;
        this.modele = modele;
        this.client = client;
        this.dateRepair = dateRepair;
        this.total = total;
        this.lines = lines;
    }

    public int getIdModeleItem() {
        return idModeleItem;
    }
    public void setIdModeleItem(int idModeleItem) {
        this.idModeleItem = idModeleItem;
    }
    public int getIdModele() {
        return idModele;
    }
    public void setIdModele(int idModele) {
        this.idModele = idModele;
    }
    public int getIdRepair() {
        return idRepair;
    }
    public void setIdRepair(int idRepair) {
        this.idRepair = idRepair;
    }
    public String getImei() {
        return imei;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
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
    public String getClient() {
        return client;
    }
    public void setClient(String client) {
        this.client = client;
    }
    public Date getDateRepair() {
        return dateRepair;
    }
    public void setDateRepair(Date dateRepair) {
        this.dateRepair = dateRepair;
    }
    
    /**
     * Adds up each line's unit price and ignores its multiply factor, so lines priced 20.0 and
     * 35.5 give 55.5. Returns 0.0 for an empty list and throws NullPointerException while lines is
     * null.
     */
    public double getTotal() {	
    	double sum = 0.0;
    	for(RepairTicketLineInfo item : lines) {
    		sum += item.getPrice();
    	}
    	
		return sum;
    }

    /**
     * Formats the sum recomputed by getTotal with the shared currency format.
     */
    public String printTotal() {
        return Formats.CURRENCY.formatValue(getTotal());
    }
    
    public void setTotal(double total) {
        this.total = total;
    }
    public List<RepairTicketLineInfo> getLines() {
        return lines;
    }
    public void setLines(List<RepairTicketLineInfo> lines) {
        this.lines = lines;
    }

    /**
     * Builds a reader that maps a result row by position: columns 1 to 3 are the three integer
     * ids, 4 to 7 the imei, marque, modele and client strings, and 8 the repair timestamp. The
     * query feeding it must keep that column order.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // lines stays null here, so the caller has to attach the repair lines with
                // setLines before asking for any total.
                RepairModelItem modelItem = new RepairModelItem();
                modelItem.idModeleItem = dr.getInt(1);
                modelItem.idModele = dr.getInt(2);
                modelItem.idRepair = dr.getInt(3);
                modelItem.imei = dr.getString(4);
                modelItem.marque = dr.getString(5);
                modelItem.modele = dr.getString(6);
                modelItem.client = dr.getString(7);
                modelItem.dateRepair = dr.getTimestamp(8);
                // Ne pas récupérer la colonne total
                return modelItem;
            }
        };
    }
}
