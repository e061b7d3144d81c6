/*
 * Lays out an NImageList's buttons in one row. Both preferredLayoutSize and layoutContainer first
 * run fitButtons, which sets each button's maximum size to twice the inner height wide and the
 * inner height tall. The widths they sum or place are the preferred widths read after that maximum
 * is set. The parent must be an NImageList, because both methods cast it.
 */
package com.mitavio.ui.layout;

import com.mitavio.ui.NImageList;
import com.mitavio.ui.NImageList.NImageListButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * 把 NImageList 的缩略图按钮排成一行, 顺序取 getNimageListBtns(), 而不是加入容器的顺序.
 * 每个按钮的高度为容器内部高度, 宽度随图片比例, 最宽为高度的两倍.
 */
public class NImageListPanelLayout implements LayoutManager {

    /**
     * 按钮之间的横向间距 (像素)
     */
    private int gap = 4;

    public NImageListPanelLayout() {
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * 给每个按钮设置最大尺寸, 按钮里的图片按它缩放; 返回一行按钮的总宽度.
     */
    private int fitButtons(NImageList list, int h) {
        int w = 0;
        for (NImageListButton bt : list.getNimageListBtns()) {
            bt.setMaximumSize(new Dimension(h * 2, h));
            w += bt.getPreferredSize().width + gap;
        }
        // Each button adds its width plus a gap, so the trailing gap is taken off. Buttons 40 and
        // 60 wide give 40 + 4 + 60 + 4 - 4 = 104, and an empty list gives 0.
        return w > 0 ? w - gap : 0;
    }

    private int innerHeight(Container parent) {
        Insets in = parent.getInsets();
        // Clamped to at least 1, so a container that has not been sized yet, with height 0, still
        // passes a positive height to fitButtons.
        return Math.max(1, parent.getHeight() - in.top - in.bottom);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int w = fitButtons((NImageList) parent, innerHeight(parent));
            // The height stays the container's current height, so only the width follows the
            // buttons.
            return new Dimension(w + in.left + in.right, parent.getHeight());
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int h = innerHeight(parent);
            NImageList list = (NImageList) parent;
            fitButtons(list, h);
            int x = in.left;
            for (NImageListButton bt : list.getNimageListBtns()) {
                int w = bt.getPreferredSize().width;
                bt.setBounds(x, in.top, w, h);
                bt.doLayout();
                x += w + gap;
            }
        }
    }
}
