/*
 * Shows an HctColorPane as the only content of a color chooser tab named "HCT", filling the center
 * of a BorderLayout. The chooser hooks are empty and no icons are supplied.
 */
package com.mitavio.ui.color;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public class HctColorChooserPanel extends AbstractColorChooserPanel {

    private final HctColorPane hctColorPane = new HctColorPane();
    
    public HctColorChooserPanel() {
        setLayout(new BorderLayout());
        add(hctColorPane, BorderLayout.CENTER);
    }

    /**
     * Left empty, so a change to the chooser's selected color is not passed to the pane.
     */
    @Override
    public void updateChooser() {
    }

    @Override
    protected void buildChooser() {
    }

    @Override
    public String getDisplayName() {
        return "HCT";
    } 

    @Override
    public Icon getSmallDisplayIcon() {
        return null;
    }

    @Override
    public Icon getLargeDisplayIcon() {
        return null;
    }
}
