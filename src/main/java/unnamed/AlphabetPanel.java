/*
 * Letter index for help topics: 24 letter toggle buttons in two toolbar rows sit above a split
 * pane holding a topic list and a preview list. Choosing an entry in the topic list asks HelpFrame
 * to search topics for that entry's text and show the results in the preview. All buttons share
 * one group, so at most one letter is selected at a time.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class AlphabetPanel
  extends JPanel
  implements ActionListener, ListSelectionListener
{
  private JList letterList;
  private RecentFileList previewPanel;
  private JSplitPane splitPane;
  /**
   * Each array becomes one toolbar row, with its buttons in array order.
   */
  private String[] firstRowLetters = { 
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L" };
  private String[] secondRowLetters = { 
        "M", "N", "O", "P", "R", "S", "T", "U", "V", "W", "X", "Z" };
  
  public AlphabetPanel()
  {
    super(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // One ButtonGroup spans both toolbars, so picking a letter in either row deselects the letter
    // in the other row.
    ButtonGroup group = new ButtonGroup();
    JToolBar firstBar;
    (firstBar = new JToolBar()).setFloatable(false);
    firstBar.setRollover(true);
    for (int i = 0; i < firstRowLetters.length; i++)
    {
      JToggleButton button = new JToggleButton(firstRowLetters[i]);
      button.addActionListener(this);
      firstBar.add(button);
      group.add(button);
    }
    JToolBar secondBar;
    (secondBar = new JToolBar()).setFloatable(false);
    secondBar.setRollover(true);
    for (int i = 0; i < secondRowLetters.length; i++)
    {
      JToggleButton button = new JToggleButton(secondRowLetters[i]);
      button.addActionListener(this);
      secondBar.add(button);
      group.add(button);
    }
    JPanel barPanel;
    (barPanel = new JPanel(new BorderLayout())).add(firstBar, "North");
    barPanel.add(secondBar, "South");
    letterList = new JList();
    // Single selection means each search is driven by exactly one value.
    letterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    letterList.addListSelectionListener(this);
    previewPanel = new RecentFileList();
    // Orientation 0 is JSplitPane.VERTICAL_SPLIT, which places the topic list above the preview;
    // each sits in its own scroll pane.
    splitPane = new JSplitPane(0, new JScrollPane(letterList), new JScrollPane(previewPanel));
    add(barPanel, "North");
    add(splitPane, "Center");
  }
  
  /**
   * Puts the divider at half the pane's height. A proportional location only takes effect once the
   * split pane has a size, so this is meant for a displayed panel.
   */
  public final void resetDivider()
  {
    splitPane.setDividerLocation(0.5D);
  }
  
  public final void actionPerformed(ActionEvent event) {}
  
  public final void valueChanged(ListSelectionEvent event)
  {
    // Selection events also fire when the selection is cleared, which leaves index -1; that case
    // starts no search.
    if (letterList.getSelectedIndex() >= 0)
    {
      String str = letterList.getSelectedValue().toString();
      HelpFrame.getInstance().searchTopics(previewPanel, str);
    }
  }
}
