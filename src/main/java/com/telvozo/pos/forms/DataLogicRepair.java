/*
 * Reads and writes the data of a device repair shop: brands, models, the repair catalog with
 * per-model price and stock, repair tickets with their devices and detail lines, quotes, shortage
 * records, and the receipt and payments that settle a ticket. Most methods go through the Session
 * handed to init, using PreparedSentence and StaticSentence with DataParams to bind values. The
 * rest use a JDBC Connection that the constructor opens from a properties file in the user's home
 * directory, mainly where a generated key must be read back or rows mapped by hand. Several fields
 * are scratch state that these methods overwrite: the last statement and result set, the last
 * generated ticket, quote and model keys, and the attributes buffer. Because of that, calls on one
 * instance are meant to run one at a time, and init must run before any Session-based method.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SentenceExec;
import com.telvozo.data.loader.SerializerReadClass;
import com.telvozo.data.loader.SerializerWriteInteger;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.data.loader.Transaction;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.repair.RepairModelInfo;
import com.telvozo.pos.repair.RepairStocklInfo;
import com.telvozo.pos.ticket.MarqueInfo;
import com.telvozo.pos.ticket.ModelInfo;
import com.telvozo.pos.ticket.ModelItemInfo;
import com.telvozo.pos.ticket.RepairDetailInfo;
import com.telvozo.pos.ticket.RepairModelItem;
import com.telvozo.pos.ticket.RepairTicketInfo;
import com.telvozo.pos.ticket.RepairTicketLineInfo;
import com.telvozo.pos.ticket.ReparationInfo;
import com.telvozo.pos.ticket.ReparationStockInfo;
import com.telvozo.pos.ticket.ReplenishmentIfon;
import com.telvozo.pos.ticket.TicketDetailInfo;
import com.telvozo.pos.ticket.TicketsRepairInfo;
import com.telvozo.pos.util.AltEncrypter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Gets its Session through the init override and its JDBC Connection from the constructor, so both
 * must be ready before any query runs.
 */
public class DataLogicRepair extends BeanFactoryDataSingle{
    /**
     * Stays null until init runs; each sentence-based method passes it to the PreparedSentence or
     * StaticSentence it builds.
     */
    protected Session s;
    /**
     * Opened once in the constructor and shared by every method that prepares JDBC statements by
     * hand.
     */
    Connection con;
    /**
     * Reassigned and closed by each hand-built JDBC method; it keeps no useful value between
     * calls.
     */
    PreparedStatement pstmt;
    /**
     * Holds the SQL text of the last hand-built statement; each such method overwrites it before
     * preparing.
     */
    String SQL;
    String SQLpro;
    /**
     * Result set of the last hand-built query or generated-key lookup; closing pstmt afterwards
     * also closes it under JDBC rules.
     */
    ResultSet rs;
    /**
     * Written only inside saveRepair's payment loop, once per payment row, just before that row's
     * values are bound.
     */
    private String pName;
    private Double paymentTotal;
    private Double paymentTendered;
    private String getRetMsg;
    /**
     * Key generated for the last ticket inserted by AddRepairTicket, or -1 when no key came back.
     * It is a field because it is assigned after the anonymous DataParams classes are declared, so
     * a local could not be captured by them.
     */
    private int idTicket;
    /**
     * Key generated for the last quote inserted by AddDevis, or -1 when none came back; read by
     * the DEVISITEM inserts that follow.
     */
    private int idDevis;
    /**
     * XML bytes of the current line's properties. It is replaced for each line before the matching
     * REPAIRDETAIL insert reads it with toByteArray.
     */
    private ByteArrayOutputStream
        attributesXml;
    /**
     * Key generated by addModel's MODELE insert and read by its REPAIRMODELE inserts; it is only
     * assigned when a key is returned.
     */
    protected int id_Model;
    public static final String DEBT = "debt";
    public static final String DEBT_PAID = "debtpaid";
    protected static final String PREPAY = "prepay";
    private static final Logger logger = Logger.getLogger("com.telvozo.pos.forms.DataLogicSales");
   
     private String cardName;
     
    /**
     * Reads db.user, db.URL and db.password from a properties file in the user's home directory
     * and opens the connection right away, so any SQLException from DriverManager reaches the
     * caller of the constructor.
     */
    public  DataLogicRepair() throws SQLException{
        AppConfig config = new AppConfig(new File(System.getProperty("user.home"), "pro_dgfixe.properties"));
        config.load();
        String db_user = config.getProperty("db.user");
        String db_url =  config.getProperty("db.URL");
        String db_password = config.getProperty("db.password");
        // passwords stored with a "crypt:" prefix are encrypted
        if (db_user != null && db_password != null && db_password.startsWith("crypt:")) {
            // The decryption key is built from a fixed prefix plus db.user, so a stored encrypted
            // password only decrypts under the same user name.
            AltEncrypter cypher = new AltEncrypter("cypherkey" + db_user);
            // substring(6) drops the six characters of the "crypt:" prefix so only the encrypted
            // part is decrypted.
            db_password = cypher.decrypt(db_password.substring(6));
        }
        con = DriverManager.getConnection(db_url, db_user, db_password);
    }
    
    
    /**
     * Must run before any method that builds a sentence, since they all use the stored Session.
     */
    @Override
    public void init(Session s){
        this.s = s;
    }
     
    /**
     * The key is bound as a string through SerializerWriteString, so callers pass the model ID in
     * text form.
     */
    public final ModelInfo getModelInfoByID(String ID) throws BasicException {
        return (ModelInfo)new PreparedSentence(s, "SELECT ID, MODELENAME, MARQUE FROM MODELE WHERE ID = ? ", SerializerWriteString.INSTANCE, ModelInfo.getSerializerRead()).find(ID);
    }
    /**
     * No parameters are bound, so the write serializer is null; brands come back sorted by name.
     */
    public final List<MarqueInfo> getMarques() throws BasicException {
        return new PreparedSentence(s, "SELECT ID, MARQUENAME,PATH,TYPE FROM MARQUE ORDER BY MARQUENAME", null, MarqueInfo.getSerializerRead()).list();
    }
    /**
     * Lists only the models whose MARQUE column equals the given brand key, sorted by model name.
     */
    public List<ModelInfo> getModelCatalog(int marque) throws BasicException {
        return new PreparedSentence(s, "SELECT M.ID, M.MODELENAME, M.MARQUE FROM MODELE M WHERE M.MARQUE = ? ORDER BY M.MODELENAME "
            , SerializerWriteInteger.INSTANCE, ModelInfo.getSerializerRead()).list(marque);
    }
   
    /**
     * The price comes from REPAIRMODELE, the per-model price, not from REPARATION's own PRICE;
     * only repairs linked to this model are returned.
     */
    public List<ReparationInfo> getReparationCatalog(int modele) throws BasicException {
        return new PreparedSentence(s, "SELECT R.ID, R.NAME, M.PRICE, R.ATTRIBUTES FROM REPARATION R, REPAIRMODELE M WHERE R.ID = M.REPARATIONID AND M.MODELEID = ? ORDER BY R.NAME "
            , SerializerWriteInteger.INSTANCE, ReparationInfo.getSerializerRead()).list(modele);
    }
    
    /**
     * Same join as getReparationCatalog but reads the per-model STOCK in place of ATTRIBUTES.
     */
    public List<ReparationStockInfo> getReparationByModele(int modele) throws BasicException {
        return new PreparedSentence(s, "SELECT R.ID, R.NAME, M.PRICE, M.STOCK FROM REPARATION R, REPAIRMODELE M WHERE R.ID = M.REPARATIONID AND M.MODELEID = ? ORDER BY R.NAME "
            , SerializerWriteInteger.INSTANCE, ReparationStockInfo.getSerializerRead()).list(modele);
    }
    
