/*
 * Lets the user pick one of three licence types by clicking buttons, and stores the choice under
 * the "licence.type" configuration key. The chosen type lives in typeLicence. Each click handler
 * sets it, marks the panel dirty, gives the clicked button the selected background and gives the
 * other two the unselected one. loadProperties reads the key, repaints the buttons to match and
 * clears the dirty flag. saveProperties writes the current type back, falling back to
 * "venteDetail" when none has been chosen, and clears the flag again.
 */
package com.telvozo.pos.config;

import com.telvozo.data.user.DirtyManager;
import com.telvozo.pos.forms.AppConfig;

import java.awt.Color;
import java.awt.Component;

public class JPanelConfigLicence extends javax.swing.JPanel implements PanelConfig {

    /**
     * Change tracker behind hasChanged: set by each button handler, cleared at the end of both
     * loadProperties and saveProperties.
     */
    private final DirtyManager dirty = new DirtyManager();
    private static final String DEFAULT_VALUE = "(Default)";
    /**
     * Current licence type, null until loadProperties finds the key or a button is clicked.
     * loadProperties copies the stored value as is, so a value other than the three known strings
     * can sit here and is saved back unchanged.
     */
    private String typeLicence;

    /** Creates new form */
    public JPanelConfigLicence() {
        initComponents();
    }

    public boolean hasChanged() {
        return dirty.isDirty();
    }

    public Component getConfigComponent() {
        return this;
    }

    /**
     * Reads the stored type into typeLicence and highlights the matching button. A missing key
     * sets typeLicence to null and leaves the buttons as they are, and an unknown value matches no
     * case and also leaves them alone. Because the assignment is unconditional, a click made
     * before this call is replaced by the stored value.
     */
    public void loadProperties(AppConfig config) {
        typeLicence = config.getProperty("licence.type");
       if (typeLicence != null) {
            // The string switch matches exactly and case-sensitively, so "VenteDetail" falls into
            // the default branch.
            switch (typeLicence) {
                case "venteDetail":
                    jBtnVenteDetail.setBackground(new Color(89,171,227));
                    jBtnRestauration.setBackground(new Color(242,241,239));
                    jBtnLivraison.setBackground(new Color(242,241,239));
                    break;
                case "restauration":
                    jBtnRestauration.setBackground(new Color(89,171,227));                     
                    jBtnVenteDetail.setBackground(new Color(242,241,239));
                    jBtnLivraison.setBackground(new Color(242,241,239));
                    break;
                case "livraison":
                    jBtnLivraison.setBackground(new Color(89,171,227));
                    jBtnVenteDetail.setBackground(new Color(242,241,239));
                    jBtnRestauration.setBackground(new Color(242,241,239));
                    break;
                default:
                    break;
            }
        }
        
        
        // Cleared after loading so that values just read from the configuration do not count as an
        // unsaved change.
        dirty.setDirty(false);
    }

