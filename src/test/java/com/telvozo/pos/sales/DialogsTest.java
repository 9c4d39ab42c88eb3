/*
 * Drives two Swing sales dialogs as a user would. Each showMessage call is handed to Ui.answer
 * along with a consumer; the consumer finds components by name, fills them, reads the preview
 * label and presses a button, and answer hands back what showMessage returned. The order discount
 * dialog returns the discount amount, and the line edit dialog returns a changed line or null.
 * Both reach the sales layer through a stub AppView.
 */
package com.telvozo.pos.sales;

import static com.telvozo.pos.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The order discount dialog and the line edit dialog. */
class DialogsTest {

    /**
     * Whatever name is asked for, the view hands back a DataLogicSales initialised with a null
     * session.
     */
    private static final AppView APP = name -> {
        DataLogicSales sales = new DataLogicSales();
        sales.init(null);
        return sales;
    };

    /** The user picks the mode, types the discount and notes the preview, then presses OK. */
    private static Consumer<JDialog> discount(String mode, String value, List<String> preview) {
        // Component lookup can throw a checked exception, so the steps are wrapped so they can run
        // inside the Consumer.
        return d -> assertDoesNotThrow(() -> {
            ((JComboBox<?>) get(d, "discount")).setSelectedItem(mode);
            type(get(d, "jTextDiscount"), value);
            // The preview is read after typing and before OK, so it shows the price the dialog
            // computed live.
            preview.add(((JLabel) get(d, "jPrice")).getText());
            ((JButton) get(d, "m_jButtonOK")).doClick();
        });
    }

    private static double order(String mode, String value, List<String> preview) throws Exception {
        // The dialog works on an amount of 20.0.
        return answer(() -> JOrderEdit.showMessage(new JFrame(), APP, 20.0), discount(mode, value, preview));
    }

    @Test
    void orderDiscount() throws Exception {
        List<String> preview = new ArrayList<>();
        assertEquals(5.0, order("€", "5", preview));
        assertEquals(5.0, order("%", "25", preview));
        assertEquals(12.0, order("€", "12", preview));
        // Prices after discount: 20 - 5 = 15, 20 - 25% = 15, 20 - 12 = 8.
        assertEquals(List.of("15.0", "15.0", "8.0"), preview);

        assertEquals(0.0, order("€", "", preview));
        assertEquals(0.0, order("€", "25", preview));
        // An empty value, an amount above the 20.0 total, and a percentage above 100 all give no
        // discount.
        assertEquals(0.0, order("%", "150", preview));
        // With the empty input the preview stays at the full 20.0.
        assertEquals("20.0", preview.get(3));
        assertEquals(0.0, answer(() -> JOrderEdit.showMessage(null, APP, 20.0),
            d -> ((JButton) assertDoesNotThrow(() -> get(d, "m_jButtonCancel"))).doClick()));
        // Closing the window returns 0.0, the same as Cancel.
        assertEquals(0.0, answer(() -> JOrderEdit.showMessage(null, APP, 20.0),
            d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING))));
    }

    @Test
    void lineEdit() throws Exception {
        // Unit price 20.0, quantity 1 and a tax rate of 0.2.
        TicketLineInfo line = new TicketLineInfo("Coque", 20.0, 1.0, new TaxInfo("TVA", 0.2));
        List<String> shown = new ArrayList<>();
        Consumer<JDialog> quantity = d -> assertDoesNotThrow(() -> {
            JTextField qtt = get(d, "jTextqtt");
            shown.add(((JLabel) get(d, "jPrice")).getText() + " x " + qtt.getText() + " " + d.getTitle());
            // The quantity is typed before the discount step runs, as the chained consumer below
            // does.
            qtt.setText("3");
        });
        TicketLineInfo percent = answer(() -> JProductLineEdit.showMessage(new JFrame(), APP, line),
            quantity.andThen(discount("%", "25", shown)));
        assertEquals(List.of("20.0 x 1.0 Coque", "15.0"), shown);
        assertEquals(3.0, percent.getMultiply());
        // 25% is taken from the unit price: 20 × 0.25 = 5, not from 20 × 3.
        assertEquals(5.0, percent.getDiscount());
        assertEquals(1.0, line.getMultiply());
        // The dialog returns a changed copy, and the line passed in keeps quantity 1 and no
        // discount.
        assertEquals(0.0, line.getDiscount());

        TicketLineInfo amount = answer(() -> JProductLineEdit.showMessage(null, APP, line), discount("€", "4", shown));
        assertEquals(4.0, amount.getDiscount());
        // The quantity is left untouched this time, so it stays at 1.
        assertEquals(1.0, amount.getMultiply());

        assertNull(answer(() -> JProductLineEdit.showMessage(null, APP, line),
            d -> ((JButton) assertDoesNotThrow(() -> get(d, "m_jButtonCancel"))).doClick()));
        // A line with no tax makes showMessage throw BasicException.
        assertThrows(BasicException.class, () -> JProductLineEdit.showMessage(null, APP, new TicketLineInfo("Coque", 20.0, 1.0, null)));
    }
}
