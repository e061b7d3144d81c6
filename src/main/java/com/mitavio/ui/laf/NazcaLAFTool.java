/*
 * Installs a customized Swing look and feel. applyNazcaLAF picks a toolkit helper for the current
 * OS and initializes it. When Java2D does not scale the UI itself, it copies the helper's scale
 * factor into scaleFact. It then installs Metal as the base, overrides UIManager defaults with
 * theme colors, icons, borders, Chinese file-chooser texts and Nazca delegate class names, and
 * finally sets every font default to the helper's scaled font. All methods share the static helper
 * and scaleFact, so the scaling helpers use a factor of 1 until applyNazcaLAF has run.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NPopupFactory;
import com.mitavio.ui.NazcaResourceTool;
import com.mitavio.ui.laf.blueocean.NazcaBorders;
import com.mitavio.ui.laf.blueocean.NazcaButtonUI;
import com.mitavio.ui.laf.blueocean.NazcaCheckBoxUI;
import com.mitavio.ui.laf.blueocean.NazcaComboBoxUI;
import com.mitavio.ui.laf.blueocean.NazcaEditorPaneUI;
import com.mitavio.ui.laf.blueocean.NazcaFileChooserUI;
import com.mitavio.ui.laf.blueocean.NazcaFormattedTextFieldUI;
import com.mitavio.ui.laf.blueocean.NazcaLabelUI;
import com.mitavio.ui.laf.blueocean.NazcaListUI;
import com.mitavio.ui.laf.blueocean.NazcaMenuItemUI;
import com.mitavio.ui.laf.blueocean.NazcaMenuUI;
import com.mitavio.ui.laf.blueocean.NazcaPasswordFieldUI;
import com.mitavio.ui.laf.blueocean.NazcaPopupMenuUI;
import com.mitavio.ui.laf.blueocean.NazcaProgressBarUI;
import com.mitavio.ui.laf.blueocean.NazcaRadioButtonUI;
import com.mitavio.ui.laf.blueocean.NazcaScrollBarUI;
import com.mitavio.ui.laf.blueocean.NazcaScrollPaneUI;
import com.mitavio.ui.laf.blueocean.NazcaSeparatorUI;
import com.mitavio.ui.laf.blueocean.NazcaSliderUI;
import com.mitavio.ui.laf.blueocean.NazcaSpinnerUI;
import com.mitavio.ui.laf.blueocean.NazcaSplitPaneUI;
import com.mitavio.ui.laf.blueocean.NazcaSwitchButtonUI;
import com.mitavio.ui.laf.blueocean.NazcaTabbedPaneUI;
import com.mitavio.ui.laf.blueocean.NazcaTableHeaderUI;
import com.mitavio.ui.laf.blueocean.NazcaTableUI;
import com.mitavio.ui.laf.blueocean.NazcaTextAreaUI;
import com.mitavio.ui.laf.blueocean.NazcaTextFieldUI;
import com.mitavio.ui.laf.blueocean.NazcaTextPaneUI;
import com.mitavio.ui.laf.blueocean.NazcaToggleButtonUI;
import com.mitavio.ui.laf.blueocean.NazcaToolBarUI;
import com.mitavio.ui.laf.blueocean.NazcaToolTipUI;
import com.mitavio.ui.laf.blueocean.NazcaTreeUI;
import com.mitavio.ui.laf.blueocean.NazcaViewportUI;
import com.mitavio.ui.util.AbstractToolkitHelper;
import com.mitavio.ui.util.CheckThreadViolationRepaintManager;
import com.mitavio.ui.util.DummyToolkitHelper;
import com.mitavio.ui.util.MSWinToolkitHelper;
import com.mitavio.ui.util.MacOSToolkitHelper;
import com.mitavio.ui.util.X11ToolkitHelper;
import com.mitavio.util.SystemInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.lang.System.Logger;
import java.lang.System.Logger.Level;
import java.util.Enumeration;

import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * UI相关的工具方法.
 */
public final class NazcaLAFTool {
    
    /**
     * Used only for the thread-warning notice and for a failed Metal install.
     */
    private static final Logger LOG =  System.getLogger(NazcaLAFTool.class.getName());
    
    /**
     * Starts as a DummyToolkitHelper so the font getters have a helper to call before
     * applyNazcaLAF, which replaces it with a platform helper.
     */
    private static AbstractToolkitHelper helper = new DummyToolkitHelper();
    
    private NazcaLAFTool() {
    
    }
    
