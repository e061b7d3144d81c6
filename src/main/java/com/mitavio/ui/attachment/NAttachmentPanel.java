/*
 * Shows a list of attachments as a grid of cells with an "add" cell, enforces optional count and
 * file-size limits, and reports attachment events to registered listeners. The grid itself is the
 * only store of attachments: getAttachmentList and the limit checks rebuild their view by scanning
 * its components. A card layout switches between the grid ("CONTENT") and a placeholder ("EMPTY").
 * Cells and the add cell report to one inner handler, which re-fires each event to every panel
 * listener in registration order. Code that inserts cells relies on the add cell, when present,
 * sitting at grid index 0.
 */
package com.mitavio.ui.attachment;

import com.mitavio.attachment.Attachment;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.laf.NAttachmentPanelUI;
import com.mitavio.util.DiskInfo;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 附件面板
 */
public class NAttachmentPanel extends JPanel {

	private static final long serialVersionUID = -1884948175690061230L;
	/**
	 * listener list
	 */
	private List<NAttachmentPanelListener> list = new ArrayList<NAttachmentPanelListener>();

	/**
	 * 增加附件按钮 panel
	 */
	private AddAttachmentCellPanel addPane = new AddAttachmentCellPanel();

	/**
	 * 监听并转发事件
	 */
	private AttachmentPanelHandler handler = new AttachmentPanelHandler();
	/**
	 * 附件最大数量
	 */
	private int maxCount = 0;
	/**
	 * 附件最大文件尺寸，单位：字节 0 无限制
	 */
	private long maxFileSize = 0L;

	/**
	 * Builds the generated components first, because every following line touches nGridPane,
	 * jLabel1 or jPanel1, which are null until initComponents runs.
	 */
	public NAttachmentPanel() {
		initComponents();
		jLabel1.setIcon(NLabelMessageTool.getWarningIcon());
		jPanel1.setUI(new NAttachmentPanelUI());
		// Default cell size of 250 by 60; setPreferedGridSize can replace it later.
		nGridPane.setPreferedGridSize(new Dimension(250, 60));
		// The add cell reports its button click to the handler, which forwards it to panel
		// listeners as onAddAttachmentBtnClicked.
		addPane.addAttachmentPanelListener(handler);
		// The grid is empty here, so the add cell lands at index 0, the position setAddable and
		// addAttachment check for.
		nGridPane.add(addPane);
		validate();
	}

	/**
	 * 设定界面中每一个单元的大小
	 * 
	 * @param width
	 * @param height
	 * @see Dimension
	 * @see NGridPane
	 */
	public void setPreferedGridSize(int width, int height) {
		nGridPane.setPreferedGridSize(new Dimension(width, height));
	}

	/**
	 * add NAttachmentPanelListener , use to listen events
	 * 
	 * @param lis
	 * @see NAttachmentPanelListener
	 */
	public void addAttachmentPanelListener(NAttachmentPanelListener lis) {
		// ArrayList allows duplicates, so a listener added twice receives each event twice; remove
		// drops only one copy.
		list.add(lis);
	}

	/**
	 * remove NAttachmentPanelListener
	 * 
	 * @param lis
	 * @see NAttachmentPanelListener
	 */
	public void removeAttachmentPanelListener(NAttachmentPanelListener lis) {
		list.remove(lis);
	}

	/**
	 * Listeners must not add or remove panel listeners from inside a callback, since the ArrayList
	 * iterator in these loops would throw ConcurrentModificationException.
	 */
	private void fireOnAttachmentNameClicked(Attachment attachment) {
		for (NAttachmentPanelListener lis : list) {
			lis.onAttachmentNameClicked(attachment);
		}
	}

	private void fireOnAddAttachmentBtnClicked() {
		for (NAttachmentPanelListener lis : list) {
			lis.onAddAttachmentBtnClicked();
		}
	}

	private void fireOnRemovingAttachment(Attachment attachment) {
		for (NAttachmentPanelListener lis : list) {
			lis.onRemovingAttachment(attachment);
		}
	}

	private void fireOnAttachmentAdded(Attachment attachment) {
		for (NAttachmentPanelListener lis : list) {
			lis.onAttachmentAdded(attachment);
		}
	}

	private void fireOnAttachmentRemoved(Attachment attachment) {
		for (NAttachmentPanelListener lis : list) {
			lis.onAttachmentRemoved(attachment);
		}
	}

	private void fireOnSelectionChanged(Attachment attachment, boolean selected) {
		for (NAttachmentPanelListener lis : list) {
			lis.onSelectionChanged(attachment, selected);
		}
	}

