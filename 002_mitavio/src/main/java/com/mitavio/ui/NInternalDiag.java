/*
 * Shows a JComponent as a modal dialog drawn inside a JFrame's layered pane rather than in a
 * window of its own, and hands a result back to the caller once it closes. The show methods size
 * the content wrapper against the layered pane and add this component on a layer above every layer
 * in use. They then block the calling method, either in a java.awt.SecondaryLoop reached by
 * reflection or in a wait on a lock behind a pushed event queue. hideDiag stores the result and
 * releases whichever block is active, after which the show method clears the dialog's layer, fires
 * onClosed and returns the result. A static map, shared by all instances, records which layer each
 * content wrapper was added on.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NInternalDiagUI;
import com.mitavio.ui.layout.NInternalDiagLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * 内部对话框,用于提供内部模式对话框,你可以使用一个任意的{@link JComponent}来作为{@link #getContentComp() }来显示<br>
 * 注意，{@link NInternalDiag}显示时不会返回给调用它的函数，它返回时代表了{@link NInternalDiag}已经显示完毕<br>
 * 为了方便其他线程和{@link NInternalDiag}进行交互你可以使用{@link NInternalDiagListener}来对一些事件进行监听
 *
 * @param <T> 对话框返回结果的类型
 * @param <P> {@link NInternalDiag}内容组件的类型
 *
 */
public class NInternalDiag<T,P extends JComponent> extends JComponent implements ComponentListener {

    private Icon titleIcon = null;
    private String title = "";                     //该类型的标题
    private Shape sharpMask = null;           //对于一些特殊的需要不规则窗口的应用提供一个设置方法，因此该属性暂时用不到
    private P contentComp = null;      //内容面板
    /**
     * Monitor for hideRequested: the wait in showInternalDiagQueueUseCustomQueue and the notifyAll
     * in hideDiag both synchronize on it, so a flag set before the notify cannot be missed by the
     * waiter.
     */
    private final Object lock = new Object();
    private boolean hideRequested = false;       //由lock保护，hideDiag调用后为true
    private NInternalDiagContentWrapper contentWrapper = null;    //内容面板的包装器
    /**
     * hideDiag writes this before releasing the block, and showInternalDiag returns it; it is not
     * reset between shows, so the close button passes on whatever hideDiag last stored, or null if
     * nothing was stored.
     */
    private T result = null;                         //本次diag所使用的结果对象
    /**
     * Shared by every instance: maps each shown content wrapper to the layer it was added on, so
     * hideDiagFromLayeredPane can find and clear that layer later.
     */
    private static Map<NInternalDiagContentWrapper,Integer> diags = new Hashtable<NInternalDiagContentWrapper,Integer>();
    private NInternalDiagLayout layout = null;                   //布局器
    private boolean autoFitWindowMinSize = false;       //是否随着窗口大小的减小而自动缩小
    private EventListenerList listeners = new EventListenerList();
    /**
     * Holds the java.awt.SecondaryLoop created by the latest show when that API is used; it is
     * kept as Object and reached only by reflection.
     */
    private Object loop = null;
    private boolean useStaticBG = false;

    /**
     * 默认的尺寸适配模式，根据内容包装器(就ContentWrapper){@link NInternalDiagContentWrapper}的preferedSize来确定大小
     */
    public static final int INIT_SIZE_MODE_PREFERED = 10;
    /**
     * 适配父窗口的尺寸，占满整个父窗口
     */
    public static final int INIT_SIZE_MODE_MAX = 20;
    /**
     * Fills the layered pane's height, keeping the wrapper's current width or the width passed as
     * useHorW.
     */
    public static final int INIT_SIZE_MODE_FILL_HEIGHT = 30;
    /**
     * Fills the layered pane's width, keeping the wrapper's current height or the height passed as
     * useHorW.
     */
    public static final int INIT_SIZE_MODE_FILL_WIDTH = 40;
    /**
     * With this default the close button only fires onClosing and the dialog stays open until
     * hideDiag is called.
     */
    private int defaultCloseOperation = JFrame.DO_NOTHING_ON_CLOSE;
    private boolean useOptimizedPainting = true;
    private boolean useESCKeyToClose = false;            //是否允许按ESC键关闭
    private JComponent source = null;           //源JComponent，即调用显示diag时传入的父组件
    /**
     * Static cache of the reflection check: null until the first check, then the same answer for
     * every instance.
     */
    private static Boolean isEventQueueSecondaryLoopUsable = null;

