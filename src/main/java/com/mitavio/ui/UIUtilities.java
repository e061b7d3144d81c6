/*
 * Static helpers for a Swing UI built on the Nazca look and feel, with no instance state. They
 * measure text (the glyph "Z" or a CJK glyph laid out in a TextLayout) to derive font scale
 * differences and icon sizes. They size buttons and table columns from their renderers' preferred
 * sizes, and wrap or clip strings by pixel width. They also export a BufferedImage as PNG through
 * a save dialog, and show JOptionPane dialogs owned by the component's top-level ancestor. The
 * wrap methods share getFirstWrapPosition, while exportImageToFile chains imageFilter,
 * getFormatedFileName and yesNoDlg.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.blueocean.NazcaScrollBarUI;
import com.mitavio.ui.laf.blueocean.NazcaSplitPaneDivider;
import com.mitavio.ui.laf.blueocean.NazcaSplitPaneUI;
import com.mitavio.ui.laf.border.SearchIconBorder;
import com.mitavio.util.SystemInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.AbstractButton;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTable;

/**
 * 一些便利方法
 */
public final class UIUtilities {
    /**
     * Used only by exportImageToFile to record image write failures.
     */
    private static final System.Logger LOG = System.getLogger(UIUtilities.class.getName());
    /**
     * 缩放系数
     */
    private static float scaleFact = 0;

    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private UIUtilities() {
    }

    /**
     * @return Gets default DPI scale factor
     */
    public static synchronized float getScaleFactByDPI() {
        // Being a synchronized static method, this locks UIUtilities.class, the same lock
        // getDefaultFont takes; the value itself comes wholly from NazcaLAFTool.
        return NazcaLAFTool.getScaleFact();
    }

    /**
     * 获取首选按钮大小
     * 默认JButton的preferedSize不包括手动方式设置文本或图标的情况，
     * 所以一般都要指定首选大小（中文半角字符_字母宽度不一致）。
     *
     * @param b
     * @param icon              实际使用的图标（可以是DisabledIcon）。
     * @param textIconGap
     * @return 实际所需的按钮大小；按钮含子组件时为 null。
     */
    public static Dimension getPreferredButtonSize(AbstractButton b, Icon icon, int textIconGap) {

        // Children are not covered by the compound-label geometry below, so callers must handle a
        // null result for such buttons.
        if (b.getComponentCount() > 0)
            return null;

        String text = b.getText();
        Font font = b.getFont();
        FontMetrics fm = b.getFontMetrics(font);
        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        // A Short.MAX_VALUE square view means layoutCompoundLabel never clips or elides the text,
        // so iconR and textR receive the unconstrained natural layout.
        Rectangle viewR = new Rectangle(java.lang.Short.MAX_VALUE, java.lang.Short.MAX_VALUE);
        // The gap is passed only when text is non-null, so an icon-only button with null text does
        // not reserve space for it.
        SwingUtilities.layoutCompoundLabel(b,
                fm,
                text,
                icon,
                b.getVerticalAlignment(),
                b.getHorizontalAlignment(),
                b.getVerticalTextPosition(),
                b.getHorizontalTextPosition(),
                viewR,
                iconR,
                textR,
                text == null ? 0 : textIconGap);

        Rectangle r;
        // With null or empty text the result is a square whose side is the larger of the icon
        // height and the font line height, for example a 16px icon with a 19px font gives 19x19
        // before insets. The icon width is not used here.
        if (textR.getWidth() == 0) { //空文本
            int fontHeight = fm.getHeight();
            int iconHeight = Math.max(iconR.height, fontHeight);
            r = new Rectangle(iconR.x, iconR.y, iconHeight, iconHeight);
        } else {
            // Otherwise the bounding box of icon and text: an icon at (0,0,16,16) and text at
            // (20,1,40,17) give 60x18.
            r = iconR.union(textR);
        }

        // Insets widen both axes, and only the size is returned, so the layout position is
        // dropped.
        Insets insets = b.getInsets();
        r.width += insets.left + insets.right;
        r.height += insets.top + insets.bottom;

        return r.getSize();
    }

    /**
     * 设置 MiniScrollBar 样式。
     * 即背景透明，尽可能窄。
     * 只对NazcaScrollBarUI有效。
     *
     * @param scrbar
     * @return
     */
    public static boolean applyScrollBarMiniStyle(JScrollBar scrbar) {
        // Only a NazcaScrollBarUI is changed; any other UI leaves the bar untouched and returns
        // false.
        if (scrbar.getUI() instanceof NazcaScrollBarUI nui) {
            // 10x10 is passed through the look and feel scale factor, so at a factor of 1.5 it
            // becomes about 15x15.
            scrbar.setPreferredSize(NazcaLAFTool.calScaledDimension(10, 10));
            nui.setPaintTrackBG(false);
            scrbar.setOpaque(false);
            return true;
        }
        return false;
    }

    /**
     * 对应默认字体下,获取默认缩放后的字高[此值未缩放能下对应] (重要)
     *
     * @param g
     * @return
     */
    public static int defaultScaledFontHeight(Graphics2D g) {
        // The result is the visual height of "Z" in the default font under g's render context,
        // truncated to int, so it varies with g's transform and rendering hints.
        TextLayout xt = new TextLayout(new String("Z"), NazcaLAFTool.getDefaultFont(), g.getFontRenderContext());
        return (int) xt.getBounds().getHeight();
    }

