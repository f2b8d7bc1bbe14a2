package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Full-text search card of the help browser: the words typed in the field are looked up in the
 * help topics and the matches are listed below.
 */
public final class Bookmarks extends JPanel implements ActionListener
{
  private JTextField searchField;
  private JButton searchButton;
  private RecentFileList resultList;

  public Bookmarks()
  {
    super(new BorderLayout(0, 5));
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    searchField = new JTextField();
    searchField.addActionListener(this);
    searchButton = new JButton(HelpTexts.labels[3]);
    searchButton.addActionListener(this);
    resultList = new RecentFileList();
    JPanel searchBar = new JPanel(new BorderLayout(5, 0));
    searchBar.add(searchField, "Center");
    searchBar.add(searchButton, "East");
    add(searchBar, "North");
    add(new JScrollPane(resultList), "Center");
  }

  public final void actionPerformed(ActionEvent event)
  {
    // An empty field runs no search.
    if (searchField.getText().trim().length() > 0)
      HelpFrame.getInstance().searchTopics(resultList, searchField.getText());
  }
}