    /**
     * Parameters bind in SQL order, model first then repair, the reverse of getStockRepair. With
     * no REPAIRMODELE row for the pair the list is empty and get(0) throws
     * IndexOutOfBoundsException.
     */
    public ReparationStockInfo getStockByModelRepair(int modele, int reparation) throws BasicException {
        return (ReparationStockInfo) new PreparedSentence(s, "SELECT R.ID, R.NAME, M.PRICE, M.STOCK FROM REPARATION R, REPAIRMODELE M WHERE R.ID = M.REPARATIONID AND M.MODELEID = ? AND R.ID = ?"
            , SerializerWriteParams.INSTANCE, ReparationStockInfo.getSerializerRead()).list(new DataParams() { @Override public void writeValues() throws BasicException {
                setInt(1, modele);
                setInt(2, reparation);
             }}).get(0);
    }

    /**
     * Exact match on MARQUENAME; with several brands of the same name, which one is returned
     * depends on what find does with more than one row.
     */
    public final MarqueInfo getMarqueByName(String name) throws BasicException {
        return (MarqueInfo)new PreparedSentence(s, "SELECT ID, MARQUENAME,PATH,TYPE FROM MARQUE WHERE MARQUENAME = ? ", SerializerWriteString.INSTANCE, MarqueInfo.getSerializerRead()).find(name);
    }
    
    /**
     * Goes through the hand-built JDBC path. The repair date is converted to a Timestamp so the
     * time of day is kept, and IDTicket ties the detail row to its REPAIRTICKET row.
     */
    public void setRepairDetail(RepairDetailInfo repairdetail, int IDTicket) throws SQLException{
        SQL = "INSERT INTO REPAIRDETAIL(DATEREPAIR, REPARATIONID, MODELEID, CUSTOMERID, ENCAISSE, IDTicket) VALUES (?,?,?,?,?,?)";
        pstmt =  con.prepareStatement(SQL);
        Timestamp sqlDate = new Timestamp(repairdetail.getM_dateRepair().getTime());
        pstmt.setTimestamp(1, sqlDate);
        pstmt.setInt(2, repairdetail.getReparationid());
        pstmt.setInt(3, repairdetail.getModeleid());
        pstmt.setInt(4, repairdetail.getCustomerid());
        pstmt.setBoolean(5, repairdetail.isEncaisse());
        pstmt.setInt(6, IDTicket);
        pstmt.executeUpdate();
        pstmt.close();
    }
    
    /**
     * Marks the ticket paid and sets its status to 3 in one statement; status is the same column
     * changeEtat writes. saveRepair calls this inside its transaction.
     */
    public void encaisseRepair(final int id) throws SQLException, BasicException{
        new PreparedSentence(s, "UPDATE REPAIRTICKET SET ENCAISSE=?, status = ? WHERE ID = ?",
                SerializerWriteParams.INSTANCE).exec(new DataParams() { @Override public void writeValues() throws BasicException {
                setBoolean(1, true);
                setInt(2, 3);
                setInt(3, id);
            }});
    }
    
    /**
     * Writes any status value as given; nothing here checks that it is one the rest of the program
     * knows.
     */
    public void changeEtat(final int id, final int status) throws BasicException{
        new PreparedSentence(s, "UPDATE REPAIRTICKET SET status = ? WHERE ID = ?",
                SerializerWriteParams.INSTANCE).exec(new DataParams() { @Override public void writeValues() throws BasicException {
                setInt(1, status);
                setInt(2, id);
            }});
    }
    
    /**
     * Uses inner joins, so a detail whose reparation, model or customer row is missing is left out
     * of the result.
     */
    public final List<RepairDetailInfo> getRepairDetail() throws BasicException {
        return new PreparedSentence(s, "SELECT D.ID,D.DATEREPAIR,M.MODELENAME,R.NAME,C.NAME,D.ENCAISSE FROM REPAIRDETAIL D, CUSTOMERS C, MODELE M, REPARATION R WHERE D.REPARATIONID=R.ID AND D.MODELEID=M.ID AND D.CUSTOMERID=C.ID "
            , null, RepairDetailInfo.getSerializerRead()).list();
       
    }
    
     /**
      * Returns the unpaid (ENCAISSE=0) detail lines dated on the same calendar day as dateRepair,
      * reading the day's parts with the local time zone.
      */
     public final List<RepairDetailInfo> getRepairDetailByDate(java.util.Date dateRepair) throws BasicException, SQLException {
        List<RepairDetailInfo> listRD = new ArrayList<RepairDetailInfo>();
        // Date's getYear counts from 1900 and getMonth from 0, hence the +1900 and +1. A getMonth
        // of 0 becomes month 1, and getDate is already the day of the month.
        int year = dateRepair.getYear()+1900;
        int month = dateRepair.getMonth()+1;
        int day = dateRepair.getDate();
       SQL="SELECT D.ID,D.DATEREPAIR,M.MODELENAME,R.NAME,C.NAME,D.ENCAISSE FROM REPAIRDETAIL D, CUSTOMERS C, MODELE M, REPARATION R WHERE D.REPARATIONID=R.ID AND D.MODELEID=M.ID AND D.CUSTOMERID=C.ID "
               + "AND YEAR(D.DATEREPAIR) = "+year+" AND MONTH(D.DATEREPAIR) ="+month+" AND DAY(D.DATEREPAIR) ="+day+" AND ENCAISSE=0";
       this.pstmt =  con.prepareStatement(SQL);
       this.rs = pstmt.executeQuery();
       // Each row is read by column position, so the setters must follow the order of the SELECT
       // list.
       while (rs.next()) {
           RepairDetailInfo RD = new RepairDetailInfo();
           RD.setID(rs.getInt(1));
           RD.setM_dateRepair(rs.getTimestamp(2));
           RD.setModele(rs.getString(3));
           RD.setReparation(rs.getString(4));
           RD.setCustomer(rs.getString(5));
           RD.setEncaisse(rs.getBoolean(6));
           listRD.add(RD);
       }
       // Closing the statement also closes rs, so the list is fully built before this line.
       pstmt.close();
       return listRD;
        
    }
    
     /**
      * Uses getSerializerReadIds, so the model, repair and customer come back as keys, unlike
      * getRepairDetail, which returns names.
      */
     public final RepairDetailInfo getRepairDetailByID(int id) throws BasicException {
        return (RepairDetailInfo)new PreparedSentence(s, " SELECT ID, DATEREPAIR, MODELEID, REPARATIONID, CUSTOMERID, ENCAISSE FROM REPAIRDETAIL WHERE ID = ?", SerializerWriteInteger.INSTANCE, RepairDetailInfo.getSerializerReadIds()).find(id);
    }
     
    /**
     * Reads REPARATION's base PRICE, not a per-model price.
     */
    public final ReparationInfo getReparationByID(int id) throws BasicException {
        return (ReparationInfo)new PreparedSentence(s, "SELECT ID, NAME, PRICE, ATTRIBUTES FROM REPARATION WHERE ID = ? ", SerializerWriteInteger.INSTANCE, ReparationInfo.getSerializerRead()).find(id);
    }