    /**
     * Returns the manual factor. It stays 1 when the helper reports Java2D UI scaling, since
     * Java2D then scales everything and scaling again would double it.
     */
    public static float getScaleFact() {
        return scaleFact;
    }

    /**
     * Multiplies by the factor and rounds up, so a partial pixel becomes a whole one. For example,
     * 6 at factor 1.25 gives 7.5, which becomes 8, while at factor 1 it stays 6. Any Number is
     * accepted through doubleValue.
     */
    public static int calScaleInteger(Number n) {
        return (int) Math.ceil(n.doubleValue() * getScaleFact());
    }

    /**
     * Dimension.setSize(double, double) rounds each side up. At factor 1.25, 100 by 30 becomes 125
     * by 37.5, stored as 125 by 38.
     */
    public static Dimension calScaledDimension(int width, int height) {
        Dimension result = new Dimension();
        result.setSize(width * getScaleFact(), height * getScaleFact());
        return result;
    }

    /**
     * Builds a new Dimension rather than changing the argument. Each side is rounded up the same
     * way as the int overload.
     */
    public static Dimension calScaledDimension(Dimension dim) {
        double height = dim.getHeight();
        double width = dim.getWidth();
        Dimension result = new Dimension();
        result.setSize(width * getScaleFact(), height * getScaleFact());
        return result;
    }

    /**
     * Rounds half up to a whole size instead of rounding up, and clamps the result to at least 1.
     * At factor 1.25, 12 gives 15 and 9 gives 11.25, which becomes 11. At factor 1, 0.3 gives 0,
     * which is clamped to 1. The result is a whole number returned as a float.
     */
    public static float scaleFontSize(float fontSize) {
        float dSize = 10f;
        dSize = fontSize * scaleFact;
        int size = (int) (dSize + 0.5);
        if (size < 1) {
            size = 1;
        }
        return size;
    }

    /**
     * Each side goes through calScaleInteger and so is rounded up on its own. The argument order
     * matches the Insets constructor.
     */
    public static Insets calScaleInsets(int top, int left, int bottom, int right) {
        return new Insets(calScaleInteger(top), calScaleInteger(left), calScaleInteger(bottom), calScaleInteger(right));
    }

    /**
     * Reads the four fields of the given Insets and returns a new scaled instance, leaving the
     * argument unchanged.
     */
    public static Insets calScaleInsets(Insets insets) {
        return new Insets(calScaleInteger(insets.top), calScaleInteger(insets.left), calScaleInteger(insets.bottom), calScaleInteger(insets.right));
    }

    /**
     * Defaults to 1 and is written only in applyNazcaLAF, and only when the helper does not use
     * Java2D scaling.
     */
    private static float scaleFact = 1f;

    private static double scalePixelDiff = 0;

    /**
     * Only stored and returned here through its accessors. Defaults to false.
     */
    private static boolean useDragScroll = false;
    
    /**
     * 获取默认字体，未经缩放.
     */
    public static Font getUnScaledDefaultFont() {
        // Delegates to whichever helper is current, so a call before applyNazcaLAF reaches the
        // dummy helper, not a platform one.
        return helper.getDefaultDesktopEvnFont();
    }

    /**
     * 获取默认字体，经过缩放.
     */
    public static Font getDefaultFont() {
        // Like getUnScaledDefaultFont, this depends on the current helper. applyNazcaLAF pushes
        // this same font into all UIManager font keys.
        return helper.getScaledFont();
    }

    public static double getScalePixelDiff() {
        return scalePixelDiff;
    }

    /**
     * 应用Nazca UI.
     * @param applyThreadWarning 是否检查在非EDT线程使用Swing组件的动作
     */
    public static void applyNazcaLAF(boolean applyThreadWarning) {
        // Installs the look and feel first, then swaps the repaint manager when asked. Passing
        // false is the same as calling the no-argument overload.
        applyNazcaLAF();
        if (applyThreadWarning) {
            applySwingThreadViolationWarning();
        }
    }
    
