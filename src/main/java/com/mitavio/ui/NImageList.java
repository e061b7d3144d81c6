/*
 * Shows a horizontal strip of images as toggle buttons, each wrapping an NImagePanel, where at
 * most one can be selected at a time because all buttons share one ButtonGroup. The nimageListBtns
 * list holds the buttons in their logical order, and every index given to or returned by the
 * public methods is a position in that list. An item listener on each button records the selection
 * and tells registered NImageListListeners its index and image. Removing, clearing and reordering
 * must run on the Swing event thread and report selection loss or order changes to the listeners
 * before relaying out.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NImageListButtonUI;
import com.mitavio.ui.laf.border.NImagePanelBorder;
import com.mitavio.ui.layout.NImageListPanelLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * horizontal
 */
public class NImageList extends NScrollablePanel {
    
    /**
     * Registered listeners, notified in registration order by the three fire methods below.
     */
    private List<NImageListListener> listeners = Collections.synchronizedList(new ArrayList());
    
    public void removeAllImages() {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException("this method must be called in EDT");
        }
        try {
            // A fresh ButtonGroup replaces the old one, so the discarded buttons leave the
            // exclusive-selection group without being removed from it one by one.
            bg = new ButtonGroup();
            currentSelectedBt = null;
            nimageListBtns.clear();
            removeAll();
            revalidate();
            repaint();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Fired after the reset even when nothing was selected or an exception was caught above.
        fireOnNoItemSelected();
    }

    public void addNImageListListener(NImageListListener lis) {
        listeners.add(lis);
    }
    
    public void removeImageListListener(NImageListListener lis) {
        listeners.remove(lis);
    }
    
    /**
     * A toggle button whose only child is the image panel; its size depends on its parent's
     * height, so it needs a parent before it is measured or laid out.
     */
    public class NImageListButton extends JToggleButton {
                
        private NImagePanel nip = null;
        public NImageListButton(Image img) {
            // initBtn runs before nip is assigned; the layout it installs only reads nip later, at
            // layout time.
            initBtn();
            nip = new NImagePanel(img);
            nip.setOpaque(false);
            nip.setBorder(new NImagePanelBorder());
            add(nip);
        }

        private void initBtn() {
            setUI(new NImageListButtonUI());
            setOpaque(false);
            setLayout(new LayoutManager() {
                @Override
                public void addLayoutComponent(String name, Component comp) {
                }

                @Override
                public void removeLayoutComponent(Component comp) {
                }
                
                @Override
                public Dimension preferredLayoutSize(Container parent) {
                    // Width follows the image panel, height fills the strip's current height.
                    return new Dimension(nip.getPreferredSize().width, NImageListButton.this.getParent().getHeight());
                }

                @Override
                public Dimension minimumLayoutSize(Container parent) {
                    return new Dimension(0, 0);
                }

                @Override
                public void layoutContainer(Container parent) {
                    // Centers the panel, shifted 2 px right: a 100 px wide button with a 60 px
                    // panel gives x = 2 + 20 = 22, and an 80 px height with a 50 px panel gives y
                    // = 15.
                    nip.setBounds(2+(NImageListButton.this.getWidth()-nip.getPreferredSize().width)/2, (NImageListButton.this.getHeight()-nip.getPreferredSize().height)/2, nip.getPreferredSize().width, nip.getPreferredSize().height);
                }
            });
        }
        
        @Override
        public Dimension getPreferredSize() {
            return new Dimension(nip.getPreferredSize().width+getInsets().left+getInsets().right, getParent().getHeight()+getInsets().top+getInsets().bottom);
        }

        public Image getImage() {
            return nip.getImage();
        }

        @Override
        public void setMaximumSize(Dimension maximumSize) {
            // Passes the limit on minus the insets; NImagePanel sizes its image from its maximum
            // size once one is set.
            nip.setMaximumSize(new Dimension(maximumSize.width-getInsets().left-getInsets().right, maximumSize.height-getInsets().top-getInsets().bottom));
            super.setMaximumSize(maximumSize); 
        }
    }
    
    /**
     * Logical order of the buttons; created in initComponent, so both constructors call it before
     * any image is added.
     */
    private List<NImageListButton> nimageListBtns = null;
    
    private ButtonGroup bg = new ButtonGroup();
    
    private NImageListPanelLayout nlpLayout = null;
    
    public NImageList() {
        initComponent();
    }
    
    /**
     * 
     * @param imgs images shown initially
     */
    public NImageList(List<Image> imgs) {
        initComponent();
        for (Image img : imgs) {
            addImage(img);
        }
    }
    
    private NImageListButton getBtnByImage(Image img) {
        for (NImageListButton button : nimageListBtns) {
            // Matches by equals, so with duplicate images the earliest button in the list is
            // returned.
            if (button.getImage().equals(img)) {
                return button;
            }
        }
        return null;
    }
    
