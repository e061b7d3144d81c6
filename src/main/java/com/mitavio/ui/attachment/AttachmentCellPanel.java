/*
 * Shows one attachment as a row: a file-type icon on the left, the name as a link above a size
 * label in the middle, and a delete button on the right. Clicking the name or the button notifies
 * every registered listener with the attachment held by the panel, as a name click or a removal
 * request. Icons are chosen by file extension and kept in a static cache shared by all instances.
 * The no-arg constructor stores no attachment, so its listeners receive null and the label keeps
 * the blank placeholder icon.
 */
package com.mitavio.ui.attachment;

import com.mitavio.attachment.Attachment;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NazcaResourceTool;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NAttachmentPanelUI;
import com.mitavio.util.NazcaFormater;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

class AttachmentCellPanel extends JPanel {

    private static final String BLANK = "blank";
    /**
     * Keyed by lowercase extension, with the empty string for names without one. When the fallback
     * blank icon is used, it is stored under the requested key as well.
     */
    private static Map<String, Icon> fileIconMap = new HashMap();
    private static final long serialVersionUID = -5548192449461744626L;
    private Attachment attachmentComponent;
    private Icon attachmentIcon;
    private EventListenerList list = new EventListenerList();
    private NAttachmentPanel panel;
    private JButton deleteBT;
    private JLabel fileSizeLabel;
    private JLabel iconLabel;
    private JLinkLabel jLinkLabel1;
    private JPanel jPanel1;

    public AttachmentCellPanel() {
        initComponents();
        attachmentIcon = getFileIcon(BLANK);
        setUI(new NAttachmentPanelUI());
        deleteBT.setUI(new CloseButtonUI(false));
    }

    public AttachmentCellPanel(Attachment attachment) {
        initComponents();
        setUI(new NAttachmentPanelUI());
        // The icon must be resolved before initComp, which copies attachmentIcon into the label.
        attachmentIcon = getFileIcon(attachment.getName());
        initComp(attachment);
    }

    public AttachmentCellPanel(Attachment attachment, Icon icon) {
        initComponents();
        setUI(new NAttachmentPanelUI());
        deleteBT.setUI(new CloseButtonUI(false));
        // A null icon falls back to the extension lookup, the same as the single-argument
        // constructor.
        if (icon == null) {
            attachmentIcon = getFileIcon(attachment.getName());
        } else {
            attachmentIcon = icon;
        }
        initComp(attachment);
    }

    /**
     * Requires a non-null name. The literal blank, in any case, maps to the empty key; otherwise
     * the key is the extension. For example, Report.PDF gives pdf, which first tries
     * filetype-pdf.png and falls back to filetype-blank.png if that read returns null.
     */
    private static Icon getFileIcon(String fileName) {
        String fileExt = "";
        if (!fileName.toLowerCase().equals(BLANK)) {
            fileExt = getFileExtension(fileName);
        }

        // icons are cached per extension
        Icon icon = fileIconMap.get(fileExt);
        if (icon == null) {
            icon = NazcaResourceTool.readIcon("filetype-" + fileExt + ".png");
            if (icon == null) {
                icon = NazcaResourceTool.readIcon("filetype-blank.png");
            }
            fileIconMap.put(fileExt, icon);
        }
        return icon;
    }

    public void addAttachmentPanelListener(NAttachmentPanelListener lis) {
        list.add(NAttachmentPanelListener.class, lis);
    }

    public void removeAttachmentPanelListener(NAttachmentPanelListener lis) {
        list.remove(NAttachmentPanelListener.class, lis);
    }

    private void fireOnAttachmentNameClicked(Attachment attachment) {
        for (NAttachmentPanelListener lis : list.getListeners(NAttachmentPanelListener.class)) {
            lis.onAttachmentNameClicked(attachment);
        }
    }

    private void fireOnRemovingAttachment(Attachment attachment) {
        for (NAttachmentPanelListener lis : list.getListeners(NAttachmentPanelListener.class)) {
            lis.onRemovingAttachment(attachment);
        }
    }

