/*
 * Restyles the Metal file chooser. A static block registers SVG icons under FileView and
 * FileChooser keys in UIManager when the class loads. installComponents first lets Metal build its
 * panels, then regroups the top row into a toolbar and lets the file-type combo stretch. The
 * createList, createDetailsView and createFilterComboBoxRenderer hooks are overridden to put Nazca
 * renderers on the list view, on the details table's name column and header, and on the filter
 * combo. Much of this finds Metal's components by child index and type, so it depends on the exact
 * panel structure Metal builds.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.NFaDuotoneIcon;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 文件选择器
 * 继承自MetalFileChooserUI，执行三段式布局
 */
public class NazcaFileChooserUI extends MetalFileChooserUI {
	static {
		// Runs once per class load; UIManager entries are global defaults, so these icons apply to
		// any component that reads these keys, not only to choosers made by this UI.
		UIManager.put("FileView.computerIcon",
				new NFaDuotoneIcon(NazcaFileChooserUI.class.
						getResource("/com/mitavio/ui/resources/svgs/computer.svg")));
		UIManager.put("FileView.directoryIcon",
				new NFaDuotoneIcon(NazcaFileChooserUI.class.
						getResource("/com/mitavio/ui/resources/svgs/folder-closed.svg")));
		UIManager.put("FileView.fileIcon",
				new NFaDuotoneIcon(NazcaFileChooserUI.class.
						getResource("/com/mitavio/ui/resources/svgs/file.svg")));
		 UIManager.put("FileView.floppyDriveIcon",
				 new NFaDuotoneIcon(NazcaFileChooserUI.class.
						 getResource("/com/mitavio/ui/resources/svgs/folder-arrow-up.svg")));
		 // 硬盘图标
		UIManager.put("FileView.hardDriveIcon",
				new NFaDuotoneIcon(NazcaFileChooserUI.class.
						getResource("/com/mitavio/ui/resources/svgs/hard-drive.svg")));

		// 额外的主目录图标
		UIManager.put("FileChooser.homeFolderIcon",
				new NFaDuotoneIcon(NazcaFileChooserUI.class.
				getResource("/com/mitavio/ui/resources/svgs/house-user.svg"), NLAFTheme.THEME_COLOR_DEFAULT));
		// 平面视图图标，列表视图
		UIManager.put("FileChooser.listViewIcon",
				new NFaDuotoneIcon(NazcaFileChooserUI.class.
				getResource("/com/mitavio/ui/resources/svgs/grid-2.svg"), NLAFTheme.THEME_COLOR_DEFAULT));

		// 详情视图图标
		UIManager.put("FileChooser.detailsViewIcon",
				new NFaDuotoneIcon(NazcaFileChooserUI.class.
						getResource("/com/mitavio/ui/resources/svgs/list.svg"), NLAFTheme.THEME_COLOR_DEFAULT));

		// 新建文件夹图标
		UIManager.put("FileChooser.newFolderIcon",
				new NFaDuotoneIcon(NazcaFileChooserUI.class.
						getResource("/com/mitavio/ui/resources/svgs/folder-medical.svg"), NLAFTheme.THEME_COLOR_DEFAULT));

		// 向上层目录图标
		UIManager.put("FileChooser.upFolderIcon",
				new NFaDuotoneIcon(NazcaFileChooserUI.class.
						getResource("/com/mitavio/ui/resources/svgs/folder-arrow-up.svg"), NLAFTheme.THEME_COLOR_DEFAULT));
	}

	/**
	 * Extra left indent per directory depth in the directory combo, scaled from 10. If the scaled
	 * value is 10, a depth of 3 gives a 30 px indent.
	 */
	protected static final int indentIconSpace = NazcaLAFTool.calScaleInteger(10);

	/**
	 * 获取NazcaFileChooserUI
	 * @param c
	 * @return
	 */
	public static ComponentUI createUI(JComponent c){
		// Metal's UI needs the chooser in its constructor, so the component is cast to
		// JFileChooser here.
		return new NazcaFileChooserUI((JFileChooser) c);
	}

	/**
	 * Constructor
	 * @param filechooser
	 */
	public NazcaFileChooserUI(JFileChooser filechooser) {
		super(filechooser);
	}

	/**
	 * 结构划分，分步处理
	 * @see javax.swing.plaf.basic.BasicFileChooserUI#installComponents(javax.swing.JFileChooser)
	 */
	public void installComponents(JFileChooser fc) {
		// 父类的装置方法
		super.installComponents(fc);
		// 上边目录选择区域
		modifyTopPanel(fc);
		// 底部功能操作、筛选区域
		modifyBtmPanel(fc);
	}

	public Dimension getPreferredSize(JComponent c) {
		return super.getPreferredSize(c);
	}

