/*
 * Holds a whole repair ticket. The header and the customer are read from one joined row, and the
 * user who took the ticket becomes a UserInfo built from two of its columns. Unlike the other row
 * classes here, it implements SerializableRead, so a caller first creates the object and then has
 * readValues fill it in place. The payment list, the line list and activeCash are never read from
 * the row: they start empty or null and are filled through their setters or by adding to the
 * lists.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.pos.payment.PaymentInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A repair ticket: its header, the person who took it, the customer, its lines and payments.
 */
public class RepairTicketInfo implements SerializableRead {
    private int id;
    private Date date;
    private String comment;
    /**
     * total is taken as the row stores it, and nothing here sums the lines or payments. Keeping it
     * equal to them is up to whoever fills the lists.
     */
    private double total;
    private int status;
    private UserInfo user;
    private int customerId;
    private String customerName;
    private String customerPhone;
    private String customerCodev;
    private String activeCash;
    /**
     * Both lists start empty, so getPayments and getLines return null only after a setter was
     * given null.
     */
    private List<PaymentInfo> payments = new ArrayList<>();
    private List<RepairTicketLineInfo> lines = new ArrayList<>();

    /**
     * Reads R.ID, DATETICKET, COMMENT, TOTAL, status, the PEOPLE id and name, and the customer's
     * ID, NAME, PHONE and CODEV.
     */
    @Override
    public void readValues(DataRead dr) throws BasicException {
        id = dr.getInt(1);
        date = dr.getTimestamp(2);
        comment = dr.getString(3);
        total = dr.getDouble(4);
        status = dr.getInt(5);
        // Columns 6 and 7 both come as strings, id first and then name, matching the UserInfo
        // constructor. Each read replaces any earlier UserInfo with a new one.
        user = new UserInfo(dr.getString(6), dr.getString(7));
        customerId = dr.getInt(8);
        customerName = dr.getString(9);
        customerPhone = dr.getString(10);
        customerCodev = dr.getString(11);
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public Date getDate() {
        return date;
    }
    public void setDate(Date date) {
        this.date = date;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public double getTotal() {
        return total;
    }
    public void setTotal(double total) {
        this.total = total;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public UserInfo getUser() {
        return user;
    }
    public void setUser(UserInfo user) {
        this.user = user;
    }
    public int getCustomerId() {
        return customerId;
    }
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
    public String getCustomerName() {
        return customerName;
    }
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    public String getCustomerPhone() {
        return customerPhone;
    }
    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }
    public String getCustomerCodev() {
        return customerCodev;
    }
    public void setCustomerCodev(String customerCodev) {
        this.customerCodev = customerCodev;
    }
    public String getActiveCash() {
        return activeCash;
    }
    public void setActiveCash(String activeCash) {
        this.activeCash = activeCash;
    }
    public List<PaymentInfo> getPayments() {
        // Returns the ticket's own list, not a copy, so adding a payment to it changes this
        // ticket.
        return payments;
    }
    public void setPayments(List<PaymentInfo> payments) {
        this.payments = payments;
    }
    public List<RepairTicketLineInfo> getLines() {
        return lines;
    }
    public void setLines(List<RepairTicketLineInfo> lines) {
        this.lines = lines;
    }
}
