/*
 * Opens a modal dialog for changing one ticket line's quantity and discount, and returns the
 * edited line, or null when the dialog is cancelled or closed. showMessage picks a Frame or Dialog
 * to own the dialog and calls init. init refuses a line without tax information, works on a new
 * TicketLineInfo built from the given one, fills the price and quantity fields and then blocks in
 * setVisible. While the dialog is open, key releases in the discount field preview the discounted
 * price. The OK handler writes quantity and discount into the new line and publishes it through
 * returnLine before disposing the window.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class JProductLineEdit extends JDialog {

    /**
     * Result of init. It stays null unless the OK handler runs to its end, which is how a caller
     * tells a confirmation from a cancel.
     */
    private TicketLineInfo returnLine;
    /**
     * Line being edited, built in init from the caller's line. Both handlers read its price, and
     * only the OK handler writes quantity and discount into it.
     */
    private TicketLineInfo m_oLine;

    private boolean m_bunitsok;
    private boolean m_bpriceok;

    private int page;
    
    List<SupplementInfo> options = new ArrayList<SupplementInfo>();
    List<JButton> btns;
    JPanel productPanel;
    private JList<ProductInfoExt> jListProducts;
    private JScrollPane m_jscrollProducts;
    
    private JPanel panelSupplement;
    
    private List<ItemOrderInfo> listChoiceSupplement;
    private List<ItemOrderInfo> listChoiceIngredient;
    
    private CarteOrderInfo currentCarte;
    private ProductInfoExt currentProduct;

    private AppView app;

    protected DataLogicSales dlSales;

    private JComboBox<String> discount;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel jPrice;
    private JTextField jTextDiscount;
    private JTextField jTextqtt;
    private JButton m_jButtonCancel;
    private JButton m_jButtonOK;

    private JProductLineEdit(Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JProductLineEdit(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The tax check throws BasicException before setVisible, so a line without tax information
     * never shows the dialog. returnLine is cleared just before the modal setVisible(true) call,
     * which blocks until a handler or the close box disposes the window, so Cancel or closing the
     * window returns null.
     */
    private TicketLineInfo init(AppView app, TicketLineInfo oLine)throws BasicException {

        // Creates the widgets, so it must run before jPrice, jTextqtt or m_jButtonOK are used
        // below.
        initComponents();

        this.app = app;
        dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");

        if (oLine.getTaxInfo() == null) {
            throw new BasicException(AppLocal.getIntString("message.cannotcalculatetaxes"));
        }

        // Inicializo mi linea.
        m_oLine = new TicketLineInfo(oLine);

        // Pongo los datos en campos
        setTitle(m_oLine.printName());
        
        // The label starts at the line's price with no discount applied, and the preview later
        // overwrites it.
        jPrice.setText(String.valueOf(m_oLine.getPrice()));
        // Prefills the current multiply value, so pressing OK without editing keeps the quantity
        // once the OK handler parses it back.
        jTextqtt.setText(String.valueOf(m_oLine.getMultiply()));

        m_bunitsok = true;
        m_bpriceok = true;

        // Enter fires OK, and OK also applies the quantity field.
        getRootPane().setDefaultButton(m_jButtonOK);

        returnLine = null;

        setVisible(true);

        return returnLine;
    }

    /**
     * Follows parents upward until it reaches a Frame or Dialog to own the dialog. A null parent,
     * or a chain that ends without one, gives a new JFrame, so the caller may pass null.
     */
    private static Window getWindow(Component parent) {
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    /**
     * Blocks until the dialog closes, then returns the edited line or null. BasicException means
     * the line had no tax information, and IOException comes from reading the window icon.
     */
    public static TicketLineInfo showMessage(Component parent, AppView app, TicketLineInfo oLine) throws BasicException, IOException {
        Window window = getWindow(parent);

        JProductLineEdit myMsg;
        // getWindow yields only a Frame or a Dialog, so the cast in the else branch holds.
        if (window instanceof Frame) {
            myMsg = new JProductLineEdit((Frame) window, true);
        } else {
            myMsg = new JProductLineEdit((Dialog) window, true);
        }

        myMsg.setPreferredSize(new Dimension(1000, 500));
        myMsg.setIconImage(ImageIO.read(JProductLineEdit.class.getResourceAsStream("/com/telvozo/images/favicon.png")));
        
        
        
        return myMsg.init(app, oLine);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        m_jButtonCancel = new JButton();
        m_jButtonOK = new JButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jPrice = new JLabel();
        jLabel3 = new JLabel();
        jTextqtt = new JTextField();
        jLabel4 = new JLabel();
        discount = new JComboBox<>();
        jTextDiscount = new JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The opening size comes from setSize at the end of this method, because nothing here
        // calls pack.
        setPreferredSize(new Dimension(1000, 500));
        setType(java.awt.Window.Type.POPUP);

        jPanel1.setPreferredSize(new java.awt.Dimension(156, 60));
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        m_jButtonCancel.setFont(new java.awt.Font("Arial", 0, 12));
        m_jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/cancel.png")));
        m_jButtonCancel.setText(AppLocal.getIntString("Button.Cancel"));
        m_jButtonCancel.setFocusPainted(false);
        m_jButtonCancel.setFocusable(false);
        m_jButtonCancel.setMargin(new Insets(8, 16, 8, 16));
        m_jButtonCancel.setRequestFocusEnabled(false);
        m_jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jButtonCancelActionPerformed(evt);
            }
        });
        jPanel1.add(m_jButtonCancel);

        m_jButtonOK.setFont(new java.awt.Font("Arial", 0, 12));
        m_jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/ok.png")));
        m_jButtonOK.setText(AppLocal.getIntString("Button.OK"));
        m_jButtonOK.setFocusPainted(false);
        m_jButtonOK.setFocusable(false);
        m_jButtonOK.setMargin(new Insets(8, 16, 8, 16));
        m_jButtonOK.setRequestFocusEnabled(false);
        m_jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jButtonOKActionPerformed(evt);
            }
        }
        );
        jPanel1.add(m_jButtonOK);

        getContentPane().add(jPanel1, "Last");

        jLabel1.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setText("Prix");
        jLabel1.setPreferredSize(new Dimension(200, 30));
        jPanel2.add(jLabel1);

        jPrice.setBackground(new Color(255, 255, 255));
        jPrice.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        jPrice.setOpaque(true);
        jPrice.setPreferredSize(new Dimension(200, 30));
        jPanel2.add(jPrice);

        jLabel3.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel3.setText("Quantité");
        jLabel3.setPreferredSize(new Dimension(200, 30));
        jPanel2.add(jLabel3);

        jTextqtt.setPreferredSize(new Dimension(200, 30));
        jPanel2.add(jTextqtt);

        jLabel4.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel4.setText("Réduction");
        jLabel4.setPreferredSize(new Dimension(200, 30));
        jPanel2.add(jLabel4);

        discount.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        // The handlers compare the selection with "€" and treat any other choice as a percentage
        // of the line's price.
        discount.setModel(new DefaultComboBoxModel<>(new String[] { "€", "%" }));
        discount.setPreferredSize(new Dimension(100, 30));
        jPanel2.add(discount);

        jTextDiscount.setPreferredSize(new Dimension(96, 30));
        jTextDiscount.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextDiscountMouseClicked(evt);
            }

            public void mouseExited(MouseEvent evt) {
                jTextDiscountMouseExited(evt);
            }
        });
        jTextDiscount.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextDiscountKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                jTextDiscountKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                jTextDiscountKeyTyped(evt);
            }
        });
        jPanel2.add(jTextDiscount);

        getContentPane().add(jPanel2, "Center");

        // The window is 540 by 250, and the null argument centres it on the screen.
        setSize(new java.awt.Dimension(540, 250));
        setLocationRelativeTo(null);
    }

    /**
     * Leaves returnLine null, so the caller receives null and discards the edits.
     */
    private void m_jButtonCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * The quantity is applied whatever the discount turns out to be. The quantity text must parse
     * as a double. Otherwise NumberFormatException ends the handler before returnLine is set or
     * dispose runs, and the dialog stays open.
     */
    private void m_jButtonOKActionPerformed(ActionEvent evt) {

        // Example: "2" sets multiply to 2.0, while "1,5" is rejected by Double.parseDouble and
        // throws.
        m_oLine.setMultiply(Double.parseDouble(jTextqtt.getText()));
        // The discount is stored as an amount in both modes. Example: with price 20, "%" and 25
        // stores 25 * 20 / 100 = 5.0, while "€" and 5 stores 5.0. An empty field, a text that is
        // not a number, a negative value, an amount not below the price, or a percentage of 100
        // or more keeps the discount the line already had.
        try {
            // Amount mode compares the entry with the line's price. Example: with price 20, an
            // entry of 20 is refused and 19.99 is stored.
            if ("€".equals(discount.getSelectedItem())) {
                if (!jTextDiscount.getText().isEmpty() && m_oLine.getPrice() > Double.parseDouble(jTextDiscount.getText()) && Double.parseDouble(jTextDiscount.getText()) >= 0) {
                    m_oLine.setDiscount(Double.parseDouble(jTextDiscount.getText()));
                }
            } else {
                // The upper bound of 100 is exclusive, so a percentage discount can never take the
                // whole price.
                if (!jTextDiscount.getText().isEmpty() && Double.parseDouble(jTextDiscount.getText()) < 100 && Double.parseDouble(jTextDiscount.getText()) >= 0) {
                    m_oLine.setDiscount((Double.parseDouble(jTextDiscount.getText()) * m_oLine.getPrice()) / 100);
                }
            }
        } catch (NumberFormatException e) {
            // Not a number: the line keeps its discount.
        }
        // Reached only after the quantity parse succeeded, so a non-null result always carries the
        // new quantity.
        returnLine = m_oLine;

        dispose();
    }

    private void jTextDiscountKeyTyped(KeyEvent evt) {

    }

    private void jTextDiscountKeyPressed(KeyEvent evt) {

    }

    private void jTextDiscountMouseExited(MouseEvent evt) {

    }

    private void jTextDiscountMouseClicked(MouseEvent evt) {
    }

    /**
     * Preview only: it writes a discounted price into jPrice and leaves m_oLine unchanged. It
     * always starts from m_oLine.getPrice(), so repeated keystrokes do not compound. Example:
     * price 20 with "%" and 25 shows 15.0. An empty, non-numeric, negative or out-of-range entry
     * leaves the label on its previous value.
     */
    private void jTextDiscountKeyReleased(KeyEvent evt) {
        // The label changes only on a key release in the field, so switching between "€" and "%"
        // does not refresh it until the next key.
        try {
            if ("€".equals(discount.getSelectedItem())) {
                if (!jTextDiscount.getText().isEmpty() && m_oLine.getPrice() > Double.parseDouble(jTextDiscount.getText()) && Double.parseDouble(jTextDiscount.getText()) >= 0) {
                    // Example: price 20 and 5 shows 15.0.
                    double newPrice = m_oLine.getPrice() - Double.parseDouble(jTextDiscount.getText());
                    jPrice.setText(String.valueOf(newPrice));
                }
            } else {
                if (!jTextDiscount.getText().isEmpty() && Double.parseDouble(jTextDiscount.getText()) < 100 && Double.parseDouble(jTextDiscount.getText()) >= 0) {
                    System.out.println("m_oLine.getPrice() : " +m_oLine.getPrice());
                    System.out.println("jTextDiscount.getText() : " +jTextDiscount.getText());
                    // Example: price 20 and 10 shows 20 - 2 = 18.0.
                    double newPrice = m_oLine.getPrice()
                            - (Double.parseDouble(jTextDiscount.getText()) * m_oLine.getPrice()) / 100;
                    jPrice.setText(String.valueOf(newPrice));
                }
            }
        } catch (NumberFormatException e) {
            // Not a number yet: the preview stays as it was.
        }
    }
}