	/**
	 * 对上面的panel进行按钮美化
	 * @param fc
	 */
	private void modifyTopPanel(JFileChooser fc) {
		// The top row's pieces are gathered into one toolbar, which then replaces Metal's top
		// panel.
		JToolBar toolbar = new JToolBar();
		// Metal adds its top panel as the chooser's first child, and the rest of this method
		// depends on that.
		JComponent topPanel = (JComponent) fc.getComponent(0);
		if (topPanel instanceof JPanel &&
				((JPanel) topPanel).getLayout() instanceof BorderLayout ){
			// 左侧的文字label
			JLabel label = (JLabel) ((JPanel) topPanel).getComponent(1);
			if (label != null) {
				toolbar.add(label);
			}
			// 地址名名称下拉选框
			Component directoryComboBox = ((JPanel) topPanel).getComponent(1);
			// The directory combo gets the indenting directory renderer, is centered vertically,
			// and has an unbounded maximum size so the toolbar can give it the free width.
			if (directoryComboBox instanceof JComboBox) {
				JComboBox jbx = (JComboBox) directoryComboBox;
				FCDirectoryComboBoxRenderer directoryComboBoxRenderer
						= new FCDirectoryComboBoxRenderer();
				jbx.setRenderer(directoryComboBoxRenderer);
				jbx.setAlignmentY(JComboBox.CENTER_ALIGNMENT);
				jbx.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
				toolbar.add(jbx);
			}
			// Metal's button panel is this panel's first child. Adding each label or button to the
			// toolbar also takes it out of that panel, since a Swing component has only one
			// parent.
			Component topButtonPanel = ((JPanel) topPanel).getComponent(0);
			// 右侧的按钮panel，添加按钮，重置按钮样式后添加到toolbar上
			if (topButtonPanel instanceof JPanel &&
					((JPanel) topButtonPanel).getLayout() instanceof BoxLayout) {
				Component[] comps = ((JPanel) topButtonPanel).getComponents();
				// Every button gets the look and feel's standard Button.margin, while labels are
				// moved unchanged.
				Insets margin = UIManager.getInsets("Button.margin");
				for (int i = 0; i < comps.length; i++) {
					Component c = comps[i];
					if (c instanceof JLabel){
						toolbar.add(c);
					}
					else if (c instanceof JButton || c instanceof JToggleButton){
						AbstractButton button = (AbstractButton) c;
						button.setMargin(margin);
						// 此处添加按钮
						toolbar.add(button);
					}
				}
			}
		}

		// The emptied top panel is removed and the toolbar takes the NORTH slot, which relies on
		// the chooser using a BorderLayout.
		fc.remove(topPanel);
		fc.add(toolbar, BorderLayout.NORTH);
		toolbar.validate();
	}

	protected JPanel createDetailsView(JFileChooser fc) {
		// Metal builds the details view first. Only the view of the first scroll pane found is
		// changed, and without a scroll pane the panel is returned as built.
		JPanel p = super.createDetailsView(fc);
		JScrollPane scrollPane = null;
		for (Component c : p.getComponents()) {
			if (c instanceof JScrollPane) {
				scrollPane = (JScrollPane)c;
				break;
			}
		}

		if (scrollPane == null) {
			return p;
		}
		Component view = scrollPane.getViewport().getView();

		if (view instanceof JTable) {
			JTable table = (JTable)view;
			// Column 0 is the name column, and its renderer shows the file name with a file or
			// folder icon.
			FCFileTableNameCellRenderer fileRenderer = new FCFileTableNameCellRenderer();
			TableColumnModel columnModel = table.getColumnModel();
			TableColumn column = columnModel.getColumn(0);
			column.setCellRenderer(fileRenderer);

			JTableHeader tableHeader = table.getTableHeader();
			tableHeader.setDefaultRenderer(new NazcaTableHeaderCellRenderer());
			// Dragging a column edge takes width from the next column only, not from all columns
			// after it.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

		}

		return p;
	}

	/**
	 * <p>createFileListView.</p>
	 *
	 * @param fc a {@link javax.swing.JFileChooser} object.
	 * @return a {@link javax.swing.JPanel} object.
	 */
	protected JPanel createList(JFileChooser fc) {
		JPanel p = super.createList(fc);
		// If the first child is not a scroll pane holding a JList, the panel is returned as Metal
		// built it.
		Component firstComponent = p.getComponent(0);
		if (firstComponent instanceof JScrollPane) {
			JScrollPane jsp = (JScrollPane)firstComponent;
			Component firstView = jsp.getViewport().getView();
			if (firstView instanceof JList) {
				JList list = (JList)firstView;
				FCFileListRenderer fcFileListRenderer = new FCFileListRenderer();
				list.setCellRenderer(fcFileListRenderer);
				// The sample text gives the renderer a one-line size to measure; real rendering
				// sets each cell's own text.
				fcFileListRenderer.setText("TEST");
				Dimension cellSize = fcFileListRenderer.getPreferredSize();
	            // Both dimensions come from the cell height. With a 24 px cell, the panel prefers
	            // 480 x 240, which is 20 cell heights wide and 10 high.
	            p.setPreferredSize(new Dimension(cellSize.height * 20,
	            		fcFileListRenderer.getPreferredSize().height * 10));
			}
		}
		return p;
	}

