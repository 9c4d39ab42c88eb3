/*
 * Covers how DataLogicRepair gets its connection settings and how it manages brands. The first
 * test writes a settings file with an encrypted password, then a plain one, then a wrong one; the
 * object connects for the first two and fails to construct for the third. The second test adds,
 * orders, finds, renames and deletes brands.
 */
package com.telvozo.pos.forms;

import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.pos.ticket.MarqueInfo;
import com.telvozo.pos.util.AltEncrypter;

import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The database settings and the brands. */
class DataLogicRepairSettingsTest {

    @Test
    void readsPlainAndCryptPasswordsAndRunsOnItsSession() throws Exception {
        // The password is stored encrypted, with a key built from the user name. DataLogicRepair
        // has to decrypt it to connect, so a working instance proves that path.
        RepairDb.writeSettings("db.password=crypt:" + new AltEncrypter("cypherkey" + RepairDb.USER).encrypt(RepairDb.PASSWORD));
        DataLogicRepair crypt = new DataLogicRepair();
        crypt.init(RepairDb.emptySession());
        crypt.addMarque(new MarqueInfo(0, "Apple", "apple.png", "phone"));
        // No link exists, so the stock reads 0; the call proves queries run on the session passed
        // to init.
        assertEquals(0, crypt.getStockRepair(1, 1));

        DataLogicRepair plain = RepairDb.repair();
        // repair() truncates every table again, so the brand added through the other instance is
        // gone.
        assertTrue(plain.getMarques().isEmpty());

        RepairDb.writeSettings("db.password=wrong");
        // With a wrong password the constructor itself throws SQLException, so it opens a
        // connection from the settings file before init is called.
        assertThrows(SQLException.class, DataLogicRepair::new);
    }

    @Test
    void brands() throws Exception {
        DataLogicRepair dl = RepairDb.repair();
        dl.addMarque(new MarqueInfo(0, "Samsung", "s.png", "phone"));
        dl.addMarque(new MarqueInfo(0, "Apple", "a.png", "tablet"));
        List<MarqueInfo> marques = dl.getMarques();
        // Brands come back in name order, Apple before Samsung, even though Samsung was inserted
        // first.
        assertEquals("Apple", marques.get(0).getName());
        assertEquals("Samsung", marques.get(1).getName());

        MarqueInfo samsung = dl.getMarqueByName("Samsung");
        assertEquals("s.png", samsung.getPath());
        samsung.setName("Samsung Galaxy");
        samsung.setType("tablet");
        dl.updateMarque(samsung);
        assertEquals("tablet", dl.getMarqueByName("Samsung Galaxy").getType());
        // updateMarque rewrites the name by id, so the old name no longer matches and the lookup
        // returns null.
        assertNull(dl.getMarqueByName("Samsung"));

        dl.deleteMarque(samsung.getID());
        assertEquals(1, dl.getMarques().size());
    }
}