    private void initComponent() {
        nimageListBtns = Collections.synchronizedList(new ArrayList());
        nlpLayout = new NImageListPanelLayout();
        setLayout(nlpLayout);
        setScrollableHeight(Size.VIEWPORT);
        setScrollableWidth(Size.NONE);
    }
    
    public boolean removeImageByIndex(int index) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException("this method must be called in EDT");
        }
        try {
            // An out-of-range index throws here; the catch below turns it into a false result.
            NImageListButton nb = getNimageListBtns().get(index);
            // Checked before removal so listeners hear of lost selection only when the selected
            // button itself goes.
            boolean selectedRemoved = nb == currentSelectedBt;
            nimageListBtns.remove(nb);
            bg.remove(nb);
            if (selectedRemoved) {
                currentSelectedBt = null;
                fireOnNoItemSelected();
            }
            remove(nb);
            // Every successful removal counts as an order change, since later indexes shift down
            // by one.
            fireOnImageOrderChanged();
            doLayout();
            revalidate();
            repaint();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    
    private NImageListButton currentSelectedBt = null;
    
    public Image getSelectedImage() {
        if (currentSelectedBt != null) {
            return currentSelectedBt.getImage();
        }
        return null;
    }
    
    public List<Image> getImages() {
        List<Image> imgs = new ArrayList<>();
        for (NImageListButton bt : nimageListBtns) {
            imgs.add(bt.getImage());
        }
        return imgs;
    }
    
    public boolean setImageIndex(Image img, int i) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException("this method must be called in EDT");
        }
        // Clamps the target into 0..size-1: with 5 buttons, 10 becomes 4 and -2 becomes 0; with no
        // buttons it becomes -1, but then no button matches and false is returned.
        if (i < 0) {
            i = 0;
        }
        if (i >= nimageListBtns.size() - 1) {
            i = nimageListBtns.size() - 1;
        }
        NImageListButton nb = getBtnByImage(img);
        if (nb == null) {
            return false;
        }
        // Moving to the current position changes nothing and fires no event.
        if (nimageListBtns.indexOf(nb) == i) {
            return false;
        }
        // Index i applies after removal: moving A to 2 in [A,B,C] gives [B,C] and then [B,C,A].
        nimageListBtns.remove(nb);
        nimageListBtns.add(i, nb);
        fireOnImageOrderChanged();
        doLayout();
        // Scrolls the selected button back into view after the reorder has moved it.
        moveScrollbarIfNecceserry();
        revalidate();
        repaint();
        return true;
    }
    
    /**
     * return current selected image index
     *
     * @return if no thumb selected ,returns -1
     */
    public int getSelectedImageIndex() {
        if (currentSelectedBt == null) {
            return -1;
        }
        // Position in the logical list, which setImageIndex and removals may have changed since
        // the selection.
        return getNimageListBtns().indexOf(currentSelectedBt);
    }
    
    private void fireOnItemSelected(int index, Image img) {
        for (NImageListListener lis : listeners) {
            lis.onImageSelected(index, img);
        }
    }
    
    private void fireOnNoItemSelected() {
        for (NImageListListener lis : listeners) {
            lis.onNoImageSelected();
        }
    }
    
    private void fireOnImageOrderChanged() {
        for (NImageListListener lis : listeners) {
            lis.onImageOrderChanged();
        }
    }
    
    /**
     *
     * @param img image to append
     */
    public final void addImage(Image img) {
        NImageListButton nilb = new NImageListButton(img);
        addNImageBtn(nilb);
    }
    
    private void addNImageBtn(NImageListButton nilb) {
        // Joining the group makes selecting this button deselect the previous one.
        bg.add(nilb);
        getNimageListBtns().add(nilb);
        nilb.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                Object o = e.getSource();
                if (o instanceof NImageListButton) {
                    NImageListButton nlb = (NImageListButton) o;
                    // Only SELECTED events are handled; the DESELECTED event the group sends to
                    // the previous button is ignored, so currentSelectedBt is only ever replaced
                    // here, never cleared.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        currentSelectedBt = nlb;
                        int i = getNimageListBtns().indexOf(o);
                        fireOnItemSelected(i, nlb.getImage());
                    }
                }
            }
        });
        add(nilb);
        revalidate();
        repaint();
    }

    /**
     * @return the nimageListBtns
     */
    public List<NImageListButton> getNimageListBtns() {
        return nimageListBtns;
    }

    public void moveScrollbarIfNecceserry() {
        // Scrolling only applies when the strip sits directly inside a JViewport and a button is
        // selected.
        if (getParent() instanceof JViewport) {
            if (currentSelectedBt != null) {
                Rectangle r = currentSelectedBt.getBounds();
                scrollRectToVisible(r);
            }
        }
    }
    
    /**
     * Only stored and returned here.
     */
    private boolean continusScrollingImageVisible = true;

    public boolean isContinusScrollingImageVisible() {
        return continusScrollingImageVisible;
    }

    public void setContinusScrollingImageVisible(
            boolean continusScrollingImageVisible) {
        this.continusScrollingImageVisible = continusScrollingImageVisible;
    }

}
