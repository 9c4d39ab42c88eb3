/*
 * Checks RepairTicketLineInfo built from a repair and a model. It looks at the ids it takes, its
 * HTML-escaped name, its value as price times quantity, and the formatted prints. It also shows
 * what each of its two copies carries over, and how a missing repair is handled.
 */
package com.telvozo.pos.ticket;

import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.format.Formats;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/** The ticket line: built from a repair and a model, copied, named, valued and printed. */
class RepairTicketLineInfoTest {

    @Test
    void lineFromRepairAndModel() {
        // Repair 3, quantity 2 and model 7, at a price of 12.5 for device IMEI-1.
        RepairTicketLineInfo line = new RepairTicketLineInfo(new ReparationInfo(3, "Écran <OLED> & vitre", 80, null), 2,
            new ModelInfo(7, "Galaxy S21", 1), 12.5, new Properties(), "IMEI-1");
        assertEquals(3, line.getReparationID());
        assertEquals(7, line.getModeleid());
        // A line not yet stored has id -1.
        assertEquals(-1, line.getId());
        assertEquals("Écran <OLED> & vitre", line.getName());
        // printName escapes the HTML characters <, > and &.
        assertEquals("Écran &lt;OLED&gt; &amp; vitre", line.printName());
        assertEquals("Galaxy S21", line.printModele());
        // 12.5 × 2 = 25.0.
        assertEquals(25.0, line.getValue());
        assertEquals(Formats.CURRENCY.formatValue(25.0), line.printValue());
        assertEquals(Formats.CURRENCY.formatValue(12.5), line.printPrice());
        assertEquals("2", line.printMultiply());

        RepairTicketLineInfo copy = new RepairTicketLineInfo(line);
        copy.setProperty("reparation.name", "Batterie");
        assertEquals("IMEI-1", copy.getImei());
        // Setting a property on the copy leaves the original's name unchanged, so the two lines do
        // not share properties.
        assertEquals("Écran <OLED> & vitre", line.getName());
        RepairTicketLineInfo plain = line.copyTicketLine();
        // copyTicketLine drops the IMEI but keeps the price and the model name property.
        assertNull(plain.getImei());
        assertEquals(12.5, plain.getPrice());
        assertEquals("Galaxy S21", plain.getProperty("modele.name"));

        RepairTicketLineInfo noRepair = new RepairTicketLineInfo(null, new ModelInfo(7, "Galaxy S21", 1), 0, new Properties(), null);
        assertEquals(-1, noRepair.getReparationID());
        // Without a repair the line gets repair id -1 and no modele.name property, even though a
        // model was given.
        assertNull(noRepair.getProperty("modele.name"));
    }
}
