/*
 * Edits the shop details printed on receipts (name, address, phone, email and footer) and mirrors
 * them into a mock receipt drawn beside the form. loadProperties copies each stored value that
 * exists into its text field and then into the matching preview label. Key-release handlers keep
 * each label in step as the user types and mark the panel dirty. saveProperties writes all five
 * fields back and clears the dirty flag. The address is spread word by word over two preview
 * labels, using the same split both when loading and in its key handler. The preview's date label
 * is stamped once, when the panel is constructed.
 */
package com.telvozo.pos.config;

import com.telvozo.data.user.DirtyManager;
import com.telvozo.pos.forms.AppConfig;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

public class JPanelTicketSetup extends JPanel implements PanelConfig {

    /**
     * Change tracker behind hasChanged: set by every key release in the five fields, cleared at
     * the end of loadProperties and saveProperties.
     */
    private DirtyManager dirty = new DirtyManager();
    private String receipt = "1";
    private Integer x = 0;
    private String receiptSize;
    private String pickupSize; 
    private Integer ps = 0;

    /** Creates new form JPanelTicketSetup */
    public JPanelTicketSetup() {
        initComponents();
        // Built after initComponents because jLabeldate must exist first. The date shown is the
        // construction time and is not refreshed afterwards.
        dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        jLabeldate.setText(dateFormatterFull.format(new Date()));
    }

    public boolean hasChanged() {
        return dirty.isDirty();
    }

    public Component getConfigComponent() {
        return this;
    } 
    
    private SimpleDateFormat dateFormatterFull;

    /**
     * Each key is handled on its own. When a key is absent, its field and label keep whatever they
     * held before, so a second load does not blank out earlier values. Each label is copied from
     * its field after the field is set, so the two show the same text.
     */
    public void loadProperties(AppConfig config) { 
        if (config.getProperty("name.restaurant") != null) {
            jTextnameR.setText(config.getProperty("name.restaurant")); 
            jLabelNom.setText(jTextnameR.getText());
        }

        if (config.getProperty("address.restaurant") != null) {
            jTextAddressR.setText(config.getProperty("address.restaurant"));
       


            // Split the address over two preview lines
            String[] tabString = jTextAddressR.getText().split(" ");
            // Words are the pieces between single spaces, and the first half (rounded down) go to
            // the first line. For "12 rue de la Paix" there are 5 pieces and half is 2, so line
            // one is "12 rue " and line two is "de la Paix ". Each piece keeps a trailing space,
            // and two consecutive spaces give an empty piece that adds an extra space to its line.
            int longueur = tabString.length;
            int half = longueur / 2;
            String line1 = "";
            // With one word, half is 0, so this loop adds nothing and the whole word lands on the
            // second line.
            for(int i = 0; i < half; i++){
                line1 += tabString[i] + " ";
            }
            String line2 = "";
            for(int i = half; i < longueur; i++){
                line2 += tabString[i] + " ";
            }
            jLabelAddress.setText(line1);
            // split drops trailing empty pieces, so text made only of spaces yields no pieces and
            // an empty second line. Any other text, even an empty field, gives at least one piece
            // and therefore a non-empty line two.
            if(line2.length()>0){
                jLabelAddress2.setText(line2);
            }
            else{
                jLabelAddress2.setText("");
            }
        }


        if (config.getProperty("phone.restaurant") != null) {
            jTextphoneR.setText(config.getProperty("phone.restaurant"));
            jLabelPhone.setText(jTextphoneR.getText());
        } 
        if (config.getProperty("email.restaurant") != null) {
            jTextemail.setText(config.getProperty("email.restaurant"));
            jLabelemail.setText(jTextemail.getText());
        } 
        if (config.getProperty("footer.restaurant") != null) {
            jTextFooter.setText(config.getProperty("footer.restaurant"));
            jLabelFooter.setText(jTextFooter.getText());
        } 
        // Cleared last so that filling the fields here is not reported as a user change.
        dirty.setDirty(false);
    }

