/*
 * Drives DataLogicRepair's ticket side over the catalogue built by RepairDb.catalog. It creates
 * repair tickets, which take stock, record shortages and store one device row per IMEI. It also
 * covers editing them, listing them by day and payment state, and paying them through receipts and
 * payments in a single transaction. The remaining tests cover the detail rows, the per-device
 * history, quotes that leave stock alone, and customer loading and debt updates. Expected numbers
 * come from the catalogue: Batterie 50 with stock 5, Écran 90 with stock 1, on iPhone 12, for
 * customer Dupont and user u1.
 */
package com.telvozo.pos.forms;

import static com.telvozo.pos.forms.RepairDb.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.ModelItemInfo;
import com.telvozo.pos.ticket.RepairDetailInfo;
import com.telvozo.pos.ticket.RepairModelItem;
import com.telvozo.pos.ticket.RepairTicketInfo;
import com.telvozo.pos.ticket.RepairTicketLineInfo;
import com.telvozo.pos.ticket.ReplenishmentIfon;
import com.telvozo.pos.ticket.TicketDetailInfo;
import com.telvozo.pos.ticket.TicketsRepairInfo;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Repair tickets, their payment, details, history, quotes and customers. */
class DataLogicRepairTicketTest {

    /**
     * Set 24 hours before now, so a ticket dated with it falls on an earlier day than the tickets
     * dated now.
     */
    private static final Date YESTERDAY = new Date(System.currentTimeMillis() - 86400000L);

    @Test
    void newTicketTakesStockAndRecordsShortages() throws Exception {
        DataLogicRepair dl = catalog();
        // Écran has stock 1: three lines give one shortage row, count 2 and stock -2; Batterie stays at 4.
        int id = dl.AddRepairTicket(ticket(line(dl, 2, "A"), line(dl, 2, "A"), line(dl, 2, "B"), line(dl, 1, "B")),
            new Date(), "vitre", devices("A", "B"));

        // The new ticket is unpaid (ENCAISSE 0); its total is 90 + 90 + 90 + 50 = 320, and it
        // keeps the customer, the comment and the user id.
        assertEquals("0,320,1,vitre,u1", query(dl, "SELECT ENCAISSE, TOTAL, CUSTOMERID, COMMENT, PERSON FROM REPAIRTICKET WHERE ID = " + id));
        // One device row per entry of the devices list, with ids 1 and 2 in list order.
        assertEquals("1,A;2,B", query(dl, "SELECT ID, code FROM MODELEITEM WHERE idTicket = " + id));
        // Each detail row points at the device row whose code matches its line's IMEI: the two A
        // lines point at 1, the B lines at 2.
        assertEquals("2,1;2,1;2,2;1,2", query(dl, "SELECT REPARATIONID, idModeleItem FROM REPAIRDETAIL WHERE IDTICKET = " + id + " ORDER BY ID"));
        assertEquals(-2, dl.getStockRepair(2, 1));
        // Batterie: 5 - 1 = 4.
        assertEquals(4, dl.getStockRepair(1, 1));

        List<ReplenishmentIfon> missing = dl.getMissingRepair();
        assertEquals(1, missing.size());
        assertEquals("Écran", missing.get(0).getReparation());
        assertEquals("iPhone 12", missing.get(0).getModele());
        assertEquals(2, missing.get(0).getMissingpieceNum());
        assertEquals(-2, missing.get(0).getStock());
        // getMissingRepairByorder filters by ticket id, so an id with no shortage gives an empty
        // list.
        assertEquals(1, dl.getMissingRepairByorder(id).size());
        assertTrue(dl.getMissingRepairByorder(id + 1).isEmpty());

        List<RepairTicketLineInfo> lines = dl.loadLinesByTicket(id);
        assertEquals("Écran", lines.get(0).getName());
        assertEquals("iPhone 12", lines.get(0).printModele());
        // Lines are read back at the model price 90, not the base price 80.
        assertEquals(90, lines.get(0).getPrice());
    }