    public void saveProperties(AppConfig config) {
        // With no stored value and no click, the default type is both saved and kept in the field,
        // though no button is repainted to show it.
        if(typeLicence==null){
            typeLicence="venteDetail";
        }
        
        config.setProperty("licence.type",typeLicence);
        dirty.setDirty(false);
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jBtnVenteDetail = new javax.swing.JButton();
        jBtnRestauration = new javax.swing.JButton();
        jBtnLivraison = new javax.swing.JButton();

        setMinimumSize(new java.awt.Dimension(0, 0));
        setPreferredSize(new java.awt.Dimension(650, 450));

        jPanel1.setPreferredSize(new java.awt.Dimension(600, 400));

        // All three buttons start with a background that differs from both the selected and
        // unselected colors the handlers use, so none looks selected until loadProperties or a
        // click repaints it.
        jBtnVenteDetail.setBackground(new java.awt.Color(255, 255, 255));
        jBtnVenteDetail.setText("Vente Detail");
        jBtnVenteDetail.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jBtnVenteDetail.setFocusPainted(false);
        jBtnVenteDetail.setFocusable(false);
        jBtnVenteDetail.setRequestFocusEnabled(false);
        jBtnVenteDetail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnVenteDetailActionPerformed(evt);
            }
        });

        jBtnRestauration.setBackground(new java.awt.Color(255, 255, 255));
        // The image is loaded from the classpath. getResource returns null for a missing file and
        // the ImageIcon URL constructor then throws, so the form cannot be built without it.
        jBtnRestauration.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/sp.png"))); // NOI18N
        jBtnRestauration.setText("Restauration");
        jBtnRestauration.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jBtnRestauration.setFocusPainted(false);
        jBtnRestauration.setFocusable(false);
        jBtnRestauration.setRequestFocusEnabled(false);
        jBtnRestauration.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnRestaurationActionPerformed(evt);
            }
        });

        jBtnLivraison.setBackground(new java.awt.Color(255, 255, 255));
        jBtnLivraison.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/delivery.png"))); // NOI18N
        jBtnLivraison.setText("Livraison");
        jBtnLivraison.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jBtnLivraison.setFocusPainted(false);
        jBtnLivraison.setFocusable(false);
        jBtnLivraison.setRequestFocusEnabled(false);
        jBtnLivraison.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnLivraisonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Widths add up to the inner panel's preferred 600: 54 + 145 + 35 + 145 + 27 + 145 + 49 =
        // 600. Only the 35 gap between the first two buttons can stretch (up to Short.MAX_VALUE),
        // so any extra width goes there.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(54, 54, 54)
                .addComponent(jBtnVenteDetail, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 35, Short.MAX_VALUE)
                .addComponent(jBtnRestauration, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(27, 27, 27)
                .addComponent(jBtnLivraison, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(49, 49, 49))
        );
        // Heights add up to the preferred 400: a 135 gap, 142 for the button row and a 123 bottom
        // gap that may grow.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(135, 135, 135)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jBtnVenteDetail, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBtnLivraison, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBtnRestauration, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(123, Short.MAX_VALUE))
        );

        // The outer layout gives the inner panel its preferred size plus margins: 600 + 50 = 650
        // wide and 2 + 400 + 48 = 450 high, matching this panel's preferred 650 x 450.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(50, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(48, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each of the three handlers follows the same steps: record the type string, mark dirty, then
     * repaint all three buttons so exactly one shows the selected color. Clicking the already
     * selected button still marks the panel dirty.
     */
    private void jBtnVenteDetailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnVenteDetailActionPerformed
        typeLicence = "venteDetail";
        dirty.setDirty(true);
         jBtnVenteDetail.setBackground(new Color(89,171,227));
         jBtnRestauration.setBackground(new Color(242,241,239));
         jBtnLivraison.setBackground(new Color(242,241,239));
    }//GEN-LAST:event_jBtnVenteDetailActionPerformed

    private void jBtnRestaurationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnRestaurationActionPerformed
        typeLicence = "restauration";
        dirty.setDirty(true);
        jBtnVenteDetail.setBackground(new Color(242,241,239));
        jBtnRestauration.setBackground(new Color(89,171,227));
        jBtnLivraison.setBackground(new Color(242,241,239));
    }//GEN-LAST:event_jBtnRestaurationActionPerformed

    private void jBtnLivraisonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnLivraisonActionPerformed
        typeLicence = "livraison";
        dirty.setDirty(true);
        jBtnVenteDetail.setBackground(new Color(242,241,239));
        jBtnRestauration.setBackground(new Color(242,241,239));
        jBtnLivraison.setBackground(new Color(89,171,227));
    }//GEN-LAST:event_jBtnLivraisonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBtnLivraison;
    private javax.swing.JButton jBtnRestauration;
    private javax.swing.JButton jBtnVenteDetail;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

}
