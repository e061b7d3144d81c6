/*
 * Shows a thumbnail of the file chooser's current selection in a square label whose side comes
 * from NazcaLAFTool.calScaleInteger(160). The label listens for selection changes and reloads the
 * image on each change; directories, missing files and unreadable files leave it empty.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 文件选择器的图片预览附件: 选中的文件是图片时显示其缩略图.
 */
public class FileChooserImagePreviewer extends JLabel implements PropertyChangeListener {

    private final int previewSize = NazcaLAFTool.calScaleInteger(160);

    public FileChooserImagePreviewer(JFileChooser chooser) {
        setHorizontalAlignment(SwingConstants.CENTER);
        setPreferredSize(new Dimension(previewSize, previewSize));
        chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
        // Loads the selection already present at construction, because the listener only reports
        // later changes.
        loadImage(chooser.getSelectedFile());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        loadImage((File) evt.getNewValue());
    }

    private void loadImage(File file) {
        // Clearing first means a failed read or a non-image never leaves the previous file's
        // thumbnail showing.
        setIcon(null);
        if (file == null || !file.isFile()) {
            return;
        }
        try {
            BufferedImage img = ImageIO.read(file);
            // 不是 ImageIO 能读的图片时 img 为 null, 不显示预览
            if (img != null) {
                // 等比缩小到预览区内, 小图保持原尺寸
                double scale = Math.min(1.0, Math.min((double) previewSize / img.getWidth(), (double) previewSize / img.getHeight()));
                // Math.max keeps very thin images visible: with a preview size of 160, a 4000x2
                // image gets scale 0.04 and height 0.08, which truncates to 0 and is raised to 1.
                int w = Math.max(1, (int) (img.getWidth() * scale));
                int h = Math.max(1, (int) (img.getHeight() * scale));
                setIcon(new ImageIcon(img.getScaledInstance(w, h, Image.SCALE_SMOOTH)));
            }
        } catch (IOException ex) {
            // A read error shows no preview, just like a file ImageIO cannot decode.
            setIcon(null);
        }
    }
}
