/*
 * Exercises DataLogicRepair's catalogue side against a real database: repairs with base prices,
 * brand models with their own prices and stock per repair, rewrites of those links, and stock
 * counts. The stock section also counts the repairs waiting on unpaid tickets. Each test starts
 * from RepairDb, which empties every table, so generated ids begin at 1 and the expected ids
 * follow insert order. The stock and lookup methods take their two ids in differing orders, and
 * the assertions pin those orders down.
 */
package com.telvozo.pos.forms;

import static com.telvozo.pos.forms.RepairDb.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.pos.repair.RepairModelInfo;
import com.telvozo.pos.repair.RepairStocklInfo;
import com.telvozo.pos.ticket.ModelInfo;
import com.telvozo.pos.ticket.ReparationInfo;
import com.telvozo.pos.ticket.ReparationStockInfo;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The repairs catalogue, the models and their repairs, the stock. */
class DataLogicRepairCatalogTest {

    @Test
    void repairsCatalogue() throws Exception {
        // Tables are empty here, so Écran gets id 1 and Batterie id 2.
        DataLogicRepair dl = repair();
        dl.AddRepair(new ReparationInfo(0, "Écran", 80, null));
        dl.AddRepair(new ReparationInfo(0, "Batterie", 40, null));
        List<ReparationInfo> repairs = dl.getRepairs();
        // Batterie, inserted second, comes first, so getRepairs is not in insert order; its id 2
        // confirms ids follow insertion.
        assertEquals("Batterie", repairs.get(0).getName());
        assertEquals(2, repairs.get(0).getID());

        ReparationInfo ecran = dl.getRepairByID(1);
        assertEquals(80, ecran.getPrice());
        ecran.setPrice(85);
        dl.UpdateRepair(ecran);
        // getRepairByID and getReparationByID read the same row, so the price written by
        // UpdateRepair shows through either one.
        assertEquals(85, dl.getReparationByID(1).getPrice());

        dl.deleteReparation(2);
        // A missing id gives null rather than throwing.
        assertNull(dl.getRepairByID(2));
        assertEquals(1, dl.getRepairs().size());
    }

    @Test
    void modelsAndTheirRepairs() throws Exception {
        DataLogicRepair dl = catalog();
        // The new model takes id 2 under brand 1 and links only Écran, at its own price 45 and
        // stock 2.
        dl.addModel(new ModelInfo(0, "iPhone 11", 1), List.of(new ReparationStockInfo(1, null, 45, 2)));

        // Both models of brand 1 come back with iPhone 11 first, though it was added after iPhone
        // 12 (id 1).
        List<ModelInfo> models = dl.getModelCatalog(1);
        assertEquals("iPhone 11", models.get(0).getName());
        assertEquals(2, models.size());
        ModelInfo byId = dl.getModelInfoByID("1");
        assertEquals("iPhone 12", byId.getName());
        assertEquals(1, byId.getMarqueID());

        // The catalogue of model 1 carries the model prices 50 and 90, not the base prices 40 and
        // 80.
        List<ReparationInfo> offered = dl.getReparationCatalog(1);
        assertEquals("Batterie", offered.get(0).getName());
        assertEquals(50, offered.get(0).getPrice());
        assertEquals(90, offered.get(1).getPrice());
        assertEquals(2, dl.getRepairByModel(1).size());
        assertEquals(90, dl.getRepairByModel(1).get(1).getPrice());
        assertEquals(5, dl.getReparationByModele(1).get(0).getStock());
        // Argument order is (model, repair), so this reads Écran on iPhone 12, with stock 1.
        assertEquals(1, dl.getStockByModelRepair(1, 2).getStock());

        dl.deleteModele(2);
        assertEquals(1, dl.getModelCatalog(1).size());
    }

    @Test
    void updateModelDeletesInsertsAndUpdatesLinks() throws Exception {
        DataLogicRepair dl = catalog();
        dl.AddRepair(new ReparationInfo(0, "Caméra", 60, null));
        // Batterie left out, Écran kept with new stock and price, Caméra new.
        dl.updateModel(new ModelInfo(1, "iPhone 12 Pro", 1),
            List.of(new ReparationStockInfo(2, null, 95, 7), new ReparationStockInfo(3, null, 65, 3)));

        assertEquals("iPhone 12 Pro", dl.getModelInfoByID("1").getName());
        // Only the links for Caméra (3) and Écran (2) remain; the rows hold the new stock and
        // price, and the Batterie link is gone.
        assertEquals("1,3,3,65;1,2,7,95", query(dl, "SELECT modeleid, reparationid, STOCK, PRICE FROM REPAIRMODELE ORDER BY reparationid DESC"));
    }

    @Test
    void stock() throws Exception {
        DataLogicRepair dl = catalog();
        // getStockRepair takes (repair, model); a pair with no link, such as repair 1 on model 9,
        // reads as 0.
        assertEquals(5, dl.getStockRepair(1, 1));
        assertEquals(0, dl.getStockRepair(1, 9));
        dl.IncreaseStock(1, 1);
        dl.IncreaseStock(1, 1);
        dl.DecreaseStock(2, 1);
        // Model 9 has no link, so this changes nothing: getAllStock below still finds only two
        // rows.
        dl.IncreaseStock(1, 9);
        // Batterie 5 + 1 + 1 = 7; Écran 1 - 1 = 0.
        assertEquals(7, dl.getStockRepair(1, 1));
        assertEquals(0, dl.getStockRepair(2, 1));

        List<RepairModelInfo> all = dl.getAllStock();
        assertEquals(2, all.size());
        List<RepairModelInfo> forModel = dl.getReparationStock(1);
        assertEquals("Batterie", forModel.get(0).getName());
        forModel.get(0).setStock(12);
        // updateStockRepair writes back the stock held in each item of the list.
        dl.updateStockRepair(forModel);
        assertEquals(12, dl.getStockRepair(1, 1));

        int paid = dl.AddRepairTicket(ticket(line(dl, 1, "A")), new Date(), "", devices("A"));
        // This ticket is paid, so its single Batterie must not count as pending.
        dl.encaisseRepair(paid);
        dl.AddRepairTicket(ticket(line(dl, 1, "B"), line(dl, 1, "B"), line(dl, 2, "B")), new Date(), "", devices("B"));
        List<RepairStocklInfo> pending = dl.getRepairStock();
        assertEquals(2, pending.size());
        RepairStocklInfo batteries = pending.stream().filter(p -> p.getReparationId() == 1).findFirst().get();
        assertEquals("Apple", batteries.getMarque());
        assertEquals("iPhone 12", batteries.getModele());
        assertEquals("Batterie", batteries.getReparation());
        // Only the unpaid ticket's two Batterie lines count; the paid ticket's line is left out,
        // giving 2.
        assertEquals(2, batteries.getNombre());
    }
}