    public Attachment getAttachmentObject() {
        return this.attachmentComponent;
    }

    /**
     * Fills the name link, tooltip, icon and size text from the attachment, then keeps it for
     * later listener events. The deleteBT UI is set here too because the single-argument
     * constructor does not set it.
     */
    private void initComp(Attachment attachmentComponent) {
        deleteBT.setUI(new CloseButtonUI(false));
        jLinkLabel1.setText(attachmentComponent.getName());
        jLinkLabel1.setToolTipText(attachmentComponent.getName());
        if (attachmentIcon != null) {
            iconLabel.setIcon(attachmentIcon);
        }
        fileSizeLabel.setText("文件大小：" + NazcaFormater.formatSize(attachmentComponent.getSize()));
        this.attachmentComponent = attachmentComponent;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        iconLabel = new JLabel();
        jPanel1 = new JPanel();
        jLinkLabel1 = new JLinkLabel();
        fileSizeLabel = new JLabel();
        deleteBT = new JButton();

        setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 7));
        setOpaque(false);
        setLayout(new BorderLayout());

        // Placeholder loaded from the classpath; initComp replaces it whenever attachmentIcon is
        // non-null.
        iconLabel.setIcon(new ImageIcon(getClass().getResource("/com/mitavio/ui/resources/filetype-blank.png")));
        iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        add(iconLabel, BorderLayout.WEST);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        // Placeholder text, replaced by the attachment name in initComp.
        jLinkLabel1.setText("jLinkLabel1");
        jLinkLabel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The name sits in row 0 and the size label in row 1 of the same column, so the size
        // appears under the name.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(jLinkLabel1, gridBagConstraints);

        // The size label is one point smaller than the default label font and grey.
        fileSizeLabel.setFont(fileSizeLabel.getFont().deriveFont(fileSizeLabel.getFont().getSize() - 1f));
        fileSizeLabel.setForeground(new Color(117, 117, 117));
        fileSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        fileSizeLabel.setText("32KB");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        jPanel1.add(fileSizeLabel, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);

        deleteBT.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 8));
        deleteBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteBTActionPerformed(evt);
            }
        });
        add(deleteBT, BorderLayout.EAST);
    }

    private void jLinkLabel1ActionPerformed(ActionEvent evt) {
        fireOnAttachmentNameClicked(attachmentComponent);
    }

    private void deleteBTActionPerformed(ActionEvent evt) {
        fireOnRemovingAttachment(attachmentComponent);
    }

    public void setPanel(NAttachmentPanel panel) {
        this.panel = panel;
    }

    public void setRemoveLableVisible(boolean visible) {
        deleteBT.setVisible(visible);
    }

    /**
     * Swing does not pass enabled state on to child components, so the inner panel and delete
     * button are set explicitly.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        jPanel1.setEnabled(enabled);
        deleteBT.setEnabled(enabled);
    }

    /**
     * Given a file name, indicate its extension
     *
     * @param fileName The file name whose suffix to find
     * @return The extension of the filename, else "" if none. This does not
     * include the dot(.) extension character. When more than one dot exists in
     * the extension, the last one is used.
     */
    private static String getFileExtension(String fileName) {
        if (StringUtil.isEmpty(fileName)) {
            return "";
        }
        char ch;
        // A trailing slash, backslash or dot means no extension; for example, archive. or dir/
        // gives the empty string.
        if ((ch = fileName.charAt(fileName.length() - 1)) == '/'
                || ch == '\\' || ch == '.') //last character in the string cannot be one of these
        {
            return "";
        }
        int dotInd = fileName.lastIndexOf('.');
        // Last path separator of either kind, or -1 when there is none.
        int sepInd = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        // A dot at or before the last separator belongs to a directory name. For example,
        // v1.2/readme has its dot at 2 and separator at 4, so the result is empty. With no dot and
        // no separator both are -1, and the result is also empty.
        if (dotInd <= sepInd) {
            return "";
        } else {
            // Lowercased so Report.PDF and report.pdf share one cache key and icon file name.
            return fileName.substring(dotInd + 1).toLowerCase();
        }
    }
}