    @Test
    void editTicketDeletesLeftOutLinesAndInsertsNewOnes() throws Exception {
        DataLogicRepair dl = catalog();
        // Detail 1 is Batterie on device A and detail 2 is Écran on device B.
        int id = dl.AddRepairTicket(ticket(line(dl, 1, "A"), line(dl, 2, "B")), new Date(), "", devices("A", "B"));

        RepairTicketInfo t = ticket(line(dl, 1, "C"));
        // The stored line keeps its detail id 1; its IMEI is set again so updateRepairTicket can
        // match it to device A.
        RepairTicketLineInfo kept = dl.getRepairTicketLine(id).get(0);
        kept.setImei("A");
        t.getLines().add(0, kept);
        t.setId(id);
        t.setDate(new Date());
        t.setComment("modifié");
        t.setTotal(100);
        // The line with an id is kept, detail 2 is absent and is deleted, and the new line for C
        // is inserted as detail 3; device B gives way to C.
        dl.updateRepairTicket(t, devices("A", "C"));

        assertEquals("100,modifié", query(dl, "SELECT TOTAL, COMMENT FROM REPAIRTICKET"));
        List<ModelItemInfo> items = dl.getModelItemByRepair(id);
        assertEquals("A", items.get(0).getImei());
        assertEquals("C", items.get(1).getImei());
        assertEquals(2, items.size());
        assertEquals(items.get(1).getId(), dl.getModelItemByIMEI(id, "C").getId());
        // Both remaining details are Batterie: the kept id 1 and the new id 3.
        assertEquals("1,1;3,1", query(dl, "SELECT ID, REPARATIONID FROM REPAIRDETAIL ORDER BY ID"));
        assertEquals(3, dl.getStockRepair(1, 1));
        // Batterie 5 - 1 - 1 = 3. Écran stays at 0 after its line is removed, so the deletion does
        // not return stock.
        assertEquals(0, dl.getStockRepair(2, 1));

        dl.setCommentRepairTicket(id, "prêt");
        dl.deleteTicketLine(1);
        assertEquals("prêt", query(dl, "SELECT COMMENT FROM REPAIRTICKET"));
        // After deleteTicketLine(1) only detail 3 is left on the ticket.
        assertEquals(3, dl.getRepairTicketLine(id).get(0).getId());
        assertEquals(1, dl.loadLinesByTicket(id).size());
    }

    @Test
    void findTicketsByDay() throws Exception {
        DataLogicRepair dl = catalog();
        int today = dl.AddRepairTicket(ticket(line(dl, 1, "A")), new Date(), "a", devices("A"));
        int paid = dl.AddRepairTicket(ticket(line(dl, 1, "B")), new Date(), "b", devices("B"));
        dl.AddRepairTicket(ticket(line(dl, 1, "C")), YESTERDAY, "c", devices("C"));
        dl.encaisseRepair(paid);
        // The person and customer are cleared so the day loaders below must cope with a ticket
        // that has neither.
        exec(dl, "UPDATE REPAIRTICKET SET PERSON = NULL, CUSTOMERID = NULL WHERE ID = " + today);

        // loadRepairs returns every ticket whatever its date.
        assertEquals(3, dl.loadRepairs().size());
        List<RepairTicketInfo> day = dl.loadRepair(new Date());
        assertEquals(2, day.size());
        // The ticket without a person still loads, with a null user id.
        assertNull(day.get(0).getUser().getId());
        RepairTicketInfo second = day.get(1);
        assertEquals("u1", second.getUser().getId());
        assertEquals("Dupont", second.getCustomerName());
        assertEquals("C1", second.getCustomerCodev());
        // Paying the ticket through encaisseRepair sets its status to 3.
        assertEquals(3, second.getStatus());
        assertEquals(2, dl.loadRepairTicket(new Date()).size());
        assertEquals(1, dl.loadRepairTicket(YESTERDAY).size());

        // getTicketRepair keeps only today's unpaid tickets, so the paid one and yesterday's are
        // left out.
        List<TicketsRepairInfo> unpaid = dl.getTicketRepair(new Date());
        assertEquals(1, unpaid.size());
        assertEquals("a", unpaid.get(0).getComment());

        TicketsRepairInfo byId = dl.getTicketById(paid);
        assertTrue(byId.isEncaisse());
        assertEquals(50, byId.getTotal());
        // An unknown id gives an object with ID 0, not null.
        assertEquals(0, dl.getTicketById(99).getID());
    }

