/*
 * Draws one image scaled down to fit the panel's maximum size when one is set, or else its current
 * size, minus insets, and never enlarges it beyond its original size. The scaled copy is built at
 * the screen's device pixel scale on a background thread and cached in thumbImg, and a request
 * counter keeps a slower, older job from overwriting a newer result. Rotation is animated:
 * setRotate moves the target angle in desCS and restarts a 200 ms Animator, which blends
 * currentRotate from the start angle in orgCS toward that target. Each paint then rotates about
 * the panel center and shrinks the image so the turned picture still fits the panel.
 */
package com.mitavio.ui;

import com.mitavio.ui.anim.InterpolatorsEasing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;
import javax.swing.SwingContainer;
import javax.swing.SwingUtilities;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;

/**
 * 自动按照显示大小重绘图片尺寸，带有缩放图片的功能；如果图片尺寸过小，尽可能的不做内部缩放以增强清晰度
 */
@SwingContainer(false)
public class NImagePanel extends JPanel {

    public NImagePanel() {
        initPanel();
    }
    private BufferedImage originalImage = null;//原尺寸图像
    private BufferedImage thumbImg = null;//所画图像缓存，thumnail not always thumb,user setMax will change its size

    /**
     * Last requested angle reduced modulo 360, returned by getRotate; painting uses currentRotate
     * instead.
     */
    private int rotate = 0;//初始的旋转角度
    private Animator anim = null;

    static {
        GraphicsTool.defaultAnimatorTimingSource();
    }

    /**
     *
     * @param img image to display
     */
    public NImagePanel(Image img) {
        originalImage = GraphicsTool.toBufferedImage(img);
        initPanel();
    }

    private void initPanel() {
        setOpaque(false);
        anim = new Animator.Builder(
                GraphicsTool.defaultAnimatorTimingSource())
                .setDuration(200, TimeUnit.MILLISECONDS)
                .setInterpolator(new InterpolatorsEasing(0.3f, 0.2f))
                .build();
        anim.addTarget(new TimingTargetAdapter() {
            @Override
            public void timingEvent(Animator source, double fraction) {
                // Linear blend between start and target: from 0 to 90 at fraction 0.5 gives 45;
                // the cast truncates toward zero.
                currentRotate = (int) (orgCS.getRotateDegree() + (desCS.getRotateDegree() - orgCS.getRotateDegree()) * fraction);
                repaint();
            }
        });
    }
    /**
     * orgCS holds the angle an animation starts from, desCS the accumulated target angle.
     */
    private final ComponentStatus orgCS = new ComponentStatus();
    private final ComponentStatus desCS = new ComponentStatus();

    private int currentRotate = 0;
    private RegularDirection rotateDir = RegularDirection.COUNTER_CLOCKWISE;

    @Override
    public Dimension getPreferredSize() {
        Dimension newSize = newPaintSize();
        return new Dimension(newSize.width + getInsets().left + getInsets().right,
                newSize.height + getInsets().top + getInsets().bottom);
    }

