package com.telvozo.pos.forms;

import com.telvozo.data.loader.Session;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** The test database: settings from TELVOZO_DB_URL, _USER, _PASSWORD; tables made and emptied. */
class RepairDb {

    static final String URL = env("TELVOZO_DB_URL", "jdbc:mariadb://localhost:3306/telvozo");
    static final String USER = env("TELVOZO_DB_USER", "telvozo");
    static final String PASSWORD = env("TELVOZO_DB_PASSWORD", "telvozo");
    static final String[] TABLES = {"PEOPLE", "CUSTOMERS", "MARQUE", "MODELE", "REPARATION", "REPAIRMODELE",
        "REPAIRTICKET", "MODELEITEM", "REPAIRDETAIL", "replenishment", "DEVIS", "DEVISITEM", "RECEIPTS", "PAYMENTS"};

    private static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null ? def : v;
    }

    /** Writes pro_dgfixe.properties into a new user.home with this password line. */
    static void writeSettings(String passwordLine) throws IOException {
        Path home = Files.createTempDirectory("home");
        Files.writeString(home.resolve("pro_dgfixe.properties"),
            "db.URL=" + URL + "\ndb.user=" + USER + "\n" + passwordLine + "\n");
        System.setProperty("user.home", home.toString());
    }

    /** A Session on empty tables. */
    static Session emptySession() throws Exception {
        Session s = new Session(URL, USER, PASSWORD);
        try (Statement st = s.getConnection().createStatement();
             InputStream in = RepairDb.class.getResourceAsStream("/com/telvozo/pos/scripts/MariaDB-create.sql")) {
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n")) {
                if (sql.contains("CREATE")) {
                    st.execute(sql);
                }
            }
            for (String t : TABLES) {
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

    static String query(Connection c, String sql) throws SQLException {
        StringBuilder sb = new StringBuilder();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                for (int i = 1; i <= n; i++) {
                    sb.append(i > 1 ? "," : sb.length() > 0 ? ";" : "").append(rs.getString(i));
                }
            }
        }
        return sb.toString();
    }
}