    /**
     * 构造函数
     *
     * @param title 标题文字
     * @param titleIcon 标题图标
     * @param comp 内容组件
     * @param w 宽
     * @param h 高
     */
    public NInternalDiag(String title, Icon titleIcon, P comp, int w, int h) {
        initNIternalDiag(title, titleIcon, comp, w, h);
    }
    private NInternalDiagUI dui;        //界面实现

    /**
     * Shared by all constructors: fixes the content's preferred size to w by h before wrapping it,
     * and builds the wrapper before it is added under the CONTENT key and before its close button
     * is wired.
     */
    private void initNIternalDiag(String title, Icon titleIcon, P comp, int w, int h) {
        this.title = title;
        this.titleIcon = titleIcon;
        comp.setPreferredSize(new Dimension(w, h));
        contentComp = comp;
        initContentWrapper();

        layout = new NInternalDiagLayout();
        setLayout(layout);
        dui = new NInternalDiagUI(this);
        setUI(dui);

        //空监听器用于拦截键盘和鼠标事件，使其不传递到下层组件
        addKeyListener(new KeyAdapter() {
        });
        addMouseListener(new MouseAdapter() {
        });
        // add(String, Component) passes "CONTENT" to NInternalDiagLayout as the component's name
        // constraint.
        add("CONTENT", contentWrapper);

        // The close button reports closing first, then hides only under DISPOSE_ON_CLOSE, using
        // the current result field as the value the show method returns.
        contentWrapper.getCloseButton().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                fireOnClosing();
                //关闭操作为2时直接隐藏对话框
                if (defaultCloseOperation == JFrame.DISPOSE_ON_CLOSE) {
                    hideDiag(result);
                }
            }
        });
        KeyCloser.initKeyCloser();
    }

    /**
     * @param title
     * @param titleIcon
     * @param comp 构造函数，长宽将由该组件的preferedSize确定
     */
    public NInternalDiag(String title, Icon titleIcon, P comp) {

        // Reads the content's existing preferred size and re-applies it as the fixed preferred
        // size before wrapping.
        initNIternalDiag(title, titleIcon, comp, comp.getPreferredSize().width, comp.getPreferredSize().height);

    }

    //<editor-fold defaultstate="collapsed" desc="contentWrapper">
    private void initContentWrapper() {
        contentWrapper = new NInternalDiagContentWrapper<P>(this);
        contentWrapper.setContentComp(getContentComp());
    }

    //</editor-fold>
    /**
     * @param title
     * @param comp 构造函数，titleIcon将为null，长宽将由组件的preferedSize确定
     */
    public NInternalDiag(String title, P comp) {
        this(title, null, comp);
    }

    /**
     * 显示{@link NInternalDiag}该对话框（在JRootPane上添加）<br>
     * parent必须是在使用JRootPane的容器上，例如{@link JFrame}<br>
     * 例如：今有父{@link JComponent}容器parent为： <code>JFrame frame = (JFrame)SwingUtilities.getRoot(parent)</code><br>
     * <code>Dimension max = frame.getLayeredPane.getSize()</code>能取得最大的边界<br>
     * 长和高如果大于边界将会做尺寸修正，并通过参数中的sizeMode确定fit的最大的长或高的方向<br>
     *
     * @param parent 父容器
     * @param sizeMode 尺寸的适配模式，包括max(占满), height(长取边界),width长(高取边界),默认为prefered(通过preferedSize确定)
     *
     * @return 本次diag使用过程中{@link #hideDiag(java.lang.Object) }使用的值<br>
     * result
     */
    public T showInternalDiag(JComponent parent, int sizeMode) {
        // Changes only the wrapper's preferred size per mode, then delegates, and the delegate
        // clamps to the pane. With a 1000x700 pane and a 400x300 wrapper, MAX gives 1000x700,
        // FILL_HEIGHT 400x700, FILL_WIDTH 1000x300, and PREFERED or any other value leaves
        // 400x300.
        Component root = SwingUtilities.getRoot(parent);
        Dimension max = null;
        if (root instanceof JFrame) {
            JFrame jw = (JFrame) root;
            max = jw.getLayeredPane().getSize();
            if (INIT_SIZE_MODE_MAX == sizeMode) {
                int limitH = max.getSize().height;
                contentWrapper.setPreferredSize(new Dimension(max.getSize().width - 0, max.getSize().height - 0));

            } else if (INIT_SIZE_MODE_FILL_HEIGHT == sizeMode) {
                contentWrapper.setPreferredSize(new Dimension(contentWrapper.getPreferredSize().width, max.getSize().height - 0));
            } else if (INIT_SIZE_MODE_FILL_WIDTH == sizeMode) {
                int limitW = max.getSize().width;
                if (limitW - 0 > max.width) {
                    limitW = max.width - 0;
                }
                contentWrapper.setPreferredSize(new Dimension(max.getSize().width - 0, contentWrapper.getPreferredSize().height));
            }
            return showInternalDiag(parent);
        } else {      //暂时不支持最外层不是JFrame的情况
            // A root that is not a JFrame, including a parent that is not yet inside any window,
            // ends in this exception before anything is shown.
            throw new RuntimeException("can't find parent window!");
        }
    }

    /**
     * 显示{@link NInternalDiag}该对话框（在JRootPane上添加）<br>
     * parent必须是在使用JRootPane的容器上，例如{@link JFrame}<br>
     * 例如：今有父{@link JComponent}容器parent为： <code>JFrame frame = (JFrame)SwingUtilities.getRoot(parent)</code><br>
     * <code>Dimension max = frame.getLayeredPane.getSize()</code>能取得最大的边界<br>
     *
     * @param parent 父容器
     * @param sizeMode 尺寸的适配模式，必须是height(长取边界),width长(高取边界)
     * @param useHorW 使用的长或高的对应的值
     *
     * @return 本次diag使用过程中{@link #hideDiag(java.lang.Object) }使用的值<br>
     * result
     */
    public T showInternalDiag(JComponent parent, int sizeMode, int useHorW) {
        // Here useHorW supplies the free dimension: FILL_HEIGHT gives useHorW by the pane height,
        // FILL_WIDTH gives the pane width by useHorW. MAX and PREFERED are refused with a
        // RuntimeException, and any other value leaves the size unchanged.
        Component root = SwingUtilities.getRoot(parent);
        Dimension max = null;
        if (root instanceof JFrame) {
            JFrame jw = (JFrame) root;
            max = jw.getLayeredPane().getSize();
            if (sizeMode == INIT_SIZE_MODE_MAX || sizeMode == INIT_SIZE_MODE_PREFERED) {
                throw new RuntimeException("please use INIT_SIZE_MODE_FILL_HEIGHT or INIT_SIZE_MODE_FILL_WEIGHT");
            } else if (INIT_SIZE_MODE_FILL_HEIGHT == sizeMode) {
                contentWrapper.setPreferredSize(new Dimension(useHorW, max.getSize().height - 0));
            } else if (INIT_SIZE_MODE_FILL_WIDTH == sizeMode) {
                contentWrapper.setPreferredSize(new Dimension(max.getSize().width - 0, useHorW));
            }
            // useHorW is not checked here; a value beyond the pane, say 1200 on a 1000-wide pane,
            // is cut to 1000 by the clamp in the delegate.
            return showInternalDiag(parent);
        } else {      //暂时不支持最外层不是JFrame的情况
            throw new RuntimeException("can't find parent window!");
        }
    }

    /**
     * 显示{@link NInternalDiag}该对话框（在JRootPane上添加）<br>
     * parent必须是在使用JRootPane的容器上，例如{@link JFrame}<br>
     * 例如：今有父{@link JComponent}容器parent为： <code>JFrame frame = (JFrame)SwingUtilities.getRoot(parent)</code><br>
     * <code>Dimension max = frame.getLayeredPane.getSize()</code>能取得最大的边界<br>
     * 宽高超过边界时会被截断到边界<br>
     *
     * @param parent 父容器
     *
     * @return 本次diag使用过程中{@link #hideDiag(java.lang.Object) }使用的值<br>
     * result
     */
    public T showInternalDiag(JComponent parent) {
        // Kept so focus can be handed back to this component after the dialog closes.
        source = parent;
        // Cleared under the lock so a hide left over from an earlier show does not end this show's
        // wait at once.
        synchronized (lock) {
            hideRequested = false;
        }
        Component root = SwingUtilities.getRoot(parent);
        Dimension max = null;
        if (root instanceof JFrame) {
            JFrame jw = (JFrame) root;
            max = jw.getLayeredPane().getSize();

            // Each dimension is clamped on its own to the layered pane: a 900x500 wrapper in an
            // 800x600 pane becomes 800x500.
            int limitW = contentWrapper.getPreferredSize().width;
            int limitH = contentWrapper.getPreferredSize().height;
            if (limitW > max.width - 0) {
                limitW = max.width - 0;
            }
            if (limitH > max.height - 0) {
                limitH = max.height - 0;
            }

            contentWrapper.setPreferredSize(new Dimension(limitW, limitH));
            // The dialog is on screen before blocking; the next call does not return until
            // hideDiag releases the loop or the wait.
            showDiagInLayeredPane(parent);
            if (this.isEventQueueSecondaryLoopUsable()) {
                showInternalDiagQueueUseSecondaryQueue();
                // Teardown after release: removal is queued for the event thread, onClosed fires,
                // focus returns to the parent, and the result stored by hideDiag is returned.
                hideDiagFromLayeredPane();
                fireOnClosed();
                source.requestFocus();
                return result;
            } else {
                //如果没办法使用SecondaryQueue的方式来实现对话框，则使用自定义的方式
                showInternalDiagQueueUseCustomQueue();
                hideDiagFromLayeredPane();
                fireOnClosed();
                source.requestFocus();
                return result;
            }
        } else {      //暂时不支持最外层不是JFrame的情况
            System.out.println("root instance:" + (root == null ? null : root.getClass()));
            throw new RuntimeException("can't find parent window!" + "root instance:" + (root == null ? null : root.getClass()));
        }
    }

    /**
     * 判断当前系统中java.awt.EventQueue.createSecondaryLoop的方法是否可用，即java.awt.SecondaryLoop是否存在<br>
     * 主要用于{@link #showInternalDiag(javax.swing.JComponent) }是否启用一个自定义的SecondaryLoop
     *
     * @return true则使用java.awt.EventQueue.createSecondaryLoop的方法<br>
     * false则使用自定义的方式
     */
    private boolean isEventQueueSecondaryLoopUsable() {
        // A cached answer is returned directly, so the reflection lookup normally runs once per
        // process.
        if (this.isEventQueueSecondaryLoopUsable != null) {
            return isEventQueueSecondaryLoopUsable;
        }
        try {
            // getMethod throws NoSuchMethodException when the method is absent, which the catch
            // records as false; it does not return null, so a lookup that returns means true.
            Method slm = EventQueue.class.getMethod("createSecondaryLoop");
            isEventQueueSecondaryLoopUsable = slm != null;
        } catch (Exception ex) {
            isEventQueueSecondaryLoopUsable = false;
        }
        System.out.println("isEventQueueSecondaryLoopUsable:" + this.isEventQueueSecondaryLoopUsable);
        return isEventQueueSecondaryLoopUsable;
    }

    private void showInternalDiagQueueUseCustomQueue() {
        // Pushes a fresh event queue onto the system queue, then blocks the calling thread on lock
        // until hideDiag sets hideRequested; the while loop re-checks the flag, so a spurious
        // wakeup does not end the wait.
        NIDEventQueue nidQ = new NIDEventQueue();
        EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        systemEventQueue.push(nidQ);
        synchronized (lock) {
            try {
                while (!hideRequested) {
                    lock.wait();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The pushed queue is popped before the wrapper's hideMe runs, undoing the push made
        // above.
        nidQ.pop();
        contentWrapper.hideMe();
    }

    private void hideInternalDiagUseSecondaryQueue() {
        // Does nothing when no loop was created; otherwise calls exit on it through reflection,
        // which lets the blocked enter call in showInternalDiagQueueUseSecondaryQueue return.
        if (loop != null) {
            try {
                Class sl = Class.forName("java.awt.SecondaryLoop");
                Method loopm = sl.getMethod("exit");
                loopm.invoke(loop);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 通过反射使用java.awt.SecondaryLoop阻塞当前调用，直到调用hideDiag时才会继续
     */
    private void showInternalDiagQueueUseSecondaryQueue() {
        // SecondaryLoop.enter blocks until exit is called; when entered on the event dispatch
        // thread it keeps dispatching events meanwhile, so the dialog stays usable while the
        // caller waits.
        EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        try {
            Class sl = Class.forName("java.awt.SecondaryLoop");
            Method slm = EventQueue.class.getMethod("createSecondaryLoop");
            Object dloop = slm.invoke(systemEventQueue);
            // Stored before enter, which blocks, so hideDiag can find this loop and exit it.
            loop = dloop;
            Method loopm = sl.getMethod("enter");
            loopm.invoke(dloop);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void showDiagInLayeredPane(JComponent parent) {
        // The scan of layers and the add both run under the AWT tree lock, so the layered pane's
        // children do not change between finding the top layer and adding to it.
        synchronized (parent.getTreeLock()) {
            JFrame f = (JFrame) SwingUtilities.getRoot(parent);
            JLayeredPane layeredPane = f.getRootPane().getLayeredPane();
            //显示在最顶层
            int topLayer = 0;
            for (Component c : layeredPane.getComponents()) {
                int i = layeredPane.getLayer(c);
                if (i > topLayer) {
                    topLayer = i;
                }
            }
            // The dialog goes one layer above the highest layer in use, so a newly shown dialog
            // stacks over earlier ones. For example, with components on layers 0 and 400 it is
            // added on layer 401. The topLayer starts at 0, so the layer is never below 1.
            topLayer++;
            diags.put(contentWrapper, topLayer);
            //加入到最高层并占满整个layeredPane
            layeredPane.add(this, new Integer(topLayer));
            // Covers the whole layered pane; registering as the pane's component listener next
            // lets componentResized keep that coverage when the window changes size.
            setSize(layeredPane.getWidth(), layeredPane.getHeight());
            layeredPane.addComponentListener(this);
            validate();
            this.requestFocusInWindow();
            
        }
        contentWrapper.showMe();
        
    }

    /**
     * 从父窗口的JLayeredPane中移除显示该对话框的JComponent <br>
     */
    private void hideDiagFromLayeredPane() {
        // The window is found through the content component; if it is not a RootPaneContainer, or
        // there is no window, nothing is removed.
        Window w = SwingUtilities.getWindowAncestor(getContentComp());
        if (!(w instanceof RootPaneContainer)) {
            return;
        }
        final JLayeredPane layeredPane = (((RootPaneContainer) w).getRootPane().getLayeredPane());

        // Removal runs later on the event thread; it takes out every component on the recorded
        // layer, not only this one, then drops the map entry and the resize listener.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                //移除相应层次的内部对话框
                int i = diags.get(contentWrapper);
                Component[] cs = layeredPane.getComponentsInLayer(i);
                for (Component c : cs) {
                    layeredPane.remove(c);
                }
                diags.remove(contentWrapper);

                layeredPane.removeComponentListener(NInternalDiag.this);
                layeredPane.revalidate();
                layeredPane.repaint();
            }
        });
    }

    /**
     * 关闭当前种类的对话框 <br>
     * 返回值result将为null
     */
    public void hideDiag() {
        hideDiag(null);
    }

    /**
     * 关闭当前种类的对话框 <br>
     * 该关闭需要一个参数，作为显示方法的返回值result
     *
     * @param result 返回值
     */
    public void hideDiag(T result) {
        // The result is stored before the block is released, so the show method, resuming
        // afterwards, returns this value; the same cached check as in the show method picks which
        // block to release.
        this.result = result;
        if (isEventQueueSecondaryLoopUsable()) {
            hideInternalDiagUseSecondaryQueue();
        } else {
            synchronized (lock) {
                hideRequested = true;
                lock.notifyAll();
            }
        }
    }

    /**
     * 查找包含jPanel1的{@link NInternalDiagContentWrapper}
     *
     * @param jPanel1 从该组件开始往界面的顶层查找
     *
     * @return null则没有找到<br>
     * 如果找到则返回它的顶层间的{@link NInternalDiagContentWrapper}
     */
    public static NInternalDiagContentWrapper findNInternalDiagWrapper(JComponent jPanel1) {
        // getAncestorOfClass walks up the parent chain from jPanel1 and yields null when it is not
        // inside any dialog wrapper.
        NInternalDiagContentWrapper wrapper = (NInternalDiagContentWrapper) SwingUtilities.getAncestorOfClass(NInternalDiagContentWrapper.class, jPanel1);
        if (wrapper != null) {
            return wrapper;
        }
        return null;
    }

    /**
     * 查找包含jPanel1的{@link com.mitavio.ui.NInternalDiag}
     *
     * @param jPanel1 从该组件开始往界面的顶层查找
     *
     * @return null则没有找到<br>
     * 如果找到则返回它所在的{@link NInternalDiag}
     */
    public static NInternalDiag findNInternalDiag(JComponent jPanel1) {
        // Same walk as findNInternalDiagWrapper, then asks the wrapper for the dialog that owns
        // it.
        NInternalDiagContentWrapper wrapper = (NInternalDiagContentWrapper) SwingUtilities.getAncestorOfClass(NInternalDiagContentWrapper.class, jPanel1);
        if (wrapper != null) {
            return wrapper.getDiag();
        }
        return null;
    }

    public static NInternalDiag getMostTopInternalDiag() {
        return null;
    }

    public Icon getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(Icon titleIcon) {
        // Unlike setTitle, which only repaints, an icon change also calls on the wrapper and
        // re-runs layout and validation before repainting.
        this.titleIcon = titleIcon;
        contentWrapper.caculatePreperedsize();
        doLayout();
        validate();
        repaint();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public Shape getSharpMask() {
        return sharpMask;
    }

    public void setSharpMask(Shape sharpMask) {
        this.sharpMask = sharpMask;
        throw new UnsupportedOperationException();
    }

    public NInternalDiagContentWrapper getContentWrapper() {
        return contentWrapper;
    }

    @Override
    public void componentResized(ComponentEvent e) {

        // Only the layered pane registers this listener, so e.getComponent() is that pane;
        // matching its size keeps the dialog covering the whole window.
        setSize(e.getComponent().getWidth(), e.getComponent().getHeight());
        // When enabled, shrinks the wrapper to leave at least a 10-pixel margin: after the pane
        // resizes to 800x600, a 900x400 wrapper becomes 790x400. It only shrinks; a later larger
        // pane does not grow it back.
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
        contentWrapper.invalidate(); 
        validate();
        //这里是自适应当前的窗口，需要做无效化处理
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
     * 该对话框是否可拖拽(可变模式调整)
     *
     * @return
     */
    public boolean isResizable() {
        // Resizability is simply whether the wrapper's resizer component is visible, so
        // setResizable just shows or hides it.
        return contentWrapper.getResizer().isVisible();
    }

    /**
     * @see #isResizable()
     */
    public void setResizable(boolean resizable) {
        contentWrapper.getResizer().setVisible(resizable);
    }

    public boolean isAnimationRunning() {
        return contentWrapper.isAnimationRunning();
    }

    public boolean isCloseButtonVisible() {
        return contentWrapper.getCloseButton().isVisible();
    }

    /**
     * 是否显示关闭按钮 {@link NInternalDiagContentWrapper#getCloseButton() }
     */
    public void setCloseButtonVisible(boolean showCloseButton) {
        contentWrapper.getCloseButton().setVisible(showCloseButton);
    }

    /**
     * 是否自动跟随父窗口的大小而自动缩放(拖动拉伸父窗口时,自动缩小)
     *
     * @return the autoFitWindowMinSize
     */
    public boolean isAutoFitWindowMinSize() {
        return autoFitWindowMinSize;
    }

    /**
     * 是否自动跟随父窗口的大小而自动缩放(拖动拉伸父窗口时,自动缩小)
     *
     * @param autoFitWindowMinSize the autoFitWindowMinSize to set
     */
    public void setAutoFitWindowMinSize(boolean autoFitWindowMinSize) {
        this.autoFitWindowMinSize = autoFitWindowMinSize;
    }

    /**
     * @param lis {@link NInternalDiagListener NInternalDiagListener}
     */
    public void addNInternalDiagListener(NInternalDiagListener lis) {
        listeners.add(NInternalDiagListener.class, lis);
    }

    public void fireOnClosed() {
        // getListeners returns a new array, so listeners added or removed by a callback do not
        // change the current pass.
        for (NInternalDiagListener lis : listeners.getListeners(NInternalDiagListener.class)) {
            lis.onClosed(this);
        }
    }

    public void fireOnClosing() {
        for (NInternalDiagListener lis : listeners.getListeners(NInternalDiagListener.class)) {
            // The close button fires this before any hiding, whatever the close operation is.
            lis.onClosing(this);
        }
    }

    public boolean isUseStaticBG() {
        return useStaticBG;
    }

    /**
     * true则对于{@link #contentComp}使用静态图
     *
     * @param useStaticBG
     */
    public void setUseStaticBG(boolean useStaticBG) {
        this.useStaticBG = useStaticBG;
    }

    public P getContentComp() {
        return contentComp;
    }

    public void fireOnShowingDone() {
        for (NInternalDiagListener lis : listeners.getListeners(NInternalDiagListener.class)) {
            lis.onShowingDone(this);
        }
    }

    public void setDefaultCloseOperation(int opt) {
        // Any int is accepted; of the values, only JFrame.DISPOSE_ON_CLOSE changes what the close
        // button does.
        defaultCloseOperation = opt;
    }

    public int getDefaultCloseOperation() {
        return defaultCloseOperation;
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

    public void setUseESCKeyToClose(boolean useESCKeyToClose) {
        this.useESCKeyToClose = useESCKeyToClose;
    }

    /**
     * Event queue pushed by the custom blocking path; its pop retries once after a failure and
     * ignores a second failure, so an exception from pop does not escape into the close sequence.
     */
    class NIDEventQueue extends EventQueue {

        @Override
        protected void pop() {
            try {
                super.pop();
            } catch (Exception ex) {
                System.out.println("event queue pop failed");
                try {
                    super.pop();
                } catch (Exception e) {
                }
            }
        }
    }
}
