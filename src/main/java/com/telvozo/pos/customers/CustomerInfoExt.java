/*
 * Holds one customer row as plain fields with getters and setters, and supplies a SerializerRead
 * that fills a new instance from a 21-column result row. The reader writes straight into the
 * fields by column position. The order of the query's select list and the order in readValues must
 * therefore stay in step.
 */
package com.telvozo.pos.customers;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

import java.util.Date;

/**
 * A customer with all its details.
 */
public class CustomerInfoExt {
    /**
     * Key of the customer; it reads as 0 when the column is NULL.
     */
    private int ID;
    private String name;
    private String phone;
    private String notes;
    private String imei;
    private String codev;
    private String phone2;
    private String email;
    private String address;
    private String zipcode;
    private String city;
    /**
     * An int, so it can never be null here; a NULL column reads as 0.
     */
    private int company;
    /**
     * A plain double with no range check in this class; a NULL column reads as 0.
     */
    private double discount;
    private String responsible;
    private String companyName;
    private String interlocutor;
    private String functionInt;
    private String rangeCompany;
    /**
     * Read with getBoolean, so a NULL column becomes false.
     */
    private boolean sendEmail;
    /**
     * The only date field; it stays null when the column is NULL.
     */
    private Date dateMailing;
    private String type;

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
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getNotes() {
        return notes;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
    public String getImei() {
        return imei;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public String getCodev() {
        return codev;
    }
    public void setCodev(String codev) {
        this.codev = codev;
    }
    public String getPhone2() {
        return phone2;
    }
    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getZipcode() {
        return zipcode;
    }
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public int getCompany() {
        return company;
    }
    public void setCompany(int company) {
        this.company = company;
    }
    public double getDiscount() {
        return discount;
    }
    public void setDiscount(double discount) {
        this.discount = discount;
    }
    public String getResponsible() {
        return responsible;
    }
    public void setResponsible(String responsible) {
        this.responsible = responsible;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public String getInterlocutor() {
        return interlocutor;
    }
    public void setInterlocutor(String interlocutor) {
        this.interlocutor = interlocutor;
    }
    public String getFunctionInt() {
        return functionInt;
    }
    public void setFunctionInt(String functionInt) {
        this.functionInt = functionInt;
    }
    public String getRangeCompany() {
        return rangeCompany;
    }
    public void setRangeCompany(String rangeCompany) {
        this.rangeCompany = rangeCompany;
    }
    public boolean isSendEmail() {
        return sendEmail;
    }
    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }
    /**
     * Returns the stored Date itself, so changing the returned object changes this customer.
     */
    public Date getDateMailing() {
        return dateMailing;
    }
    /**
     * Keeps the caller's Date object as given, without a copy.
     */
    public void setDateMailing(Date dateMailing) {
        this.dateMailing = dateMailing;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the 21 columns of loadCustomerExt in order; COMPANY is -1 when none.
     */
    public static SerializerRead getSerializerRead() {
        // Each call makes a new stateless reader that can serve any number of rows.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // A fresh object per row, filled directly without the setters.
                CustomerInfoExt info = new CustomerInfoExt();
                // Column 1 must be the key and column 21 the type; adding a column in the middle
                // of the query shifts every later index here.
                info.ID = dr.getInt(1);
                info.name = dr.getString(2);
                info.phone = dr.getString(3);
                info.notes = dr.getString(4);
                info.imei = dr.getString(5);
                info.codev = dr.getString(6);
                info.phone2 = dr.getString(7);
                info.email = dr.getString(8);
                info.address = dr.getString(9);
                info.zipcode = dr.getString(10);
                info.city = dr.getString(11);
                // Column 12 read as an int, so NULL arrives as 0 rather than null.
                info.company = dr.getInt(12);
                // Column 13 read as a double, so a NULL discount becomes 0.0.
                info.discount = dr.getDouble(13);
                info.responsible = dr.getString(14);
                info.companyName = dr.getString(15);
                info.interlocutor = dr.getString(16);
                info.functionInt = dr.getString(17);
                info.rangeCompany = dr.getString(18);
                info.sendEmail = dr.getBoolean(19);
                // Kept as the driver's Timestamp typed as Date; null when the column is NULL.
                info.dateMailing = dr.getTimestamp(20);
                info.type = dr.getString(21);
                return info;
            }
        };
    }
}
