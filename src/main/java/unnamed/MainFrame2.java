package unnamed;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The FTP frame.
 */
public final class MainFrame2 extends JFrame {

  /**
   * Splits the side-by-side panes from the bottom panel.
   */
  private JSplitPane outerSplit;

  /**
   * Splits the sidebar and the work area.
   */
  private JSplitPane contentSplit;

  public MainFrame2() {
    super("Xpage FTP");
    // The close button does nothing by itself; windowClosing routes through closeWindow so an open
    // connection is closed.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    JPanel bluePanel = new JPanel(new BorderLayout());
    // These components are shared statics; adding them here removes them from any earlier Swing
    // parent.
    bluePanel.add(ActionHub.store, BorderLayout.CENTER);
    bluePanel.add(ActionHub.pageList, BorderLayout.SOUTH);

    contentSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, ActionHub.searchHelper, ActionHub.listing);
    outerSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, contentSplit, bluePanel);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(ActionHub.toolBar, BorderLayout.NORTH);
    getContentPane().add(outerSplit, BorderLayout.CENTER);
    setIconImage(AppContext.IconLoader.loadImage("ftp.gif"));
    this.addWindowListener(new WindowAdapter() {
      public final void windowClosing(WindowEvent e) {
        closeWindow();
      }
    });
  }

  /**
   * Closes the connection, if one is open, and hides the window.
   */
  public final void closeWindow() {
    if (SharedRefs.editor.editing)
      SharedRefs.mainFrame.close();
    setVisible(false);
  }

  /**
   * Resets the divider locations and refreshes the panes.
   */
  public final void resetDividers() {
    // Gives 80% of the height to the top panes and splits those in half. Proportional locations
    // only take effect once the split panes have a size.
    outerSplit.setDividerLocation(0.80);
    contentSplit.setDividerLocation(0.5);
    outerSplit.validate();
    contentSplit.validate();

    ActionHub.searchHelper.placeDivider();
    ActionHub.listing.placeDivider();
  }

}
