package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Docked panel (index 5) with the arrange tools: align within the parent and to the focus element,
 * fit to the parent, take the focus element's size, move to an edge, and distribute horizontally
 * and vertically. Every button goes through ArrangeActions; the distribution panels follow the
 * selection.
 */
public final class PropertiesPanel extends ViewComponent {
  private HorizontalAllotPanel horizontalPanel;
  private AllotPanel verticalPanel;

  public PropertiesPanel() {
    super((byte)5);
    setLayout(new BorderLayout());
    JPanel content = new JPanel(new GridBagLayout());
    add(new JScrollPane(content), BorderLayout.CENTER);
    JPanel matchPanel = new JPanel(new GridLayout(1, 3, 10, 1));
    matchPanel.setBorder(BorderFactory.createTitledBorder(ArrangeNames.names[5]));
    matchPanel.add(AppContext.ToolbarIcons.matchWidth.createButton());
    matchPanel.add(AppContext.ToolbarIcons.matchHeight.createButton());
    matchPanel.add(AppContext.ToolbarIcons.matchSize.createButton());
    JPanel edgePanel = new JPanel(new GridLayout(1, 4, 10, 1));
    edgePanel.setBorder(BorderFactory.createTitledBorder(ArrangeNames.names[6]));
    edgePanel.add(AppContext.ToolbarIcons.moveToTop.createButton());
    edgePanel.add(AppContext.ToolbarIcons.moveToLeft.createButton());
    edgePanel.add(AppContext.ToolbarIcons.moveToBottom.createButton());
    edgePanel.add(AppContext.ToolbarIcons.moveToRight.createButton());
    horizontalPanel = new HorizontalAllotPanel();
    verticalPanel = new AllotPanel();
    JPanel[] parts = {new ButtonGridPanel(), new InfoPanel(), new TitledButtonPanel(), matchPanel, edgePanel,
      horizontalPanel, verticalPanel};
    for (int i = 0; i < parts.length; i++) {
      AppResources.defaultHolder.set(0, i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
      content.add(parts[i], AppResources.defaultHolder);
    }
    AppResources.defaultHolder.set(0, parts.length, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
    content.add(new JPanel(), AppResources.defaultHolder);
    refreshElements(new ComponentModel[0]);
  }

  /**
   * Follows the selection: elements can be distributed when they share one parent and none of
   * them is locked.
   */
  public final void refreshElements(ComponentModel[] elements) {
    boolean siblings = true;
    boolean locked = false;
    for (int i = 0; i < elements.length; i++) {
      siblings &= elements[i].getParent() == elements[0].getParent();
      locked |= elements[i].enabled;
    }
    horizontalPanel.setSelection(elements, siblings, locked);
    verticalPanel.updateState(elements, siblings, locked);
  }

  public final void refresh() {
    if (DocumentManager.host != null)
      refreshElements(DocumentManager.host.getElements());
  }

  public final void apply() {
  }
}