    @Override
    public void paintComponent(Graphics g) {
        int h = getHeight();
        int w = getWidth();
        // Nothing is drawn until there is an image and a nonzero size.
        if (originalImage == null || h == 0 || w == 0) {
            return;
        }
        Dimension newSize = newPaintSize();
        Graphics2D g2d = (Graphics2D) g.create();

        AffineTransform atDevice = g2d.getDeviceConfiguration().getDefaultTransform();
        double scaleX = atDevice.getScaleX(), scaleY = atDevice.getScaleY();
        // thumbnail could be down scaling or up scaling, etc original size 10*10,max size is 100*100, std width and height is 1
        int devW = (int) Math.round(newSize.width * scaleX);
        int devH = (int) Math.round(newSize.height * scaleY);
        // When the cache is the original image it is rebuilt only if the device size falls below
        // it; any other cache is rebuilt on any mismatch. At device scale 2, a 50x40 paint size
        // needs a 100x80 cache.
        if (thumbImg == null
                || (thumbImg == originalImage
                        ? devW < thumbImg.getWidth() || devH < thumbImg.getHeight()
                        : devW != thumbImg.getWidth() || devH != thumbImg.getHeight())) {
            startCreateThumbImg(originalImage, newSize.width, newSize.height);
        }

        // Centers the image inside the insets: width 120, no insets, image 100 gives startx 10.
        int startx = (w - getInsets().left - getInsets().right - newSize.width) / 2 + getInsets().left;
        int starty = (h - getInsets().top - getInsets().bottom - newSize.height) / 2 + getInsets().top;

        AffineTransform at = g2d.getTransform();
        AffineTransform newAt = new AffineTransform();
        newAt.concatenate(at);

        // 旋转时按角度缩放，并绕中心旋转
        double theta = Math.atan(newSize.width / (double) newSize.height);
        double alpha = ((double) currentRotate) / 180 * Math.PI;
        double scale = 1;
        // Integer division counts whole quarter turns: 45 gives 0, -90 gives 1, -270 gives 3.
        int quarterTurns = Math.abs(currentRotate / 90) % 4;
        // Shrinks the rotated image to fit: a 200x100 image at -90 degrees uses case 1 with scale
        // h/w = 0.5, so its 200 px length fits the 100 px height. A positive angle fits as its
        // negative does.
        double fitAlpha = -Math.abs(alpha);
        switch (quarterTurns) {
            case 0:
                // At 0 degrees this gives cos(theta)/cos(theta) = 1, so an unrotated image is not
                // shrunk.
                scale = Math.cos(theta) / Math.cos(theta + fitAlpha);
                break;
            case 1:
                scale = Math.cos(theta) / Math.cos(theta - fitAlpha);
                break;
            case 2:
                scale = Math.cos(theta) / Math.cos(theta + fitAlpha + Math.PI);
                break;
            case 3:
                scale = Math.cos(theta) / Math.cos(theta - fitAlpha + Math.PI);
                break;
            default:
                break;
        }
        // The cosine ratio can come out negative, so only its size is used.
        scale = Math.abs(scale);
        // Offsets the scaling so it shrinks toward the panel center: width 200 at scale 0.5 shifts
        // x by 50.
        newAt.translate((1.0 - scale) * w / 2.0, (1.0 - scale) * h / 2.0);
        newAt.scale(scale, scale);
        newAt.rotate(alpha, w / 2, h / 2);
        g2d.setTransform(newAt);

        //显示缩略图不一定就是thumbImg，也可能是orignImg
        if (thumbImg != null) {
            // Drawn at the logical size whatever the cache's pixel size, so a device-scaled cache
            // fills the same area at higher resolution.
            g2d.drawImage(
                    thumbImg,
                    startx, starty, // 目标图像开始位置
                    newSize.width, newSize.height, // 目标图像宽，高
                    this);  // ImageObserver
        }
        g2d.dispose();
    }
    /**
     * Each thumbnail job takes the next id; only the job holding the latest id may store its
     * result, and setImage bumps the counter to void pending jobs.
     */
    private final AtomicInteger thumbRequestCounter = new AtomicInteger(Integer.MIN_VALUE);
    private boolean creating = false;

    private void startCreateThumbImg(BufferedImage img, int w, int h) {
        creating = true;
        final int requestId = thumbRequestCounter.addAndGet(1);
        Thread thd = new Thread(() -> {
            try {
                BufferedImage thum = createThumbImg(img, w, h);
                if (requestId != thumbRequestCounter.get()) {
                    return;//a newer request superseded this one
                }
                thumbImg = thum;
                creating = false;
            } catch (Exception ex) {
            }
            // Reached after storing a result or after a failure, but not when the job was
            // superseded; validation and repaint happen on the event thread.
            SwingUtilities.invokeLater(() -> {
                validate();
                repaint();
            });
        });
        thd.start();
    }

