/*
 * Panel holding a rollover JToolBar at the PAGE_START edge of a BorderLayout. The toolbar carries
 * one label with the text "jLabel1"; the constructor builds all of this through initComponents.
 */
package com.mitavio.ui.laf.blueocean;

import javax.swing.JPanel;

public class NazcaFileChooserPanel extends JPanel {
    
    private javax.swing.JLabel jLabel1;
    private javax.swing.JToolBar jToolBar1;
    
    public NazcaFileChooserPanel() {
        initComponents();
    }
    
    
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        jLabel1 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        jToolBar1.setRollover(true);

        jLabel1.setText("jLabel1");
        jToolBar1.add(jLabel1);

        add(jToolBar1, java.awt.BorderLayout.PAGE_START);

    }
    
    
}