	/**
	 * 对底部panel按钮进行重置美化,文件名&文件筛选框
	 * @param fc
	 */
	private void modifyBtmPanel(JFileChooser fc) {
		// Walks Metal's bottom area by fixed child indexes: the chooser's third child, then its
		// third child, then that panel's second child, which is taken as the file-type combo.
		JComponent btmPanel = (JComponent) fc.getComponent(2);
		JComponent fileTypePanel = (JComponent) btmPanel.getComponent(2);
		JComboBox jbx = (JComboBox) fileTypePanel.getComponent(1);
		if (jbx != null){
			// An unbounded maximum size lets the combo's container stretch it across the row.
			jbx.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		}
	}

	protected MetalFileChooserUI.FilterComboBoxRenderer createFilterComboBoxRenderer() {
		// Metal calls this hook to build the filter combo's renderer.
		return new FCFilterComboBoxRenderer();
	}

	class FCFilterComboBoxRenderer extends FilterComboBoxRenderer {
		/**
		 * One renderer instance is reused for every filter cell.
		 */
		private NazcaListDefaultCellRenderer renderer
			= new NazcaListDefaultCellRenderer();

		FCFilterComboBoxRenderer() {
			super();
		}

		/**
		 * @param list
		 * @param value
		 * @param index
		 * @param isSelected
		 * @param cellHasFocus
		 * @return
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
			// 从基类MetalFileChooserUI 可知，此类中的value实际为继承自FileFilter的子类对象
			if (value != null && value instanceof FileFilter) {
				// Metal fills the filter combo with FileFilter objects, so their description is
				// shown; other values pass through unchanged.
				value = ((FileFilter)value).getDescription();
			}
			// The inner Nazca component is returned, so it is the Nazca styling that appears
			// rather than this Metal renderer.
			return renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}

	class FCDirectoryComboBoxRenderer implements ListCellRenderer  {
		/**
		 * @param list
		 * @param value
		 * @param index
		 * @param isSelected
		 * @param cellHasFocus
		 * @return
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// A fresh renderer is made per call because the indent below wraps the current border
			// in a new CompoundBorder; a reused renderer would nest another indent on every call.
			NazcaListDefaultCellRenderer renderer = new NazcaListDefaultCellRenderer();
			renderer = (NazcaListDefaultCellRenderer) renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value !=null && value instanceof File) {
				File directory = (File) value;
				// Display name and icon come from the chooser, so they follow its file view.
				renderer.setText(getFileChooser().getName(directory));
				Icon icon = getFileChooser().getIcon(directory);
				renderer.setIcon(icon);
				DirectoryComboBoxModel model =
					(DirectoryComboBoxModel)list.getModel();
				int depth = model.getDepth(index);
				int indent = depth * indentIconSpace;
				renderer.setBorder(new CompoundBorder(
						new EmptyBorder(0, indent, 0, 0),
						renderer.getBorder()));
				return renderer;
			} else {
				// Values that are not files, including null, render as empty text.
				renderer.setText("");
				return renderer;
			}
		}
	}

	class FCFileListRenderer extends NazcaListDefaultCellRenderer {
		/**
		 * @param list
		 * @param value
		 * @param index
		 * @param isSelected
		 * @param cellHasFocus
		 * @return
		 * @see NazcaListDefaultCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		@Override
		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			NazcaListDefaultCellRenderer renderer =  (NazcaListDefaultCellRenderer)
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Only File values are rewritten. The text falls back to the full path when getName is
			// empty, as it is for a root such as "/", so roots are not shown blank.
			if (value instanceof File) {
				File file = (File)value;
				String path = file.getPath();
				String name = file.getName();
				if (StringUtil.isEmpty(name)) {
					renderer.setText(path);
				}
				else {
					renderer.setText(name);
				}
				// The folder or file icon is taken from the UIManager keys set in the static
				// block, not from the chooser's file view.
				if (file.isDirectory()) {
					renderer.setIcon(UIManager.getIcon("FileView.directoryIcon"));
				}
				else {
					renderer.setIcon(UIManager.getIcon("FileView.fileIcon"));
				}
			}
			return renderer;
		}
	}

	class FCFileTableNameCellRenderer extends NazcaTableDefaultCellRenderer {
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			NazcaTableDefaultCellRenderer renderer = (NazcaTableDefaultCellRenderer)
					super.getTableCellRendererComponent(table,
							value, isSelected, hasFocus, row, column);
			// Applies the same name and icon rules as FCFileListRenderer to the details table's
			// name column.
			if (value instanceof File) {
				File file = (File)value;
				String path = file.getPath();
				String name = file.getName();
				if (StringUtil.isEmpty(name)) {
					renderer.setText(path);
				}
				else {
					renderer.setText(name);
				}
				if (file.isDirectory()) {
					renderer.setIcon(UIManager.getIcon("FileView.directoryIcon"));
				}
				else {
					renderer.setIcon(UIManager.getIcon("FileView.fileIcon"));
				}
			}
			return renderer;
		}
	}
}