    /**
     * 应用Nazca UI， 默认不开启Swing组件线程violation检查.
     */
    public static void applyNazcaLAF() {
        // Prints the JVM's Java2D scaling properties for diagnosis. Either value prints as null
        // when the property is not set.
        System.out.println("sun.java2d.uiScale.enabled: "  + System.getProperty("sun.java2d.uiScale.enabled"));
        System.out.println("sun.java2d.uiScale: "  + System.getProperty("sun.java2d.uiScale"));

        // Any OS that is neither Mac nor Windows falls through to the X11 helper.
        if (SystemInfo.isMac()) {
            helper  = new MacOSToolkitHelper();
        } else if (SystemInfo.isWindows()) {
            helper = new MSWinToolkitHelper();
        } else {
            helper = new X11ToolkitHelper();
        }

        // init must run before the helper's scale factor, Java2D flag or fonts are read below.
        helper.init();  // 初始化默认字体，缩放，dpi scaler等参数

        // Java2D scales everything itself; otherwise sizes are scaled by hand with the helper's
        // factor.
        if (!helper.isUseJava2D_uiScale()) {
            scaleFact = helper.getScaleFact();
        }

        // Only prints the default screen's horizontal transform scale, for example 2.0 on a 200%
        // display. Nothing is stored, and scaleFact is not changed here.
        if (isJava2DUIScaleEnabled()) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice();

            GraphicsConfiguration gc = gd.getDefaultConfiguration();
            AffineTransform tx = gc.getDefaultTransform();
            double scaleX = tx.getScaleX();
            System.out.println("Graphics UI Scale: " + scaleX);
        }
        
        GraphicsTool.defaultAnimatorTimingSource();
        
