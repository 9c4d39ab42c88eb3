/*
 * Gives the tests a fresh MariaDB state and small builders. It points user.home at a new settings
 * file, then builds a Session on which the create script's CREATE statements run and every listed
 * table is truncated. It wraps that in a DataLogicRepair made the way a host makes one. catalog
 * adds a fixed brand, repairs, model, customer and user whose ids start at 1, and the ticket tests
 * count on them. query turns a result into a flat string for assertions, and line, ticket and
 * devices build ticket input on that catalogue.
 */
package com.telvozo.pos.forms;

import com.telvozo.data.loader.Session;
import com.telvozo.pos.ticket.MarqueInfo;
import com.telvozo.pos.ticket.ModelInfo;
import com.telvozo.pos.ticket.ModelItemInfo;
import com.telvozo.pos.ticket.RepairTicketInfo;
import com.telvozo.pos.ticket.RepairTicketLineInfo;
import com.telvozo.pos.ticket.ReparationInfo;
import com.telvozo.pos.ticket.ReparationStockInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The test database: settings from TELVOZO_DB_URL, _USER, _PASSWORD; tables made and emptied. */
class RepairDb {

    /**
     * Each setting comes from its environment variable, with a default for a local server.
     */
    static final String URL = env("TELVOZO_DB_URL", "jdbc:mariadb://localhost:3306/telvozo");
    static final String USER = env("TELVOZO_DB_USER", "telvozo");
    static final String PASSWORD = env("TELVOZO_DB_PASSWORD", "telvozo");
    /**
     * Every table truncated before a test; the order matters only in that each one named must
     * already exist.
     */
    static final String[] TABLES = {"PEOPLE", "CUSTOMERS", "MARQUE", "MODELE", "REPARATION", "REPAIRMODELE",
        "REPAIRTICKET", "MODELEITEM", "REPAIRDETAIL", "replenishment", "DEVIS", "DEVISITEM", "RECEIPTS", "PAYMENTS"};

    private static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null ? def : v;
    }

    /** Writes pro_dgfixe.properties into a new user.home with this password line. */
    static void writeSettings(String passwordLine) throws IOException {
        // A new directory each call, so no settings file from an earlier test is left behind.
        Path home = Files.createTempDirectory("home");
        Files.writeString(home.resolve("pro_dgfixe.properties"),
            "db.URL=" + URL + "\ndb.user=" + USER + "\n" + passwordLine + "\n");
        // user.home is a JVM-wide property, so every DataLogicRepair built after this reads the
        // new file.
        System.setProperty("user.home", home.toString());
    }

    /** A Session on empty tables. */
    static Session emptySession() throws Exception {
        Session s = new Session(URL, USER, PASSWORD);
        try (Statement st = s.getConnection().createStatement();
             InputStream in = RepairDb.class.getResourceAsStream("/com/telvozo/pos/scripts/MariaDB-create.sql")) {
            // The script is split at a semicolon followed by optional whitespace and a line break,
            // and only statements containing CREATE are run.
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n")) {
                if (sql.contains("CREATE")) {
                    st.execute(sql);
                }
            }
            for (String t : TABLES) {
                // Truncating also restarts auto-increment ids at 1, which the expected ids in the
                // tests rely on.
                st.execute("TRUNCATE TABLE " + t);
            }
        }
        return s;
    }

    /** A DataLogicRepair built as a host builds it, on a Session over empty tables. */
    static DataLogicRepair repair() throws Exception {
        writeSettings("db.password=" + PASSWORD);
        DataLogicRepair dl = new DataLogicRepair();
        dl.init(emptySession());
        return dl;
    }

    /** The rows of a query: columns joined by ",", rows by ";". */
    static String query(DataLogicRepair dl, String sql) throws SQLException {
        StringBuilder sb = new StringBuilder();
        try (Statement st = dl.s.getConnection().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                for (int i = 1; i <= n; i++) {
                    // The first column of the first row gets no separator, the first column of a
                    // later row gets ";", and other columns get ","; two rows of two columns give
                    // "a,b;c,d".
                    sb.append(i > 1 ? "," : sb.length() > 0 ? ";" : "").append(rs.getString(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Brand Apple (phone); repairs Batterie (id 1, 40) and Écran (id 2, 80); model iPhone 12
     * (id 1) with Batterie at 50, stock 5, and Écran at 90, stock 1; customer Dupont (id 1).
     */
    static DataLogicRepair catalog() throws Exception {
        DataLogicRepair dl = repair();
        dl.addMarque(new MarqueInfo(0, "Apple", "apple.png", "phone"));
        dl.AddRepair(new ReparationInfo(0, "Batterie", 40, null));
        dl.AddRepair(new ReparationInfo(0, "Écran", 80, null));
        dl.addModel(new ModelInfo(0, "iPhone 12", 1),
            List.of(new ReparationStockInfo(1, null, 50, 5), new ReparationStockInfo(2, null, 90, 1)));
        // With tables empty this customer is id 1, and u1 is the person that ticket() records.
        exec(dl, "INSERT INTO CUSTOMERS (NAME, PHONE, CODEV) VALUES ('Dupont', '0601', 'C1')");
        exec(dl, "INSERT INTO PEOPLE (ID, NAME) VALUES ('u1', 'Marie')");
        return dl;
    }

    static void exec(DataLogicRepair dl, String sql) throws SQLException {
        try (Statement st = dl.s.getConnection().createStatement()) {
            st.execute(sql);
        }
    }

    /** A line of repair 1 or 2 on the iPhone 12 at its model price, for that device. */
    static RepairTicketLineInfo line(DataLogicRepair dl, int repair, String imei) throws Exception {
        // Repair 1 uses the model price 50 and any other repair 90, matching catalog's links on
        // model "1".
        return new RepairTicketLineInfo(dl.getRepairByID(repair), dl.getModelInfoByID("1"), repair == 1 ? 50 : 90, new Properties(), imei);
    }

    static RepairTicketInfo ticket(RepairTicketLineInfo... lines) {
        RepairTicketInfo t = new RepairTicketInfo();
        t.setUser(new UserInfo("u1", "Marie"));
        t.setCustomerId(1);
        t.setLines(new ArrayList<>(List.of(lines)));
        // The total is the sum of line prices and ignores each line's quantity.
        t.setTotal(t.getLines().stream().mapToDouble(RepairTicketLineInfo::getPrice).sum());
        return t;
    }

    static List<ModelItemInfo> devices(String... imeis) {
        List<ModelItemInfo> l = new ArrayList<>();
        for (String imei : imeis) {
            // One entry per IMEI, in argument order; the ticket tests see their stored ids as 1,
            // 2, and so on, in the same order.
            l.add(new ModelItemInfo(0, 1, 0, imei));
        }
        return l;
    }
}
