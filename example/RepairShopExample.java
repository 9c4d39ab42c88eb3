/*
 * Reads the settings file from the user's home folder, decrypts the database password when it is
 * marked, and opens one Session that every bean shares. An AppView lambda creates each bean by
 * class name on its first request, calls init on it with that Session and caches it, so later
 * requests get the same instance. The program then prints the repair tickets loadRepair returns
 * and shows the two configuration panels in tabs. Changed panels and the file are saved when the
 * window closes. Last, it runs the line and order discount dialogs with the frame as their parent.
 */
import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.config.JPanelConfigLicence;
import com.telvozo.pos.config.JPanelTicketSetup;
import com.telvozo.pos.config.PanelConfig;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.forms.DataLogicRepair;
import com.telvozo.pos.sales.JOrderEdit;
import com.telvozo.pos.sales.JProductLineEdit;
import com.telvozo.pos.ticket.RepairTicketInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AltEncrypter;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * Plays the host program's part: reads ~/pro_dgfixe.properties, opens a Session, hands out the
 * beans through an AppView, lists today's repair tickets, shows the two configuration panels
 * (saved when the window closes) and opens the two discount dialogs.
 */
public class RepairShopExample {

    public static void main(String[] args) throws Exception {
        AppConfig config = new AppConfig(new File(System.getProperty("user.home"), "pro_dgfixe.properties"));
        config.load();
        String user = config.getProperty("db.user");
        String password = config.getProperty("db.password");
        if (password != null && password.startsWith("crypt:")) {
            // A value starting with crypt: loses that six-character prefix and is decrypted with a
            // key made from a fixed prefix plus the user name, so the key changes with the user.
            password = new AltEncrypter("cypherkey" + user).decrypt(password.substring(6));
        }
        Session session = new Session(config.getProperty("db.URL"), user, password);

        Map<String, Object> beans = new HashMap<>();
        // Beans are cast to BeanFactoryDataSingle, so each bean class must extend it and have an
        // accessible no-arg constructor. A failure to construct becomes a BasicException; a wrong
        // class type fails with ClassCastException.
        AppView app = name -> {
            Object bean = beans.get(name);
            if (bean == null) {
                try {
                    bean = Class.forName(name).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new BasicException("Cannot create " + name, e);
                }
                ((BeanFactoryDataSingle) bean).init(session);
                beans.put(name, bean);
            }
            return bean;
        };

        DataLogicRepair dlRepair = (DataLogicRepair) app.getBean("com.telvozo.pos.forms.DataLogicRepair");
        for (RepairTicketInfo ticket : dlRepair.loadRepair(new Date())) {
            System.out.println("Ticket " + ticket.getId() + " : " + ticket.getCustomerName() + ", " + ticket.getTotal() + " €");
        }

        PanelConfig[] panels = {new JPanelConfigLicence(), new JPanelTicketSetup()};
        JTabbedPane tabs = new JTabbedPane();
        for (PanelConfig panel : panels) {
            // Each panel is filled from config before its component goes into a tab, so the tab
            // shows the stored values.
            panel.loadProperties(config);
            tabs.addTab(panel.getClass().getSimpleName(), panel.getConfigComponent());
        }
        JFrame frame = new JFrame("Configuration");
        // Closing is handled by the listener, so the settings are written before the program
        // exits.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                try {
                    for (PanelConfig panel : panels) {
                        // Only panels that report a change write into config, but config.save()
                        // rewrites the whole file every time.
                        if (panel.hasChanged()) {
                            panel.saveProperties(config);
                        }
                    }
                    config.save();
                } catch (java.io.IOException ex) {
                    // A failed save is only printed, and the program still exits.
                    ex.printStackTrace();
                }
                System.exit(0);
            }
        });
        frame.add(tabs);
        frame.setSize(1100, 520);
        frame.setVisible(true);

        // A null result from the line dialog is printed as a cancelled line; otherwise its
        // quantity and discount are shown.
        TicketLineInfo line = JProductLineEdit.showMessage(frame, app, new TicketLineInfo("Écran", 20.0, 1.0, new TaxInfo("TVA 20%", 0.2)));
        System.out.println(line == null ? "Ligne : annulée" : "Ligne : quantité " + line.getMultiply() + ", remise " + line.getDiscount());
        // The order dialog is given 50.0, and whatever it returns is printed as is.
        System.out.println("Remise commande : " + JOrderEdit.showMessage(frame, app, 50.0));
    }
}