    /**
     * 当字体改变时,获取不同的缩放像素
     *
     * @param orig 原始的Font,用作对比，一般为默认Font[同等像素对比]
     * @param desc 目的Font,由它产生的像素和像素比orig_font大多少,可通过JAVA本身Font+JTextComponent来获取
     * @return
     */
    public static double getFontScaleDiffPix(Font orig, Font desc) {
        try {
            // Both glyphs are measured on one quality-configured graphics so they share the same
            // render context and only the fonts differ.
            Graphics2D g = GraphicsTool.defaultImgGraphics();
            GraphicsTool.setQuanlifiedGraphics(g);

            TextLayout xt = new TextLayout(new String("Z"), orig, g.getFontRenderContext());
            TextLayout xt2 = new TextLayout(new String("Z"), desc, g.getFontRenderContext());
            double h = xt.getBounds().getHeight();
            double h2 = xt2.getBounds().getHeight();
            // The difference is rounded with rint (ties go to even): heights 9.6 and 12.4 differ
            // by 2.8 and give 3.0. Any exception along the way yields 0, treated as no difference.
            return Math.rint(h2 - h);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * 计算近似缩放系数,原1对应有原字体的情况(NOTE 实际有较大误差)
     *
     * @return
     */
    public static float getScaleFactByFontScale() {
        Graphics2D g = GraphicsTool.defaultImgGraphics();
        GraphicsTool.setQuanlifiedGraphics(g);

        // Both fonts are measured on the same configured graphics so that only the font differs.
        TextLayout xt = new TextLayout(new String("Z"), NazcaLAFTool.getUnScaledDefaultFont(), g.getFontRenderContext());
        TextLayout xt2 = new TextLayout(new String("Z"), NazcaLAFTool.getDefaultFont(), g.getFontRenderContext());
        double h = xt.getBounds().getHeight();
        double h2 = xt2.getBounds().getHeight();
        // Ratio of scaled to unscaled "Z" height: 8px and 12px give 1.5. A zero unscaled height
        // gives Infinity, or NaN if both are zero, rather than an exception.
        return (float) (h2 / h);
    }


    /**
     * 获取系统DPI分辨率
     *
     * @return
     */
    public static int getSystemDPI() {
        // 96 is kept when no display is available and getScreenResolution throws
        // HeadlessException.
        int res = 96;
        try {
            res = java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (HeadlessException e) {
            // 无显示环境时使用默认值
        }
        return res;
    }


    /**
     * 设置表格首选尺宽（自定义实现）
     *
     * @param myTable
     * @param considerHeader
     */
    public static void setTableColumnsWithPreferedWidth(JTable myTable, boolean considerHeader) {

        // The table must have a header; both the header renderer and the column lookup go through
        // it.
        JTableHeader header = myTable.getTableHeader();
        // The loop runs while holding the model's monitor, so other code that locks the same model
        // cannot interleave with the measurement.
        synchronized (myTable.getModel()) {
            Enumeration columns = myTable.getColumnModel().getColumns();
            while (columns.hasMoreElements()) {
                TableColumn column = (TableColumn) columns.nextElement();
                // The index is found by identifier in the header's column model. Columns should
                // have distinct identifiers, because duplicates resolve to the first match.
                int col = header.getColumnModel().getColumnIndex(column.getIdentifier());
                // Starting at 1 keeps a column from being sized to zero when the table has no rows
                // and the header is ignored.
                int width = 1;
                if (considerHeader) {
                    // The header is rendered with the column identifier as its value and row -1,
                    // not with getHeaderValue.
                    width = (int) myTable.getTableHeader().getDefaultRenderer()
                            .getTableCellRendererComponent(myTable, column.getIdentifier(), false, false, -1, col)
                            .getPreferredSize().getWidth();
                }

                // The width becomes the largest preferred width among the header (if considered)
                // and every row's renderer component in this column.
                int rowCount = myTable.getRowCount();
                for (int row = 0; row < rowCount; row++) {
                    int preferedWidth = (int) myTable.getCellRenderer(row, col)
                            .getTableCellRendererComponent(myTable, myTable.getValueAt(row, col), false, false, row, col)
                            .getPreferredSize().getWidth();
                    width = Math.max(width, preferedWidth);
                }
                // JTable.doLayout adjusts the other columns around the header's resizing column,
                // so marking this column first lets the new width stay instead of being
                // redistributed.
                header.setResizingColumn(column); // 此行很重要
                // Intercell spacing is added so the measured content is not cut by the grid gap.
                column.setWidth(width + myTable.getIntercellSpacing().width);
            }
        }
    }


    /**
     * Accepts directories so the chooser can navigate, plus files whose extension is "png" in any
     * case. Its description is also used by exportImageToFile as the ImageIO format name and file
     * suffix.
     */
    private static final FileFilter imageFilter = new FileFilter() {
        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String extension = getExtension(f);
            if (extension != null) {
                return (extension.equals("png"));
            }
            return false;
        }

        @Override
        public String getDescription() {
            return "png";
        }

        public String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            // An extension exists only when the dot is neither the first nor the last character:
            // "A.PNG" gives "png", while ".png" and "a." give null and are rejected.
            int i = s.lastIndexOf('.');

            if (i > 0 && i < s.length() - 1) {
                ext = s.substring(i + 1).toLowerCase();
            }
            return ext;
        }
    };

    /**
     * Shows a save dialog preset to imageName. The PNG name is completed, any existing file is
     * replaced only after a yes answer, and the image is written with ImageIO; nothing happens if
     * the dialog is cancelled.
     */
    public static void exportImageToFile(BufferedImage image, String imageName, Container parent) {

        File fileNew = new File(imageName);
        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(imageFilter);
        // With the accept-all filter removed, imageFilter is the only filter, so getFileFilter
        // below returns it.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setSelectedFile(fileNew);
        chooser.setAccessory(new FileChooserImagePreviewer(chooser));
        int returnVal = chooser.showSaveDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String fileName = chooser.getSelectedFile().getAbsolutePath();
            // The filter description doubles as the ImageIO format name, here "png".
            String formatName = chooser.getFileFilter().getDescription();
            File file = new File(getFormatedFileName(fileName, formatName));
            // An existing file is deleted only after the user confirms; a "no" or a closed dialog
            // returns without writing.
            if (file.exists()) {
                if (!yesNoDlg(parent, "询问", "文件已存在，是否替换？")) {
                    return;
                } else {
                    file.delete();
                }
            }

            // The stream is closed by try-with-resources. An IOException is only logged, and the
            // user sees no message.
            try (ImageOutputStream outputStream = ImageIO.createImageOutputStream(file)) {
                ImageIO.write(image, formatName, outputStream);
            } catch (IOException e) {
                LOG.log(System.Logger.Level.ERROR, "导出失败", e);
            }
        }
    }

