/*
 * A modal chained dialog that edits the ordered page-name list of a PageSettings object in place
 * and shows a scaled preview of the page beside it. onConfirm hands in the settings; show then
 * refreshes the list model before the dialog becomes visible. The toolbar buttons change
 * settings.pageNames directly. Each change goes through ItemListModel.refresh, which tells the
 * JList to redraw and rebuilds the preview images. onConfirm must run before show, because the
 * refresh path and the preview's paint read settings without a null check. onCancel hides the
 * dialog and reopens the previous dialog in the chain.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public final class ListEditorDialog3 extends ChainedDialog implements ActionListener {
   private PreviewPanel previewPanel = new PreviewPanel();
   private JTextField nameField = new JTextField(20);
   private JList list;
   private ItemListModel listModel;
   private ImageButton addButton, upButton, downButton, deleteButton;
   /**
    * The object being edited, shared by the button handler, the list model and the preview; it is
    * set only by onConfirm.
    */
   private PageSettings settings;

   public ListEditorDialog3(Frame frame, ChainedDialog chainedDialog) {
      super(frame, true, chainedDialog, 11);
      list = new JList(listModel = new ItemListModel());
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The list is kept as wide as the name field above it
      JScrollPane scrollPane = new JScrollPane(list) {
         public Dimension getMaximumSize() {
            Dimension dim = super.getMaximumSize();
            dim.width = nameField.getWidth();
            return dim;
         }

         public Dimension getPreferredSize() {
            Dimension dim = super.getPreferredSize();
            dim.width = nameField.getWidth();
            return dim;
         }
      };

      // All four buttons report to this dialog, and actionPerformed tells them apart by event
      // source.
      addButton = new ImageButton("add.gif", this);
      upButton = new ImageButton("arrow_up.gif", this);
      downButton = new ImageButton("arrow_down.gif", this);
      deleteButton = new ImageButton("delete.gif", this);

      JToolBar toolBar = new JToolBar(SwingConstants.VERTICAL);
      toolBar.setRollover(true);
      toolBar.setFloatable(false);
      toolBar.add(addButton);
      toolBar.addSeparator();
      toolBar.add(upButton);
      toolBar.add(downButton);
      toolBar.add(deleteButton);

      JPanel listPanel = new JPanel(new GridBagLayout());
      // One shared constraints holder is reset before every add; each add uses whatever values the
      // holder has at that moment.
      AppResources.defaultHolder.set(1, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
      listPanel.add(nameField, AppResources.defaultHolder);
      AppResources.defaultHolder.set(1, 2, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(1, 1, 1, 1), 0, 0);
      listPanel.add(scrollPane, AppResources.defaultHolder);
      AppResources.defaultHolder.set(2, 1, 1, 2, 0.0D, 0.0D, 11, 0, new Insets(1, 1, 1, 1), 0, 0);
      listPanel.add(toolBar, AppResources.defaultHolder);
      AppResources.defaultHolder.set(1, 3, 2, 1, 1.0D, 0.0D, 10, 3, new Insets(1, 1, 1, 1), 0, 0);
      // An empty panel occupies the row below the list and the toolbar, spanning both columns.
      listPanel.add(new JPanel(), AppResources.defaultHolder);

      JPanel labelPanel = new JPanel(new GridBagLayout());
      AppResources.defaultHolder.set(1, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
      labelPanel.add(new JLabel(ProjectAssistTexts.labels[31]), AppResources.defaultHolder);
      AppResources.defaultHolder.set(1, 2, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(1, 1, 1, 1), 0, 0);
      // An empty panel under the label takes the leftover height, which keeps the label at the
      // top.
      labelPanel.add(new JPanel(), AppResources.defaultHolder);

      contentPanel.setLayout(new BorderLayout(10, 0));
      contentPanel.add(previewPanel, BorderLayout.WEST);
      contentPanel.add(listPanel, BorderLayout.CENTER);
      contentPanel.add(labelPanel, BorderLayout.EAST);

      // Sizing happens once here, and packing makes the preview component displayable, which its
      // createImage calls rely on when show first rebuilds it.
      pack();
      setResizable(true);
      setLocationRelativeTo(frame);
   }

   public final void show() {
      // Refreshing before showing makes the list and the preview match any changes made to
      // settings since the last display.
      listModel.refresh();
      super.show();
   }

   public final void onConfirm(PageSettings param) {
      // The same object is stored in the inherited selected field and in settings, so edits made
      // through the buttons are visible through both.
      selected = settings = param;
   }

   public final void onCancel() {
      setVisible(false);
      // Cancelling steps back along the chain: this dialog hides and the previous one, if there is
      // one, is shown again.
      if (previous != null) previous.show();
   }

   public final void actionPerformed(ActionEvent e) {
      if (e.getSource().equals(addButton)) {
         String name = nameField.getText();
         // Empty text and names already in the list are ignored. Otherwise the name is appended
         // and selected; for example, adding C to [A, B] gives [A, B, C] with index 2 selected.
         if ((name.length() > 0) && (!settings.pageNames.contains(name))) {
            settings.pageNames.add(name);
            listModel.refresh();
            list.setSelectedIndex(settings.pageNames.size() - 1);
         }
      }
      else {
         // The move and delete buttons act on the current selection; an index of -1 means nothing
         // is selected and nothing happens.
         int n = list.getSelectedIndex();
         if (n >= 0) {
            if (e.getSource().equals(upButton)) {
               // Moving up is a remove followed by an insert one place earlier, and the selection
               // follows the item. With n = 2 in [A, B, C], the result is [A, C, B] with index 1
               // selected.
               if (n > 0) {
                  Object temp = settings.pageNames.remove(n);
                  settings.pageNames.add(n - 1, temp);
                  listModel.refresh();
                  list.setSelectedIndex(n - 1);
               }
            }
            else if (e.getSource().equals(downButton)) {
               // The last item cannot move down. Otherwise the item is reinserted one place later
               // and the selection follows it.
               if (n < settings.pageNames.size() - 1) {
                  Object temp = settings.pageNames.remove(n);
                  settings.pageNames.add(n + 1, temp);
                  listModel.refresh();
                  list.setSelectedIndex(n + 1);
               }
            }
            else if (e.getSource().equals(deleteButton)) {
               settings.pageNames.remove(n);
               listModel.refresh();
               // The selection stays at the same index, or moves to the new last item. For
               // example, deleting index 2 from [A, B, C] leaves [A, B] with index 1 selected.
               list.setSelectedIndex(Math.min(n, settings.pageNames.size() - 1));
            }
         }
      }
   }

   /**
    * Reads settings live rather than keeping a copy, and reports an empty list while settings is
    * null.
    */
   private final class ItemListModel extends AbstractListModel {
      public final Object getElementAt(int i) {
         return settings == null ? "" : settings.pageNames.get(i);
      }

      public final int getSize() {
         return settings == null ? 0 : settings.pageNames.size();
      }

      public final void refresh() {
         // A single change event covers the whole range, so the JList redraws every row. The
         // preview is then rebuilt from the same settings.
         fireContentsChanged(this, 0, getSize() - 1);
         previewPanel.rebuild();
      }
   }

   /**
    * Draws a miniature page: a background rectangle, a header strip along the top holding the
    * scaled background image, and a side strip down the left holding one scaled row image per page
    * name.
    */
   private final class PreviewPanel extends JComponent {
      private int margin = 5;
      /**
       * Side length of the square preview; the margin is left on each side of the page drawn
       * inside it.
       */
      private int size = 200;
      private Dimension scaledSize;
      private Image scaledImage;
      private int headerHeight = 0;
      private int sideWidth = 0;
      private Vector rowImages;
      private Dimension rowSize;

      private PreviewPanel() {
         // The size is fixed here, and getPreferredSize returns it, so layouts see a 200x200
         // component.
         setSize(size, size);
         scaledSize = new Dimension(1, 1);
         rowSize = new Dimension(1, 1);
         rowImages = new Vector();
      }

      public final Dimension getPreferredSize() {
         return getSize();
      }

      public final void rebuild() {
         // Shrink the page so that it fits inside the preview square
         float maxSize = size - 2 * margin;
         float scale = 1f;
         float sheetSize = Math.max(settings.size.width, settings.size.height);
         // Scaling only ever shrinks. For an 800x600 page, maxSize is 190, so scale is 0.2375 and
         // the page is drawn at 190x143; a page smaller than 190 is drawn at full size.
         if (sheetSize > maxSize) scale = maxSize / sheetSize;
         scaledSize.setSize(Math.round(settings.size.width * scale), Math.round(settings.size.height * scale));
         headerHeight = Math.round(settings.gridSpacing * scale);
         sideWidth = Math.round(settings.snapDistance * scale);

         // The previous scaled image is flushed before it is replaced, which releases its cached
         // pixel data.
         if (scaledImage != null) {
            scaledImage.flush();
            scaledImage = null;
         }
         if (settings.backgroundImage != null) {
            // Each scaled dimension is clamped to at least 1 pixel, so even a very small scale
            // produces an image.
            scaledImage = settings.backgroundImage.getScaledInstance(Math.max(1, Math.round(settings.backgroundImage.getWidth(null) * scale)), Math.max(1, Math.round(settings.backgroundImage.getHeight(null) * scale)), Image.SCALE_FAST);
         }

         // Each page name is drawn at full size, then scaled down into the side strip
         rowImages.clear();
         // Rows are first drawn at full size, snapDistance - 8 wide and gridMargin high. They are
         // then scaled to sideWidth - 4 wide, which leaves the 2-pixel inset on each side that
         // paint uses, and to at least 1 pixel high.
         Dimension rowNumberSize = new Dimension(settings.snapDistance - 8, settings.gridMargin);
         rowSize.setSize(sideWidth - 4, Math.max(1, Math.round(rowNumberSize.height * scale)));
         Graphics graphics;
         String name;
         for (int i = 0; i < settings.pageNames.size(); i++) {
            Image image = createImage(rowNumberSize.width, rowNumberSize.height);
            graphics = image.getGraphics();
            graphics.setColor(settings.pageBorderColor);
            graphics.fillRect(0, 0, rowNumberSize.width, rowNumberSize.height);
            graphics.setColor(settings.pageFillColor);
            name = settings.pageNames.get(i).toString();
            // The name is drawn with its baseline 14 pixels down, 3 pixels in from the left edge
            // of the row image.
            graphics.drawString(name, 3, 14);
            graphics.setColor(settings.textColor);
            // The outline is drawn after the text, so it lies on top of any text that reaches the
            // edge.
            graphics.drawRect(0, 0, rowNumberSize.width - 1, rowNumberSize.height - 1);
            graphics.dispose();
            // Each row image is scaled only after its graphics are disposed, so the scaled copy is
            // built from the finished drawing.
            image = image.getScaledInstance(rowSize.width, rowSize.height, Image.SCALE_FAST);
            rowImages.add(image);
         }

         repaint();
      }

      public final void paint(Graphics g) {
         g.setColor(settings.backgroundColor);
         // The drawing order puts the page fill first, then the header strip, then the side strip
         // below the header, then a black outline over all of them.
         g.fillRect(margin, margin, scaledSize.width, scaledSize.height);

         g.setColor(settings.gridColor);
         g.fillRect(margin, margin, scaledSize.width, headerHeight);

         g.setColor(settings.guideColor);
         g.fillRect(margin, margin + headerHeight, sideWidth, scaledSize.height - headerHeight);

         g.setColor(Color.black);
         g.drawRect(margin, margin, scaledSize.width - 1, scaledSize.height - 1);

         // Clipping to the header keeps the background image from spilling over the rest of the
         // page.
         g.setClip(margin, margin, scaledSize.width, headerHeight);
         if (scaledImage != null) g.drawImage(scaledImage, margin + 1, margin + 1, this);

         // Row images are stacked rowSize.height apart, starting 2 pixels inside the strip; rows
         // past the strip's bottom are cut off by the clip. With a row height of 5, row 3 is drawn
         // 17 pixels below the header.
         g.setClip(margin, margin + headerHeight, sideWidth, scaledSize.height - headerHeight);
         for (int i = 0; i < rowImages.size(); i++) {
            Image rowImage = (Image)rowImages.get(i);
            g.drawImage(rowImage, margin + 2, margin + headerHeight + 2 + i * rowSize.height, this);
         }
      }
   }

}
