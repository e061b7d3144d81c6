/*
 * A borderless, non-focusable, always-on-top notification window shows a title, a text box, an
 * icon and a close button on a translucent panel. Closing runs a 300 ms animation with this class
 * as its timing target. begin marks the window hiding and notifies listeners that it is closing,
 * each timing event fades the panel and slides the window down, and end notifies listeners that it
 * has closed and disposes the window. setShowingOut starts a single monitor thread that waits
 * hideDelay seconds and then asks for the close on the event thread; the close button asks at
 * once.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NDesktopNotifyBoardUIPainter;
import com.mitavio.ui.layout.NDesktopNotifyBoardLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTarget;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;
import org.jdesktop.swingx.JXPanel;

public class NDesktopNotifyBoard extends JWindow implements TimingTarget {


    public NDesktopNotifyBoard(GraphicsConfiguration gc) {
        super(gc);
        initComp();
    }

    public NDesktopNotifyBoard() {
        initComp();
    }

    private void initComp() {
        // Not focusable, so showing a notification does not take focus from the window the user is
        // working in.
        setFocusableWindowState(false);
        initComponents();
        initBG();
        initTextBox();
        initCLoseButton();
        this.setAlwaysOnTop(true);
        eventList = new EventListenerList();

        // Window-level translucency lets the partly transparent background panel show the desktop
        // behind it.
        UIUtilities.setWindowOpaque(this, false);
        this.setLayout(new BorderLayout());

        titleLB = new JLabel();
        titleLB.setFont(UIManager.getFont("Label.font").deriveFont(14f));
        titleLB.setForeground(Color.WHITE);

        titleLB.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent e) {
            }
        });

        imgPN = new NImagePanel();
        // The string keys are the constraints handed to NDesktopNotifyBoardLayout for each child.
        bgPanel.add("TITLE", titleLB);
        bgPanel.add("CONTENT", contentLB);
        bgPanel.add("CLOSE", closeBT);
        bgPanel.add("ICON", imgPN);
        getContentPane().add(bgPanel, BorderLayout.CENTER);
        // The window is sized once to the panel's preferred size, after all four children are
        // added.
        setSize(bgPanel.getPreferredSize().width, bgPanel.getPreferredSize().height);

        this.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                mouseIn = true;
            }

            public void mouseExited(MouseEvent e) {
                // getMousePosition(true) returns null only when the pointer is outside the window
                // and its children, so moving from the window onto a child does not clear mouseIn.
                Point p = getMousePosition(true);
                if (p == null) {
                    mouseIn = false;
                }
            }
        });

        // The spline control points ease the reported fraction; this animator drives the close
        // only.
        anim = new Animator.Builder()
            .setDuration(300, TimeUnit.MILLISECONDS)
            .setInterpolator(new SplineInterpolator(
            0.0, 1.0, 0.0, 1.0))
            .build();
        anim.addTarget(this);
        validate();
        repaint();
    }

    //-----------------------------------------------
    //properties definition
    //
    private Image notifyIcon = null;
    private EventListenerList eventList = null;
    private javax.swing.JButton closeBT = null;
    private String notifyTitle = null;
    private String notifyContent = null;
    private JLabel titleLB = null;
    private NTextBox contentLB = null;
    private NImagePanel imgPN = null;
    /**
     * Total vertical distance in pixels the window slides down while closing.
     */
    private int movey = 160;
    /**
     * Fraction from the previous timing event; each step moves the window by the difference.
     */
    private float lastFraction = 0f;
    private long showTime = 0;
    private int hideDelay = 0;
    private boolean showingOut = false;
    /**
     * Set when the close animation begins and never cleared.
     */
    private boolean hiding = false;
    private boolean mouseIn = false;
    private Thread monitor = null;
    private Animator anim = null;
    private JXPanel bgPanel = null;

    private void initCLoseButton() {
        closeBT = new JButton();
        closeBT.setUI(new CloseButtonUI());
        closeBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mouseIn = false;
                closeMe();
            }
        });
    }

    private void initBG(){
        bgPanel = new JXPanel();
        bgPanel.setOpaque(false);
        // lastFraction is 0 here, so the panel starts fully transparent until setAlpha raises it.
        bgPanel.setAlpha(lastFraction);
        bgPanel.setLayout(new NDesktopNotifyBoardLayout());
        bgPanel.setBackgroundPainter(new NDesktopNotifyBoardUIPainter());

    }

    /**
     * Ignored once the close animation has started, while it runs and after it has ended.
     */
    public void closeMe() {
        if (!hiding && !anim.isRunning()) {
            anim.start();
        }
    }

    public float getAlpha() {
        return bgPanel.getAlpha();
    }

    /**
     * initBG starts the panel at alpha 0, so a caller must raise it before the notification can be
     * seen.
     */
    public void setAlpha(float alpha) {
        bgPanel.setAlpha(alpha);
        bgPanel.repaint();
    }

    public void addDesktopNotifyBoardListener(NDesktopNotifyBoardListener listener) {
        eventList.add(NDesktopNotifyBoardListener.class, listener);
    }

    public void removeDesktopNotifyBoardListener(NDesktopNotifyBoardListener listener) {
        eventList.remove(NDesktopNotifyBoardListener.class, listener);
    }

    public void removeAllDesktopNotifyBoardListeners() {
        // getListeners returns an array, so removing listeners while looping over it does not
        // disturb the loop.
        for (NDesktopNotifyBoardListener lis :
            eventList.getListeners(NDesktopNotifyBoardListener.class)) {
            eventList.remove(NDesktopNotifyBoardListener.class, lis);
        }
    }

    private void fireOnClosing() {
        for (NDesktopNotifyBoardListener lis :
            eventList.getListeners(NDesktopNotifyBoardListener.class)) {
            lis.onClosing(this);
        }
    }

    public void fireOnContentMouseClick(){
        for (NDesktopNotifyBoardListener lis :
            eventList.getListeners(NDesktopNotifyBoardListener.class)) {
            lis.onContentMouseClicked(this);
        }
    }

    public void fireOnClosed() {
        for (NDesktopNotifyBoardListener lis :
            eventList.getListeners(NDesktopNotifyBoardListener.class)) {
            lis.onClosed(this);
        }
    }


    private  Color top = Color.decode("#c3d7ea");
    private  Color btm = Color.decode("#85afe3");
    private  Color border = Color.decode("#4271b1");
    private BufferedImage cache = null;

    public void paintComponent(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        Graphics2D g2 = (Graphics2D) g;

        // The gradient is drawn once into an image 2 pixels wide and stretched to the full width;
        // it is rebuilt only when the height changes.
        if (cache == null || cache.getHeight() != height - 1) {
            cache = new BufferedImage(2, height - 1, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = cache.createGraphics();
            GradientPaint paint =
                new GradientPaint(0, 0, top,
                0, height - 1, btm);
            g2d.setPaint(paint);
            g2d.fillRect(0, 0, 2, height - 1);
            g2d.dispose();
        }
        g2.drawImage(cache, 0, 0, width, height - 1, null);

        g2.setColor(border);
        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    private void initComponents() {

        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                formMouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                formMouseExited(evt);
            }
        });
    }

    private void formMouseEntered(MouseEvent evt) {
    }

    private void formMouseExited(MouseEvent evt) {
    }

    public Image getNotifyIcon() {
        return notifyIcon;
    }

    /**
     * A non-null icon must be a BufferedImage, or the cast throws ClassCastException; null is
     * stored, but the panel keeps its previous image.
     */
    public void setNotifyIcon(Image notifyIcon) {
        this.notifyIcon = notifyIcon;
        if (notifyIcon != null)
            imgPN.setImage((BufferedImage) notifyIcon);
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
        titleLB.setText(notifyTitle);
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
        contentLB.setText(notifyContent);
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public int getHideDelay() {
        return hideDelay;
    }

    public void setHideDelay(int hideDelay) {
        this.hideDelay = hideDelay;
    }


    private void initTextBox() {
        contentLB = new NTextBox();
        final Color fc = new Color(180, 180, 180);
        contentLB.setForeground(fc);
        // Clicks on the content notify listeners; hovering brightens the text and shows a hand
        // cursor on the whole window.
        contentLB.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent e) {
                fireOnContentMouseClick();
            }

            public void mouseEntered(MouseEvent e) {
                contentLB.setForeground(new Color(210,210,210));
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                contentLB.setForeground(fc);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    public boolean isMouseIn() {
        return mouseIn;
    }

    public boolean isShowingOut() {
        return showingOut;
    }

    /**
     * Every call reaches checkMonitor, but only the first creates the monitor thread, whatever
     * value is passed.
     */
    public void setShowingOut(boolean showing) {
        this.showingOut = showing;
        checkMonitor();
    }

    /**
     * Synchronized so two calls cannot start two monitors. hideDelay is read while the thread
     * runs, which waits in 30 ms steps. A delay of 5 takes 167 steps, with i reaching 5010, before
     * closeMe; a delay of 0 or less closes at once.
     */
    private synchronized void checkMonitor() {
        if (monitor == null) {
            monitor = new Thread(new Runnable() {
                int i = 0;
                int pollStepMs = 30;

                public void run() {
                    // wait hideDelay seconds, then start the hide animation
                    while (i < hideDelay * 1000) {
                        try {
                            Thread.sleep(pollStepMs);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        i += pollStepMs;
                    }

                    // closeMe starts the animator, so it is posted to the event thread; if closing
                    // has already begun it does nothing.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            closeMe();
                        }
                    });
                }
            });
            monitor.start();

        }
    }

    public void begin(Animator source) {
        hiding = true;
        fireOnClosing();
    }

    /**
     * Listeners get onClosed before dispose releases the window.
     */
    public void end(Animator source) {
        System.out.println("ended");
        fireOnClosed();
        dispose();
    }

    public void repeat(Animator source) {
    }

    public void reverse(Animator source) {
    }

    /**
     * Alpha falls from 1 to 0, and the window slides down by movey times the fraction gained since
     * the last event: going from 0.25 to 0.5 moves it 40 px. The int cast drops part-pixels at
     * each step.
     */
    public void timingEvent(Animator source, double fraction) {
        bgPanel.setAlpha(1 - (float) fraction);
        this.setLocation(getX(), (int) (getY() + movey * (fraction - lastFraction)));
        lastFraction = (float) fraction;
        repaint();
    }
}