    /**
     * A path with a dot that does not end in one is kept as is, so "chart.jpg" stays unchanged
     * while "chart" becomes "chart.png".
     */
    private static String getFormatedFileName(String fileName, String formatName) {
        int index = fileName.lastIndexOf(".");
        if (index >= 0 && !fileName.endsWith(".")) {
            return fileName;
        } else {
            return fileName + "." + formatName;
        }
    }


    /**
     * Checks if translucency is supported by the given {@code GraphicsConfiguration} and its {@code GraphicsDevice}.
     * Note that some platforms cannot support translucency without certain settings present.
     */
    @Deprecated
    public static boolean isTranslucencySupported(GraphicsConfiguration gc) {
        try {
            // Any exception from the configuration is reported as unsupported rather than
            // propagated.
            return gc.isTranslucencyCapable();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 透明化window（JVM未开放当前效果无效，可以按续期处理）
     * 无边框窗口很容易改变透明度。 窗口的背景必须包含Alpha值，而前景组件不需要。
     * 在自定义window setOpaque（false）时，请注意原组件事先需要setContentPane（jpanel）
     *
     * @param window 应处理申明无边窗
     * @return
     */
    public static boolean setWindowOpaque(JWindow window, boolean opaque) {
        // On Windows and Linux the window gets a fully transparent background and true is returned
        // unless something throws, in which case the stack trace is printed and false returned.
        if (SystemInfo.isWindows() || SystemInfo.isLinux()) {
            try {
                System.out.println("sdfdsf" + window.getGraphicsConfiguration().getDevice()
                        .isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT));
                window.setBackground(new Color(0, 0, 0, 0));
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
                return false;
            }
        } else if (SystemInfo.isMac()) {
            // The mac branch sets the transparent background before the reflective call, so the
            // background stays changed even when that call fails.
            window.setBackground(new Color(0, 0, 0, 0));
            try {
                // The class is loaded by name through reflection, so its absence surfaces as a
                // caught Throwable and a false result, not as a link error at load time.
                Class<?> awtUtilitiesClass = Class.forName("com.sun.awt.AWTUtilities");
                Method mSetWindowOpacity = awtUtilitiesClass.getMethod("setWindowOpaque", java.awt.Window.class, boolean.class);
                mSetWindowOpacity.invoke(null, window, opaque);
                return true;
            } catch (Throwable ex) {//NOSONAR
                ex.printStackTrace();
                return false;
            }

        } else {
            // Other platforms are left unchanged and report false.
            return false;
        }
    }

    /**
     * 配置Component 含 子孙组件的属性（所有同类属性方法一样机制，用于对不同大量组件的批量统一配置）
     *
     * @param comp
     * @param methord
     * @param paramType
     * @param value
     * @param compTypes
     */
    public static void setComponentProperty(Component comp, String methord, Class paramType, Object value, Class... compTypes) {
        // A component matches when no types are given or it is an instance of any listed type.
        boolean typeMatch = false;
        if (compTypes != null && compTypes.length > 0) {
            for (Class c : compTypes) {
                if (c.isInstance(comp)) {
                    typeMatch = true;
                    break;
                }
            }
        } else {
            typeMatch = true;
        }

        if (typeMatch) {
            try {
                // getMethod finds only public methods whose parameter type is exactly paramType.
                // Any failure, including an exception thrown by the setter itself, becomes
                // NoSuchMethodError and stops the rest of the traversal.
                Method m = comp.getClass().getMethod(methord, paramType);
                m.invoke(comp, value);
            } catch (Exception ex) {
                throw new NoSuchMethodError();
            }
        }

        // Recursion happens whether or not the container matched, so children of a non-matching
        // container are still configured.
        if (comp instanceof Container) {
            Component[] comps = ((Container) comp).getComponents();
            for (Component c : comps) {
                setComponentProperty(c, methord, paramType, value, compTypes);
            }
        }
    }

    /**
     * 配置Component 含 子孙组件的属性（所有同类属性方法一样机制，用于对不同大量组件的批量统一配置）
     *
     * @param comp
     * @param methord
     * @param value
     * @param compTypes
     */
    public static void setComponentProperty(Component comp, String methord, Object value, Class... compTypes) {
        boolean typeMatch = false;
        if (compTypes != null && compTypes.length > 0) {
            for (Class c : compTypes) {
                if (c.isInstance(comp)) {
                    typeMatch = true;
                    break;
                }
            }
        } else {
            typeMatch = true;
        }

        if (typeMatch) {
            try {
                // The parameter type is the value's runtime class, so a Boolean value finds
                // setX(Boolean) but not setOpaque(boolean). Use the overload with an explicit
                // paramType for primitive or supertype parameters. A null value throws here and
                // ends as NoSuchMethodError.
                Method m = comp.getClass().getMethod(methord, value.getClass());
                m.invoke(comp, value);
            } catch (Exception ex) {
                throw new NoSuchMethodError();
            }
        }

        if (comp instanceof Container) {
            Component[] comps = ((Container) comp).getComponents();
            for (Component c : comps) {
                setComponentProperty(c, methord, value, compTypes);
            }
        }
    }

    /**
     * 缩放 NFontIcon
     *
     * @param icon
     * @param font
     * @return
     */
    public static NFontIcon scaleFontIcon(NFontIcon icon, Font font) {
        // The icon is sized to the larger side of a CJK glyph's bounds in font, rounded up: bounds
        // of 13.2 by 12.8 give 14. The same icon is mutated and returned.
        Graphics2D g2d = GraphicsTool.defaultImgGraphics();
        TextLayout tl = new TextLayout("你", font, g2d.getFontRenderContext());
        double d = Math.max(tl.getBounds().getHeight(), tl.getBounds().getWidth());
        icon.setSize((int) Math.ceil(d));
        return icon;
    }

    /**
     * 缩放 NSVGIcon
     *
     * @param icon
     * @param font
     * @return
     */
    public static NSVGIcon scaleSVGIcon(NSVGIcon icon, Font font, int difHeightPixl) {
        // The scaled flag makes this a one-time operation per icon, so later calls with a
        // different font leave its size unchanged.
        if (!icon.isScaled()) {
            Graphics2D g2d = GraphicsTool.defaultImgGraphics();
            TextLayout tl = new TextLayout("你", font, g2d.getFontRenderContext());
            // Only the glyph height is used, giving a square of ceil(height): a height of 12.3
            // gives 13x13.
            double d = tl.getBounds().getHeight(); //这里不同Icon缩放不一样:NSVGIcon svg严格按宽度缩放,FontIcon按宽度和高度高端最大值,SVGIcon应该参照[同NSVGIcon],需要处理!
            int dd = (int) Math.ceil(d);
            icon.setSize(dd, dd);
            icon.setScaled(true);
        }
        return icon;
    }

    /**
     * 缩放非 NSVGIcon,NFontIcon 图标
     *
     * @param c                component图标直接参照绘制
     * @param icon
     * @param difHeightPixl    缩放像素
     * @return
     */
    public static ImageIcon scaleImageIcon(Component c, Icon icon, int difHeightPixl) {
        ImageIcon ii = new ImageIcon();
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        //NOTE 缩放因子,参照[字体缩放系数]作[高度(宽度)缩放系数]才能处理截断问题
        float scale = (float) (difHeightPixl + h) / h; //原高度->缩放宽度后面还是要横向扩一些[缺乏缩放绘制]
        // The height is exactly h+dif and the width is w*scale truncated, so a 20x16 icon becomes
        // a 25x20 image.
        BufferedImage bi = GraphicsTool.createCompatibleTranslucentImage((int) (w * scale), h + difHeightPixl);
        Graphics2D g = (Graphics2D) bi.getGraphics();
        GraphicsTool.setQuanlifiedGraphics(g);
        AffineTransform at = new AffineTransform();
        at.scale(scale, scale);
        // setTransform replaces the image graphics' transform entirely, so the icon is painted
        // scaled from the origin.
        g.setTransform(at);
        icon.paintIcon(c, g, 0, 0);
        ii.setImage(bi);

        return ii;
    }

    /**
     * 缩放非 NSVGIcon,NFontIcon 图标
     *
     * @param c                component图标直接参照绘制
     * @param icon
     * @param scale            缩放系数
     * @return
     */
    public static ImageIcon scaleImageIcon(Component c, Icon icon, float scale) {
        ImageIcon ii = new ImageIcon();
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        // Both sides are truncated: 16 at 1.5 gives 24, but 15 at 1.5 gives 22, so a partial last
        // pixel row or column is cut off.
        BufferedImage bi = GraphicsTool.createCompatibleTranslucentImage((int) (w * scale), (int) (h * scale));
        Graphics2D g = (Graphics2D) bi.getGraphics();
        GraphicsTool.setQuanlifiedGraphics(g);
        AffineTransform at = new AffineTransform();
        at.scale(scale, scale);
        g.setTransform(at);
        icon.paintIcon(c, g, 0, 0);
        ii.setImage(bi);

        return ii;
    }

    /**
     * 在屏幕上居中显示窗口
     *
     * @param window 待居中的窗口对象
     */
    public static void centerFrame(Window window) {
        // A null reference component centres the window on the screen.
        window.setLocationRelativeTo(null);
    }

    /**
     * 弹出警告提示对话框（统一实现，有利于外观统一）
     *
     * @param parent
     * @param info
     */
    public static void warningDlg(Container parent, String title, Object info) {
        // getRoot walks up to the top-level ancestor, so the dialog is placed over the whole
        // window rather than the given container.
        javax.swing.JOptionPane.showMessageDialog(SwingUtilities.getRoot(parent), info, title, javax.swing.JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Uses a fixed localized "warning" title.
     */
    public static void warningDlg(Container parent, Object info) {
        warningDlg(parent, "警告", info);
    }

    /**
     * 弹出错误对话框（统一实现，有利于外观统一）
     *
     * @param parent
     * @param info
     */
    public static void errorDlg(Container parent, String title, Object info) {
        javax.swing.JOptionPane.showMessageDialog(SwingUtilities.getRoot(parent), info, title, javax.swing.JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Uses a fixed localized "error" title.
     */
    public static void errorDlg(Container parent, Object info) {
        errorDlg(parent, "错误", info);
    }

    /**
     * 弹出提示信息提示对话框（统一实现，有利于外观统一）
     *
     * @param parent
     * @param info
     */
    public static void infoDlg(Container parent, String title, Object info) {
        javax.swing.JOptionPane.showMessageDialog(SwingUtilities.getRoot(parent), info, title, javax.swing.JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * 弹出无图标提示信息提示对话框（统一实现，有利于外观统一）
     *
     * @param parent
     * @param info
     */
    public static void okDlg(Container parent, String title, Object info) {
        javax.swing.JOptionPane.showMessageDialog(SwingUtilities.getRoot(parent), info, title, javax.swing.JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * 弹出等待用户确认的询问对话框（统一实现，有利于外观统一）
     *
     * @param parent
     * @param info
     */
    public static boolean yesNoDlg(Container parent, String title, Object info) {
        // Only an explicit Yes returns true; No or closing the dialog returns false.
        return (javax.swing.JOptionPane.showConfirmDialog(SwingUtilities.getRoot(parent), info, title, javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION);
    }

    public static boolean yesNoDlg(Container parent, String title, Object info, String yesString, String noString, boolean defaultYes) {
        // showOptionDialog returns the index of the chosen option, so yesString at index 0 matches
        // YES_OPTION (0). Closing the dialog returns -1, which yields false.
        Object defaultChoice = defaultYes ? yesString : noString;
        return (javax.swing.JOptionPane.showOptionDialog(SwingUtilities.getRoot(parent), info, title, javax.swing.JOptionPane.YES_NO_OPTION,
                javax.swing.JOptionPane.QUESTION_MESSAGE, null, new
                        Object[]{yesString, noString}, defaultChoice) == javax.swing.JOptionPane.YES_OPTION);
    }

    /**
     * 弹出等待用户确认的询问对话框（统一实现，有利于外观统一）
     *
     * @param parent
     * @param info
     */
    public static boolean okCancelDlg(Container parent, String title, Object info) {
        // Only OK returns true; Cancel or closing yields false.
        return (javax.swing.JOptionPane.showConfirmDialog(SwingUtilities.getRoot(parent), info, title, javax.swing.JOptionPane.OK_CANCEL_OPTION) == javax.swing.JOptionPane.OK_OPTION);
    }


    /**
     * 得到字符串换行信息
     *
     * @param text
     * @param startOffset
     * @param fm
     * @param wrapWidth           要换行的宽度
     * @param defaultWrapCharsLen 默认换行字符 (优化,初步获取效果不理想不如直接测试[当为0时为测试])
     * @return
     */
    public static int[] getWrapLines(String text, int startOffset, FontMetrics fm,
                                     int wrapWidth, int defaultWrapCharsLen) {
        // The result lists the exclusive end index of each wrapped line. Text no longer than
        // defaultWrapCharsLen gives {len}, so empty text with 0 gives {0}.
        ArrayList<Integer> v = new ArrayList<>(4);
        char[] data = text.toCharArray();
        int idx;
        int len = data.length;
        int width;

        // With defaultWrapCharsLen 0 and chars 10px wide, "abcdef" wrapped at 25 gives {3, 6}. The
        // first probe from 0 first exceeds 25 at three chars, and the second reaches the end.
        if (len <= defaultWrapCharsLen) {
            return new int[]{len};
        } else {
            for (idx = startOffset; idx < len; ) {
                width = 0;
                if (defaultWrapCharsLen > 0) {
                    //安全截取范围
                    if (idx + defaultWrapCharsLen >= len) {
                        v.add(len);
                        break;
                    }

                    //使用默认标准换行字符，计算其可用余下的宽度
                    width = wrapWidth - fm.charsWidth(data, idx, defaultWrapCharsLen);
                    idx += defaultWrapCharsLen;
                } else {
                    width = wrapWidth;
                }
                //动态探索余下可用换行长度
                idx = Math.max(getFirstWrapPosition(data, idx, fm, width), defaultWrapCharsLen > 0 ? idx : idx + 1);
                v.add(idx);
            }

            int[] indexs = new int[v.size()];
            for (int i = 0; i < v.size(); i++) {
                indexs[i] = v.get(i);
            }

            return indexs;
        }
    }

    /**
     * 得到字符串换行行数
     *
     * @param text
     * @param startOffset
     * @param fm
     * @param wrapWidth           要换行的宽度
     * @param defaultWrapCharsLen 默认换行字符 (优化,初步获取效果不理想不如直接测试[当为0时为测试])
     * @return
     */
    public static int getWrapLineCount(String text, int startOffset, FontMetrics fm,
                                       int wrapWidth, int defaultWrapCharsLen) {
        // Mirrors getWrapLines but only counts lines. When the text length is at most
        // defaultWrapCharsLen this returns 0, where getWrapLines returns one entry.
        char[] data = text.toCharArray();
        int idx;
        int cnt = 0;
        int len = data.length;
        int width;
        if (len > defaultWrapCharsLen) {
            for (idx = startOffset; idx < len; ) {
                width = 0;
                if (defaultWrapCharsLen > 0) {
                    //需保证idx+defaultWrapCharsLen<len安全截取范围
                    if (idx + defaultWrapCharsLen >= len) {
                        // Reaching the tail counts it as the final line and returns immediately.
                        return ++cnt;
                    }

                    //使用默认标准换行字符，计算其可用余下的宽度
                    width = wrapWidth - fm.charsWidth(data, idx, defaultWrapCharsLen);
                    idx += defaultWrapCharsLen;
                } else {
                    width = wrapWidth;
                }

                //动态探索余下可用换行长度
                idx = Math.max(getFirstWrapPosition(data, idx, fm, width), defaultWrapCharsLen > 0 ? idx : idx + 1);

                cnt++;
            }

            return cnt;
        } else {
            return cnt;
        }
    }

    /**
     * Returns startOffset plus the first probed length whose width exceeds wrapWidth, or
     * data.length when the rest fits. A startOffset at or past the end returns startOffset
     * unchanged.
     */
    public static int getFirstWrapPosition(char[] data, int startOffset, FontMetrics fm,
                                           int wrapWidth) {
        int len = 1;
        int width = 0;
        int offset;
        //先迅速跳到大概范围
        for (offset = startOffset; offset < data.length; offset = startOffset + len) {
            width = fm.charsWidth(data, startOffset, len);
            if (width > wrapWidth) {
                break;
            } else {
                len <<= 2;
            }
        }

        //再细致逼近
        len >>= 2;
        if (len > 0) {
            for (offset = startOffset + len; offset < data.length; offset = startOffset + len) {
                width = fm.charsWidth(data, startOffset, len);
                if (width > wrapWidth) {
                    break;
                }
                len++;
            }
        }
        return startOffset + len;
    }

    /**
     * 裁剪字符串，可用于静态展示
     *
     * @param fm             fm
     * @param originText     原字符串
     * @param availTextWidth 当前可用展示长度(一般以像素为单位)(注意:实际当displayedText起始非空展示文本时,高度也一起被影响)
     * @return displayedText 最后展示的字符串
     */
    public static String clipStringIfNecessary(FontMetrics fm, String originText, int availTextWidth) {
        // Null or empty input returns "" without measuring.
        if ((originText != null) && (!originText.equals(""))) {
            //使用swing原生Label提供的裁剪逻辑
            return SwingUtilities.layoutCompoundLabel
                    (fm, originText, null, 0, SwingConstants.LEADING,
                            SwingConstants.CENTER, SwingConstants.LEADING, new Rectangle(availTextWidth, availTextWidth),
                            new Rectangle(), //<- return
                            new Rectangle(), //<- return
                            0);
        } else {
            return "";
        }
    }

    /**
     * 进一步扩展一种新的裁剪方式
     *
     * @param fm
     * @param string
     * @param availTextWidth
     * @return
     */
    public static String clipStringIfNecessary2(FontMetrics fm, String string, int availTextWidth) {
        if ((string != null) && (!string.equals(""))) {
            int textWidth = fm.stringWidth(string);
            // Clipping happens in the middle, keeping chars from both ends around "...".
            if (textWidth > availTextWidth) { //从中间截断,两边均裁剪删除


                String clipString = "...";
                int width = fm.stringWidth(clipString);
                int leftC = 0;
                int rightC = string.length() - 1;
                // Chars are added alternately from the left and right until the next one would
                // pass availTextWidth; the width of "..." is counted first. With 10px chars, a
                // 30px "..." and a 70px limit, "abcdefgh" becomes "ab...gh".
                for (int i = 0; i < string.length(); i++) {
                    if (i % 2 == 0) {
                        width += fm.charWidth(string.charAt(leftC));
                    } else {
                        width += fm.charWidth(string.charAt(rightC));
                    }
                    if (width > availTextWidth) {
                        break;
                    } else {
                        if (i % 2 == 0) {
                            leftC++;
                        } else {
                            rightC--;
                        }
                    }
                }
                // If even "..." plus one char does not fit, leftC stays 0 and rightC stays at the
                // end, so the result is just "...".
                string = string.substring(0, leftC) + clipString + string.substring(rightC + 1);

                return string;
            } else {
                return string;
            }
        } else {
            return "";
        }
    }

    public static Window getRootWindow(Component comp) {
        // getRoot gives the nearest Window or applet ancestor, or null, so a component outside any
        // window yields null.
        return (Window) SwingUtilities.getRoot(comp);
    }

    public static Frame getRootFrame(Component comp) {
        // A component inside a dialog makes this cast throw ClassCastException; use getRootWindow
        // when the owner type is unknown.
        return (Frame) SwingUtilities.getRoot(comp);
    }

    public static Dialog getRootDialog(Component comp) {
        // A component inside a frame makes this cast throw ClassCastException.
        return (Dialog) SwingUtilities.getRoot(comp);
    }

    /**
     * 是否鼠标左键双击(同JTable双击行编辑实现差不多)
     *
     * @param evt
     * @return
     */
    public static boolean isLeftDoubleClick(MouseEvent evt) {
        // Exactly two clicks count, so the third click of a triple click returns false.
        return SwingUtilities.isLeftMouseButton(evt) && (evt.getClickCount() == 2);
    }

    /**
     * Preferred, minimum and maximum widths are all set equal, so the column cannot be resized.
     * JXTable columns are reached through getColumnExt.
     */
    public static void setTableColumnFixedSize(JTable tableComp, int columnIndex, int fixSize) {
        if (tableComp instanceof JXTable) {
            JXTable xTableComp = (JXTable) tableComp;
            xTableComp.getColumnExt(columnIndex).setPreferredWidth(fixSize);
            xTableComp.getColumnExt(columnIndex).setMinWidth(fixSize);
            xTableComp.getColumnExt(columnIndex).setMaxWidth(fixSize);
        } else {
            tableComp.getColumnModel().getColumn(columnIndex).setPreferredWidth(fixSize);
            tableComp.getColumnModel().getColumn(columnIndex).setMinWidth(fixSize);
            tableComp.getColumnModel().getColumn(columnIndex).setMaxWidth(fixSize);
        }
    }

    /**
     * Sets only the current width, leaving preferred, minimum and maximum widths as they were.
     */
    public static void setTableColumnSize(JTable tableComp, int columnIndex, int size) {
        if (tableComp instanceof JXTable) {
            ((JXTable) tableComp).getColumnExt(columnIndex).setWidth(size);
        } else {
            tableComp.getColumnModel().getColumn(columnIndex).setWidth(size);
        }
    }

    public static void setTableColumnsWidthUsePreferSize(JTable tableComp) {
        // Columns are counted in the column model, so only columns currently in the view are
        // resized.
        int columnCount = tableComp.getColumnModel().getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            setTableColumnWidthUsePreferSize(tableComp, i);
        }
    }

    public static void setTableColumnsWidthUsePreferSize(JTable tableComp, int... index) {
        for (int i : index) {
            setTableColumnWidthUsePreferSize(tableComp, i);
        }
    }

    /**
     * The width is the widest of every cell renderer and the header renderer, each asked for its
     * preferred size.
     */
    public static void setTableColumnWidthUsePreferSize(JTable tableComp, int columnIndex) {
        TableColumn column = tableComp.getColumnModel().getColumn(columnIndex);
        int rows = tableComp.getRowCount();
        int width = 0;
        for (int i = 0; i < rows; i++) {
            TableCellRenderer cellRenderer = tableComp.getCellRenderer(i, columnIndex);
            Object value = tableComp.getValueAt(i, columnIndex);
            // Cells are rendered as selected and focused, so any extra width the renderer uses for
            // those states is included.
            Component renderer = cellRenderer.getTableCellRendererComponent(tableComp, value, true, true, i, columnIndex);
            Dimension preferredSize = renderer.getPreferredSize();
            if (width < preferredSize.width) {
                width = preferredSize.width;
            }
        }

        // A column without its own header renderer falls back to the table header's default
        // renderer, with the column's header value.
        TableCellRenderer headerRenderer = column.getHeaderRenderer();
        if (headerRenderer == null) {
            headerRenderer = tableComp.getTableHeader().getDefaultRenderer();
        }
        Object headerValue = column.getHeaderValue();
        Component tableCellRendererComponent = headerRenderer.getTableCellRendererComponent(tableComp, headerValue, true, true, -1, columnIndex);
        Dimension headerPreferredSize = tableCellRendererComponent.getPreferredSize();
        if (width < headerPreferredSize.width) {
            width = headerPreferredSize.width;
        }

        // Both preferred and current width are set, so the size is applied now and also kept by
        // later layouts.
        column.setPreferredWidth(width);
        column.setWidth(width);
    }

    /**
     * Only the preferred width changes; current, minimum and maximum widths are left as they are.
     */
    public static void setTableColumnPreferSize(JTable tableComp, int columnIndex, int size) {
        if (tableComp instanceof JXTable) {
            ((JXTable) tableComp).getColumnExt(columnIndex).setPreferredWidth(size);
        } else {
            tableComp.getColumnModel().getColumn(columnIndex).setPreferredWidth(size);
        }
    }


    /**
     * 给搜索框加上搜索图标边框
     *
     * @param txFd
     */
    public static void attachSearchIcon(JTextField txFd) {
        // The icon border is nested inside the field's existing border, so the original border
        // keeps painting outside it.
        Border outBorder = txFd.getBorder();
        Insets ins = txFd.getInsets();
        // The icon size is the content height (preferred height minus top and bottom insets) at
        // the time of the call, so set font and border before calling.
        Border innerBorder = new SearchIconBorder(txFd.getPreferredSize().height - ins.top - ins.bottom);

        Border newBorder = new CompoundBorder(outBorder, innerBorder) {
            @Override
            public void paintBorder(Component c, java.awt.Graphics g, int x, int y, int width, int height) {
                super.paintBorder(c, g, x, y, width, height);
            }
        };

        txFd.setBorder(newBorder);
    }

    /**
     * 外观伪装成Label
     * 去除边框位置对齐
     *
     * @param textComp
     */
    public static void makeItLikeLabel(JTextComponent textComp) {
        // An empty border with the current insets keeps the text where it was while dropping the
        // visible border.
        textComp.setBorder(new EmptyBorder(textComp.getInsets()));
        textComp.putClientProperty("NazcaComponent.borderPainted", false);
        textComp.setEditable(false);
        textComp.setOpaque(false);
    }

    public static boolean isCompInsideCellRendererPane(Component comp) {
        // True when any ancestor is a CellRendererPane, the case where the component is being
        // painted as a renderer.
        Container cellRenderer = SwingUtilities.getAncestorOfClass(CellRendererPane.class, comp);
        return cellRenderer != null;
    }

    /**
     * 移除文本组件上的右键菜单监听
     *
     * @param textComp
     */
    public static void removeContextMenu(JTextComponent textComp) {
        for (MouseListener lis : textComp.getMouseListeners()) {
            // Listeners are matched by class name. indexOf > 0 requires the name to appear after a
            // prefix, such as a package name. getMouseListeners returns an array, so removing
            // listeners inside the loop does not disturb the iteration.
            if (lis.getClass().getName().indexOf("NazcaTextComponentPopupMenu") > 0) {
                textComp.removeMouseListener(lis);
            }
        }
    }

    /**
     * 生成新的三态排序器，并设置进表
     *
     * @param table
     * @return
     * @deprecated use UIUtilities.generateAndSetTriStateRowSorter(JTable table, TableModel model) instead.
     */
    @Deprecated
    public static TableRowSorter generateAndSetTriStateRowSorter(JTable table) {
        // The sorter cycles ascending, descending, then unsorted. The check looks at the primary
        // key of any column, so clicking another column while one is descending clears sorting
        // instead of switching columns.
        TableRowSorter sorter = new TableRowSorter() {
            @Override
            public void toggleSortOrder(int column) {
                List<? extends RowSorter.SortKey> sortKeys = getSortKeys();
                if (sortKeys.isEmpty() || sortKeys.get(0).getSortOrder() != SortOrder.DESCENDING) {//尚未降序时正常切换，降序后取消排序
                    super.toggleSortOrder(column);
                } else {
                    setSortKeys(null);
                }
            }
        };
        // Automatic creation is turned off first so the table does not replace this sorter with
        // its own when the model changes.
        table.setAutoCreateRowSorter(false);
        table.setRowSorter(sorter);
        return sorter;
    }

    /**
     * Same ascending, descending, unsorted cycle as the overload above, but the sorter is built on
     * the given model.
     */
    public static TableRowSorter generateAndSetTriStateRowSorter(JTable table, TableModel tableModel) {
        TableRowSorter sorter = new TableRowSorter(tableModel) {
            @Override
            public void toggleSortOrder(int column) {
                List<? extends RowSorter.SortKey> sortKeys = getSortKeys();
                if (sortKeys.isEmpty() || sortKeys.get(0).getSortOrder() != SortOrder.DESCENDING) {//尚未降序时正常切换，降序后取消排序
                    super.toggleSortOrder(column);
                } else {
                    setSortKeys(null);
                }
            }
        };
        table.setAutoCreateRowSorter(false);
        table.setRowSorter(sorter);
        return sorter;
    }

    /**
     * Gets default font
     *
     * @return
     */
    public static synchronized Font getDefaultFont() {
        // Synchronized on UIUtilities.class like getScaleFactByDPI; the font comes from
        // NazcaLAFTool.
        return NazcaLAFTool.getDefaultFont();
    }

    /**
     * 使用外在的按钮样式触发
     *
     * @param pane
     */
    public static void toggleLeftSlpitPane(JSplitPane pane) {
        try {
            SplitPaneUI ui = pane.getUI();
            // Only a NazcaSplitPaneUI is handled; other UIs are ignored silently.
            if (ui instanceof NazcaSplitPaneUI) {
                NazcaSplitPaneUI nui = (NazcaSplitPaneUI) ui;
                // The divider is cast to NazcaSplitPaneDivider. A ClassCastException or any other
                // Throwable is printed and swallowed, so the caller never sees it.
                NazcaSplitPaneDivider div = (NazcaSplitPaneDivider) nui.getDivider();
                div.toggleLeft();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void toggleRightSlpitPane(JSplitPane pane) {
        try {
            SplitPaneUI ui = pane.getUI();
            // Same handling as toggleLeftSlpitPane, calling toggleRight on the divider instead.
            if (ui instanceof NazcaSplitPaneUI) {
                NazcaSplitPaneUI nui = (NazcaSplitPaneUI) ui;
                NazcaSplitPaneDivider div = (NazcaSplitPaneDivider) nui.getDivider();
                div.toggleRight();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