    /**
     * 根据具体情况会算出不同尺寸的图像
     *
     * @return
     */
    private Dimension newPaintSize() {
        Dimension newDim;
        if (originalImage == null) {
            // With no image the preferred size is simply the current size.
            return new Dimension(getWidth(), getHeight());
        }
        int h = getMaximumSize().height;
        int w = getMaximumSize().width;
        if (!isMaximumSizeSet()) {
            h = getHeight();
            w = getWidth();
        }
        h = h - getInsets().top - getInsets().bottom;
        w = w - getInsets().left - getInsets().right;
        // An area at least as large as the image keeps its original size, so small images are
        // never enlarged.
        if ((h >= originalImage.getHeight()) && (w >= originalImage.getWidth())) {
            return new Dimension(originalImage.getWidth(), originalImage.getHeight());
        }

        // Fits while keeping the aspect ratio: a 400x200 image in 100x100 has area ratio 1 against
        // image ratio 0.5, so width 100 and height 200*100/400 = 50 are used; each side is kept at
        // least 1 px.
        float preH = (float) originalImage.getHeight() * w / originalImage.getWidth();
        float preW = (float) originalImage.getWidth() * h / originalImage.getHeight();
        float orgRatio = (float) h / w;
        float thumbRatio = (float) originalImage.getHeight() / originalImage.getWidth();
        if (orgRatio >= thumbRatio) {
            w = Math.max(w, 1);
            preH = Math.max(preH, 1);
            newDim = new Dimension(w, (int) preH);
        } else {
            preW = Math.max(preW, 1);
            h = Math.max(h, 1);
            newDim = new Dimension((int) preW, h);
        }
        return newDim;
    }

    /**
     * 按设备缩放比例生成缩略图；若原图不大于目标尺寸则直接返回原图
     *
     * @param img
     * @param w
     * @param h 缩放后图像的宽度和高度
     * @return
     */
    private BufferedImage createThumbImg(BufferedImage img, int w, int h) {
        if (img == null) {
            return null;
        }

        AffineTransform at = getGraphicsConfiguration().getDefaultTransform();
        double scaleX = at.getScaleX();
        double scaleY = at.getScaleY();
        // Converts the logical target to device pixels so the thumbnail is sharp on scaled
        // screens.
        w = (int) Math.round(w * scaleX);
        h = (int) Math.round(h * scaleY);
        // An image no larger than the device target is used as is, with no resampling.
        if (w >= img.getWidth() && h >= img.getHeight()) {
            return originalImage;
        }
        return GraphicsTool.createThumbnailFast(img, w, h);
    }

    public BufferedImage getThumbedImage() {
        return thumbImg;
    }

    /**
     * returns the original image
     *
     * @return
     */
    @Deprecated
    public Image getImage() {
        return originalImage;
    }

    /**
     *
     * @param image must not be null
     */
    public void setImage(Image image) {
        if (image == null) {
            throw new IllegalArgumentException("image null!!");
        }
        // Voids any running thumbnail job so a result for the old image is not stored.
        thumbRequestCounter.incrementAndGet();
        thumbImg = null;//thumbimg不一定是real的现货
        originalImage = GraphicsTool.toBufferedImage(image);
        repaint();
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int re, RegularDirection direction) {
        // Java's remainder keeps the sign, so -450 becomes -90.
        rotate = re % 360;
        //顺时钟为"+"，反之为"-"
        this.rotateDir = direction;
        //开始重复动画，改变原始状态及目的地状态
        if (anim.isRunning()) {
            // Stopping first lets restart begin a new run from the currently shown angle.
            anim.stop();
        }
        if (direction == RegularDirection.CLOCKWISE) {
            // The target accumulates without wrapping: two clockwise calls of 90 lead to 180, and
            // the quarter-turn count in painting wraps with % 4.
            desCS.setRotateDegree(desCS.getRotateDegree() + re);
        } else {
            desCS.setRotateDegree(desCS.getRotateDegree() - re);
        }
        // Starting from the angle now shown lets an interrupted animation carry on without a jump.
        orgCS.setRotateDegree(currentRotate);
        anim.restart();
    }
}