    /**
     * Runs three steps inside one Transaction: write the receipt, write one PAYMENTS row per
     * payment name, then mark the ticket paid with status 3.
     */
    public final void saveRepair(final RepairTicketInfo ticket, String location) throws BasicException {
        Transaction t = new Transaction(s) {
        @Override
        public Object transact() throws BasicException {
         // The receipt ID is the ticket ID as text, and each payment row below uses the same value
         // as its RECEIPT, which ties them together.
         new PreparedSentence(s, "INSERT INTO RECEIPTS (ID, MONEY, DATENEW) VALUES (?, ?, ?)"
         , SerializerWriteParams.INSTANCE).exec(new DataParams() { @Override public void writeValues() throws BasicException {
             setString(1, String.valueOf(ticket.getId()));
             setString(2, ticket.getActiveCash());
             setTimestamp(3, new Date());
         }});
         
        // Payments is filled from every PaymentInfo on the ticket and then drained one name at a
        // time by the loop below.
        Payments payments = new Payments();
        SentenceExec paymentinsert = new PreparedSentence(s, "INSERT INTO PAYMENTS (ID, RECEIPT, PAYMENT, TOTAL, TRANSID,  TENDERED, CARDNAME) VALUES (?, ?, ?, ?, ?, ?, ?)"
                , SerializerWriteParams.INSTANCE);
        for (PaymentInfo p : ticket.getPayments()) {
            payments.addPayment(p.getName(), p.getTotal(), p.getPaid());
        }
        // The loop only ends because each exec calls writeValues, which removes the first payment
        // name. If binding were skipped, the size would never drop.
        while(payments.getSize() >= 1){
            paymentinsert.exec(new DataParams() { @Override public void writeValues() throws BasicException {
                // pName, paymentTotal and paymentTendered are fields because the anonymous
                // DataParams cannot assign to local variables of the enclosing method.
                pName = payments.getFirstElement();
                paymentTotal = payments.getPaidAmount(pName);
                paymentTendered = payments.getTendered(pName);
                payments.removeFirst(pName);
               // Each payment row gets a fresh random UUID as its key; TRANSID is left null.
               setString(1, UUID.randomUUID().toString());
               setString(2, String.valueOf(ticket.getId()));
                setString(3, pName);
                setDouble(4, paymentTotal);
                setString(5, null);
                setDouble(6, paymentTendered);
                setString(7, cardName);
            }});
        }
        
        // Only SQLException is caught and logged here. A BasicException from the update propagates
        // out of transact.
        try {
            encaisseRepair(ticket.getId());
        } catch (SQLException ex) {
            Logger.getLogger(DataLogicRepair.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
        }
    };
    // Nothing above is written until execute runs transact.
    t.execute();

    }

    /**
     * COMPANY is passed through the SQL function named by AppLocal.SQLFunction with -1 as its
     * second argument before being read.
     */
    public final CustomerInfoExt loadCustomerExt(int id) throws BasicException {
        return (CustomerInfoExt)  new PreparedSentence(s, "SELECT ID, NAME, PHONE, NOTES, IMEI, CODEV, PHONE2, EMAIL, ADDRESS,ZIPCODE,CITY,"
            + AppLocal.SQLFunction + "(COMPANY, -1) as COMPANY, DISCOUNT, RESPONSIBLE, COMPANYNAME, INTERLOCUTOR, FUNCTION_INT, RANGECOMPANY, SENDEMAIL, DATEMAILING, TYPE FROM CUSTOMERS WHERE ID = ? ", SerializerWriteInteger.INSTANCE, CustomerInfoExt.getSerializerRead()).find(id);
                
    }
    
    
     /**
      * Returns the sentence without running it; callers bind the new debt, its date and the
      * customer key in that order.
      */
     public final SentenceExec getDebtUpdate() {
        return new PreparedSentence(s
            , "UPDATE CUSTOMERS SET CURDEBT = ?, CURDATE = ? WHERE ID = ?"
            , SerializerWriteParams.INSTANCE);
    }
     
    /**
     * Counts detail lines per brand, model and repair, but only for tickets not yet paid
     * (ENCAISSE=0). Inner joins drop lines whose ticket, model, brand or repair row is missing.
     */
    public final List<RepairStocklInfo> getRepairStock() throws BasicException{
        return new PreparedSentence(s,  "SELECT MARQUE.MARQUENAME, MODELE.MODELENAME, MODELE.ID, REPARATION.NAME, REPARATION.ID, COUNT(REPAIRDETAIL.ID) AS NOMBRE_REPARATION "
                + "FROM MARQUE, MODELE, REPARATION, REPAIRDETAIL, REPAIRTICKET WHERE REPAIRDETAIL.REPARATIONID = REPARATION.ID AND REPAIRDETAIL.MODELEID = MODELE.ID AND "
                + "MODELE.MARQUE = MARQUE.ID AND REPAIRDETAIL.IDTICKET=REPAIRTICKET.ID AND REPAIRTICKET.ENCAISSE=0 GROUP BY MARQUE.MARQUENAME, MODELE.MODELENAME, "
                + "MODELE.ID, REPARATION.ID, REPARATION.NAME", null, RepairStocklInfo.getSerializerRead()).list();
    }
    
    /**
     * Argument order is repair then model, the reverse of getStockByModelRepair. It returns 0 when
     * no row exists, which cannot be told apart from a real stock of zero.
     */
    public final int getStockRepair(int IDRepair, int IDModele) throws BasicException, SQLException{
        int stock = 0;
            SQL="SELECT STOCK FROM REPAIRMODELE WHERE REPARATIONID = "+ IDRepair +" AND MODELEID = "+ IDModele +" ";
            pstmt = con.prepareStatement(SQL);
            rs = pstmt.executeQuery();
            if(rs.next()){
                stock = rs.getInt(1); 
            }
            pstmt.close();
        return stock;
    }
    
    /**
     * Adds one in the database without reading the value first; if no row matches the pair,
     * nothing changes.
     */
    public void IncreaseStock(int idRepair, int idModele) throws SQLException{
            SQL = "UPDATE REPAIRMODELE SET STOCK=STOCK+1 WHERE REPARATIONID = ? AND MODELEID = ?";
            pstmt = con.prepareStatement(SQL);
            pstmt.setInt(1, idRepair);
            pstmt.setInt(2, idModele);
            pstmt.executeUpdate();
            pstmt.close();
    }
    
     /**
      * Nothing stops stock from going below zero. AddRepairTicket reads a negative stock as a
      * shortage of parts.
      */
     public void DecreaseStock(int idRepair, int idModele) throws SQLException{
            SQL = "UPDATE REPAIRMODELE SET STOCK=STOCK-1 WHERE REPARATIONID = ? AND MODELEID = ?";
            pstmt = con.prepareStatement(SQL);
            pstmt.setInt(1, idRepair);
            pstmt.setInt(2, idModele);
            pstmt.executeUpdate();
            pstmt.close();
    }
    
    /**
     * SerializerReadClass builds each RepairTicketLineInfo from the columns in this SELECT order;
     * loadLinesByTicket runs the same query.
     */
    public List<RepairTicketLineInfo> getRepairTicketLine(final int idTicket) throws BasicException{
        return new PreparedSentence(s,                                                                 
                                "SELECT ID, REPARATIONID, MODELEID, IDTICKET, ATTRIBUTES, price FROM REPAIRDETAIL  WHERE IDTICKET = ? "
                                , SerializerWriteInteger.INSTANCE, new SerializerReadClass(RepairTicketLineInfo.class)).list(idTicket);
    }
    
    /**
     * Left outer joins keep every replenishment row even when the referenced repair, model or
     * ticket is gone; the names and date are then null.
     */
    public List<ReplenishmentIfon> getMissingRepair() throws BasicException{
        return new PreparedSentence(s,                                                                 
                                "SELECT RE.id, R.NAME, M.MODELENAME, RT.DATETICKET, RE.stock, RE.NumMissingPiece FROM replenishment RE LEFT OUTER JOIN "
                + "REPARATION R ON RE.missing_piece = R.ID LEFT OUTER JOIN MODELE M ON RE.idModele = M.ID LEFT OUTER JOIN REPAIRTICKET "
                + "RT ON RE.idRepair = RT.ID ORDER BY RE.id", null, ReplenishmentIfon.getSerializerRead()).list();
    }
     
    /**
     * Same query as getMissingRepair, limited to shortages recorded for one ticket.
     */
    public List<ReplenishmentIfon> getMissingRepairByorder(final int id) throws BasicException{
        return new PreparedSentence(s,                                                                 
                                "SELECT RE.id, R.NAME, M.MODELENAME, RT.DATETICKET, RE.stock, RE.NumMissingPiece FROM replenishment RE LEFT OUTER JOIN "
                + "REPARATION R ON RE.missing_piece = R.ID LEFT OUTER JOIN MODELE M ON RE.idModele = M.ID LEFT OUTER JOIN REPAIRTICKET "
                + "RT ON RE.idRepair = RT.ID WHERE RE.idRepair = ? ORDER BY RE.id", SerializerWriteInteger.INSTANCE, ReplenishmentIfon.getSerializerRead()).list(id);
    }
    
    /**
     * Removes only the detail row; the stock taken when the line was added is not given back here.
     */
    public void deleteTicketLine(final int ID) throws BasicException{
        new StaticSentence(s, "DELETE FROM REPAIRDETAIL WHERE ID = ?", SerializerWriteInteger.INSTANCE).exec(ID);
    }
    
    /**
     * Used to find the device row a line belongs to. If no device with that code exists on the
     * ticket, get(0) throws, so devices must be stored before lines that refer to them.
     */
    public ModelItemInfo getModelItemByIMEI(final int ticketID, final String imei) throws BasicException{
       List<ModelItemInfo> modelsItems = new PreparedSentence(s,                                                                 
                                "SELECT ID, idModele,idTicket, code FROM MODELEITEM WHERE  idTicket = ? AND code = ?"
                                , SerializerWriteParams.INSTANCE,ModelItemInfo.getSerializerRead() ).list(new DataParams() { @Override
               public void writeValues() throws BasicException {
               setInt(1, ticketID);
               setString(2, imei);
               }
           });
       return  modelsItems.get(0);
    }
    
     /**
      * One query loads every device with its brand, model, ticket and customer, then one more
      * query per device loads its lines. Matching on both ticket and device keeps the lines of two
      * devices on the same ticket apart.
      */
     public final List<RepairModelItem> loadRepairsHistory() throws BasicException {
        List<RepairModelItem> repairTickets = new PreparedSentence(s, "SELECT RM.ID, M.ID as modeleID, R.ID as repairID, RM.code, MA.MARQUENAME, M.MODELENAME, C.NAME, R.DATETICKET "
                + "FROM MODELEITEM RM LEFT OUTER JOIN MODELE M ON RM.idModele "
                + "= M.ID LEFT OUTER JOIN MARQUE MA ON M.MARQUE = MA.ID LEFT OUTER JOIN REPAIRTICKET R ON RM.idTicket = R.ID "
                + "LEFT OUTER JOIN CUSTOMERS C ON R.CUSTOMERID = C.ID ORDER BY R.DATETICKET "
            , null, RepairModelItem.getSerializerRead()).list();
        for (final RepairModelItem repairTicket : repairTickets) {
             // Skips null entries so that setLines is never called on null.
             if(repairTicket != null){
                repairTicket.setLines( new PreparedSentence(s,                                                                 
                                "SELECT ID, REPARATIONID, MODELEID, IDTICKET, ATTRIBUTES, price FROM REPAIRDETAIL  WHERE IDTICKET = ? AND  idModeleItem = ? "
                                , SerializerWriteParams.INSTANCE, new SerializerReadClass(RepairTicketLineInfo.class)).list(new DataParams() { @Override
               public void writeValues() throws BasicException {
               setInt(1, repairTicket.getIdRepair());
               setInt(2, repairTicket.getIdModeleItem());}}));
             }
           }
        return repairTickets;
    }
     
     /**
      * The WHERE on MA.TYPE drops devices with no brand row, so the left join to MARQUE acts like
      * an inner join here.
      */
     public final List<RepairModelItem> loadRepairsHistoryByType(String type) throws BasicException {
        List<RepairModelItem> repairTickets = new PreparedSentence(s, "SELECT RM.ID, M.ID as modeleID, R.ID as repairID, RM.code, MA.MARQUENAME, M.MODELENAME, C.NAME, R.DATETICKET "
                + "FROM MODELEITEM RM LEFT OUTER JOIN MODELE M ON RM.idModele "
                + "= M.ID LEFT OUTER JOIN MARQUE MA ON M.MARQUE = MA.ID LEFT OUTER JOIN REPAIRTICKET R ON RM.idTicket = R.ID "
                + "LEFT OUTER JOIN CUSTOMERS C ON R.CUSTOMERID = C.ID WHERE MA.TYPE = ? ORDER BY R.DATETICKET "
            , SerializerWriteString.INSTANCE, RepairModelItem.getSerializerRead()).list(type);
        for (final RepairModelItem repairTicket : repairTickets) {
             if(repairTicket != null){
                repairTicket.setLines( new PreparedSentence(s,                                                                 
                                "SELECT ID, REPARATIONID, MODELEID, IDTICKET, ATTRIBUTES, price FROM REPAIRDETAIL  WHERE IDTICKET = ? AND  idModeleItem = ? "
                                , SerializerWriteParams.INSTANCE, new SerializerReadClass(RepairTicketLineInfo.class)).list(new DataParams() { @Override
               public void writeValues() throws BasicException {
               setInt(1, repairTicket.getIdRepair());
               setInt(2, repairTicket.getIdModeleItem());}}));
             }
           }
        return repairTickets;
    }
     
     /**
      * The code is wrapped in % on both sides, so it matches any code that contains it. An empty
      * code matches every non-null code, and % or _ inside it act as wildcards.
      */
     public final List<RepairModelItem> loadRepairsHistoryByCode(String code) throws BasicException {
        List<RepairModelItem> repairTickets = new PreparedSentence(s, "SELECT RM.ID, M.ID as modeleID, R.ID as repairID, RM.code, MA.MARQUENAME, M.MODELENAME, C.NAME, R.DATETICKET "
                + "FROM MODELEITEM RM LEFT OUTER JOIN MODELE M ON RM.idModele "
                + "= M.ID LEFT OUTER JOIN MARQUE MA ON M.MARQUE = MA.ID LEFT OUTER JOIN REPAIRTICKET R ON RM.idTicket = R.ID "
                + "LEFT OUTER JOIN CUSTOMERS C ON R.CUSTOMERID = C.ID WHERE RM.code like ? ORDER BY R.DATETICKET "
            , SerializerWriteString.INSTANCE, RepairModelItem.getSerializerRead()).list("%"+code+"%");
        for (final RepairModelItem repairTicket : repairTickets) {
             if(repairTicket != null){
                repairTicket.setLines( new PreparedSentence(s,                                                                 
                                "SELECT ID, REPARATIONID, MODELEID, IDTICKET, ATTRIBUTES, price FROM REPAIRDETAIL  WHERE IDTICKET = ? AND  idModeleItem = ? "
                                , SerializerWriteParams.INSTANCE, new SerializerReadClass(RepairTicketLineInfo.class)).list(new DataParams() { @Override
               public void writeValues() throws BasicException {
                setInt(1, repairTicket.getIdRepair());
                setInt(2, repairTicket.getIdModeleItem());}}));
             }
           }
        return repairTickets;
    }
    
    /**
     * Updates the ticket header, then syncs its devices by IMEI, then removes lines no longer on
     * the ticket, and finally inserts new lines while taking one unit of stock for each. Lines
     * already stored are not rewritten.
     */
    public void updateRepairTicket(final RepairTicketInfo ticket, List<ModelItemInfo> listModelItems) throws SQLException, BasicException, IOException{
       new PreparedSentence(s, "UPDATE REPAIRTICKET SET TOTAL = ?,  DATETICKET = ?, COMMENT = ? WHERE ID = ?"
        , SerializerWriteParams.INSTANCE).exec(new DataParams() { @Override public void writeValues() throws BasicException {
               setDouble(1, ticket.getTotal());
               setTimestamp(2, ticket.getDate());
               setString(3, ticket.getComment());
               setInt(4, ticket.getId());
                }
        });
        // The stored devices are read once, before any changes, so both sync loops compare against
        // the state at the start.
        List<ModelItemInfo> oldModels = getModelItemByRepair(ticket.getId());
        for(final ModelItemInfo oldModel : oldModels ){
            // Stays -1 unless some device in the new list has the same IMEI as this stored one.
            int found = -1;
            for (ModelItemInfo newModel : listModelItems) {
                if (newModel.getImei().equals(oldModel.getImei()))
                    { found = 1;
                }
            }
            if(found == -1)  {
                // Deletes by ticket and code, so every stored row with that IMEI on the ticket
                // goes at once.
                new PreparedSentence(s, "DELETE FROM MODELEITEM  WHERE idTicket = ? "
                + "AND code = ? ", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() { @Override public void writeValues() throws BasicException {
                setInt(1, ticket.getId());
                setString(2, oldModel.getImei());
                }});
            }
        }
        // New devices whose IMEI is not already stored are inserted; devices present in both lists
        // are left as they are.
        for (final ModelItemInfo newModel : listModelItems ){
            int found = -1;
           for(ModelItemInfo oldModel : oldModels){
               if (newModel.getImei().equals(oldModel.getImei()))
                    { found = 1;
                } 
           } 
           if(found == -1){
               new PreparedSentence(s, "INSERT INTO MODELEITEM(idModele, idTicket, code) VALUES (?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {@Override public void writeValues() throws BasicException {
                setInt(1, newModel.getIdModele());
                setInt(2, ticket.getId());
                setString(3, newModel.getImei());
                }});  
           }
           
        }
	//LINES
         for (RepairTicketLineInfo repairTicketLineInfo : getRepairTicketLine(ticket.getId())) {
            // A stored line whose id matches no line on the ticket is deleted; ids are ints, so ==
            // compares values.
            int found = -1;
            for (RepairTicketLineInfo line : ticket.getLines()) {
                if (repairTicketLineInfo.getId() == line.getId())
                {  found = 1; }
            }

            if (found == -1){
                deleteTicketLine(repairTicketLineInfo.getId());
            }
            
        }
        
        // Runs after the device sync because each line looks up its device by IMEI, and get(0)
        // throws if that device is not on the ticket. This lookup also runs for lines that are
        // already stored.
        for (final RepairTicketLineInfo line : ticket.getLines()) {
         final ModelItemInfo modelImei = getModelItemByIMEI(ticket.getId(), line.getImei());
         System.out.println("line id : "+line.getId());
         // An id of -1 marks a line not yet stored; only these are inserted and take stock.
         if(line.getId() == -1) {
            // storeToXML writes the line's properties as UTF-8 XML into a fresh buffer, which
            // becomes the ATTRIBUTES bytes.
            attributesXml = new ByteArrayOutputStream();
            line.getProperties().storeToXML(attributesXml, "Pro_dgfixe", "UTF-8");
            new PreparedSentence(s, "INSERT INTO REPAIRDETAIL(DATEREPAIR, REPARATIONID, MODELEID, ENCAISSE, IDTicket, ATTRIBUTES, price, idModeleItem) VALUES (?,?,?,?,?,?,?,?)"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { @Override public void writeValues() throws BasicException {
                setTimestamp(1, new java.util.Date());
                setInt(2, line.getReparationID());
                setInt(3, line.getModeleid());
                setBoolean(4, false);
                setInt(5, ticket.getId());
                setBytes(6, attributesXml.toByteArray());
                setDouble(7, line.getPrice());
                setInt(8, modelImei.getId());
                }});
         
                // Takes one unit from the model-repair stock for each new line. Unlike
                // AddRepairTicket, no shortage record is written here.
                new PreparedSentence(s, "UPDATE REPAIRMODELE SET STOCK=STOCK-1 WHERE REPARATIONID = ? AND MODELEID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() { @Override public void writeValues() throws BasicException {
                setInt(1, line.getReparationID());
                setInt(2, line.getModeleid());
                }});
          }
        }
    }
    
    /**
     * Inserts the ticket header with the given date and comment, then its devices, then one detail
     * line per ticket line with a stock decrement, and finally one shortage row per model-repair
     * pair whose stock went below zero. It returns the new ticket key.
     */
    public int AddRepairTicket(final RepairTicketInfo ticket, java.util.Date dateTicket, String comment, List<ModelItemInfo> listModelItems) throws SQLException, BasicException, IOException{
            SQL = "INSERT INTO REPAIRTICKET (ENCAISSE, TOTAL, DATETICKET, CUSTOMERID, COMMENT, PERSON) VALUES(?,?,?,?,?,?)";
            
            // Converting to Timestamp keeps the time of day, not just the date.
            Timestamp sqlDate = new Timestamp(dateTicket.getTime());
            // RETURN_GENERATED_KEYS is needed for getGeneratedKeys to return the new ticket ID.
            pstmt = con.prepareStatement(SQL, Statement.RETURN_GENERATED_KEYS);
            pstmt.setBoolean(1, false);
            pstmt.setDouble(2, ticket.getTotal());
            pstmt.setTimestamp(3, sqlDate);
            pstmt.setInt(4, ticket.getCustomerId());
            pstmt.setString(5, comment);
            pstmt.setString(6, ticket.getUser().getId());
            pstmt.executeUpdate();
            rs = pstmt.getGeneratedKeys();
            // Reset first so a missing generated key shows up as -1, which the inserts below would
            // then use as the ticket key.
            this.idTicket = -1;
            if(rs.next()) {
                this.idTicket = rs.getInt(1);
            }
            pstmt.close();
            // Devices go in before lines, because each line insert needs its device key found by
            // IMEI.
            for(final ModelItemInfo modelItem : listModelItems ){
                new PreparedSentence(s, "INSERT INTO MODELEITEM(idModele, idTicket, code) VALUES (?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {@Override public void writeValues() throws BasicException {
                setInt(1, modelItem.getIdModele());
                setInt(2, idTicket);
                setString(3, modelItem.getImei());
                }});  
            }
            // Collects shortages in memory so each model-repair pair yields one replenishment row,
            // however many lines hit it.
            List<ReplenishmentIfon> listmissing = new ArrayList<ReplenishmentIfon>();
            for (final RepairTicketLineInfo line : ticket.getLines()) {
                final ModelItemInfo modelImei = getModelItemByIMEI(idTicket, line.getImei());
                attributesXml = new ByteArrayOutputStream();
                line.getProperties().storeToXML(attributesXml, "Pro_dgfixe", "UTF-8");
               new PreparedSentence(s, "INSERT INTO REPAIRDETAIL(DATEREPAIR, REPARATIONID, MODELEID, ENCAISSE, IDTicket, ATTRIBUTES, price, idModeleItem) VALUES (?,?,?,?,?,?,?,?)"
                         , SerializerWriteParams.INSTANCE).exec(new DataParams() { @Override public void writeValues() throws BasicException {
                setTimestamp(1, new java.util.Date());
                setInt(2, line.getReparationID());
                setInt(3, line.getModeleid());
                setBoolean(4, false);
                setInt(5, idTicket);
                setBytes(6, attributesXml.toByteArray());
                setDouble(7, line.getPrice());
                 setInt(8, modelImei.getId());
                }});
         
                // Stock is lowered before it is read back, so the value read already counts this
                // line.
                new PreparedSentence(s, "UPDATE REPAIRMODELE SET STOCK=STOCK-1 WHERE REPARATIONID = ? AND MODELEID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() { @Override public void writeValues() throws BasicException {
                setInt(1, line.getReparationID());
                setInt(2, line.getModeleid());
                }});
                
                ReparationStockInfo stock = getStockByModelRepair(line.getModeleid(), line.getReparationID());
                // Example: a stock of 1 and three lines for the same pair give 0, then -1, then
                // -2. The second line adds an entry with count 1 and stock -1; the third raises it
                // to count 2 and stock -2.
                if(stock.getStock() < 0 ){
                    int foundIndex = -1;
                    int j =0;
                    for(ReplenishmentIfon missingItem : listmissing){
                        // A pair is added at most once, so at most one entry can match.
                        if(missingItem.getIdModele() == line.getModeleid() && missingItem.getIdReparation() == line.getReparationID()){foundIndex = j;}
                        j++;
                    }
                    if(foundIndex == -1){
                        ReplenishmentIfon item = new ReplenishmentIfon();
                        item.setMissingpieceNum(1);
                        item.setIdModele(line.getModeleid());
                        item.setIdRepair(idTicket);
                        item.setIdReparation(line.getReparationID());
                        item.setStock(stock.getStock());
                        listmissing.add(item); 
                    }
                    else{
                        listmissing.get(foundIndex).setMissingpieceNum(listmissing.get(foundIndex).getMissingpieceNum() + 1);
                        listmissing.get(foundIndex).setStock(stock.getStock());
                    }
                }
            }
            // Written after all lines so each row carries the final stock and count for its pair,
            // tied to the new ticket.
            for(final ReplenishmentIfon itemMissing : listmissing){
                    new PreparedSentence(s, "INSERT INTO replenishment(stock, missing_piece, NumMissingPiece, idRepair, idModele) VALUES (?,?,?,?,?)", SerializerWriteParams.INSTANCE)
                    .exec(new DataParams() { @Override public void writeValues() throws BasicException {
                    setInt(1, itemMissing.getStock());
                    setInt(2, itemMissing.getIdReparation());
                    setInt(3, itemMissing.getMissingpieceNum());
                    setInt(4, idTicket);
                    setInt(5, itemMissing.getIdModele());
                    }});
            }
        return  idTicket;
    }
    
    /**
     * Inserts the quote header through JDBC to get its key, then one DEVISITEM per ticket line
     * with model, repair, price, IMEI and the line's multiplier as quantity. Stock is not touched.
     */
    public int AddDevis(final RepairTicketInfo ticket) throws SQLException, BasicException, IOException{
        SQL = "INSERT INTO DEVIS (idClient, total) VALUES(?,?)";
            pstmt = con.prepareStatement(SQL, Statement.RETURN_GENERATED_KEYS);
            pstmt.setInt(1, ticket.getCustomerId());
            pstmt.setDouble(2, ticket.getTotal());
            pstmt.executeUpdate();
            rs = pstmt.getGeneratedKeys();
            // Reset so a missing generated key shows up as -1 in the item rows and the return
            // value.
            this.idDevis = -1;
            if(rs.next()) {
                idDevis = rs.getInt(1);
            }
            pstmt.close();
            for (final RepairTicketLineInfo line : ticket.getLines()) {
                new PreparedSentence(s, "INSERT INTO DEVISITEM(idDevis, idModele, idReparation, price, imei, quantite) VALUES (?,?,?,?,?,?)", SerializerWriteParams.INSTANCE)
                         .exec(new DataParams() { @Override public void writeValues() throws BasicException {
                setInt(1, idDevis);
                setInt(2, line.getModeleid());
                setInt(3, line.getReparationID());
                setDouble(4, line.getPrice());
                setString(5, line.getImei());
                setDouble(6, line.getMultiply());
                }});
            }
            return  idDevis;
    }
    
    /**
     * Same day-matching as getRepairDetailByDate, applied to unpaid tickets (ENCAISSE=0) rather
     * than detail lines.
     */
    public final List<TicketsRepairInfo> getTicketRepair(java.util.Date dateRepair) throws BasicException, SQLException {
        List<TicketsRepairInfo> listRD = new ArrayList<TicketsRepairInfo>();
        int year = dateRepair.getYear()+1900;
        int month = dateRepair.getMonth()+1;
        int day = dateRepair.getDate();
       SQL="SELECT ID,ENCAISSE, TOTAL, DATETICKET, CUSTOMERID, COMMENT  FROM REPAIRTICKET "
               + " WHERE  YEAR(DATETICKET) = "+year+" AND MONTH(DATETICKET) ="+month+" AND DAY(DATETICKET) ="+day+" AND ENCAISSE=0";
        this.pstmt =  con.prepareStatement(SQL);
       this.rs = pstmt.executeQuery();
       while (rs.next()) {
           TicketsRepairInfo RD = new TicketsRepairInfo();
           RD.setID(rs.getInt(1));
           RD.setEncaisse(rs.getBoolean(2));
           RD.setTotal(rs.getDouble(3));
           RD.setDateTicket(rs.getTimestamp(4));
           RD.setIdCustomer(rs.getInt(5));
           RD.setComment(rs.getString(6));
           listRD.add(RD);
       }
       pstmt.close();
       return listRD;
    }
    
    
     /**
      * Returns every ticket dated on that calendar day, paid or not, with its user and customer
      * fields from left joins that keep tickets missing either one.
      */
     public final List<RepairTicketInfo> loadRepair(java.util.Date dateOrder) throws BasicException, SQLException {
         // year, month and day are never reassigned, so the anonymous DataParams can capture them.
         int year = dateOrder.getYear()+1900;
        int month = dateOrder.getMonth()+1;
        int day = dateOrder.getDate();
          return new PreparedSentence(s, "SELECT R.ID, R.DATETICKET, R.COMMENT, R.TOTAL, R.status, P.ID, P.NAME, C.ID, C.NAME,C.PHONE,C.CODEV "
            + "FROM REPAIRTICKET R LEFT OUTER JOIN PEOPLE P ON R.PERSON = P.ID LEFT OUTER JOIN CUSTOMERS C ON R.CUSTOMERID = C.ID WHERE "
                  + "YEAR(R.DATETICKET) = ? AND MONTH(R.DATETICKET) = ? AND DAY(R.DATETICKET) = ? ORDER BY R.ID "
            , SerializerWriteParams.INSTANCE, new SerializerReadClass(RepairTicketInfo.class))
                  .list(new DataParams() { @Override public void writeValues() throws BasicException {
                    setInt(1, year);
                    setInt(2, month);
                    setInt(3, day);
                }});
    }
     
     /**
      * Runs the same query as loadRepair, with the same day-matching and column order.
      */
     public final List<RepairTicketInfo> loadRepairTicket(java.util.Date dateOrder) throws BasicException, SQLException {
         int year = dateOrder.getYear()+1900;
        int month = dateOrder.getMonth()+1;
        int day = dateOrder.getDate();
          return new PreparedSentence(s, "SELECT R.ID, R.DATETICKET, R.COMMENT, R.TOTAL, R.status, P.ID, P.NAME,C.ID, C.NAME,"
                  + "C.PHONE,C.CODEV FROM REPAIRTICKET R LEFT OUTER JOIN PEOPLE P ON R.PERSON = P.ID LEFT OUTER JOIN CUSTOMERS "
                  + "C ON R.CUSTOMERID = C.ID WHERE YEAR(R.DATETICKET) = ? AND MONTH(R.DATETICKET) = ? AND DAY(R.DATETICKET) = ? ORDER BY R.ID "
            , SerializerWriteParams.INSTANCE, new SerializerReadClass(RepairTicketInfo.class))
                  .list(new DataParams() { @Override public void writeValues() throws BasicException {
                    setInt(1, year);
                    setInt(2, month);
                    setInt(3, day);
                }});
    }
     
      /**
       * Same columns as loadRepair, without the day filter, ordered by ticket key.
       */
      public final List<RepairTicketInfo> loadRepairs() throws BasicException, SQLException {
          return new PreparedSentence(s, "SELECT R.ID, R.DATETICKET, R.COMMENT, R.TOTAL, R.status, P.ID, P.NAME,C.ID, C.NAME,C.PHONE,C.CODEV "
            + "FROM REPAIRTICKET R LEFT OUTER JOIN PEOPLE P ON R.PERSON = P.ID LEFT OUTER JOIN CUSTOMERS C ON R.CUSTOMERID = C.ID ORDER BY R.ID "
            , null, new SerializerReadClass(RepairTicketInfo.class)) .list();
    }
     
    /**
     * Same query as getRepairTicketLine.
     */
    public List<RepairTicketLineInfo> loadLinesByTicket(int IDTicket) throws BasicException{
       return new PreparedSentence(s,                                                                 
                                "SELECT ID, REPARATIONID, MODELEID, IDTICKET, ATTRIBUTES, price FROM REPAIRDETAIL  WHERE IDTICKET = ? "
                                , SerializerWriteInteger.INSTANCE, new SerializerReadClass(RepairTicketLineInfo.class)).list(IDTicket);
    }
    
    /**
     * Lists the devices recorded on one ticket; updateRepairTicket compares the new device list
     * against this result.
     */
    public final List<ModelItemInfo> getModelItemByRepair(int id) throws BasicException, SQLException{
          return new PreparedSentence(s,                                                                 
                                "SELECT ID, idModele,idTicket, code FROM MODELEITEM WHERE  idTicket = ? "
                                , SerializerWriteInteger.INSTANCE,ModelItemInfo.getSerializerRead() ).list(id);       
    }
    
    /**
     * Inner join on CUSTOMERS, so detail lines whose CUSTOMERID matches no customer are not
     * returned.
     */
    public final List<RepairDetailInfo> getRepairByTicket(int IDTicket) throws BasicException, SQLException {
        List<RepairDetailInfo> listRD = new ArrayList<RepairDetailInfo>();
       SQL="SELECT D.ID,  C.NAME FROM REPAIRDETAIL D, CUSTOMERS C"
               + "  WHERE D.CUSTOMERID=C.ID  AND D.IDTICKET = "+IDTicket+" ";
       this.pstmt =  con.prepareStatement(SQL);
       this.rs = pstmt.executeQuery();
       while (rs.next()) {
           RepairDetailInfo RD = new RepairDetailInfo();
           RD.setID(rs.getInt(1));
           RD.setCustomer(rs.getString(2));
           listRD.add(RD);
       }
       pstmt.close();
        return listRD;
    }
    
     /**
      * The price read is REPARATION's base PRICE, not the price stored on the line or the
      * per-model price.
      */
     public final List<TicketDetailInfo> getRepairDetailByTicket(int IDTicket) throws BasicException, SQLException {
        List<TicketDetailInfo> listRD = new ArrayList<TicketDetailInfo>();
       SQL="SELECT D.ID,M.MODELENAME,R.NAME,R.ID,R.PRICE,D.ENCAISSE FROM REPAIRDETAIL D, MODELE M,"
               + " REPARATION R WHERE D.REPARATIONID=R.ID AND D.MODELEID=M.ID AND D.IDTICKET = "+IDTicket+" ";
       this.pstmt =  con.prepareStatement(SQL);
       this.rs = pstmt.executeQuery();
       while (rs.next()) {
           TicketDetailInfo RD = new TicketDetailInfo();
           RD.setID(rs.getInt(1));
           RD.setModele(rs.getString(2));
           RD.setReparation(rs.getString(3));
           RD.setReparationid(rs.getInt(4));
           RD.setPrice(rs.getDouble(5));
           RD.setEncaisse(rs.getBoolean(6));
           listRD.add(RD);
       }
       pstmt.close();
        return listRD;
    }
     
      /**
       * Returns a new, empty TicketsRepairInfo rather than null when no ticket has that key.
       */
      public final TicketsRepairInfo getTicketById(int ID) throws BasicException, SQLException {
          TicketsRepairInfo ticket = new TicketsRepairInfo();
       SQL="SELECT ID,ENCAISSE, TOTAL, DATETICKET, CUSTOMERID FROM REPAIRTICKET WHERE "
               + " ID= "+ID+" ";
       this.pstmt =  con.prepareStatement(SQL);
       this.rs = pstmt.executeQuery();
       if (rs.next()) {
           ticket.setID(rs.getInt(1));
           ticket.setEncaisse(rs.getBoolean(2));
           ticket.setTotal(rs.getDouble(3));
           ticket.setDateTicket(rs.getTimestamp(4));
           ticket.setIdCustomer(rs.getInt(5));
       }
       pstmt.close();
        return ticket;
    }
     
    /**
     * Lists every model-repair pair with its stock and the repair's name.
     */
    public final List<RepairModelInfo> getAllStock() throws BasicException {
        return new PreparedSentence(s,
                "SELECT M.modeleid, M.reparationid, M.STOCK, R.NAME FROM REPAIRMODELE M, REPARATION R WHERE M.reparationid = R.ID "
            , null, RepairModelInfo.getSerializerRead()).list();
       
    }
    
    /**
     * Same as getAllStock but limited to one model.
     */
    public List<RepairModelInfo> getReparationStock(int modele) throws BasicException {
        return new PreparedSentence(s, "SELECT M.modeleid, M.reparationid, M.STOCK, R.NAME FROM REPAIRMODELE M, REPARATION R WHERE M.reparationid = R.ID AND M.modeleid = ? "
            , SerializerWriteInteger.INSTANCE, RepairModelInfo.getSerializerRead()).list(modele);
    }
    
    /**
     * Changes only the comment, leaving total, date and status as they are.
     */
    public void setCommentRepairTicket(int idRepairTicket, String comment) throws SQLException{
        SQL="UPDATE REPAIRTICKET SET COMMENT = ? WHERE  ID = ? ";
        pstmt = con.prepareStatement(SQL);
        pstmt.setString(1, comment);
        pstmt.setInt(2, idRepairTicket);
        pstmt.executeUpdate(); 
        pstmt.close();
    }


    /**
     * Delegates to getReparationCatalog, so the prices are per model.
     */
    public List<ReparationInfo> getRepairByModel(int id) throws BasicException {
        return getReparationCatalog(id);
    }

    /**
     * The brand key is not set here, so it comes from the database.
     */
    public void addMarque(final MarqueInfo marque) throws BasicException {
       new PreparedSentence(s, "INSERT INTO MARQUE (MARQUENAME, PATH, TYPE) VALUES (?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {@Override public void writeValues() throws BasicException {
       setString(1, marque.getName());
       setString(2, marque.getPath());
       setString(3, marque.getType());
       }});
    }

    /**
     * Inserts the model through JDBC to read its generated key, then links each chosen repair to
     * it in REPAIRMODELE with the given stock and price.
     */
    public void addModel(final ModelInfo model, final List<ReparationStockInfo> listRepairChoisi) throws BasicException, SQLException {
        String SQLRequest = "INSERT INTO MODELE (MODELENAME, MARQUE) VALUES (?, ?)"; 
        pstmt =  con.prepareStatement(SQLRequest, Statement.RETURN_GENERATED_KEYS); 
        pstmt.setString(1, model.getName());
        pstmt.setInt(2, model.getMarqueID());
        pstmt.executeUpdate();
        // Kept in a local rather than the shared rs field.
        ResultSet rst = pstmt.getGeneratedKeys();
        if(rst.next()){
            this.id_Model = rst.getInt(1);
        }
        pstmt.close();
        SentenceExec itemRepairinsert = new PreparedSentence(s, "INSERT INTO REPAIRMODELE (modeleid, reparationid, STOCK, PRICE) VALUES (?, ?, ?, ?)"
                , SerializerWriteParams.INSTANCE);
        for (final ReparationStockInfo repair : listRepairChoisi) {
         itemRepairinsert.exec(new DataParams() {@Override public void writeValues() throws BasicException {
        setInt(1, id_Model);
        setInt(2, repair.getID());
        setInt(3, repair.getStock());
        setDouble(4, repair.getPrice());
        }});
        }
    }

    /**
     * Rewrites name, path and type for the brand whose key is given.
     */
    public void updateMarque(final MarqueInfo marque) throws BasicException {
       new PreparedSentence(s, "UPDATE  MARQUE SET MARQUENAME = ?, PATH  = ?, TYPE = ? WHERE ID = ? "
               , SerializerWriteParams.INSTANCE).exec(new DataParams() {@Override public void writeValues() throws BasicException {
       setString(1, marque.getName());
       setString(2, marque.getPath());
       setString(3, marque.getType());
       setInt(4, marque.getID());
       }});
    }

    /**
     * Updates the model header, then syncs its REPAIRMODELE links by repair key: links missing
     * from the list are deleted, new ones are inserted, and the rest get their stock and price
     * overwritten.
     */
    public void updateModel(final ModelInfo modele, final List<ReparationStockInfo> listRepairChoisi) throws BasicException {
       new PreparedSentence(s, "UPDATE  MODELE SET MODELENAME = ?, MARQUE = ? WHERE ID = ? "
               , SerializerWriteParams.INSTANCE).exec(new DataParams() {@Override public void writeValues() throws BasicException {
        setString(1, modele.getName());
        setInt(2, modele.getMarqueID());
        setInt(3, modele.getID());
       }});
       
       SentenceExec itemRepairinsert = new PreparedSentence(s, "INSERT INTO REPAIRMODELE (modeleid, reparationid, STOCK, PRICE) VALUES (?, ?, ?, ?)"
                , SerializerWriteParams.INSTANCE);
       SentenceExec itemRepairupdate = new PreparedSentence(s, "UPDATE REPAIRMODELE SET STOCK = ?, PRICE = ? WHERE modeleid = ? AND reparationid = ?"
                , SerializerWriteParams.INSTANCE);
       SentenceExec itemRepairdelete = new PreparedSentence(s, "DELETE FROM  REPAIRMODELE WHERE modeleid = ? AND reparationid = ? "
                , SerializerWriteParams.INSTANCE);
        // getReparationCatalog only returns repairs already linked to this model, so this is the
        // current link set, read before any change.
        final List<ReparationInfo> modelRepairs = getReparationCatalog(modele.getID());
        for (final ReparationInfo modelRepair : modelRepairs) {
            int found = -1;
            for (ReparationStockInfo repair : listRepairChoisi) {
                if (repair.getID() == modelRepair.getID())
                    { found = 1;
                }
            }
            if(found == -1)  {
                itemRepairdelete.exec(new DataParams() {@Override public void writeValues() throws BasicException {
                setInt(1, modele.getID());
                setInt(2, modelRepair.getID());
                }});
            }
        }
        // Each chosen repair is either inserted as a new link or updated in place, depending on
        // whether it was already linked.
        for (final ReparationStockInfo repair : listRepairChoisi) {
            int found = -1;
           for(ReparationInfo modelRepair : modelRepairs){
               if (repair.getID() == modelRepair.getID())
                    { found = 1;
                } 
           } 
           if(found == -1){
                itemRepairinsert.exec(new DataParams() {@Override public void writeValues() throws BasicException {
                setInt(1, modele.getID());
                setInt(2, repair.getID());
                setInt(3, repair.getStock());
                setDouble(4, repair.getPrice());
                }}); 
           } else {
              itemRepairupdate.exec(new DataParams() {@Override public void writeValues() throws BasicException {
                setInt(1, repair.getStock());
                setDouble(2, repair.getPrice());
                setInt(3, modele.getID());
                setInt(4, repair.getID());
                }}); 
           }
    }
    }
    
    /**
     * Deletes only the MODELE row; its REPAIRMODELE links and devices are not touched here.
     */
    public void deleteModele(final int id) throws BasicException {
        new PreparedSentence(s, "DELETE FROM  MODELE WHERE ID = ? ", SerializerWriteParams.INSTANCE).exec(new DataParams() {@Override public void writeValues() throws BasicException {
        setInt(1, id);
        }}); 
    }

    /**
     * Deletes only the brand row; models that point to it are not touched here.
     */
    public void deleteMarque(final int id) throws BasicException {
       new PreparedSentence(s, "DELETE FROM  MARQUE WHERE ID = ? ", SerializerWriteParams.INSTANCE).exec(new DataParams() {@Override public void writeValues() throws BasicException {
        setInt(1, id);
        }}); 
    }
    
    /**
     * Base catalog with REPARATION's own price, sorted by name.
     */
    public List<ReparationInfo> getRepairs() throws BasicException {
        return new PreparedSentence(s, "SELECT ID, NAME, PRICE, ATTRIBUTES FROM REPARATION ORDER BY NAME "
            , null, ReparationInfo.getSerializerRead()).list();
    }
    
    /**
     * Filters on the key, so ORDER BY has at most one row to sort.
     */
    public ReparationInfo getRepairByID(int ID) throws BasicException {
        return (ReparationInfo)new PreparedSentence(s, "SELECT ID, NAME, PRICE, ATTRIBUTES FROM REPARATION WHERE ID = ? ORDER BY NAME "
            , SerializerWriteInteger.INSTANCE, ReparationInfo.getSerializerRead()).find(ID);
    }

    /**
     * ATTRIBUTES is not set, and the key comes from the database.
     */
    public void AddRepair(final ReparationInfo repair) throws BasicException {
       new PreparedSentence(s, "INSERT INTO REPARATION (NAME, PRICE) VALUES (?,?)"
                         , SerializerWriteParams.INSTANCE).exec(new DataParams() { @Override public void writeValues() throws BasicException {
                setString(1, repair.getName());
                setDouble(2, repair.getPrice());
                }});
    }

    /**
     * Changing the base price does not change any per-model price in REPAIRMODELE.
     */
    public void UpdateRepair(final ReparationInfo repair) throws BasicException {
       new PreparedSentence(s, "UPDATE  REPARATION SET NAME = ?, PRICE = ? WHERE ID = ? "
               , SerializerWriteParams.INSTANCE).exec(new DataParams() {@Override public void writeValues() throws BasicException {
        setString(1, repair.getName());
        setDouble(2, repair.getPrice());
        setInt(3, repair.getID());
       }});
    }

    /**
     * Deletes only the REPARATION row; its REPAIRMODELE links are not touched here.
     */
    public void deleteReparation(final int id) throws BasicException {
        new PreparedSentence(s, "DELETE FROM  REPARATION WHERE ID = ? ", SerializerWriteParams.INSTANCE).exec(new DataParams() {@Override public void writeValues() throws BasicException {
        setInt(1, id);
        }});
    }

    /**
     * Sets each listed pair's stock to an absolute value with one statement per entry; pairs not
     * in the list keep their stock.
     */
    public void updateStockRepair(final List<RepairModelInfo> listRepairs) throws BasicException {
        for (final RepairModelInfo repair : listRepairs) {
           new PreparedSentence(s, "UPDATE  REPAIRMODELE SET STOCK = ? WHERE modeleid = ? AND reparationid = ? "
               , SerializerWriteParams.INSTANCE).exec(new DataParams() {@Override public void writeValues() throws BasicException {
            setInt(1, repair.getStock());
            setInt(2, repair.getModelid());
            setInt(3, repair.getReparationid());
           }});
        }
    }
    
}