    @Test
    void statusAndPayment() throws Exception {
        DataLogicRepair dl = catalog();
        int id = dl.AddRepairTicket(ticket(line(dl, 1, "A")), new Date(), "", devices("A"));
        dl.changeEtat(id, 2);
        // changeEtat sets the status but leaves the ticket unpaid.
        assertEquals("0,2", query(dl, "SELECT ENCAISSE, status FROM REPAIRTICKET"));

        RepairTicketInfo t = ticket();
        t.setId(id);
        t.setActiveCash("caisse1");
        // Two cash payments and one card payment; the first cash payment is tendered 30 against
        // 20.
        t.setPayments(List.of(new PaymentInfo("cash", 20, 30), new PaymentInfo("card", 25, 25), new PaymentInfo("cash", 5, 5)));
        dl.saveRepair(t, "boutique");
        // The receipt takes the ticket id as its id and the active cash as MONEY.
        assertEquals(String.valueOf(id) + ",caisse1", query(dl, "SELECT ID, MONEY FROM RECEIPTS"));
        // Payments are merged per method: cash 20 + 5 = 25 with tendered 30 + 5 = 35, card
        // unchanged.
        assertEquals("card,25,25;cash,25,35", query(dl, "SELECT PAYMENT, TOTAL, TENDERED FROM PAYMENTS WHERE RECEIPT = '" + id + "' ORDER BY PAYMENT"));
        // saveRepair also marks the ticket paid, with status 3.
        assertEquals("1,3", query(dl, "SELECT ENCAISSE, status FROM REPAIRTICKET"));
    }

    @Test
    void paymentFailingInsideTheTransactionWritesNothing() throws Exception {
        DataLogicRepair dl = catalog();
        int id = dl.AddRepairTicket(ticket(line(dl, 1, "A")), new Date(), "", devices("A"));
        RepairTicketInfo t = ticket();
        t.setId(id);
        // The second payment has no method, which makes the insert fail after the first payment
        // was written.
        t.setPayments(List.of(new PaymentInfo("cash", 20, 20), new PaymentInfo(null, 5, 5)));
        assertThrows(BasicException.class, () -> dl.saveRepair(t, "boutique"));
        // No receipt, no payment and an unpaid ticket show the whole save was rolled back.
        assertEquals("0,0,0", query(dl, "SELECT (SELECT COUNT(*) FROM RECEIPTS), (SELECT COUNT(*) FROM PAYMENTS), ENCAISSE FROM REPAIRTICKET"));
    }

    @Test
    void repairDetails() throws Exception {
        DataLogicRepair dl = catalog();
        RepairDetailInfo detail = new RepairDetailInfo();
        detail.setM_dateRepair(new Date());
        detail.setModeleid(1);
        detail.setReparationid(2);
        detail.setCustomerid(1);
        // Each call inserts a new row: ids 1 and 2 on ticket 7 (the second one paid), and id 3 on
        // ticket 8 dated yesterday.
        dl.setRepairDetail(detail, 7);
        detail.setEncaisse(true);
        dl.setRepairDetail(detail, 7);
        detail.setEncaisse(false);
        detail.setM_dateRepair(YESTERDAY);
        dl.setRepairDetail(detail, 8);

        RepairDetailInfo named = dl.getRepairDetail().get(0);
        assertEquals("iPhone 12", named.getModele());
        assertEquals("Écran", named.getReparation());
        assertEquals("Dupont", named.getCustomer());
        List<RepairDetailInfo> unpaidToday = dl.getRepairDetailByDate(new Date());
        // Only row 1 is unpaid and dated today.
        assertEquals(1, unpaidToday.size());
        assertEquals("Dupont", unpaidToday.get(0).getCustomer());
        assertEquals("Écran", unpaidToday.get(0).getReparation());
        RepairDetailInfo ids = dl.getRepairDetailByID(3);
        assertEquals(1, ids.getModeleid());
        assertEquals(2, ids.getReparationid());
        assertEquals(1, ids.getCustomerid());

        List<RepairDetailInfo> ofTicket = dl.getRepairByTicket(7);
        assertEquals(2, ofTicket.size());
        assertEquals("Dupont", ofTicket.get(1).getCustomer());
        TicketDetailInfo line = dl.getRepairDetailByTicket(8).get(0);
        assertEquals("iPhone 12", line.getModele());
        assertEquals("Écran", line.getReparation());
        // This lookup shows the base price 80 of Écran, not the model price 90.
        assertEquals(80, line.getPrice());
    }