	/**
	 * 设定是否能删除附件
	 * 
	 * @param result
	 */
	public void setDeletable(boolean result) {
		// Applies only to cells present now; addAttachment does not apply this setting to cells it
		// creates later.
		for (Component comp : nGridPane.getComponents()) {
			if (comp instanceof AttachmentCellPanel) {
				AttachmentCellPanel p = (AttachmentCellPanel) comp;
				p.setRemoveLableVisible(result);
			}
		}
	}

	/**
	 * 设定是否能打开附件
	 * 
	 * @param enabled
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Like setDeletable, only cells already in the grid receive the new state.
		super.setEnabled(enabled);
		for (Component comp : nGridPane.getComponents()) {
			if (comp instanceof AttachmentCellPanel) {
				AttachmentCellPanel p = (AttachmentCellPanel) comp;
				p.setEnabled(enabled);
			}
		}
	}

	/**
	 * Shows or hides the add cell and chooses the card. True shows CONTENT and inserts the add
	 * cell at index 0 unless it is already first. False removes it and shows EMPTY if nothing is
	 * left. Example: two attachments plus the add cell, called with false, leaves two cells and
	 * stays on CONTENT.
	 */
	public void setAddable(boolean flag) {
		if (flag) {
			((CardLayout) mainPanel.getLayout()).show(mainPanel, "CONTENT");
			// An empty grid or an attachment cell at index 0 means the add cell is absent, so
			// inserting it cannot produce a duplicate.
			if (nGridPane.getComponentCount() == 0 || nGridPane.getComponent(0) instanceof AttachmentCellPanel) {
				nGridPane.add(addPane, 0);
			}
		} else {
			// The add cell is only ever placed at index 0, so checking that slot is enough to find
			// it.
			if (nGridPane.getComponentCount() != 0 && nGridPane.getComponent(0) instanceof AddAttachmentCellPanel) {
				nGridPane.remove(0);
			}
			if (nGridPane.getComponentCount() == 0) {
				((CardLayout) mainPanel.getLayout()).show(mainPanel, "EMPTY");
			} else {
				((CardLayout) mainPanel.getLayout()).show(mainPanel, "CONTENT");
			}

		}
		// Adding or removing children needs validate to redo the layout and repaint to clear the
		// old cells.
		nGridPane.validate();
		nGridPane.repaint();
	}

	public void setAttachmentNameClickable(boolean flag) {

	}

	public void setSelectable(boolean flag) {

	}

	/**
	 * 设定附件最大数量
	 * 
	 * @param count 如果为0，标示无限制
	 */
	public void setMaxAttachmentCount(int count) {
		// Zero means no limit; checkAttachmentCount reads this on every add.
		maxCount = count;
	}

	/**
	 * 设定最大文件尺寸
	 * 
	 * @param fileSize 如果为0，标示无限制
	 */
	public void setMaxAttachmentSize(long fileSize) {
		// Measured in bytes and compared against File.length() of the attachment's local file.
		maxFileSize = fileSize;
	}

	/**
	 * 判断是否超过最大数量限制
	 * 
	 * @return
	 */
	private boolean checkAttachmentCount() {
		// Counts current cells through getAttachmentList. Example: with maxCount 3 and 3 cells, 3
		// < 3 is false, so a fourth add is refused.
		if (maxCount == 0)
			return true;
		if (this.getAttachmentList().size() < maxCount)
			return true;
		return false;
	}

	/**
	 * 判断是否超过最大文件尺寸限制
	 * 
	 * @return
	 */
	private boolean checkAttachmentSize(Attachment ao) {
		if (maxFileSize == 0L) {
			return true;
		}
		// Attachments without a local file have no size to measure and always pass.
		if (ao.getLocalFile() == null) {
			return true;
		}
		// The limit is inclusive: with a limit of 1000, a 1000-byte file passes and a 1001-byte
		// file fails.
		if (ao.getLocalFile().length() <= maxFileSize)
			return true;
		return false;
	}

