/*
 * Shows desktop notification boards stacked near a screen edge and animates them sliding into
 * place and fading in. A single instance from getNotifier owns one Animator and is its timing
 * target, while the static board list and the maps of start and target points are shared by every
 * call. Each show or close recomputes every board's start and target through preCaculateLocaltion
 * and restarts the animation, so the whole stack reflows. timingEvent moves boards between those
 * points, and end marks fully faded-in boards as no longer showing out. The instance also listens
 * to each board so that a closing board leaves the stack.
 */
package com.mitavio.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class NDesktopNotifer extends TimingTargetAdapter implements NDesktopNotifyBoardListener{
    private static NDesktopNotifer notifier = null;
    private static Timer timer = null;
    private static final List<NDesktopNotifyBoard> boards = Collections.synchronizedList(new ArrayList<NDesktopNotifyBoard>());
    /**
     * Stacking direction, set as a side effect of caculateStartPosition and read by
     * preCaculateLocaltion.
     */
    private static RegularDirection dir = RegularDirection.DOWN_TO_UP;
    /**
     * targetPoints holds each board's target point and startPoints holds its start point. timingEvent
     * moves each board between the two.
     */
    private static Map<NDesktopNotifyBoard,Point> targetPoints = null;
    private static Map<NDesktopNotifyBoard,Point> startPoints = null;
    /**
     * Hide delay handed to each board by the mode-based showSimpleNotify.
     */
    public static final int DEFAULT_TO_DIDE = 10;
    public static final int MODE_WARNING =100;
    public static final int MODE_PLAIN =200;
    public static final int MODE_ERROR =300;
    private static Image MODE_WARNING_ICON = NazcaResourceTool.read("warning_32.png");
    private static Image MODE_PLAIN_ICON = NazcaResourceTool.read("info_32.png");
    private static Image MODE_ERROR_ICON = NazcaResourceTool.read("error_32.png");
    private Animator anim = null;
    /**
     * Never shown; used only for its graphics configuration when the screen insets are looked up.
     */
    private static Frame frame= new Frame();

    /**
     * Lazily creates the one instance; synchronized so concurrent first calls cannot build two.
     */
    public synchronized static NDesktopNotifer getNotifier(){
        if(notifier==null){
            notifier = new NDesktopNotifer();
        }
        return notifier;
    }
    
    private NDesktopNotifer() {
        // Each run lasts 500 ms, with the spline interpolator shaping the fraction passed to
        // timingEvent; the point maps are created here, so they exist once getNotifier has been
        // called.
        anim = new Animator.Builder(GraphicsTool.defaultAnimatorTimingSource())
                .setDuration(500, TimeUnit.MILLISECONDS)
                .setInterpolator(new SplineInterpolator(0.00, 1.00, 0.00, 0.90f))
                .build();
        anim.addTarget(this);
        targetPoints = new HashMap<NDesktopNotifyBoard, Point>();
        startPoints = new HashMap<NDesktopNotifyBoard, Point>();
    }
    
    /**
     * Maps a mode constant to a title and icon with the default hide delay; any other value throws
     * IllegalArgumentException.
     */
    public NDesktopNotifyBoard showSimpleNotify(String content, int mode){
        switch(mode){
            case MODE_WARNING:
                return showSimpleNotify("警告",content,MODE_WARNING_ICON,DEFAULT_TO_DIDE);
            case MODE_PLAIN:
                return showSimpleNotify("信息",content,MODE_PLAIN_ICON,DEFAULT_TO_DIDE);
            case MODE_ERROR:
                return showSimpleNotify("错误",content,MODE_ERROR_ICON,DEFAULT_TO_DIDE);
        }
        throw new IllegalArgumentException("mode 参数不正确");
    }
    /**
     * Uses the first configuration of the default screen that supports translucency, and falls
     * back to the board's default construction when none does.
     */
    private NDesktopNotifyBoard buildNDesktopNotifyBoard(){
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        GraphicsConfiguration[] gcs = gd.getConfigurations();

        // 优先使用支持半透明的图形配置
        for (GraphicsConfiguration gc : gcs) {
            if (UIUtilities.isTranslucencySupported(gc)) {
                return new NDesktopNotifyBoard(gc);
                
            }
        }

        return new NDesktopNotifyBoard();
    }

    public NDesktopNotifyBoard showSimpleNotify(String title, String content, Image icon,int hidedelaysec){
        NDesktopNotifyBoard ndnb  = buildNDesktopNotifyBoard();
        // The board goes into the list and startPoints before preCaculateLocaltion runs, because
        // that method reads the x value from startPoints.
        boards.add(ndnb);
        ndnb.addDesktopNotifyBoardListener(this);

        ndnb.setNotifyContent(content);
        ndnb.setNotifyTitle(title);
        ndnb.setNotifyIcon(icon);
        ndnb.setHideDelay(hidedelaysec);
        ndnb.setShowingOut(true);
        ndnb.setShowTime(System.currentTimeMillis());

        // The start point's x stays the board's x from here on: preCaculateLocaltion keeps reading
        // it and replaces only y.
        Point start = caculateStartPosition();
        ndnb.setLocation(start);
        startPoints.put(ndnb, start);
        ndnb.setVisible(true);
        
        ndnb.setSize(ndnb.getPreferredSize().width, ndnb.getPreferredSize().height);
        // Alpha 0 marks the board as new, so preCaculateLocaltion gives it an offset start and
        // timingEvent fades it in.
        ndnb.setAlpha(0.00f);
        preCaculateLocaltion();
        // Restarting replays the animation from the beginning for every board, including ones
        // already in motion.
        anim.restart();
        return ndnb;
    }
    /**
     * 计算初始位置。目前提供2种摆放顺序，即从上到下和从下到上，由屏幕边距决定
     * @return 初始位置
     */
    private Point caculateStartPosition(){
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(frame.getGraphicsConfiguration());
        // Width and height here are the screen size minus only the right and bottom insets, so
        // they are the right and bottom edges of the usable area.
        Rectangle rect = new Rectangle(screenInsets.left, screenInsets.top, screenSize.width - screenInsets.right, screenSize.height - screenInsets.bottom);
        int x = 0;
        int y = 0;
        // A nonzero top inset puts the stack 10 px below that inset, growing downward; otherwise
        // it sits 10 px above the bottom edge, growing upward. E.g. 1920x1080 with a 40 px bottom
        // inset gives (1590,1030) and DOWN_TO_UP.
        if(rect.y!=0){//显示在上边
            x = rect.width-10-320;
            y = screenInsets.top+10;
            dir = RegularDirection.UP_TO_DOWN;
        } else {
            x = rect.width-10-320;
            y = rect.height-10;
            dir = RegularDirection.DOWN_TO_UP;
        }
        return new Point(x,y);
    }

    private synchronized void preCaculateLocaltion(){
        int x = 0;
        int y = caculateStartPosition().y;
        synchronized(boards){
            // Walks from newest to oldest, stacking each board above the previous one: from base
            // 1030, a newest board 100 high targets y 930 and the next, 80 high, targets 850. A
            // new board starts 160 px lower so it slides up; the others start where they are now,
            // so a reflow carries on from their current positions.
            if(dir== RegularDirection.DOWN_TO_UP){
                for(int i = boards.size()-1;i>-1;i--){
                    NDesktopNotifyBoard nb = boards.get(i);
                    x= startPoints.get(nb).x;

                    y = y-nb.getPreferredSize().height;

                    // 新弹出的通知从偏移位置滑入
                    if(nb.isShowingOut()&&nb.getAlpha()==0.00f){
                        startPoints.put(nb, new Point(x, y+160));
                    } else {
                        startPoints.put(nb, nb.getLocation());
                    }
                    targetPoints.put(nb, new Point(x, y));
                }
            } else {
                // The newest board sits at the base y and each older one goes below it, moved down
                // by the height of the board after it in the list; a new board starts 160 px
                // higher and slides down.
                for(int i = boards.size()-1;i>-1;i--){
                    NDesktopNotifyBoard nb = boards.get(i);
                    
                    if(i<=boards.size()-2){
                        NDesktopNotifyBoard lastnb = boards.get(i+1);
                        y = y+lastnb.getPreferredSize().height;
                    }
                    x= startPoints.get(nb).x;
                    
                    // 新弹出的通知从偏移位置滑入
                    if(nb.isShowingOut()&&nb.getAlpha()==0.00f){
                        startPoints.put(nb, new Point(x, y-160));
                    } else {
                        startPoints.put(nb, nb.getLocation());
                    }
                    targetPoints.put(nb, new Point(x, y));
                }
            }
        }
    }
    
    @Override
    public void onClosing(NDesktopNotifyBoard ndnb) {
        ndnb.setShowingOut(false);
        boards.remove(ndnb);
        startPoints.remove(ndnb);
        targetPoints.remove(ndnb);
        preCaculateLocaltion();
        anim.restart();
    }

    @Override
    public void onClosed(NDesktopNotifyBoard ndnb) {
    }

    @Override
    public void onContentMouseClicked(NDesktopNotifyBoard ndnb) {
    }


    @Override
    public void timingEvent(Animator anim, double f) {
        int y = 0;
        
        // Boards lacking either point are skipped, since a board enters the list before
        // preCaculateLocaltion gives it a target. E.g. start y 1090, target 930 and f 0.5 place a
        // board at 1010.
        for(NDesktopNotifyBoard bd:boards){
            Point orgrec = startPoints.get(bd);
            Point lastrec = targetPoints.get(bd);
            if(bd!=null&&orgrec!=null&&lastrec!=null){
                // Only y is interpolated; x stays at the start value. Alpha only ever rises, so a
                // run restarted when a board closes never fades the others back out.
                bd.setLocation(orgrec.x,orgrec.y+(int)((lastrec.y-orgrec.y)*f));

                if(bd.isShowingOut()&&bd.getAlpha()<f){
                    bd.setAlpha((float) f);
                }
                
                bd.repaint();
            }
        }
        
        
    }

    @Override
    public void end(Animator anim) {
        // Boards that reached full alpha stop counting as showing out, so later runs no longer
        // raise their alpha.
        synchronized(boards){
        
            Iterator<NDesktopNotifyBoard> it = boards.iterator();

        while(it.hasNext()){
            NDesktopNotifyBoard ndn = it.next();

            if(ndn.isShowingOut()&&ndn.getAlpha()>=0.99f){
                ndn.setShowingOut(false);
            }
        }

        
        }
    }

    @Override
    public void repeat(Animator anim) {
    }
}
