/*
 * Checks that two settings panels read their values from an AppConfig, report edits through
 * hasChanged and write them back. Each case follows the same order: build a panel, call
 * loadProperties, act on a component reached by field name through Ui, check hasChanged, then call
 * saveProperties and read the config. Configs come from temporary properties files, so every test
 * starts from known content.
 */
package com.telvozo.pos.config;

import static com.telvozo.pos.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.pos.forms.AppConfig;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The licence type panel and the receipt setup panel. */
class PanelsTest {

    /**
     * The background a licence button has when its type is the chosen one. Unselected buttons must
     * differ from it, and with an unknown value the buttons stay white.
     */
    private static final Color SELECTED = new Color(89, 171, 227);

    /**
     * Writes content to a fresh temporary file and loads it, so a test starts from exact
     * properties. An empty string gives a config with no keys.
     */
    private static AppConfig config(String content) throws Exception {
        File f = Files.createTempFile("pro_dgfixe", ".properties").toFile();
        Files.writeString(f.toPath(), content);
        AppConfig config = new AppConfig(f);
        config.load();
        return config;
    }

    @Test
    void licenceTypeChosenSavedAndReloaded() throws Exception {
        // Each row pairs a button field with the value stored under licence.type. The loop runs
        // the whole click, save and reload cycle once per row.
        String[][] types = {{"jBtnVenteDetail", "venteDetail"}, {"jBtnRestauration", "restauration"}, {"jBtnLivraison", "livraison"}};
        for (String[] type : types) {
            File file = Files.createTempFile("pro_dgfixe", ".properties").toFile();
            AppConfig config = new AppConfig(file);
            JPanelConfigLicence panel = new JPanelConfigLicence();
            panel.loadProperties(config);
            assertFalse(panel.hasChanged());
            JButton button = get(panel, type[0]);
            onEdt(button::doClick);
            assertTrue(panel.hasChanged());
            panel.saveProperties(config);
            assertFalse(panel.hasChanged());
            config.save();

            // A second AppConfig on the same file shows that save wrote the value to disk, not
            // only into the in-memory config.
            AppConfig reread = new AppConfig(file);
            reread.load();
            assertEquals(type[1], reread.getProperty("licence.type"));
            JPanelConfigLicence reloaded = new JPanelConfigLicence();
            reloaded.loadProperties(reread);
            for (String[] other : types) {
                JButton b = get(reloaded, other[0]);
                // other == type compares rows of the same array by reference, so exactly the
                // clicked button must show SELECTED and the other two must not.
                assertEquals(other == type, SELECTED.equals(b.getBackground()), other[1]);
            }
        }
    }

    @Test
    void licenceTypeDefaultAndUnknownValue() throws Exception {
        AppConfig config = config("");
        JPanelConfigLicence panel = new JPanelConfigLicence();
        panel.loadProperties(config);
        panel.saveProperties(config);
        assertEquals("venteDetail", config.getProperty("licence.type"));

        // An unknown value selects no button, yet saving keeps that value instead of replacing it
        // with the default.
        AppConfig unknown = config("licence.type=pharmacie\n");
        JPanelConfigLicence other = new JPanelConfigLicence();
        other.loadProperties(unknown);
        assertEquals(Color.WHITE, ((JButton) get(other, "jBtnVenteDetail")).getBackground());
        other.saveProperties(unknown);
        assertEquals("pharmacie", unknown.getProperty("licence.type"));
    }

    @Test
    void receiptSetupLoadedTypedAndSaved() throws Exception {
        AppConfig config = config("name.restaurant=Telvozo\naddress.restaurant=12 rue de la Paix\nfooter.restaurant=Merci\n");
        JPanelTicketSetup panel = new JPanelTicketSetup();
        ((JTextField) get(panel, "jTextphoneR")).setText("0100");
        // The phone field was set just above and the config has no phone key, so loading must
        // leave it untouched, and saving later writes that text.
        panel.loadProperties(config);
        assertEquals("Telvozo", ((JLabel) get(panel, "jLabelNom")).getText());
        // The stored five-word address is split across two labels: two words on the first and
        // three on the second, each word followed by a space.
        assertEquals("12 rue ", ((JLabel) get(panel, "jLabelAddress")).getText());
        assertEquals("de la Paix ", ((JLabel) get(panel, "jLabelAddress2")).getText());
        assertEquals("Merci", ((JLabel) get(panel, "jLabelFooter")).getText());
        assertEquals("0100", ((JTextField) get(panel, "jTextphoneR")).getText());
        assertFalse(panel.hasChanged());

        // Each row gives the text field, the label that mirrors it, and the text typed at the end
        // of the field.
        String[][] edits = {{"jTextnameR", "jLabelNom", " Shop"}, {"jTextphoneR", "jLabelPhone", "99"},
            {"jTextemail", "jLabelemail", "a@b.fr"}, {"jTextFooter", "jLabelFooter", "!"}, {"jTextAddressR", "jLabelAddress2", " Paris"}};
        for (String[] edit : edits) {
            // A fresh panel for each row keeps one edit from showing up in another row's check.
            JPanelTicketSetup fresh = new JPanelTicketSetup();
            fresh.loadProperties(config);
            JTextField field = get(fresh, edit[0]);
            onEdt(() -> type(field, edit[2]));
            assertTrue(fresh.hasChanged(), edit[0]);
            // Typing a sixth word into the address moves the split, so the second label then holds
            // the last three words. Every other label must equal its field's full text.
            String expected = edit[0].equals("jTextAddressR") ? "la Paix Paris " : field.getText();
            assertEquals(expected, ((JLabel) get(fresh, edit[1])).getText(), edit[0]);
        }

        JTextField email = get(panel, "jTextemail");
        onEdt(() -> type(email, "shop@telvozo.fr"));
        // Saving writes every field, whether typed or loaded, and clears hasChanged.
        panel.saveProperties(config);
        assertFalse(panel.hasChanged());
        assertEquals("shop@telvozo.fr", config.getProperty("email.restaurant"));
        assertEquals("0100", config.getProperty("phone.restaurant"));
        assertEquals("12 rue de la Paix", config.getProperty("address.restaurant"));
        assertEquals("Telvozo", config.getProperty("name.restaurant"));
        assertEquals("Merci", config.getProperty("footer.restaurant"));
    }
}