	/**
	 * 设置附件，如果附件已存在，将被忽略 <br>
	 * 如果的文件大小超出限制或数量超出限制将会弹出警告并返回 false
	 * 
	 * @param ao
	 */
	public boolean addAttachment(Attachment ao) {
		// check file size limit
		if (!checkAttachmentSize(ao)) {
			// Size is checked before count, so an oversized file reports the size warning even
			// when the panel is already full. The modal dialog blocks until dismissed.
			JOptionPane.showMessageDialog(NAttachmentPanel.this, "对不起，附件大小不能超过 " + DiskInfo.formatSize(maxFileSize), "警告",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (!checkAttachmentCount()) {
			JOptionPane.showMessageDialog(NAttachmentPanel.this, "对不起，附件数量不能超过 " + maxCount + " 个", "警告",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// localfile 是否已存在
		for (Attachment a : this.getAttachmentList()) {
			// Duplicates are detected only by equal local files. A duplicate returns true without
			// adding a cell or firing an event, and attachments with a null local file are never
			// treated as duplicates.
			if (ao.getLocalFile() != null) {
				if (ao.getLocalFile().equals(a.getLocalFile())) {
					return true;
				}
			}
		}
		// The cell gets a back reference to this panel and sends its events through the shared
		// handler, so panel listeners see them.
		AttachmentCellPanel attachmentPanel = new AttachmentCellPanel(ao);
		attachmentPanel.setPanel(this);
		attachmentPanel.addAttachmentPanelListener(handler);
		// The newest attachment comes first, directly after the add pane when it is at index 0.
		nGridPane.add(attachmentPanel, nGridPane.getComponentCount() > 0
				&& nGridPane.getComponent(0) instanceof AddAttachmentCellPanel ? 1 : 0);
		((CardLayout) mainPanel.getLayout()).show(mainPanel, "CONTENT");
		// Relayouts the whole panel because the card may have just switched from EMPTY to CONTENT.
		validate();
		repaint();
		// Fired only after the cell is in the grid, so a listener calling getAttachmentList
		// already sees the new attachment.
		fireOnAttachmentAdded(ao);
		return true;
	}

	/**
	 * 设置附件，如果附件已存在，将被忽略 <br>
	 * 如果的文件大小超出限制或数量超出限制将会弹出警告并返回 false
	 * 
	 * @param ao
	 * @param icon
	 */
	public boolean addAttachment(Attachment ao, ImageIcon icon) {
		// check file size limit
		if (!checkAttachmentSize(ao)) {
			JOptionPane.showMessageDialog(NAttachmentPanel.this, "对不起，附件大小不能超过 " + DiskInfo.formatSize(maxFileSize), "警告",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (!checkAttachmentCount()) {
			// Same flow as the other overload; only the warning text differs from it.
			JOptionPane.showMessageDialog(NAttachmentPanel.this, "对不起，附件数量不能超过" + maxCount, "警告",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// localfile 是否已存在
		for (Attachment a : this.getAttachmentList()) {
			if (ao.getLocalFile() != null) {
				if (ao.getLocalFile().equals(a.getLocalFile())) {
					return true;
				}
			}
		}
		// The caller's icon goes to the cell constructor; the checks, duplicate rule and insertion
		// position match the other overload.
		AttachmentCellPanel attachmentPanel = new AttachmentCellPanel(ao, icon);
		attachmentPanel.setPanel(this);
		attachmentPanel.addAttachmentPanelListener(handler);
		nGridPane.add(attachmentPanel, nGridPane.getComponentCount() > 0
				&& nGridPane.getComponent(0) instanceof AddAttachmentCellPanel ? 1 : 0);
		((CardLayout) mainPanel.getLayout()).show(mainPanel, "CONTENT");
		validate();
		repaint();
		fireOnAttachmentAdded(ao);
		return true;
	}

	/**
	 * 删除附件
	 * 
	 * @param ao
	 * @return
	 */
	public boolean removeAttachment(Attachment ao) {
		// Matches cells by equals on their attachment, removes every match, and fires
		// onAttachmentRemoved once if at least one cell was removed.
		boolean flag = false;
		for (Component comp : nGridPane.getComponents()) {
			if (comp instanceof AttachmentCellPanel) {
				AttachmentCellPanel p = (AttachmentCellPanel) comp;
				if (p.getAttachmentObject().equals(ao)) {
					// Detaching the handler stops a removed cell from still forwarding events to
					// panel listeners.
					p.removeAttachmentPanelListener(handler);
					nGridPane.remove(p);
					flag = true;
				}
			}
		}
		// Runs even when nothing matched; the returned flag tells the caller whether anything was
		// removed.
		validate();
		repaint();
		if (flag) {
			fireOnAttachmentRemoved(ao);
		}
		return flag;
	}

	/**
	 * get all attchment list
	 * 
	 * @return
	 */
	public List<Attachment> getAttachmentList() {
		// Builds a new list on each call from the grid's order, newest first, and leaves out the
		// add cell. Changing the returned list does not change the panel.
		List<Attachment> list = new ArrayList<Attachment>();
		for (Component comp : nGridPane.getComponents()) {
			if (comp instanceof AttachmentCellPanel) {
				AttachmentCellPanel p = (AttachmentCellPanel) comp;
				list.add(p.getAttachmentObject());
			}
		}
		return list;
	}

	/**
	 * 删除所有的附件
	 */
	public void removeAllAttachments() {
		// Detaches the handler from each cell before they are dropped; no removal events are fired
		// here.
		for (Component comp : nGridPane.getComponents()) {
			if (comp instanceof AttachmentCellPanel) {
				AttachmentCellPanel p = (AttachmentCellPanel) comp;
				p.removeAttachmentPanelListener(handler);
			}
		}
		nGridPane.removeAll();
		// Puts the add cell back at index 0 even if setAddable(false) had removed it.
		nGridPane.add(addPane);
		validate();
		repaint();
	}

	public void setAttachmentInfoPanelVisible(boolean b) {
		attachmentInfoPanel.setVisible(b);
	}

	public void setAttachmentPropertyName(String name) {
		attachmentPropertyNameLabel.setText(name);
	}

	/**
	 * 转发所有的event
	 * 
	 */
	private class AttachmentPanelHandler implements NAttachmentPanelListener {
		/**
		 * Cells and the add cell only know this handler, so outside code registers once on the
		 * panel rather than on each cell.
		 */
		@Override
		public void onAttachmentNameClicked(Attachment attachment) {
			fireOnAttachmentNameClicked(attachment);
		}

		@Override
		public void onAddAttachmentBtnClicked() {
			fireOnAddAttachmentBtnClicked();
		}

		@Override
		public void onRemovingAttachment(Attachment attachment) {
			fireOnRemovingAttachment(attachment);
		}

		@Override
		public void onAttachmentAdded(Attachment attachment) {
			// An added event reported by a cell is re-fired as well, alongside the one
			// addAttachment fires itself.
			fireOnAttachmentAdded(attachment);

		}

		@Override
		public void onAttachmentRemoved(Attachment attachment) {
			fireOnAttachmentRemoved(attachment);
		}

		@Override
		public void onSelectionChanged(Attachment attachment, boolean selected) {
			fireOnSelectionChanged(attachment, selected);
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel attachmentInfoPanel;
	private javax.swing.JLabel attachmentPropertyNameLabel;
	private javax.swing.JPanel emptyPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JPanel mainPanel;
	private NGridPane nGridPane;
	// End of variables declaration//GEN-END:variables
	private void initComponents() {// GEN-BEGIN:initComponents
		attachmentInfoPanel = new javax.swing.JPanel();
		jSeparator1 = new javax.swing.JSeparator();
		attachmentPropertyNameLabel = new javax.swing.JLabel();
		mainPanel = new javax.swing.JPanel();
		nGridPane = new com.mitavio.ui.NGridPane();
		emptyPanel = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();

		// BorderLayout places the header at the top and the card panel in the center.
		setLayout(new java.awt.BorderLayout());

		attachmentInfoPanel.setPreferredSize(new java.awt.Dimension(588, 40));

		attachmentPropertyNameLabel.setText("\u9644\u4ef6");

		GroupLayout attachmentInfoPanelLayout = new GroupLayout(attachmentInfoPanel);
		attachmentInfoPanel.setLayout(attachmentInfoPanelLayout);
		attachmentInfoPanelLayout
				.setHorizontalGroup(attachmentInfoPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								attachmentInfoPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												attachmentInfoPanelLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE,
																372, Short.MAX_VALUE)
														.addGroup(
																attachmentInfoPanelLayout
																		.createSequentialGroup()
																		.addComponent(attachmentPropertyNameLabel)
																		.addGap(0, 0, Short.MAX_VALUE)))
										.addContainerGap()));
		attachmentInfoPanelLayout.setVerticalGroup(attachmentInfoPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				attachmentInfoPanelLayout
						.createSequentialGroup()
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(attachmentPropertyNameLabel)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10,
								javax.swing.GroupLayout.PREFERRED_SIZE)));

		add(attachmentInfoPanel, java.awt.BorderLayout.PAGE_START);

		// The card names "CONTENT" and "EMPTY" given below must match the strings passed to show
		// elsewhere in the class.
		mainPanel.setLayout(new java.awt.CardLayout());

		// The empty border pads the cells inside the grid by 5 pixels vertically and 18
		// horizontally.
		nGridPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 18, 5, 18));
		mainPanel.add(nGridPane, "CONTENT");

		emptyPanel.setLayout(new java.awt.GridBagLayout());

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 10, 0));
		jPanel1.setPreferredSize(new java.awt.Dimension(160, 62));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel1.setText("\u6ca1\u6709\u9644\u4ef6");
		jPanel1.add(jLabel1, java.awt.BorderLayout.CENTER);

		// The placeholder panel sits at grid cell (2, 2), anchored to the northwest, inside the
		// GridBagLayout of emptyPanel.
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		emptyPanel.add(jPanel1, gridBagConstraints);

		mainPanel.add(emptyPanel, "EMPTY");

		add(mainPanel, java.awt.BorderLayout.CENTER);
	}// GEN-END:initComponents

}
