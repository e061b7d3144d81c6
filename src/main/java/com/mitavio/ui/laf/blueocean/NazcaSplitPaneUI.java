/*
 * Split pane delegate that turns on continuous layout and transparency, supplies a
 * NazcaSplitPaneDivider, and can drag using a heavyweight divider. When continuous layout is off
 * and the client property "isHeavyweightDivider" is Boolean true or the string "true",
 * startDragging places the non-continuous divider at the current divider position and adds it to
 * the pane itself; otherwise the basic behavior applies.
 */
package com.mitavio.ui.laf.blueocean;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class NazcaSplitPaneUI extends BasicSplitPaneUI
{

   public static ComponentUI createUI(JComponent c)
   {
      JSplitPane splitPane = (JSplitPane) c;
      // Because every pane gets continuous layout here, the heavyweight path in startDragging is
      // only reached if the application turns continuous layout off later.
      splitPane.setContinuousLayout(true);
      splitPane.setOpaque(false);
      return new NazcaSplitPaneUI();
   }

   @Override
   public BasicSplitPaneDivider createDefaultDivider()
   {
      return new NazcaSplitPaneDivider(this);
   }

   @Override
   protected void startDragging()
   {
      Object heavyweight = splitPane.getClientProperty("isHeavyweightDivider");
      if (!isContinuousLayout()
              && heavyweight != null
              && (heavyweight.equals(true) || heavyweight.toString().equalsIgnoreCase("true")))
      {
         draggingHW = true;
         beginDragDividerLocation = getDividerLocation(splitPane);
         if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT)
         {
            // The drag starts from the divider's current x, and the overlay spans the pane's full
            // height at the divider's width.
            setLastDragLocation(divider.getBounds().x);
            dividerSize = divider.getSize().width;
            nonContinuousLayoutDivider.setBounds(getLastDragLocation(), 0, dividerSize, splitPane.getHeight());
            addHeavyweightDivider();

         } else
         {
            setLastDragLocation(divider.getBounds().y);
            dividerSize = divider.getSize().height;
            nonContinuousLayoutDivider.setBounds(0, getLastDragLocation(), splitPane.getWidth(), dividerSize);
            addHeavyweightDivider();
         }
      } else
      {
         super.startDragging();
      }
   }

   private void addHeavyweightDivider()
   {
      // The location is saved before the add and written back afterwards, so inserting the overlay
      // does not move the divider.
      int location = splitPane.getDividerLocation();
      // Index 0 puts the overlay first in the pane's component order, which Swing paints on top.
      splitPane.add(nonContinuousLayoutDivider, "nonContinuousDivider", 0);
      splitPane.setDividerLocation(location);//keep splitpane's divider location
   }

}