    public void saveProperties(AppConfig config) { 
        // All five keys are written every time, empty fields included, so an empty field replaces
        // any stored value with an empty string. loadProperties does not need to have run first.
        config.setProperty("name.restaurant", jTextnameR.getText());
        config.setProperty("address.restaurant", jTextAddressR.getText());
        config.setProperty("phone.restaurant", jTextphoneR.getText()); 
        config.setProperty("footer.restaurant", jTextFooter.getText());   
        config.setProperty("email.restaurant", jTextemail.getText());    
        dirty.setDirty(false);
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTextField2 = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jTextnameR = new javax.swing.JTextField();
        jTextAddressR = new javax.swing.JTextField();
        jTextphoneR = new javax.swing.JTextField();
        jTextemail = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jTextFooter = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jLabelemail = new javax.swing.JLabel();
        jLabelFooter = new javax.swing.JLabel();
        jLabelNom = new javax.swing.JLabel();
        jLabelPhone = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabeldate = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabelAddress = new javax.swing.JLabel();
        jLabelAddress2 = new javax.swing.JLabel();

        jTextField2.setText("jTextField2");

        setPreferredSize(new java.awt.Dimension(1070, 500));
        // With no layout manager, every child of this panel and of the two form groups is placed
        // only by its setBounds call, so sizes do not adapt when the window is resized.
        setLayout(null);

        // getBundle throws MissingResourceException when the bundle cannot be found, and getString
        // throws the same when a key is missing, so both titled borders depend on these entries.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("pos_messages"); // NOI18N
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), bundle.getString("label.configreceipt"), 0, 0, new java.awt.Font("Arial", 1, 12), new java.awt.Color(102, 102, 102))); // NOI18N
        jPanel1.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel1.setText("Nom Boutique ");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(40, 40, 170, 15);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel2.setText("Adresse");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(40, 80, 180, 20);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel3.setText("Télephone");
        jLabel3.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanel1.add(jLabel3);
        jLabel3.setBounds(40, 120, 180, 30);

        // Each key release in a field, once the typed character is in the field, copies its
        // text to the matching preview label and marks the panel changed.
        jTextnameR.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextnameRKeyReleased(evt);
            }
        });
        jPanel1.add(jTextnameR);
        jTextnameR.setBounds(320, 20, 240, 40);

        jTextAddressR.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextAddressRKeyReleased(evt);
            }
        });
        jPanel1.add(jTextAddressR);
        jTextAddressR.setBounds(320, 70, 240, 40);

        jTextphoneR.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextphoneRKeyReleased(evt);
            }
        });
        jPanel1.add(jTextphoneR);
        jTextphoneR.setBounds(320, 120, 240, 40);

        jTextemail.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextemailKeyReleased(evt);
            }
        });
        jPanel1.add(jTextemail);
        jTextemail.setBounds(320, 170, 240, 40);

        jLabel14.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel14.setText("Email");
        jPanel1.add(jLabel14);
        jLabel14.setBounds(40, 180, 40, 15);

        add(jPanel1);
        // Both form groups sit at x 10 with width 680. This group covers y 10 to 250, and the
        // footer group starts 10 pixels below it at 260.
        jPanel1.setBounds(10, 10, 680, 240);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), bundle.getString("label.SChargepanel"), 0, 0, new java.awt.Font("Arial", 1, 12), new java.awt.Color(102, 102, 102))); // NOI18N
        jPanel5.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jPanel5.setLayout(null);

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel4.setText("Pied de ticket");
        jPanel5.add(jLabel4);
        jLabel4.setBounds(40, 40, 100, 15);

        jTextFooter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFooterKeyReleased(evt);
            }
        });
        jPanel5.add(jTextFooter);
        jTextFooter.setBounds(320, 30, 240, 40);

        add(jPanel5);
        jPanel5.setBounds(10, 260, 680, 110);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // The preview uses an absolute layout from the awtextra library, where each
        // AbsoluteConstraints gives x, y and optionally width and height, with -1 meaning the
        // preferred size.
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelemail.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabelemail.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel2.add(jLabelemail, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 110, 150, 20));

        jLabelFooter.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabelFooter.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel2.add(jLabelFooter, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 310, 150, 30));

        jLabelNom.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelNom.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The configurable labels (name, both address lines, phone, email, footer) are centered
        // within a 150-wide slot, so values of different lengths stay centered on the mock
        // receipt.
        jPanel2.add(jLabelNom, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 10, 150, 30));

        jLabelPhone.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabelPhone.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel2.add(jLabelPhone, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 90, 150, 20));

        // From here on, the separators, column header, sample item line and totals are fixed text;
        // none of them changes with the configuration.
        jLabel5.setText("---------------------------------------------------------------");
        jPanel2.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 230, 260, 10));

        jLabel6.setText("Commande 1");
        jPanel2.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, -1, -1));
        // Its text is set by the constructor after initComponents returns, so at this point it is
        // still empty.
        jPanel2.add(jLabeldate, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 140, 130, 20));

        jLabel7.setText("---------------------------------------------------------------");
        jPanel2.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 130, 260, -1));

        jLabel8.setText("QTE  DESIGNATION                        PRIX    TOTAL");
        jPanel2.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, 260, -1));

        jLabel9.setText("2       article                                          10        20");
        jPanel2.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 250, -1));

        jLabel10.setText("---------------------------------------------------------------");
        jPanel2.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 260, -1));

        jLabel11.setText("TVA  10% : 2 €");
        jPanel2.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, 90, -1));

        jLabel12.setText("Total  HT  : 18 €");
        jPanel2.add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 100, -1));

        jLabel13.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel13.setText("NET A PAYER : 20 €");
        jPanel2.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 330, 120, -1));

        jLabelAddress.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabelAddress.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel2.add(jLabelAddress, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 40, 150, 20));

        jLabelAddress2.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabelAddress2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel2.add(jLabelAddress2, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 60, 150, 20));

        add(jPanel2);
        // Placed at x 790 with width 270, so the preview ends at 1060, inside this panel's
        // preferred width of 1070.
        jPanel2.setBounds(790, 10, 270, 420);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs on every key release, including keys that do not change the text, so arrow or shift
     * keys also mark the panel dirty. The phone, footer and email handlers below follow the same
     * two steps.
     */
    private void jTextnameRKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextnameRKeyReleased
        jLabelNom.setText(jTextnameR.getText());
        dirty.setDirty(true);
    }//GEN-LAST:event_jTextnameRKeyReleased

    /**
     * Repeats the two-line split from loadProperties, and the two copies must stay identical so
     * the preview looks the same whether the address was loaded or typed. Unlike the other fields,
     * the address is shown only in the split labels and is never copied whole.
     */
    private void jTextAddressRKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextAddressRKeyReleased
        String[] tabString = jTextAddressR.getText().split(" ");
        int longueur = tabString.length;
        int half = longueur / 2;
        String line1 = "";
        for(int i = 0; i < half; i++){
            line1 += tabString[i] + " ";
        }
            String line2 = "";
            for(int i = half; i < longueur; i++){
                line2 += tabString[i] + " ";
            }
            jLabelAddress.setText(line1);
            if(line2.length()>0){
                jLabelAddress2.setText(line2);
            }
            else{
                jLabelAddress2.setText("");
            }
            // Marked dirty only after both preview lines are updated, on every key release as in
            // the other handlers.
            dirty.setDirty(true);
    }//GEN-LAST:event_jTextAddressRKeyReleased

    private void jTextphoneRKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextphoneRKeyReleased
        jLabelPhone.setText(jTextphoneR.getText());
        dirty.setDirty(true);
    }//GEN-LAST:event_jTextphoneRKeyReleased

    private void jTextFooterKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFooterKeyReleased
        jLabelFooter.setText(jTextFooter.getText());
        dirty.setDirty(true);
    }//GEN-LAST:event_jTextFooterKeyReleased

    private void jTextemailKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextemailKeyReleased
        jLabelemail.setText(jTextemail.getText());
        dirty.setDirty(true);
    }//GEN-LAST:event_jTextemailKeyReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabelAddress;
    private javax.swing.JLabel jLabelAddress2;
    private javax.swing.JLabel jLabelFooter;
    private javax.swing.JLabel jLabelNom;
    private javax.swing.JLabel jLabelPhone;
    private javax.swing.JLabel jLabeldate;
    private javax.swing.JLabel jLabelemail;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JTextField jTextAddressR;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JTextField jTextFooter;
    private javax.swing.JTextField jTextemail;
    private javax.swing.JTextField jTextnameR;
    private javax.swing.JTextField jTextphoneR;
    // End of variables declaration//GEN-END:variables







}
