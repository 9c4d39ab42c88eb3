/*
 * Shows a modal dialog where the cashier enters a discount on an order total, either as a fixed
 * amount or as a percentage, and returns that discount as an amount. showMessage finds a Frame or
 * Dialog to own the dialog, builds it and hands control to init. init lays out the widgets, shows
 * the total and then blocks in setVisible until a button or the close box ends the dialog. While
 * it is open, each key release in the discount field previews the reduced total in the price
 * label. Only the OK handler writes totalReturn, which init returns once the modal call ends, and
 * Cancel or closing the window returns 0.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;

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

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JOrderEdit extends JDialog {

    /**
     * Discount amount that init hands back. It is reset to 0 before the dialog is shown, and
     * afterwards only the OK handler assigns it.
     */
    private double totalReturn;
    /**
     * Order total passed in by the caller. Both the preview and the OK handler compute against it
     * and neither changes it, so each keystroke starts from the same base.
     */
    private double total;

    private boolean m_bunitsok;
    private boolean m_bpriceok;

    private AppView app;

    protected DataLogicSales dlSales;

    private JComboBox<String> discount;
    private JLabel jLabel1;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel jPrice;
    private JTextField jTextDiscount;
    private JButton m_jButtonCancel;
    private JButton m_jButtonOK;

    private JOrderEdit(Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JOrderEdit(Dialog parent, boolean modal) {
        super(parent, modal);
    }
    
    /**
     * Because the dialog is modal, setVisible(true) does not return until a handler or the close
     * box disposes the window. totalReturn is cleared before that call because the OK handler
     * writes it while init is blocked, and the return line reads whatever it left. Example: total
     * 80 with "%" and 10, then OK, gives 8.0, while Cancel gives 0.
     */
    private Double init(AppView app, double oTotal)throws BasicException {

        // Must run first, because the lines below use jPrice and m_jButtonOK, which are created
        // here.
        initComponents();

        this.app = app;
        dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
        total = oTotal;
        setTitle("Réduction commande");       
        
        jPrice.setText(String.valueOf(total));

        m_bunitsok = true;
        m_bpriceok = true;

        // Enter fires OK. The buttons take no focus, so the keyboard stays in the discount field.
        getRootPane().setDefaultButton(m_jButtonOK);
        
        totalReturn=0;

        setVisible(true);

        return totalReturn;
    }

    /**
     * Climbs the parent chain until it meets a Frame or Dialog to own the dialog. A null parent,
     * or a chain that ends without one, yields a new JFrame, so callers may pass null.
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
     * Entry point for callers. It blocks until the dialog closes and returns the discount amount,
     * or 0 when nothing valid was confirmed. IOException comes from reading the window icon before
     * the dialog opens.
     */
    public static double showMessage(Component parent, AppView app, double oTotal)  throws BasicException, IOException {
        Window window = getWindow(parent);

        JOrderEdit myMsg;
        // getWindow returns only a Frame or a Dialog, and a new JFrame counts as a Frame, so the
        // cast in the else branch holds.
        if (window instanceof Frame) {
            myMsg = new JOrderEdit((Frame) window, true);
        } else {
            myMsg = new JOrderEdit((Dialog) window, true);
        }

        // The window still opens at the size set in initComponents, since nothing here calls pack.
        myMsg.setPreferredSize(new Dimension(1000, 500));
        myMsg.setIconImage(ImageIO.read(JOrderEdit.class.getResourceAsStream("/com/telvozo/images/favicon.png")));
        
        return myMsg.init(app, oTotal);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        m_jButtonCancel = new JButton();
        m_jButtonOK = new JButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jPrice = new JLabel();
        jLabel4 = new JLabel();
        discount = new JComboBox<>();
        jTextDiscount = new JTextField();

        // Closing with the close box disposes the dialog just as Cancel does, so totalReturn stays
        // 0.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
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

        // The content pane uses its default BorderLayout, so "Last" puts the buttons along the
        // bottom and "Center" below gives the fields the remaining space.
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

        jLabel4.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel4.setText("Réduction");
        jLabel4.setPreferredSize(new Dimension(200, 30));
        jPanel2.add(jLabel4);

        discount.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        // Both handlers test for "€" exactly and treat any other selection as a percentage.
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

        // Fixes the window at 540 by 250, and the null argument centres it on the screen.
        setSize(new java.awt.Dimension(540, 250));
        setLocationRelativeTo(null);
    }

    private void m_jButtonCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * A text that does not parse as a double counts as no discount, and the dialog still closes.
     */
    private void m_jButtonOKActionPerformed(ActionEvent evt) {

        // The discount is computed from the order total passed to init and returned as an
        // amount. An empty field, a negative value or a value out of range leaves totalReturn at
        // 0, no discount.
        try {
            // Amount mode accepts a value only if it is at least 0 and strictly below total, so a
            // discount equal to the whole total is refused. Example: with total 80, entering 80
            // leaves 0, while 79.5 returns 79.5.
            if ("€".equals(discount.getSelectedItem())) {
                if (!jTextDiscount.getText().isEmpty() && total > Double.parseDouble(jTextDiscount.getText()) && Double.parseDouble(jTextDiscount.getText()) >= 0) {
                    totalReturn = Double.parseDouble(jTextDiscount.getText());
                }
            } else {
                // Percentage mode accepts 0 up to but not including 100 and converts the entry to
                // an amount. Example: total 80 and 12.5 gives 12.5 * 80 / 100 = 10.0.
                if (!jTextDiscount.getText().isEmpty() && Double.parseDouble(jTextDiscount.getText()) < 100 && Double.parseDouble(jTextDiscount.getText()) >= 0) {
                    System.out.println("m_oLine.getPrice() : " +total);
                    System.out.println("jTextDiscount.getText() : " +jTextDiscount.getText());
                    totalReturn = (Double.parseDouble(jTextDiscount.getText()) * total) / 100;
                }
            }
        } catch (NumberFormatException e) {
            // Not a number: no discount.
        }

        // Runs whether or not a discount was accepted, and ends the blocking setVisible call in
        // init.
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
     * Runs as each key is released in the discount field and only previews the result: jPrice
     * shows the reduced total, but neither total nor totalReturn changes. Switching the combo box
     * alone does not refresh the label; the next key release does.
     */
    private void jTextDiscountKeyReleased(KeyEvent evt) {
        try {
            if ("€".equals(discount.getSelectedItem())) {
                // An empty field, a text that is not a number, a negative value, an amount not
                // below total, or a percentage of 100 or more leaves the label on its previous value.
                if (!jTextDiscount.getText().isEmpty() && total > Double.parseDouble(jTextDiscount.getText()) && Double.parseDouble(jTextDiscount.getText()) >= 0) {
                    // Example: total 80 and 15 shows 65.0.
                    double  newPrice = total - Double.parseDouble(jTextDiscount.getText());
                    jPrice.setText(String.valueOf(newPrice));
                }
            } else {
                if (!jTextDiscount.getText().isEmpty() && Double.parseDouble(jTextDiscount.getText()) < 100 && Double.parseDouble(jTextDiscount.getText()) >= 0) {
                    System.out.println("m_oLine.getPrice() : " +total);
                    System.out.println("jTextDiscount.getText() : " +jTextDiscount.getText());
                    // Example: total 80 and 25 shows 80 - 20 = 60.0.
                    double newPrice = total
                            - (Double.parseDouble(jTextDiscount.getText()) * total) / 100;
                    jPrice.setText(String.valueOf(newPrice));
                }
            }
        } catch (NumberFormatException e) {
            // Not a number yet: the preview stays as it was.
        }
    }    
}