    @Test
    void repairHistoryPerDevice() throws Exception {
        DataLogicRepair dl = catalog();
        dl.AddRepairTicket(ticket(line(dl, 1, "IMEI-1"), line(dl, 2, "IMEI-1"), line(dl, 1, "IMEI-2")), new Date(), "", devices("IMEI-1", "IMEI-2"));
        // This device points at a model and a ticket that do not exist.
        exec(dl, "INSERT INTO MODELEITEM (idModele, idTicket, code) VALUES (9, 9, 'IMEI-3')");

        List<RepairModelItem> history = dl.loadRepairsHistory();
        assertEquals(3, history.size());
        RepairModelItem orphan = history.get(0);
        assertEquals("IMEI-3", orphan.getImei());
        assertNull(orphan.getModele());
        // The orphan still appears, first, with no model and a total of 0, so the history does not
        // require matching rows.
        assertEquals(0, orphan.getTotal());
        RepairModelItem first = history.stream().filter(i -> "IMEI-1".equals(i.getImei())).findFirst().get();
        assertEquals("Apple", first.getMarque());
        assertEquals("Dupont", first.getClient());
        assertEquals(2, first.getLines().size());
        // 50 for Batterie + 90 for Écran = 140.
        assertEquals(140, first.getTotal());
        assertEquals(com.telvozo.format.Formats.CURRENCY.formatValue(140.0), first.printTotal());

        // Only the two devices whose brand has type phone match; the orphan has no brand.
        assertEquals(2, dl.loadRepairsHistoryByType("phone").size());
        assertTrue(dl.loadRepairsHistoryByType("tablet").isEmpty());
        // The code is matched on a part of it: "EI-2" finds IMEI-2, whose one Batterie line totals
        // 50.
        List<RepairModelItem> byCode = dl.loadRepairsHistoryByCode("EI-2");
        assertEquals(1, byCode.size());
        assertEquals(50, byCode.get(0).getTotal());
    }

    @Test
    void quoteLeavesStockAlone() throws Exception {
        DataLogicRepair dl = catalog();
        RepairTicketLineInfo l = line(dl, 2, "A");
        // Quantity 2 on the Écran line; the ticket total from RepairDb.ticket still sums prices
        // only, 90 + 50 = 140.
        l.setMultiply(2);
        int id = dl.AddDevis(ticket(l, line(dl, 1, "A")));
        assertEquals("1,140", query(dl, "SELECT idClient, total FROM DEVIS WHERE id = " + id));
        assertEquals("1,2,90,A,2;1,1,50,A,1", query(dl, "SELECT idModele, idReparation, price, imei, quantite FROM DEVISITEM WHERE idDevis = " + id));
        // A quote does not take stock: Écran stays at 1.
        assertEquals(1, dl.getStockRepair(2, 1));
    }

    @Test
    void customer() throws Exception {
        DataLogicRepair dl = catalog();
        // This customer gets id 2, with company 4 and the pro type.
        exec(dl, "INSERT INTO CUSTOMERS (NAME, EMAIL, COMPANY, DISCOUNT, SENDEMAIL, TYPE) VALUES ('Société X', 'x@x.fr', 4, 0.1, TRUE, 'pro')");
        CustomerInfoExt dupont = dl.loadCustomerExt(1);
        assertEquals("Dupont", dupont.getName());
        // Dupont has no company, which loads as -1.
        assertEquals(-1, dupont.getCompany());
        CustomerInfoExt x = dl.loadCustomerExt(2);
        assertEquals(4, x.getCompany());
        assertEquals("x@x.fr", x.getEmail());
        assertTrue(x.isSendEmail());
        assertEquals("pro", x.getType());
        // An unknown id gives null.
        assertNull(dl.loadCustomerExt(3));

        // The update takes the debt as parameter 1, the date as 2 and the customer id as 3.
        dl.getDebtUpdate().exec(new DataParams() { @Override public void writeValues() throws BasicException {
            setDouble(1, 12.5);
            setTimestamp(2, new Date(0));
            setInt(3, 2);
        }});
        // The year is compared instead of the exact date, so the check holds whatever time zone
        // turns the epoch into a date.
        assertEquals("12.5,1", query(dl, "SELECT CURDEBT, YEAR(CURDATE) > 1960 FROM CUSTOMERS WHERE ID = 2"));
    }
}
