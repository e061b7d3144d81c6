/*
 * Every slider change runs updateSwatch, which converts the three current values through Hct and
 * shows the result as the swatch background and as hex text. Rows 0 to 2 of the grid hold a name,
 * the stretching slider and its value; column 3 holds the swatch across those rows, with the hex
 * label beneath it.
 */
package com.mitavio.ui.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;

import com.materialkolor.hct.Hct;

/**
 * Hue (0-360), chroma and tone (0-100) sliders with a swatch of the colour they give. The HCT to
 * RGB mapping is done by {@link Hct}; where the requested chroma is out of the sRGB gamut, Hct
 * gives the nearest colour it can, which is what the swatch shows.
 */
public class HctColorPane extends JPanel {

    private final JSlider hueSlider = new JSlider(0, 360, 0);
    private final JSlider chromaSlider = new JSlider(0, 100, 50);
    private final JSlider toneSlider = new JSlider(0, 100, 50);
    private final JLabel[] valueLabels = new JLabel[3];
    private final JPanel swatch = new JPanel();
    private final JLabel hexLabel = new JLabel();

    public HctColorPane() {
        super(new GridBagLayout());
        // Parallel arrays: index i gives the slider and the name for grid row i.
        JSlider[] sliders = {hueSlider, chromaSlider, toneSlider};
        String[] names = {"Hue", "Chroma", "Tone"};
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(2, 4, 2, 4);
        for (int i = 0; i < sliders.length; i++) {
            sliders[i].setName(names[i]);
            sliders[i].addChangeListener(e -> updateSwatch());
            valueLabels[i] = new JLabel();
            // gc is reused for every cell; GridBagLayout copies the constraints on each add, so
            // changing fields afterwards does not move earlier cells.
            gc.gridy = i;
            gc.gridx = 0;
            gc.weightx = 0;
            gc.anchor = GridBagConstraints.LINE_START;
            gc.fill = GridBagConstraints.NONE;
            add(new JLabel(names[i]), gc);
            gc.gridx = 1;
            gc.weightx = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            add(sliders[i], gc);
            gc.gridx = 2;
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            add(valueLabels[i], gc);
        }
        swatch.setName("swatch");
        swatch.setOpaque(true);
        swatch.setBorder(new LineBorder(Color.GRAY));
        swatch.setPreferredSize(new Dimension(64, 64));
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridheight = 3;
        gc.anchor = GridBagConstraints.CENTER;
        add(swatch, gc);
        gc.gridy = 3;
        // Set back to 1, since gc still holds the swatch's height of 3.
        gc.gridheight = 1;
        add(hexLabel, gc);
        // Run once so the labels and swatch show the starting values before any slider moves.
        updateSwatch();
    }

    private void updateSwatch() {
        int argb = Hct.Companion.from(hueSlider.getValue(), chromaSlider.getValue(), toneSlider.getValue()).toInt();
        valueLabels[0].setText(String.valueOf(hueSlider.getValue()));
        valueLabels[1].setText(String.valueOf(chromaSlider.getValue()));
        valueLabels[2].setText(String.valueOf(toneSlider.getValue()));
        swatch.setBackground(new Color(argb));
        // The mask drops the alpha byte so exactly six hex digits print; for example 0xFF3366CC
        // shows as #3366CC.
        hexLabel.setText(String.format("#%06X", argb & 0xFFFFFF));
    }
}
