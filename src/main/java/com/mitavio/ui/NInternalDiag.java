/*
 * Shows a component as a dialog on the root container's layered pane, one layer above every layer
 * in use, and blocks the caller until the dialog is hidden. Each showInternalDiag overload finds
 * the root container from the parent and throws if it is not a RootPaneContainer. The two
 * size-mode overloads set the content wrapper's preferred size from the layered pane size and then
 * use the one-argument overload, which clamps that size and enters a secondary event loop.
 * hideDiag stores the result and exits that loop, after which the dialog is removed, onClosed
 * listeners run, the parent is asked for focus and the stored result is returned.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NInternalDiagUI;
import com.mitavio.ui.layout.NInternalDiagLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Internal dialog that is shown on top of the root container's JLayeredPane
 * (not a JInternalFrame) and blocks the caller until it is hidden.
 * 
 * @see NInternalDiagContentWrapper
 * */
public class NInternalDiag<T, P extends JComponent> extends JComponent
        implements ComponentListener {
    /**
     * Read by the close button handler, where only DISPOSE_ON_CLOSE makes a click hide the dialog.
     */
    private int defaultCloseOperation = JFrame.DO_NOTHING_ON_CLOSE;
    public static final String CLOSEBTN = "CLOSEBTN";
    public static final String TITLEPANEL = "TITLEPANEL";
    public static final String RESIZER = "RESIZER";
    public static final String CONTENT = "CONTENT";
    /**
     * Set while showInternalDiag is blocked and cleared by hideInternalDiagUseSecondaryQueue, so a
     * second hide does not exit the loop again.
     */
    private SecondaryLoop loop = null;
    private String title = "";
    private Icon titleIcon = null;
    private P contentComp = null;
    private NInternalDiagContentWrapper contentWrapper = null;
    /**
     * Written by hideDiag and returned by showInternalDiag once the loop exits; the close button
     * passes the current value on, so it stays null unless hideDiag set it earlier.
     */
    private T result = null;
    /**
     * Size modes for showInternalDiag, compared by value in its switch and if-chains.
     */
    public static final int INIT_SIZE_MODE_PREFERED = 10;
    public static final int INIT_SIZE_MODE_MAX = 20;
    public static final int INIT_SIZE_MODE_FILL_HEIGHT = 30;
    public static final int INIT_SIZE_MODE_FILL_WIDTH = 40;
    private NInternalDiagLayout layout = null;
    private boolean autoFitWindowMinSize = false;
    private final EventListenerList listeners = new EventListenerList();
    private boolean useStaticBG = false;
    private NInternalDiagUI dui;
    private boolean useOptimizedPainting = false;
    private boolean useESCKeyToClose = false;
    private JComponent source = null;
    /**
     * -1 until the dialog is shown; afterwards it names the layer whose components are removed on
     * hide.
     */
    private int layerNO = -1;// 显示层级
    /**
     * The given width and height become the content component's preferred size, so they replace
     * any size it already had.
     */
    public NInternalDiag(String title, Icon titleIcon, P comp, int widht,
            int height) {
        initNIternalDiag(title, titleIcon, comp, widht, height);
    }

    private void initNIternalDiag(String title, Icon titleIcon, P comp,
            int widht, int height) {
        this.title = title;
        this.titleIcon = titleIcon;
        comp.setPreferredSize(new Dimension(widht, height));
        this.contentComp = comp;
        initContentWrapper();
        layout = new NInternalDiagLayout();
        setLayout(layout);
        dui = new NInternalDiagUI(this);
        setUI(dui);
        // With a mouse listener, the dialog is the target of mouse events over the area it covers,
        // so clicks on that area do not reach the components on lower layers.
        addKeyListener(new KeyAdapter() {
        });
        addMouseListener(new MouseAdapter() {
        });
        add(CONTENT, contentWrapper);

        // The close button always fires onClosing. It hides the dialog only with DISPOSE_ON_CLOSE.
        // The default is DO_NOTHING_ON_CLOSE, so by default a listener has to call hideDiag itself.
        contentWrapper.getCloseButton().addActionListener((e) -> {
            fireOnClosing();
            if (defaultCloseOperation == JFrame.DISPOSE_ON_CLOSE) {
                hideDiag(result);
            }
        });

        KeyCloser.initKeyCloser();
    }

    /**
     * Keeps the content component's own preferred size.
     */
    public NInternalDiag(String title, Icon titleIcon, P comp) {
        this.initNIternalDiag(title, titleIcon, comp,
                comp.getPreferredSize().width,
                comp.getPreferredSize().height);
    }

    private void initContentWrapper() {
        contentWrapper = new NInternalDiagContentWrapper<T>(this);
        contentWrapper.setContentComp(this.getContentComp());
    }

    public NInternalDiag(String title, P comp) {
        this(title, null, comp);
    }

    /**
     * Sizes from the layered pane minus the wrapper's insets. For example, a 1000x700 pane and 5
     * px insets on each side give 990x690 in MAX mode. PREFERED and any unknown mode leave the
     * size unchanged.
     */
    public T showInternalDiag(JComponent parent, int initSizeMode) {
        Component root = SwingUtilities.getRoot(parent);
        Dimension max = null;
        if (root instanceof RootPaneContainer jw) {
            max = jw.getLayeredPane().getSize();
            Insets innerBorder = contentWrapper.getInsets();
            int borderW = innerBorder.left + innerBorder.right;
            int borderH = innerBorder.top + innerBorder.bottom;
            switch (initSizeMode) {
                case INIT_SIZE_MODE_PREFERED -> {
                }
                case INIT_SIZE_MODE_MAX -> {
                    contentWrapper.setPreferredSize(new Dimension(max.getSize().width - borderW, max.getSize().height - borderH));
                }
                case INIT_SIZE_MODE_FILL_HEIGHT -> {
                    contentWrapper.setPreferredSize(new Dimension(contentWrapper.getPreferredSize().width, max.getSize().height - borderH));
                }
                case INIT_SIZE_MODE_FILL_WIDTH -> {
                    int limitW = max.getSize().width;
                    if (limitW - borderW > max.width) {
                        limitW = max.width - borderW;
                    }
                    contentWrapper.setPreferredSize(new Dimension(max.getSize().width - borderW, contentWrapper.getPreferredSize().height));
                }
                default -> {
                }

            }
            // The one-argument overload clamps again, so a size set here can only shrink further.
            return showInternalDiag(parent);
        }
        throw new RuntimeException("can't find parent window!");
    }

    /**
     * @param initSizeMode：INIT_SIZE_MODE_FILL_HEIGHT,INIT_SIZE_MODE_FILL_WIDTH
     * @param horV :width when INIT_SIZE_MODE_FILL_HEIGHT, height when INIT_SIZE_MODE_FILL_WIDTH
     * */
    public T showInternalDiag(JComponent parent, int initSizeMode, int horV) {
        Component root = SwingUtilities.getRoot(parent);
        Dimension max = null;
        if (root instanceof RootPaneContainer jw) {
            max = jw.getLayeredPane().getSize();
            Insets innerBorder = contentWrapper.getInsets();
            int borderW = innerBorder.left + innerBorder.right;
            int borderH = innerBorder.top + innerBorder.bottom;
            // Only the two fill modes are accepted, because horV supplies the other dimension. An
            // unknown mode value sets no size but still shows the dialog.
            if (initSizeMode == INIT_SIZE_MODE_MAX
                    || initSizeMode == INIT_SIZE_MODE_PREFERED) {
                throw new RuntimeException(
                        "please use INIT_SIZE_MODE_FILL_HEIGHT or INIT_SIZE_MODE_FILL_WEIGHT");
            } else if (INIT_SIZE_MODE_FILL_HEIGHT == initSizeMode) {
                contentWrapper.setPreferredSize(new Dimension(horV, max.getSize().height - borderH));
            } else if (INIT_SIZE_MODE_FILL_WIDTH == initSizeMode) {
                contentWrapper.setPreferredSize(new Dimension(max.getSize().width - borderW, horV));
            }
            return showInternalDiag(parent);
        }
        throw new RuntimeException("can't find parent window!");
    }

    /**
     * show diag and wati for hide or close icon click
     * 显示弹框并等待关闭
     * @param parent must not be null(找到Root Container的parent component）
     * */
    public T showInternalDiag(JComponent parent) {
        // Kept so that focus can go back to the caller after the dialog closes.
        source = parent;
        Component root = SwingUtilities.getRoot(parent);
        Dimension max = null;
        if (root instanceof RootPaneContainer jw) {
            max = jw.getLayeredPane().getSize(); // RootContainer's inner
            Insets innerBorder = contentWrapper.getInsets();
            int borderW = innerBorder.left + innerBorder.right;
            int borderH = innerBorder.top + innerBorder.bottom;
            // limit the preferred size to the available space
            int limitW = Math.min(contentWrapper.getPreferredSize().width, max.width - borderW);
            int limitH = Math.min(contentWrapper.getPreferredSize().height, max.height - borderH);
            contentWrapper.setPreferredSize(new Dimension(limitW, limitH));

            // Returns only after the secondary loop exits. Event dispatch continues during the
            // wait, so this works when called on the event dispatch thread.
            showDiagInLayeredPaneAndBlock(parent);
            // Runs after the loop ends, so the dialog is removed only once hideDiag has been
            // called.
            hideDiagFromLayeredPane();
            fireOnClosed();
            source.requestFocus();
            return result;

        }
        System.out.println("root instance:" + (root == null ? null : root.getClass()));
        throw new RuntimeException(
                "can't find parent window!root instance:" + (root == null ? null : root.getClass()));
    }

    /**
     * Does nothing when no loop is active. Exiting makes the blocked enter call return inside
     * showDiagInLayeredPaneAndBlock.
     */
    private void hideInternalDiagUseSecondaryQueue() {
        if (loop != null) {
            SecondaryLoop dloop = loop;
            loop = null;
            dloop.exit();
        }
    }

    private void showDiagInLayeredPaneAndBlock(JComponent parent) {
        int topLayer = 0;
        // The layer scan and the add run under the tree lock, so the component list does not
        // change while the highest layer is computed.
        synchronized (parent.getTreeLock()) {
            RootPaneContainer f = (RootPaneContainer) SwingUtilities.getRoot(parent);
            JLayeredPane layeredPane = f.getRootPane().getLayeredPane();
            for (Component c : layeredPane.getComponents()) {
                int i = layeredPane.getLayer(c);
                if (i > topLayer) {
                    topLayer = i;
                }
            }
            // One above the highest layer in use, and at least 1 because topLayer starts at 0. For
            // example, components on layers 0 and 3 give layerNO 4, so a dialog opened from inside
            // another stacks above it.
            layerNO = ++topLayer;
            // Integer constraint selects the layer, above all existing ones
            layeredPane.add(this, Integer.valueOf(layerNO));
            // Fills the whole layered pane; componentResized keeps that size when the pane
            // changes.
            this.setSize(layeredPane.getWidth(), layeredPane.getHeight());
            layeredPane.addComponentListener(this);
            this.validate();
            this.requestFocusInWindow();
        }
        // Runs outside the tree lock, after the dialog has been added and validated.
        contentWrapper.showMe();

        EventQueue systemEventQueue = Toolkit.getDefaultToolkit()
                .getSystemEventQueue();
        // If creating or entering the loop throws, the trace is printed and the method returns, so
        // the caller goes straight on to removing the dialog.
        try {
            SecondaryLoop dloop = systemEventQueue.createSecondaryLoop();
            loop = dloop;
            dloop.enter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the window through the content component, because the dialog itself is still in the
     * pane at this point. A null ancestor returns early.
     */
    private void hideDiagFromLayeredPane() {
        RootPaneContainer w = (RootPaneContainer) SwingUtilities
                .getWindowAncestor(this.getContentComp());
        if (!(w instanceof RootPaneContainer)) {
            return;
        }

        JLayeredPane layeredPane = w.getRootPane().getLayeredPane();
        // Removal is deferred to a later event, so it happens after the current event finishes. It
        // removes every component on layerNO, not only this dialog.
        SwingUtilities.invokeLater(() -> {
            Component[] cs = layeredPane.getComponentsInLayer(layerNO);
            for (Component c : cs) {
                layeredPane.remove(c);
            }
            // Stops the resize tracking that started when the dialog was shown.
            layeredPane.removeComponentListener(this);
            layeredPane.revalidate();
            layeredPane.repaint();
        });

    }

    /**
     * The blocked showInternalDiag then returns null.
     */
    public void hideDiag() {
        hideDiag(null);
    }

    /**
     * The result must be stored before the loop exits, because showInternalDiag reads it once
     * enter returns.
     */
    public void hideDiag(T result) {
        this.result = result;
        hideInternalDiagUseSecondaryQueue();
    }

    /**
     * Walks up the ancestors of contentComp and returns null when it is not inside a wrapper.
     */
    public static NInternalDiagContentWrapper findNInternalDiagWrapper(JComponent contentComp) {
        NInternalDiagContentWrapper wrapper = (NInternalDiagContentWrapper) SwingUtilities.getAncestorOfClass(NInternalDiagContentWrapper.class, contentComp);
        if (wrapper != null) {
            return wrapper;
        }
        return null;
    }

    /**
     * Same lookup as findNInternalDiagWrapper, but returns the dialog that owns the wrapper.
     */
    public static NInternalDiag findNInternalDiag(JComponent contentComp) {
        NInternalDiagContentWrapper wrapper = (NInternalDiagContentWrapper) SwingUtilities.getAncestorOfClass(NInternalDiagContentWrapper.class, contentComp);
        if (wrapper != null) {
            return wrapper.getDiag();
        }
        return null;
    }

    public Icon getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(Icon titleIcon) {
        this.titleIcon = titleIcon;
        // Layout and validation run after this recalculation, so they use the size that includes
        // the new icon.
        contentWrapper.caculatePreperedsize();// icon changed, recacu
        doLayout();
        validate();
        contentWrapper.reInitTextAndIcon();
    }

    public String getTitle() {
        return title;
    }

    /**
     * The wrapper's size is not recalculated here, unlike setTitleIcon.
     */
    public void setTitle(String title) {
        this.title = title;
        contentWrapper.reInitTextAndIcon();
    }

    public NInternalDiagContentWrapper getContentWrapper() {
        return contentWrapper;
    }

    /**
     * Called for the layered pane, which the dialog listens to while it is shown.
     */
    @Override
    public void componentResized(ComponentEvent e) {
        // 分发目前只有resized
        setSize(e.getComponent().getWidth(),
                e.getComponent().getHeight());
        // Keeps the wrapper at least 10 px smaller than the pane in each direction. For example,
        // an 800x600 pane with a 900x500 wrapper gives 790x500.
        if (autoFitWindowMinSize) {
            Dimension ws = contentWrapper.getSize();
            if (ws.width >= e.getComponent().getWidth() - 10) {
                ws.width = e.getComponent().getWidth() - 10;
            }
            if (ws.height >= e.getComponent().getHeight() - 10) {
                ws.height = e.getComponent().getHeight() - 10;
            }
            contentWrapper.setPreferredSize(ws);
        }
        // The wrapper is invalidated so that the following validate lays it out again with the new
        // sizes.
        contentWrapper.invalidate();
        validate();
        repaint();
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Resizability is stored only as the visibility of the wrapper's resizer component.
     */
    public boolean isResizable() {
        return contentWrapper.getResizer().isVisible();
    }

    public void setResizable(boolean resizable) {
        contentWrapper.getResizer().setVisible(resizable);
    }

    public boolean isAnimationRunning() {
        return contentWrapper.isAnimationRunning();
    }

    public boolean isCloseButtonVisible() {
        return contentWrapper.getCloseButton().isVisible();
    }

    public void setCloseButtonVisible(boolean showCloseButton) {
        contentWrapper.getCloseButton().setVisible(showCloseButton);
    }

    public boolean isAutoFitWindowMinSize() {
        return autoFitWindowMinSize;
    }

    public void setAutoFitWindowMinSize(boolean autoFitWindowMinSize) {
        this.autoFitWindowMinSize = autoFitWindowMinSize;
    }

    public void addNInternalDiagListener(NInternalDiagListener lis) {
        listeners.add(NInternalDiagListener.class, lis);
    }

    /**
     * Called by showInternalDiag after the dialog has been queued for removal.
     */
    public void fireOnClosed() {
        for (NInternalDiagListener lis : listeners
                .getListeners(NInternalDiagListener.class)) {
            lis.onClosed(this);
        }
    }

    /**
     * Fired on each close button click, before any DISPOSE_ON_CLOSE hide.
     */
    public void fireOnClosing() {
        for (NInternalDiagListener lis : listeners
                .getListeners(NInternalDiagListener.class)) {
            lis.onClosing(this);
        }
    }

    public boolean isUseStaticBG() {
        return useStaticBG;
    }

    public void setUseStaticBG(boolean useStaticBG) {
        this.useStaticBG = useStaticBG;
    }

    public P getContentComp() {
        return contentComp;
    }

    /**
     * notifies listeners that showing is done
     * */
    public void fireOnShowingDone() {
        for (NInternalDiagListener lis : listeners
                .getListeners(NInternalDiagListener.class)) {
            lis.onShowingDone(this);
        }
    }

    /**
     * The value is compared only with JFrame.DISPOSE_ON_CLOSE; any other value leaves hiding to a
     * listener.
     */
    public void setDefaultCloseOperation(int opt) {
        this.defaultCloseOperation = opt;
    }

    public int getDefaultCloseOperation() {
        return this.defaultCloseOperation;
    }

    public boolean isUseOptimizedPainting() {
        return useOptimizedPainting;
    }

    public void setUseOptimizedPainting(boolean useOptimizedPainting) {
        this.useOptimizedPainting = useOptimizedPainting;
    }

    public boolean isUseESCKeyToClose() {
        return useESCKeyToClose;
    }

    /**
     * The flag is only stored and returned by these accessors; how it is used is not set here.
     */
    public void setUseESCKeyToClose(boolean useESCKeyToClose) {
        this.useESCKeyToClose = useESCKeyToClose;
    }

}