        // Metal must be installed before changeAllFonts enumerates the defaults, so that Metal's
        // font keys are among those replaced. customizeForNazcaUI must come after scaleFact is
        // set, because it scales the split pane divider.
        applyMetalLAF();
        customizeForNazcaUI();
        changeAllFonts(helper.getScaledFont()); // 应用默认字体到所有组件
    }

    /**
     * 启用了java2d uiscale
     */
    public static  boolean isJava2DUIScaleEnabled() {
        // When this returns true, scaleFact has been left at 1 and the calScale methods return
        // their inputs rounded up.
        return helper.isUseJava2D_uiScale();
    }
    
    /**
     * Walks every key in the current defaults and replaces each key whose value is a Font with the
     * same single font instance. As a result, component-specific font sizes or styles from the
     * base look and feel are flattened into one font. Keys with non-font values are left
     * untouched.
     */
    private static void changeAllFonts(Font newfont) {
        Enumeration keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value instanceof Font) {
                UIManager.put(key, newfont);
            }
        }
    }

    /**
     * Replaces the global RepaintManager, so the check applies to every component in the
     * application from now on.
     */
    private static void applySwingThreadViolationWarning() {
        LOG.log(Level.INFO, "enable swing thread warnings");
        RepaintManager.setCurrentManager(new CheckThreadViolationRepaintManager());
    }
    
    /**
     * A failure is logged and printed but not rethrown. The previously active look and feel stays
     * in place, and the customizations below are still applied on top of it.
     */
    private static void applyMetalLAF() {
        try {
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "metal laf init failed", ex);
            ex.printStackTrace();
        }
    }
    
    /**
     * Entries ending in "UI" map a component's UI class ID to a delegate class name, which Swing
     * loads when a component creates its UI. The rest set colors, borders, icons and texts. Any
     * Throwable stops the remaining puts, while entries put before the failure stay in effect.
     */
    private static void customizeForNazcaUI() {
        try {
            NPopupFactory.install();

            UIManager.put("Panel.foreground", NLAFTheme.FONT_COLOR_DEFAULT);
            UIManager.put("Panel.background", NLAFTheme.BG_COLOR_DEFAULT);
            UIManager.put("Viewport.background", NLAFTheme.BG_COLOR_DEFAULT);
            UIManager.put("Label.foreground", NLAFTheme.FONT_COLOR_DEFAULT);

            // Tree
            UIManager.put("Tree.selectionForeground", Color.WHITE);
            UIManager.put("Tree.lineTypeDashed", true);
            UIManager.put("Tree.hash", new Color(11382189));
            UIManager.put("Tree.rendererFillBackground", false);
            UIManager.put("Tree.collapsedIcon", NazcaResourceTool.readIcon("tree-collapsed.png"));
            UIManager.put("Tree.expandedIcon", NazcaResourceTool.readIcon("tree-expanded.png"));
            UIManager.put("Tree.leafIcon", NazcaResourceTool.readIcon("file-empty.png"));
            UIManager.put("Tree.drawDashedFocusIndicator", false);
            UIManager.put("Tree.selectionBorderColor", new Color(11382189, true));

            // Combobox
            UIManager.put("ComboBoxUI", NazcaComboBoxUI.class.getName());
            UIManager.put("ComboBox.squareButton", false);
            UIManager.put("ComboBox.foreground", NLAFTheme.FONT_COLOR_DEFAULT);
            UIManager.put("ComboBox.selectionForeground", Color.WHITE);
            UIManager.put("ComboBox.selectionBackground", NLAFTheme.LIST_SELECTION_COLOR_DEFAULT);

            // List
            UIManager.put("List.foreground", NLAFTheme.FONT_COLOR_DEFAULT);
            UIManager.put("List.selectionForeground", Color.WHITE);
            UIManager.put("List.selectionBackground", NLAFTheme.LIST_SELECTION_COLOR_DEFAULT);

            // Table
            UIManager.put("Table.gridColor", new Color(10921638));  // 表格边框
            UIManager.put("Table.selectionForeground", Color.WHITE);

            // Table header
            UIManager.put("TableHeader.borderColor", NLAFTheme.BG_COLOR_D1);
            UIManager.put("TableHeader.foreground", NLAFTheme.FONT_COLOR_L1);
            UIManager.put("TableHeader.background", Color.WHITE);

            // Table
            UIManager.put("Table.selectionForeground", Color.WHITE);
            UIManager.put("Table.selectionBackground",NLAFTheme.LIST_SELECTION_COLOR_DEFAULT);
            // This second put for Table.gridColor replaces the one made above, so this color is
            // the one tables get. Table.selectionForeground is also put twice, with the same value
            // both times.
            UIManager.put("Table.gridColor", new Color(15198183)); // 表格边框

            // Button
            UIManager.put("Button.border", new EmptyBorder(0, 0, 0, 0));
            UIManager.put("Button.defaultButtonFollowsFocus", false);
            UIManager.put("Button.disabledText", NLAFTheme.FONT_COLOR_DISABLED);
            UIManager.put("Button.margin", NLAFTheme.TEXTCOMP_BORDER_INS);

            UIManager.put("ButtonUI", NazcaButtonUI.class.getName());
            UIManager.put("RadioButtonUI", NazcaRadioButtonUI.class.getName());
            UIManager.put("RadioButton.foreground", NLAFTheme.FONT_COLOR_DEFAULT);
            UIManager.put("CheckBoxUI", NazcaCheckBoxUI.class.getName());

            // Text
            UIManager.put("TextField.background", Color.WHITE);
            UIManager.put("TextField.foreground", NLAFTheme.FONT_COLOR_DEFAULT);
            UIManager.put("TextField.inactiveForeground", NLAFTheme.FONT_COLOR_DEFAULT);
            UIManager.put("TextArea.foreground", NLAFTheme.FONT_COLOR_DEFAULT);
            UIManager.put("TextArea.inactiveForeground", NLAFTheme.FONT_COLOR_DEFAULT);


            // custom
            UIManager.put("Control", NLAFTheme.BG_COLOR_DEFAULT);
            UIManager.put("Control.focus", NLAFTheme.THEME_COLOR_DEFAULT);
            UIManager.put("Control.focusBackground", NLAFTheme.THEME_BG_COLOR_DEFAULT);

            UIManager.put("Control.errorBackground", NLAFTheme.THEME_BG_COLOR_ERROR);
            UIManager.put("Control.goodnewsBackground", NLAFTheme.THEME_BG_COLOR_GOODNEWS);
            UIManager.put("Control.warningBackground", NLAFTheme.THEME_BG_COLOR_WARNING);

            UIManager.put("Control.disabledBackground", NLAFTheme.BG_DISABLED_COLOR);
            UIManager.put("Control.borderDisabledColor", NLAFTheme.COMP_DISABLED_BORDER_COLOR);
            // 核心组件UI效果
            UIManager.put("EditorPaneUI", NazcaEditorPaneUI.class.getName());
            UIManager.put("FileChooserUI", NazcaFileChooserUI.class.getName());

            // FileChooser i18n, 中文
            UIManager.put("FileChooser.lookInLabelText", "选择位置：");
            UIManager.put("FileChooser.desktopName", "桌面");
            UIManager.put("FileChooser.saveInLabelText", "选择位置：");
            UIManager.put("FileChooser.fileNameLabelText", "文件名：");
            UIManager.put("FileChooser.filesOfTypeLabelText", "文件类型：");
            UIManager.put("FileChooser.upFolderToolTipText", "向上");
            UIManager.put("FileChooser.homeFolderToolTipText", "主目录");
            UIManager.put("FileChooser.newFolderToolTipText", "新建文件夹");
            UIManager.put("FileChooser.listViewButtonToolTipText", "列表");
            UIManager.put("FileChooser.detailsViewButtonToolTipText", "详情");

            // PopupMenu
            UIManager.put("MenuUI", NazcaMenuUI.class.getName());
            UIManager.put("MenuItemUI", NazcaMenuItemUI.class.getName());

            UIManager.put("OptionPane.background", NLAFTheme.BG_COLOR_DEFAULT);
            UIManager.put("PopupMenuUI", NazcaPopupMenuUI.class.getName());
            UIManager.put("PopupMenuSeparatorUI", NazcaSeparatorUI.class.getName());

            // set custom border
            UIManager.put("ProgressBar.border", new javax.swing.border.EmptyBorder(1, 0, 1, 0));
            UIManager.put("ProgressBar.selectionBackground", Color.BLACK);

            UIManager.put("ScrollPane.border", new LineBorder(new Color(9803157), 1));
            UIManager.put("Table.scrollPaneBorder", new LineBorder(new Color(9803157), 1));
            UIManager.put("Table.foreground", NLAFTheme.FONT_COLOR_DEFAULT);

            UIManager.put("TableUI", NazcaTableUI.class.getName());
            UIManager.put("TableHeaderUI", NazcaTableHeaderUI.class.getName());
            UIManager.put("SeparatorUI", NazcaSeparatorUI.class.getName());

            // The divider width is scaled, giving 9 at factor 1.5, while the one-touch button size
            // stays at 4 regardless of scale.
            UIManager.put("SplitPane.dividerSize", calScaleInteger(6));
            UIManager.put("SplitPane.oneTouchButtonSize", 4);
            UIManager.put("SplitPane.border", new EmptyBorder(0, 0, 0, 0));
            UIManager.put("SplitPane.background", new Color(0xf4f4f4));
            UIManager.put("SplitPaneDivider.border", new EmptyBorder(0, 0, 0, 0));

            UIManager.put("ToolBar.border", NazcaBorders.getToolBarBorder());

            UIManager.put("ToolBarUI", NazcaToolBarUI.class.getName());
            UIManager.put("TabbedPaneUI", NazcaTabbedPaneUI.class.getName());
            UIManager.put("ToolTipUI", NazcaToolTipUI.class.getName());
            UIManager.put("ToggleButtonUI", NazcaToggleButtonUI.class.getName());
            UIManager.put("ToggleButton.foreground", NLAFTheme.FONT_COLOR_DEFAULT);

            UIManager.put("TextFieldUI", NazcaTextFieldUI.class.getName());
            UIManager.put("TextAreaUI", NazcaTextAreaUI.class.getName());
            UIManager.put("TextPaneUI", NazcaTextPaneUI.class.getName());
            UIManager.put("LabelUI", NazcaLabelUI.class.getName());
            UIManager.put("TreeUI", NazcaTreeUI.class.getName());
            UIManager.put("SpinnerUI", NazcaSpinnerUI.class.getName());

            UIManager.put("ScrollBarUI", NazcaScrollBarUI.class.getName());
            UIManager.put("ListUI", NazcaListUI.class.getName());

            UIManager.put("PasswordFieldUI", NazcaPasswordFieldUI.class.getName());
            UIManager.put("ProgressBarUI", NazcaProgressBarUI.class.getName());
            
            UIManager.put("FormattedTextFieldUI", NazcaFormattedTextFieldUI.class.getName());
            
            UIManager.put("SliderUI", NazcaSliderUI.class.getName());
            
            UIManager.put("ScrollPaneUI", NazcaScrollPaneUI.class.getName());
            
            UIManager.put("ViewportUI", NazcaViewportUI.class.getName());
            UIManager.put("SplitPaneUI", NazcaSplitPaneUI.class.getName());
            
            // This is not a standard Swing key. It only takes effect for a component whose
            // getUIClassID returns "SwitchButtonUI".
            UIManager.put("SwitchButtonUI", NazcaSwitchButtonUI.class.getName());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
    
    
    /**
     * Returns the flag last set through setUseDragScroll, or false if it was never set.
     */
    public static boolean isUseDragScroll() {
        return useDragScroll;
    }

    
    /**
     * Only stores the flag. No UI state is changed here.
     */
    public static void setUseDragScroll(boolean aUseDragScroll) {
        useDragScroll = aUseDragScroll;
    }
    
    /**
     * Runs the default setup once without thread checking, which prints the scaling diagnostics
     * and installs the defaults without opening any window.
     */
    public static void main(String[] args) {
        NazcaLAFTool.applyNazcaLAF(); 
    }
}
