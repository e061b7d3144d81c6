/*
 * Swing look-and-feel delegate that draws a spinner as one rounded text field with its previous
 * and next arrow buttons laid out side by side at the trailing edge. installUI and replaceEditor
 * strip the editor's text field of its own border and background so that paintBackground can paint
 * a single shared background that reflects the spinner's enabled state and the field's focus and
 * editability. NazcaSpinnerHandler is the one object registered as both the field's focus listener
 * and the spinner's property listener: it repaints on focus changes and copies three
 * NazcaComponent client properties to the field and the named arrow buttons.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSpinnerUI;
import javax.swing.text.JTextComponent;

public class NazcaSpinnerUI extends BasicSpinnerUI
{

   public static ComponentUI createUI(JComponent c)
   {
      return new NazcaSpinnerUI();
   }

   /**
    * A single instance per delegate, so the same object can be removed again in uninstallUI and
    * unconfigureEditor.
    */
   private NazcaSpinnerHandler cmHandler = new NazcaSpinnerHandler();

   @Override
   public void installUI(JComponent c)
   {
      super.installUI(c);
      // The empty border gives the spinner zero insets, so the layout and the background fill the
      // whole component.
      c.setBorder(new EmptyBorder(0, 0, 0, 0));
      c.setOpaque(false);
      c.addPropertyChangeListener(cmHandler);

      // The spinner field is set by super.installUI, so the editor can only be configured after
      // that call.
      JComponent editor = spinner.getEditor();
      this.configEditor(editor);
   }

   @Override
   protected LayoutManager createLayout()
   {
      return new SpinnerLayout();
   }

   @Override
   public void uninstallUI(JComponent c)
   {
      JComponent editor = spinner.getEditor();
      this.unconfigureEditor(editor);

      c.removePropertyChangeListener(cmHandler);

      super.uninstallUI(c);
   }

   /**
    * The text field draws neither border nor background, because the spinner paints one background
    * behind it; the focus listener lets that background follow the field's focus. Editors other
    * than DefaultEditor only become non-opaque.
    */
   protected void configEditor(JComponent editor)
   {
      editor.setOpaque(false);
      if (editor instanceof JSpinner.DefaultEditor)
      {
         JTextComponent textComp = ((JSpinner.DefaultEditor) editor).getTextField();
         textComp.addFocusListener(cmHandler);
         textComp.putClientProperty("NazcaComponent.borderPainted", false);
         textComp.putClientProperty("NazcaComponent.backgroundPainted", false);
         textComp.setBorder(new EmptyBorder(NLAFTheme.TEXTCOMP_BORDER_INS));
         textComp.setOpaque(false);
         textComp.setFocusable(true);
      }
   }

   protected void unconfigureEditor(JComponent editor)
   {
      if (editor instanceof JSpinner.DefaultEditor || editor instanceof JSpinner.NumberEditor)
      {
         JTextComponent textComp = ((JSpinner.DefaultEditor) editor).getTextField();
         textComp.removeFocusListener(cmHandler);
      }
   }

   @Override
   protected void replaceEditor(JComponent oldEditor, JComponent newEditor)
   {
      // The superclass swaps the components first; the handler then moves from the old field to
      // the new one, so there are never two fields listening.
      super.replaceEditor(oldEditor, newEditor);
      this.unconfigureEditor(oldEditor);
      this.configEditor(newEditor);
   }

   @Override
   protected Component createPreviousButton()
   {
      Component c = createArrowButton(SwingConstants.WEST);
      // These names are what NazcaSpinnerHandler looks for when forwarding client properties to
      // the buttons.
      c.setName("Spinner.previousButton");
      installPreviousButtonListeners(c);
      return c;
   }

   @Override
   protected Component createNextButton()
   {
      Component c = createArrowButton(SwingConstants.EAST);
      c.setName("Spinner.nextButton");
      installNextButtonListeners(c);
      return c;
   }

   private Component createArrowButton(int direction)
   {
      return new NazcaArrowButton(direction);
   }

   @Override
   public Dimension getMaximumSize(JComponent c)
   {
      // Returning the preferred size as the maximum keeps layouts that respect maximum sizes from
      // stretching the spinner.
      return c.getLayout().preferredLayoutSize(c);
   }

   @Override
   public void paint(Graphics g, JComponent c)
   {
      // Swing paints children after the delegate, so the background drawn here ends up under the
      // editor and buttons.
      super.paint(g, c);
      this.paintBackground(g, c);
   }

   private void paintBackground(Graphics g, JComponent c)
   {
      int w = spinner.getWidth();
      int h = spinner.getHeight();

      boolean enabled = spinner.isEnabled();
      boolean focused = false;
      boolean editable = true;
      // Without a DefaultEditor the background is painted as unfocused and editable.
      if (spinner.getEditor() instanceof JSpinner.DefaultEditor)
      {
         focused = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().isFocusOwner();
         editable = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().isEditable();
      }

      Insets ins = c.getInsets();

      Graphics2D g2d = (Graphics2D) g;

      // The saved hints are restored after painting so the higher-quality hints do not leak into
      // the painting of children.
      RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2d);

      NazcaPaintUtils.paintTextCompBackground(g2d, spinner, 0, 0, w, h, enabled, editable, focused, true);

      g2d.setRenderingHints(oldHints);
   }

   /**
    * Lays out the editor and two square buttons keyed by the "Next", "Previous" and "Editor"
    * constraints that BasicSpinnerUI uses when adding them.
    */
   private static class SpinnerLayout implements LayoutManager
   {

      private static final Dimension zeroSize = new Dimension(0, 0);

      private JComponent nextButton = null;
      private JComponent previousButton = null;
      private JComponent editor = null;

      @Override
      public void addLayoutComponent(String constraints, Component comp)
      {
         if ("Next".equals(constraints))
         {
            // Any other constraint string is ignored and that component is never positioned.
            nextButton = (JComponent) comp;
         }
         else if ("Previous".equals(constraints))
         {
            previousButton = (JComponent) comp;
         }
         else if ("Editor".equals(constraints))
         {
            editor = (JComponent) comp;
         }
      }

      @Override
      public void removeLayoutComponent(Component c)
      {
         if (c == nextButton)
         {
            nextButton = null;
         }
         else if (c == previousButton)
         {
            previousButton = null;
         }
         else if (c == editor)
         {
            editor = null;
         }
      }

      private Dimension preferredSize(Component c)
      {
         // A missing component counts as 0x0 instead of causing a null dereference.
         return (c == null) ? zeroSize : c.getPreferredSize();
      }

      @Override
      public Dimension preferredLayoutSize(Container parent)
      {
         JSpinner spinner = (JSpinner) parent;
         Dimension editorSize = preferredSize(spinner.getEditor());
         Dimension size = new Dimension(editorSize.width, editorSize.height);
         /* 这里假设所有按钮都是一样的大小 */
         size.width += size.height * 2;
         Insets insts = parent.getInsets();
         size.width += insts.left + insts.right;
         size.height += insts.top + insts.bottom;
         return size;
      }

      @Override
      public Dimension minimumLayoutSize(Container parent)
      {
         // Minimum equals preferred, so the spinner is not laid out smaller than its contents
         // under layouts that honor minimum sizes.
         return preferredLayoutSize(parent);
      }

      private void setBounds(Component c, int x, int y, int width, int height)
      {
         if (c != null)
         {
            c.setBounds(x, y, width, height);
         }
      }

      @Override
      public void layoutContainer(Container parent)
      {
         int width = parent.getWidth();
         int height = parent.getHeight();

         Insets insets = parent.getInsets();

         if (nextButton == null && previousButton == null)
         { /* not add next/previous button */
            // With no buttons the editor simply fills the area inside the insets.
            setBounds(editor, insets.left, insets.top, width - insets.left - insets.right, height - insets.top - insets.bottom);
            return;
         }

         // For example width 100, height 24 and 2-pixel insets give 20-pixel buttons; left to
         // right, next sits at x=78, previous at 58, and the editor spans x=2 with width 56.
         int editorHeight = height - (insets.top + insets.bottom);

         /* nextPrviousButton is a square */
         int buttonsWidthHeight = editorHeight;

         int editorX = 0, editorWidth = 0;

         int buttonPreX = 0;
         int buttonNextX = 0;

         if (parent.getComponentOrientation().isLeftToRight())
         {
            editorX = insets.left;
            buttonNextX = width - insets.right - buttonsWidthHeight;
            buttonPreX = buttonNextX - buttonsWidthHeight;
            editorWidth = buttonPreX - insets.left;
         }
         else
         {
            // Right to left mirrors that: next at 2, previous at 22, editor from 42 with width
            // 100-2-42 = 56.
            buttonNextX = insets.left;
            buttonPreX = buttonNextX + buttonsWidthHeight;
            editorX = buttonPreX + buttonsWidthHeight;
            editorWidth = width - insets.right - editorX;
         }

         setBounds(editor, editorX, insets.top, editorWidth, editorHeight);
         setBounds(previousButton, buttonPreX, insets.top, buttonsWidthHeight, buttonsWidthHeight);
         setBounds(nextButton, buttonNextX, insets.top, buttonsWidthHeight, buttonsWidthHeight);

      }

   }

   private class NazcaSpinnerHandler implements FocusListener, PropertyChangeListener
   {

      @Override
      public void focusGained(FocusEvent e)
      {
         // The repaint is needed because the focus state drawn by paintBackground belongs to the
         // spinner, not to the field that changed.
         spinner.repaint();
      }

      @Override
      public void focusLost(FocusEvent e)
      {
         spinner.repaint();
      }

      @Override
      public void propertyChange(PropertyChangeEvent evt)
      {
         // Only these three keys are forwarded, so a style set on the spinner also reaches the
         // parts it draws.
         if ("NazcaComponent.style".equals(evt.getPropertyName())
                 || "NazcaComponent.borderPainted".equals(evt.getPropertyName())
                 || "NazcaComponent.roundSided".equals(evt.getPropertyName()))
         {
            /* 同步editor的viewstyle */
            if (spinner.getEditor() instanceof JSpinner.DefaultEditor)
            {
               ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().putClientProperty(evt.getPropertyName(), evt.getNewValue());
            }

            Component[] components = spinner.getComponents();
            for (Component c : components)
            {
               // Buttons are matched by the names set when they were created; unnamed components
               // are skipped.
               if (c.getName() != null && (c.getName().equals("Spinner.previousButton")
                       || c.getName().equals("Spinner.nextButton")))
               {
                  ((JComponent) c).putClientProperty(evt.getPropertyName(), evt.getNewValue());
               }
            }
         }
      }

   }

}
