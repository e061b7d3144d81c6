/*
 * Builds a Swing window for placing two opposite corners of a rectangle over a loaded image,
 * previewing how ImageScalePaintingTool paints that image, and printing a matching code snippet.
 * Four spinner handlers write the corner fields x1, y1, x3, y3 and then call syncG, which repaints
 * the guide-line panel and the preview panel and regenerates the snippet text; all three read the
 * same corner fields and the loaded image bi. The constructor order matters: initComponents
 * creates jScrollPane2 before initImagePanel places jp into it, and initPreview builds pre before
 * the "try it" button can put it in a dialog.
 */
package com.mitavio.ui.designer;

import com.mitavio.ui.ImageScalePaintingTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ImageScalePaintingToolDesigner extends javax.swing.JFrame {
	public ImageScalePaintingToolDesigner() {
		this.initComponents();
		this.initImagePanel();
		this.initPreview();
	}

	/**
	 * Image chosen by the first toolbar button; it stays null until a file loads, and each painter
	 * and genCode check or read it.
	 */
	private BufferedImage bi = null;
	private JPanel jp = null;
	private JPanel pre = null;
	/**
	 * Last preview dialog opened, kept so the next "try it" click can dispose it before showing
	 * pre again.
	 */
	private JDialog tryDiag = null;
	/**
	 * Corner 1 (x1, y1) and corner 3 (x3, y3) are opposite corners; corners 2 and 4 are derived by
	 * mixing their coordinates, so the four points always form an axis-aligned rectangle.
	 */
	private int x1 = 0;
	private int y1 = 0;
	private int x3 = 0;
	private int y3 = 0;

	/**
	 * Fills a text template with the current corners and shows it in the editor pane; called from
	 * syncG after every spinner change.
	 */
	private void genCode() {
		String code = "ImageScalePaintingTool tool = null;\n"
				+ "Image img = null;\n" + "if(tool==null){\n"
				+ "    img = ImageIO.read();"
				+ "    tool = ImageScalePaintingTool(img, ps);\n"
				+ "}\n"
				+ "Point[] ps = new Point[4];\n"
				+ "ps[0] = new Point(X0, Y0);\n"
				+ "ps[1] = new Point(X1, Y1);\n"
				+ "ps[2] = new Point(X2, Y2);\n"
				+ "ps[3] = new Point(X3, Y3);\n"
				+ "tool.paint(g,comp);\n"
				+ "";
		// Placeholders are replaced only once an image is loaded, so before that the editor shows
		// the raw X0..Y3 tokens. With x1=10, y1=20, x3=110, y3=80 the points become (10,20),
		// (110,20), (110,80), (10,80), matching the order used in initPreview.
		if (this.bi != null) {
			code = code.replace("X0", String.valueOf(this.x1));
			code = code.replace("X1", String.valueOf(this.x3));
			code = code.replace("X2", String.valueOf(this.x3));
			code = code.replace("X3", String.valueOf(this.x1));
			code = code.replace("Y0", String.valueOf(this.y1));
			code = code.replace("Y1", String.valueOf(this.y1));
			code = code.replace("Y2", String.valueOf(this.y3));
			code = code.replace("Y3", String.valueOf(this.y3));
		}
		this.jEditorPane1.setText(code);
	}

	/**
	 * Creates the panel shown by the "try it" dialog; it builds a new ImageScalePaintingTool from
	 * bi and the corners on every paint, so it always reflects the latest spinner values without
	 * caching anything.
	 */
	private void initPreview() {
		this.pre = new JPanel() {
			@Override
			public void paintComponent(java.awt.Graphics g) {
				super.paintComponent(g);
				ImageScalePaintingTool tool = null;
				Point[] ps = new Point[4];
				// Points run clockwise from corner 1: top-left, top-right, bottom-right,
				// bottom-left when x1 < x3 and y1 < y3.
				ps[0] = new Point(x1, y1);
				ps[1] = new Point(x3, y1);
				ps[2] = new Point(x3, y3);
				ps[3] = new Point(x1, y3);
				tool = new ImageScalePaintingTool(bi, ps);
				tool.paint((java.awt.Graphics2D) g, this);
			}
		};
		this.pre.setBorder(new EmptyBorder(100, 100, 100, 100));

	}

	/**
	 * Creates the panel that centres bi and draws guide lines for both corners, then installs it
	 * as the view of the upper scroll pane.
	 */
	private void initImagePanel() {
		this.jp = new JPanel() {
			@Override
			public void paintComponent(java.awt.Graphics g) {
				super.paintComponent(g);
				// With no image the guides are measured from the panel centre; once an image is
				// loaded they are measured from the image's top-left corner.
				int offsetX = this.getWidth()/2;
				int offsetY = this.getHeight()/2;
				if (ImageScalePaintingToolDesigner.this.bi != null) {
					// Centres the image, e.g. a 500x400 panel with a 200x100 image gives offsets
					// 150 and 150, so x1=10 puts the red vertical line at x=160.
					offsetX = (this.getWidth()-ImageScalePaintingToolDesigner.this.bi.getWidth()) / 2;
					offsetY = (this.getHeight()-ImageScalePaintingToolDesigner.this.bi.getHeight()) / 2;
					g.drawImage(ImageScalePaintingToolDesigner.this.bi, offsetX,
							offsetY, ImageScalePaintingToolDesigner.this.rootPane);
				}
				// Red lines mark corner 1 and blue lines mark corner 3, each spanning the full
				// panel width or height.
				g.setColor(Color.RED);
				g.drawLine(0, y1+offsetY, this.getWidth(), y1+offsetY);
				g.drawLine(x1+offsetX, 0, x1+offsetX, this.getHeight());

				g.setColor(Color.BLUE);
				g.drawLine(0, y3+offsetY, this.getWidth(), y3+offsetY);
				g.drawLine(x3+offsetX, 0, x3+offsetX, this.getHeight());
			}
		};
		this.jp.addMouseMotionListener(new java.awt.event.MouseMotionListener() {
			@Override
			public void mouseDragged(java.awt.event.MouseEvent e) {

			}

			@Override
			public void mouseMoved(java.awt.event.MouseEvent e) {

			}
		});
		// jScrollPane2 must already exist here, which is why the constructor calls initComponents
		// first.
		this.jScrollPane2.setViewportView(this.jp);
		if (this.bi != null) {
			this.jp.setPreferredSize(new Dimension(10000, 10000));
		}
	}

	/**
	 * Shared refresh after any corner change; repaint only queues painting, so the snippet text is
	 * updated right away while both panels redraw later on the event thread.
	 */
	private void syncG() {
		this.jp.repaint();
		this.pre.repaint();
		this.genCode();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		this.jToolBar1 = new JToolBar();
		this.jButton1 = new JButton();
		this.jButton2 = new JButton();
		this.jSplitPane1 = new JSplitPane();
		this.jPanel2 = new JPanel();
		this.jLabel1 = new JLabel();
		this.jSpinner1 = new JSpinner();
		this.jSpinner2 = new JSpinner();
		this.jLabel2 = new JLabel();
		this.jLabel3 = new JLabel();
		this.jSpinner3 = new JSpinner();
		this.jSpinner4 = new JSpinner();
		this.jLabel4 = new JLabel();
		this.jSplitPane2 = new JSplitPane();
		this.jScrollPane2 = new JScrollPane();
		this.jScrollPane1 = new JScrollPane();
		this.jEditorPane1 = new JEditorPane();

		// Closing this window ends the whole program.
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		this.jToolBar1.setRollover(true);

		this.jButton1.setText("加载图片");
		this.jButton1.setFocusable(false);
		this.jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
		// The anonymous listeners only forward to the named handler methods below, which hold the
		// actual logic.
		this.jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ImageScalePaintingToolDesigner.this.jButton1ActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jButton1);

		this.jButton2.setText("try it");
		this.jButton2.setFocusable(false);
		this.jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.jButton2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ImageScalePaintingToolDesigner.this.jButton2ActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jButton2);

		this.getContentPane().add(this.jToolBar1, BorderLayout.NORTH);

		// Horizontal split: the image and code area on the left, the spinner panel on the right.
		this.jSplitPane1.setDividerLocation(400);

		this.jLabel1.setText("Point 1.X");

		this.jSpinner1.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				ImageScalePaintingToolDesigner.this.jSpinner1StateChanged(evt);
			}
		});

		this.jSpinner2.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				ImageScalePaintingToolDesigner.this.jSpinner2StateChanged(evt);
			}
		});

		this.jLabel2.setText("Point 1.Y");

		this.jLabel3.setText("Point 3.X");

		this.jSpinner3.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				ImageScalePaintingToolDesigner.this.jSpinner3StateChanged(evt);
			}
		});

		this.jSpinner4.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				ImageScalePaintingToolDesigner.this.jSpinner4StateChanged(evt);
			}
		});

		this.jLabel4.setText("Point 3.Y");

		// Each spinner sits beside its label in one row, and the spinners stretch to fill the
		// width; rows are baseline-aligned top to bottom in the order Point 1.X, 1.Y, 3.X, 3.Y.
		GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
		this.jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel2Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel2Layout
																		.createSequentialGroup()
																		.addComponent(
																				this.jLabel1)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				this.jSpinner1,
																				GroupLayout.DEFAULT_SIZE,
																				136,
																				Short.MAX_VALUE))
														.addGroup(
																jPanel2Layout
																		.createSequentialGroup()
																		.addComponent(
																				this.jLabel2)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				this.jSpinner2,
																				GroupLayout.DEFAULT_SIZE,
																				136,
																				Short.MAX_VALUE))
														.addGroup(
																jPanel2Layout
																		.createSequentialGroup()
																		.addComponent(
																				this.jLabel3)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				this.jSpinner3,
																				GroupLayout.DEFAULT_SIZE,
																				136,
																				Short.MAX_VALUE))
														.addGroup(
																jPanel2Layout
																		.createSequentialGroup()
																		.addComponent(
																				this.jLabel4)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				this.jSpinner4,
																				GroupLayout.DEFAULT_SIZE,
																				136,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		// The trailing gap of 357 pushes the four rows to the top of the panel.
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel2Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabel1)
														.addComponent(
																this.jSpinner1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabel2)
														.addComponent(
																this.jSpinner2,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabel3)
														.addComponent(
																this.jSpinner3,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabel4)
														.addComponent(
																this.jSpinner4,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(357, Short.MAX_VALUE)));

		this.jSplitPane1.setRightComponent(this.jPanel2);

		// Vertical split: the image scroll pane on top and the generated-code editor below.
		this.jSplitPane2.setDividerLocation(300);
		this.jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);

		this.jScrollPane2
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		this.jScrollPane2
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.jSplitPane2.setLeftComponent(this.jScrollPane2);

		this.jScrollPane1.setViewportView(this.jEditorPane1);

		this.jSplitPane2.setRightComponent(this.jScrollPane1);

		this.jSplitPane1.setLeftComponent(this.jSplitPane2);

		this.getContentPane().add(this.jSplitPane1, BorderLayout.CENTER);

		// Centres the 636x536 window on screen, e.g. a 1920x1080 screen gives a top-left corner at
		// (642, 272).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 636) / 2,
				(screenSize.height - 536) / 2, 636, 536);
	}

	/**
	 * Loads an image through a file chooser; on success it replaces bi and resizes jp so the
	 * scroll pane can reach the whole image.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		try {
			final JFileChooser jfc = new JFileChooser();
			// nothing to load when the dialog is cancelled
			if (jfc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			final File f = jfc.getSelectedFile();
			// ImageIO.read returns null when no reader handles the file, so the next line throws
			// and the catch shows the error dialog while bi keeps its previous image.
			final BufferedImage img = ImageIO.read(f);
			System.out.println("dddd" + img.getAccelerationPriority());
			this.bi = img;
			// Preferred size drives the scroll range; revalidate makes the scroll pane pick up the
			// new size before the repaint.
			this.jp.setPreferredSize(new Dimension(img.getWidth(), img.getHeight()));
			this.jp.revalidate();
			this.repaint();
		} catch (final Exception ex) {
			// Any failure in choosing or reading the file ends here, leaving the current image and
			// corners unchanged.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "文件加载失败", "错误",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Handlers for the four spinners each store one coordinate and call syncG.
	 */
	private void jSpinner1StateChanged(ChangeEvent evt) {
		// The value is read via its string form, which parses only for whole-number values; the
		// default spinner model yields Integer, so this holds unless the model is changed.
		this.x1 = Integer.parseInt(this.jSpinner1.getValue().toString());
		this.syncG();
	}

	private void jSpinner2StateChanged(ChangeEvent evt) {
		this.y1 = Integer.parseInt(this.jSpinner2.getValue().toString());
		this.syncG();
	}

	private void jSpinner3StateChanged(ChangeEvent evt) {
		this.x3 = Integer.parseInt(this.jSpinner3.getValue().toString());
		this.syncG();
	}

	private void jSpinner4StateChanged(ChangeEvent evt) {
		this.y3 = Integer.parseInt(this.jSpinner4.getValue().toString());
		this.syncG();
	}

	/**
	 * Shows the preview panel in a fresh dialog, replacing any earlier one.
	 */
	private void jButton2ActionPerformed(ActionEvent evt) {
		try {
			// pre can belong to only one container, so the old dialog is closed before the panel
			// is moved into the new one.
			if (this.tryDiag != null) {
				this.tryDiag.dispose();
			}
			final JDialog diag = new JDialog();
			this.tryDiag = diag;
			diag.add(this.pre, BorderLayout.CENTER);
			// Without a size the dialog opens at 0x0 and shows nothing of the preview.
			diag.setSize(400, 300);
			diag.setVisible(true);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// NazcaLAFTool.applyNazcaLAF runs before any window is built, so every component created
		// afterwards picks up its settings.
		NazcaLAFTool.applyNazcaLAF();
		// The frame is built and shown on the event dispatch thread, as Swing requires for
		// component creation.
		java.awt.EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new ImageScalePaintingToolDesigner().setVisible(true);
			}
		});
	}

	private JButton jButton1;
	private JButton jButton2;
	private JEditorPane jEditorPane1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSpinner jSpinner1;
	private JSpinner jSpinner2;
	private JSpinner jSpinner3;
	private JSpinner jSpinner4;
	private JSplitPane jSplitPane1;
	private JSplitPane jSplitPane2;
	private JToolBar jToolBar1;
}
